/*
 * Fragment activity with Sherlock action bar support that only shows the directions layout.
 */
package com.qualavio.taxigo;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class DirectionsActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directions);
	}
}
