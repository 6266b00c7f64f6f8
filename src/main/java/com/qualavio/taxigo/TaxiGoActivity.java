/*
 * Meters a taxi trip on the main screen and hands its price to a dialog. onCreate builds the map,
 * centres it through LocationCore and wires the trip button, which toggles between startTrip and
 * stopTrip on the onTrip flag. While a trip runs, tripListener gets every GPS fix and adds each
 * hop to distance, keeping the previous fix in lastLocation. stopTrip unregisters that listener,
 * prices the elapsed time and distance with the day or night fares from the preferences, and sends
 * three formatted strings to DialogTotalFare. onResume refreshes the static currency sign that the
 * dialog prints.
 */
package com.qualavio.taxigo;

import java.util.Locale;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.qualavio.taxigo.dialogs.DialogTotalFare;
import com.qualavio.taxigo.location.LocationCore;
import com.qualavio.taxigo.utilities.GeneralMethods;
import com.qualavio.taxigo.utilities.LayoutsTaxiGo;

/**
 * Main screen: the map under the results panel, whose button meters a trip. Stopping the trip
 * opens DialogTotalFare with its cost, time and distance.
 */
public class TaxiGoActivity extends SherlockFragmentActivity {
	private static final String PREFERENCE_CURRENCY_VALUE = "value_currency";
	private static final String PREFERENCE_SET_NIGHT = "set_night";
	private static final String PREFERENCE_INITIAL = "initial";
	private static final String PREFERENCE_CHARGE = "charge";
	private static final String PREFERENCE_INITIAL_NIGHT = "initial_night";
	private static final String PREFERENCE_CHARGE_NIGHT = "charge_night";
	/**
	 * Request code that stopTrip passes when it starts DialogTotalFare.
	 */
	private static final int RESULT_TOTAL_FARE = 0;

	/**
	 * Money sign shown before the total; DialogTotalFare reads it.
	 */
	public static String currency;

	private GoogleMap map;
	private LocationCore locationCore;
	private LocationManager locationManager;
	private Button tripButton;
	/**
	 * True from startTrip until stopTrip; the button's click handler reads it to pick which of the
	 * two to call.
	 */
	private boolean onTrip;
	/**
	 * elapsedRealtime at startTrip, in milliseconds. It is monotonic, so changing the wall clock
	 * during a trip doesn't change the measured time.
	 */
	private long startTime;
	/**
	 * Metres between the successive fixes of the trip.
	 */
	private float distance;
	/**
	 * Previous fix of the current trip, or null until its first fix arrives.
	 */
	private Location lastLocation;

	private LocationListener tripListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// The first fix only sets the starting point; each later fix adds its straight-line
			// distance from the one before. For example, fixes at longitudes 0, 0.01 and 0.02 on
			// the equator add about 1113.2 m twice.
			if (lastLocation != null)
				distance += lastLocation.distanceTo(location);
			lastLocation = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi_go);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// On a fresh create the map field is still null when it is passed here, and the returned
		// map is what locationCore centres on.
		map = new LayoutsTaxiGo(this, (LinearLayout) findViewById(R.id.layout_results)).setUpMapIfNeeded(mapFragment, map);
		locationCore = new LocationCore(this);
		locationCore.centerMapOnMyLocation(map);

		tripButton = (Button) findViewById(R.id.btn_trip);
		tripButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTrip)
					stopTrip();
				else
					startTrip();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a sign chosen in the settings reaches the next total.
		currency = PreferenceManager.getDefaultSharedPreferences(this).getString(PREFERENCE_CURRENCY_VALUE,
				new GeneralMethods(this).getCountryMoneySymbol());
	}

	@Override
	protected void onDestroy() {
		// The map's and the trip's listeners hold this screen; neither outlives it.
		locationCore.removeUpdates();
		locationManager.removeUpdates(tripListener);
		super.onDestroy();
	}

	private void startTrip() {
		// Reset together with lastLocation, so a new trip never measures from where the previous
		// one ended.
		distance = 0;
		lastLocation = null;
		startTime = SystemClock.elapsedRealtime();
		// A minimum time and distance of 0 ask for every GPS fix, so short hops are summed too.
		// Network fixes never reach this listener.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, tripListener);
		onTrip = true;
		tripButton.setText(R.string.trip_stop);
	}

	private void stopTrip() {
		// Unregistered before the totals are taken, so a fix that arrives after the stop can't add
		// to the distance being priced.
		locationManager.removeUpdates(tripListener);
		onTrip = false;
		tripButton.setText(R.string.trip_start);

		// Integer division truncates, so 125,999 ms counts as 125 s.
		long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
		// Metres to kilometres: 2226.4 m gives 2.2264.
		double kilometres = distance / 1000;
		// Same defaults as the settings screen shows.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean night = preferences.getBoolean(PREFERENCE_SET_NIGHT, false);
		// Fares are stored as text. parseDouble throws NumberFormatException if a stored value is
		// not a number.
		double initial = Double.parseDouble(night ? preferences.getString(PREFERENCE_INITIAL_NIGHT, "10.53")
				: preferences.getString(PREFERENCE_INITIAL, "8.78"));
		double charge = Double.parseDouble(night ? preferences.getString(PREFERENCE_CHARGE_NIGHT, "6.27")
				: preferences.getString(PREFERENCE_CHARGE, "5.22"));

		Intent i = new Intent(this, DialogTotalFare.class);
		// The cost is the initial fare plus the per-kilometre charge times the distance, and time
		// is not priced: 8.78 + 5.22 × 2.2264 = 20.40. Locale.US keeps a dot as the decimal
		// separator on every device.
		i.putExtra("TOTAL_COST", String.format(Locale.US, "%.2f", initial + charge * kilometres));
		// Minutes are not capped at 59, so 3725 s shows as 62:05.
		i.putExtra("TOTAL_TIME", String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
		i.putExtra("TOTAL_DISTANCE", String.format(Locale.US, "%.2f km", kilometres));
		startActivityForResult(i, RESULT_TOTAL_FARE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.taxi_go, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only these two items are handled here; every other item goes to the superclass.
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
