/*
 * Robolectric tests of the main screen. Location permission is granted before each test, and the
 * shadow LocationManager is kept so tests can set provider states and fixes and inspect the
 * registered listeners. The tests cover three things: the map's layout, centring and listener
 * cleanup; the prompt to turn location on when the network provider is off; and the menu routes to
 * settings and help.
 */
package com.qualavio.taxigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.qualavio.taxigo.utilities.LayoutsTaxiGo;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Shadow of the application's LocationManager, the same service the activity obtains, so
	 * whatever is set here reaches the activity.
	 */
	private ShadowLocationManager locations;

	@Before
	public void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void mapSitsBelowTheActionBarAndCentresOnTheNetworkFix() {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(25.6866);
		fix.setLongitude(-100.3161);
		// Set before the activity is built, because onCreate already centres the map through
		// LocationCore.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		ActivityController<TaxiGoActivity> controller = Robolectric.buildActivity(TaxiGoActivity.class).setup();
		TaxiGoActivity activity = controller.get();
		GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Built with no results layout, only to read the bar height that the map and the panel are
		// expected to use.
		int barHeight = new LayoutsTaxiGo(activity, null).obtainActionBarHeight();
		assertTrue(barHeight > 0);
		assertTrue(map.myLocationEnabled);
		assertEquals(barHeight, map.padding[1]);
		assertEquals(barHeight, ((RelativeLayout.LayoutParams) activity.findViewById(R.id.layout_results).getLayoutParams()).topMargin);
		assertEquals(25.6866, map.cameraTarget.latitude, 1e-9);
		assertEquals(-100.3161, map.cameraTarget.longitude, 1e-9);
		// The camera takes the network fix's coordinates at zoom 10.
		assertEquals(10f, map.cameraZoom, 0f);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Closing the screen, even during a trip, leaves no listener behind.
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		activity.findViewById(R.id.btn_trip).performClick();
		controller.pause().stop().destroy();
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void networkOffAsksToTurnOnLocation() {
		// Disabled before setup, so the activity finds the provider off while it starts and shows
		// the alert.
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		TaxiGoActivity activity = Robolectric.setupActivity(TaxiGoActivity.class);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.location_message), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the button click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void menuOpensSettingsAndHelp() {
		TaxiGoActivity activity = Robolectric.setupActivity(TaxiGoActivity.class);

		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(PrefActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes the intent it returns, so this check sees only the help
		// start.
		shadowOf(activity).clickMenuItem(R.id.action_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
