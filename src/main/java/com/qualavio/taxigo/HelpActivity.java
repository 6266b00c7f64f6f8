/*
 * Shows the help layout with the platform help icon in the title.
 */
package com.qualavio.taxigo;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(android.view.Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.activity_help);
		getWindow().setFeatureDrawableResource(
				android.view.Window.FEATURE_LEFT_ICON,
                android.R.drawable.ic_menu_help);
	}
}
