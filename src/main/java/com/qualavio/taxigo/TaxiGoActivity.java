package com.qualavio.taxigo;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.qualavio.taxigo.location.LocationCore;
import com.qualavio.taxigo.utilities.GeneralMethods;
import com.qualavio.taxigo.utilities.LayoutsTaxiGo;

/**
 * Main screen: the map under the results panel.
 */
public class TaxiGoActivity extends SherlockFragmentActivity {
	private static final String PREFERENCE_CURRENCY_VALUE = "value_currency";

	/**
	 * Money sign shown before the total; DialogTotalFare reads it.
	 */
	public static String currency;

	private GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi_go);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		new LayoutsTaxiGo(this, (LinearLayout) findViewById(R.id.layout_results)).setUpMapIfNeeded(mapFragment, map);
		map = mapFragment.getMap();
		new LocationCore(this).centerMapOnMyLocation(map);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a sign chosen in the settings reaches the next total.
		currency = PreferenceManager.getDefaultSharedPreferences(this).getString(PREFERENCE_CURRENCY_VALUE,
				new GeneralMethods(this).getCountryMoneySymbol());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.taxi_go, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, PrefActivity.class));
			return true;
		case R.id.action_help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
