/*
 * Robolectric tests of PrefActivity, driven through its list the way a user taps it. click finds
 * an entry by key and returns the dialog it opens; select and type fill that dialog's spinners and
 * fields; press or pressOk closes it. Several dialogs finish the screen and start it again to
 * refresh the summaries, so pressOk builds the restarted PrefActivity from the intent that was
 * sent, and the test carries on with that instance. Stored values are read straight from the
 * default preferences, which start empty in each test.
 */
package com.qualavio.taxigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.analytics.tracking.android.EasyTracker;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The same default store that the activities read and write.
	 */
	private SharedPreferences preferences;

	@Before
	public void readPreferences() {
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void summariesShowTheSignAndFaresAndFollowTyping() {
		TaxiGoActivity main = Robolectric.setupActivity(TaxiGoActivity.class);
		shadowOf(main).clickMenuItem(R.id.action_settings);
		// Built from the intent sent by the main screen's menu, so the settings screen starts as
		// it does in the app.
		ActivityController<PrefActivity> controller = Robolectric.buildActivity(PrefActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		PrefActivity settings = controller.get();
		// startedActivities lists the activities the tracker was told have started. It is checked
		// again after stop, when the screen must have removed itself.
		assertTrue(EasyTracker.getInstance(settings).startedActivities.contains(settings));

		assertEquals("Choose your city", summary(settings, "dialogCities"));
		// Each summary puts the currency sign before the stored fare. With nothing stored, it
		// shows the same defaults that TaxiGoActivity prices with.
		assertEquals("$8.78", summary(settings, "initial"));
		assertEquals("$5.22", summary(settings, "charge"));
		assertEquals("$10.53", summary(settings, "initial_night"));
		assertEquals("$6.27", summary(settings, "charge_night"));
		assertEquals("$", summary(settings, "currency"));

		AlertDialog dialog = click(settings, "charge");
		((EditTextPreference) settings.findPreference("charge")).getEditText().setText("6.10");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("$6.10", summary(settings, "charge"));
		assertEquals("6.10", preferences.getString("charge", null));

		// The home item finishes the screen. It is then paused and stopped by hand, as the system
		// would do after a finish.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
		controller.pause().stop();
		assertFalse(EasyTracker.getInstance(settings).startedActivities.contains(settings));
	}

	@Test
	public void cityDialogStoresAListedCityAndComesBackToIt() {
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		AlertDialog dialog = click(settings, "dialogCities");
		// Country index 1 and city index 2 pick a listed city, whose four fares replace the stored
		// ones.
		select(dialog, R.id.spinner_countries, 1);
		select(dialog, R.id.spinner_cities, 2);
		PrefActivity restarted = pressOk(settings, dialog);

		assertEquals("4.08", preferences.getString("initial", null));
		assertEquals("2.22", preferences.getString("charge", null));
		assertEquals("4.08", preferences.getString("initial_night", null));
		assertEquals("2.82", preferences.getString("charge_night", null));
		// The summary shows the city, then the country.
		assertEquals("Brasília, Brazil", summary(restarted, "dialogCities"));
		assertEquals("$2.22", summary(restarted, "charge"));

		// Reopening the dialog restores both spinners from the stored positions.
		dialog = click(restarted, "dialogCities");
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.spinner_countries)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinner_cities)).getSelectedItemPosition());
	}

	@Test
	public void cityDialogTakesATypedCityThenATypedCountry() {
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		AlertDialog dialog = click(settings, "dialogCities");
		select(dialog, R.id.spinner_countries, 2);
		// City position 5 of country 2 takes a typed city name and typed day fares.
		select(dialog, R.id.spinner_cities, 5);
		type(dialog, "Boston", "2.60", "1.80");
		settings = pressOk(settings, dialog);
		assertEquals("Boston, United States", preferences.getString("preference_place_text", null));
		assertEquals("2.60", preferences.getString("initial", null));
		assertEquals("1.80", preferences.getString("charge", null));
		// Night fares can't be typed here, so they are stored as 0.0.
		assertEquals("0.0", preferences.getString("initial_night", null));
		assertEquals("0.0", preferences.getString("charge_night", null));

		// The last country, chosen while the last city of another country is stored.
		dialog = click(settings, "dialogCities");
		select(dialog, R.id.spinner_countries, 4);
		((EditText) dialog.findViewById(R.id.edit_country_name)).setText("Peru");
		type(dialog, "Lima", "3.50", "1.20");
		pressOk(settings, dialog);
		assertEquals("Lima, Peru", preferences.getString("preference_place_text", null));
		assertEquals("3.50", preferences.getString("initial", null));
		assertEquals("0.0", preferences.getString("charge_night", null));
		// position_country keeps the spinner index, 4, and not the typed name.
		assertEquals(4, preferences.getInt("position_country", -1));
	}

	@Test
	public void fareDialogStoresTheChosenMexicanCityAndATypedCharge() {
		// The city dialog leaves the position of the last US city under the same key.
		preferences.edit().putInt("position_city", 5).commit();
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		AlertDialog dialog = click(settings, "dialogFare");
		// The stored city position 5 is not applied to this dialog's spinner, which opens at 0.
		assertEquals(0, ((Spinner) dialog.findViewById(R.id.spinner_cities)).getSelectedItemPosition());
		select(dialog, R.id.spinner_cities, 1);
		((EditText) dialog.findViewById(R.id.edit_charge)).setText("7.40");
		// This dialog is closed with press and not pressOk, because it doesn't restart the screen.
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		// The initial fare comes from the chosen city, while the charge is the typed value.
		assertEquals("8.50", preferences.getString("initial", null));
		assertEquals("7.40", preferences.getString("charge", null));
		assertEquals(1, preferences.getInt("position_city", -1));
	}

	@Test
	public void currencyDialogStoresAListedOrATypedSign() {
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		AlertDialog dialog = click(settings, "currency");
		select(dialog, R.id.spinner_currency, 1);
		PrefActivity restarted = pressOk(settings, dialog);
		// The sign chosen at spinner index 1 is stored, and after the restart every fare summary
		// uses it as its prefix.
		assertEquals("€", preferences.getString("value_currency", null));
		assertEquals("€", summary(restarted, "currency"));
		assertEquals("€8.78", summary(restarted, "initial"));
		assertEquals("€6.27", summary(restarted, "charge_night"));

		dialog = click(restarted, "currency");
		// Index 4 takes a sign typed into edit_currency instead of a listed one.
		select(dialog, R.id.spinner_currency, 4);
		((EditText) dialog.findViewById(R.id.edit_currency)).setText("S/");
		pressOk(restarted, dialog);
		assertEquals("S/", preferences.getString("value_currency", null));
	}

	@Test
	public void linksOpenTheStoreMailAndTwitter() {
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		// Each click starts its intent at once, so it is read back before the next click.
		click(settings, "rate_us_preference");
		assertEquals("market://details?id=com.qualavio.taxigo", shadowOf(settings).getNextStartedActivity().getDataString());
		click(settings, "email_preference");
		assertEquals("mailto:?subject=TaxiGo feedback&body=Hello,&to=taxigo@example.com",
				shadowOf(settings).getNextStartedActivity().getData().toString());
		click(settings, "follow_us_preference");
		assertEquals("http://twitter.com/samplefares", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateUsAndFeedbackWithoutAnAppShowBadLink() {
		// checkActivities(true) makes a start fail when no installed activity matches the intent.
		// The screen then shows the bad_link toast instead of leaving.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		click(settings, "rate_us_preference");
		assertEquals(settings.getString(R.string.bad_link), ShadowToast.getTextOfLatestToast());
		click(settings, "email_preference");
		// One toast for each failed link, two in all.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(settings.getString(R.string.bad_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogButtonsOpenTheStoreWebSearchAndWebPage() {
		PrefActivity settings = Robolectric.setupActivity(PrefActivity.class);
		AlertDialog about = click(settings, "about");
		// The negative button only dismisses the about dialog; a fresh about dialog is opened for
		// the positive one.
		press(about, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(about.isShowing());
		press(click(settings, "about"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.qualavio.taxigo", shadowOf(settings).getNextStartedActivity().getDataString());

		// Both dialogs carry a btn_link that starts a web search for the same query.
		for (String key : new String[] {"information", "dialogCities"}) {
			click(settings, key).findViewById(R.id.btn_link).performClick();
			Intent search = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
			assertEquals("taxi fare", search.getStringExtra(SearchManager.QUERY));
		}

		// The email dialog's link opens a web page instead of a search.
		click(settings, "dialog_email").findViewById(R.id.btn_link).performClick();
		assertEquals("http://www.google.com/", shadowOf(settings).getNextStartedActivity().getDataString());
	}

	/** Clicks the entry with this key in the settings list, as a user does; returns the dialog shown. */
	private static AlertDialog click(PrefActivity settings, String key) {
		// Searches the whole adapter by key. If no key matches, nothing is clicked and the dialog
		// returned is whichever was shown last, possibly null.
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++)
			if (key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
				shadowOf(list).performItemClick(i);
		// Idling the main looper lets the click's posted work open the dialog before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void select(AlertDialog dialog, int spinner, int position) {
		((Spinner) dialog.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(AlertDialog dialog, String city, String initial, String charge) {
		((EditText) dialog.findViewById(R.id.edit_city_name)).setText(city);
		((EditText) dialog.findViewById(R.id.edit_initial)).setText(initial);
		((EditText) dialog.findViewById(R.id.edit_charge)).setText(charge);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses OK on a dialog that restarts the settings screen; returns the restarted screen. */
	private static PrefActivity pressOk(PrefActivity settings, AlertDialog dialog) {
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
		// The old instance is left finishing, and the test continues with the one built from the
		// intent it started.
		return Robolectric.buildActivity(PrefActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	private static String summary(PrefActivity settings, String key) {
		return settings.findPreference(key).getSummary().toString();
	}
}
