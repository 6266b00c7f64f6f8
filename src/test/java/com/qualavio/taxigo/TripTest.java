/*
 * Drives whole trips on the main screen and checks what it sends to DialogTotalFare. trip presses
 * the button, feeds GPS fixes on the equator through the shadow LocationManager, advances the
 * clock 125 s and presses the button again, then returns the intent the stop started. Preferences
 * are written before trip sets up the activity, because the sign is read in onResume and the fares
 * are read when the trip stops.
 */
package com.qualavio.taxigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.qualavio.taxigo.dialogs.DialogTotalFare;

@RunWith(RobolectricTestRunner.class)
public class TripTest {
	private SharedPreferences preferences;

	@Before
	public void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void dayTripShowsItsCostTimeAndDistanceOnTheTotalFare() {
		// Stored before setup, since onResume copies it into the static field that the dialog
		// prints.
		preferences.edit().putString("value_currency", "€").commit();
		// Two legs of 0.01° of longitude on the equator: 2 x 1113.2 m.
		Intent total = trip(0.0, 0.01, 0.02);

		DialogTotalFare shown = Robolectric.buildActivity(DialogTotalFare.class, total).setup().get();
		// 8.78 + 5.22 x 2.2264 km
		assertEquals("€20.40", text(shown, R.id.view_cost));
		// The looper advanced the clock by 125 s, which shows as 2 minutes and 5 seconds.
		assertEquals("02:05", text(shown, R.id.view_time));
		// 2226.4 m is 2.2264 km, which shows as 2.23 with two decimals.
		assertEquals("2.23 km", text(shown, R.id.view_distance));
		shown.findViewById(R.id.btn_ok).performClick();
		// OK finishes the dialog with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
		assertTrue(shown.isFinishing());
	}

	@Test
	public void nightFaresAreUsedWhenSetNightIsChecked() {
		// The day fares are set to 1, so using them by mistake would give a clearly different
		// total.
		preferences.edit().putBoolean("set_night", true).putString("initial", "1").putString("charge", "1")
				.putString("initial_night", "20").putString("charge_night", "10").commit();
		// 20 + 10 x 1.1132 km
		assertEquals("31.13", trip(0.0, 0.01).getStringExtra("TOTAL_COST"));
	}

	/** Starts a trip on the main screen, feeds it GPS fixes on the equator and stops it 125 s later. */
	private Intent trip(double... longitudes) {
		TaxiGoActivity activity = Robolectric.setupActivity(TaxiGoActivity.class);
		Button button = (Button) activity.findViewById(R.id.btn_trip);
		button.performClick();
		assertEquals(activity.getString(R.string.trip_stop), button.getText().toString());
		for (double longitude : longitudes) {
			// Latitude stays at its default 0, so every fix lies on the equator and only the
			// longitude moves.
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLongitude(longitude);
			// Delivered to the GPS trip listener that the first button press registered.
			shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
		button.performClick();
		assertEquals(activity.getString(R.string.trip_start), button.getText().toString());

		// The stop's startActivityForResult is recorded as a started activity and read back here.
		Intent total = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogTotalFare.class.getName(), total.getComponent().getClassName());
		return total;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
