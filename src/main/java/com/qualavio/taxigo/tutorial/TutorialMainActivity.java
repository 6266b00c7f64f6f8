/*
 * Holds no state, reads nothing from its starting intent and sets no result.
 */
package com.qualavio.taxigo.tutorial;

import android.app.Activity;
import android.os.Bundle;

import com.qualavio.taxigo.R;

/**
 * Tutorial that LoadingActivity opens on SPLASH; it only shows its layout.
 */
public class TutorialMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_main);
	}
}
