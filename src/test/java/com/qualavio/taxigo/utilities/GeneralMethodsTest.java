/*
 * Tests GeneralMethods under Robolectric. The money sign must follow Locale.getDefault, and the
 * country code must come from the geocoder's first address, or be US when there is none. getHour
 * must return two digits, a colon and two digits whatever its argument. Each test instance saves
 * the default locale and restores it after the test, because the sign test changes it for the
 * whole JVM.
 */
package com.qualavio.taxigo.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class GeneralMethodsTest {
	/**
	 * Captured when the test instance is built, before any test changes the locale.
	 */
	private final Locale before = Locale.getDefault();
	private final GeneralMethods methods = new GeneralMethods(RuntimeEnvironment.getApplication());

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	@Test
	public void moneySignFollowsTheDevicesCountry() {
		Locale.setDefault(new Locale("es", "ES"));
		assertEquals("€", methods.getCountryMoneySymbol());
		Locale.setDefault(Locale.UK);
		assertEquals("£", methods.getCountryMoneySymbol());
		Locale.setDefault(new Locale("es", "MX"));
		assertEquals("$", methods.getCountryMoneySymbol());
	}

	@Test
	public void noGeocoderResultMeansUnitedStates() throws Exception {
		// Without the shadow below, the geocoder gives no address here, and that case must yield
		// US.
		assertEquals("US", methods.getCountryNameLocation(new Location("network")));
	}

	@Test
	@Config(shadows = MexicanGeocoder.class)
	public void countryComesFromTheGeocoder() throws Exception {
		assertEquals("MX", methods.getCountryNameLocation(new Location("network")));
	}

	@Test
	public void hourIsHoursAndMinutes() {
		// The argument is ignored, so only the shape of the result is checked.
		assertTrue(methods.getHour("ignored").matches("\\d\\d:\\d\\d"));
	}

	/** A geocoder that places every location in Mexico. */
	@Implements(Geocoder.class)
	public static class MexicanGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.getDefault());
			address.setCountryCode("MX");
			return Collections.singletonList(address);
		}
	}
}
