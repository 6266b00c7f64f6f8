/*
 * Settings screen built from the pref XML resource. It shows the stored fare, currency and city
 * values as preference summaries and links out to the store, email and a web profile. onCreate
 * reads the currency symbol once into a field, and every fare summary is that symbol followed by
 * the stored or newly entered amount. Changing the currency or the city relaunches the activity
 * through restartActivity, so the new onCreate picks up the new values. onStart and onStop bracket
 * the screen's analytics session, and the up button closes the screen.
 */
package com.qualavio.taxigo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

public class PrefActivity extends SherlockPreferenceActivity { // Tambien hay PreferenceFragment para dispositvos >= 11
	/**
	 * Each key must match a key in the pref XML. The fare keys also name the amounts stored in
	 * SharedPreferences.
	 */
	private static final String PREFERENCE_DIALOG_CITIES = "dialogCities";
	private static final String PREFERENCE_DIALOG_FARE = "dialogFare";
	private static final String PREFERENCE_CURRENCY = "currency";
	private static final String PREFERENCE_SET_NIGHT = "set_night";
	private static final String PREFERENCE_CURRENCY_VALUE = "value_currency";
	private static final String PREFERENCE_COUNTRY_CITY = "preference_place_text";
	private static final String PREFERENCE_INITIAL = "initial";
	private static final String PREFERENCE_CHARGE = "charge";
	private static final String PREFERENCE_INITIAL_NIGHT = "initial_night";
	private static final String PREFERENCE_CHARGE_NIGHT = "charge_night";
	
	Preference dialogPreference;
	private EditTextPreference mEditTextPreference;
	private CheckBoxPreference mCheckBoxPreference;
	
	EditTextPreference etpInital, etpCharge, etpInitalNight, etpChargeNight;
	
	SharedPreferences preferencesActivity;
	private String currency;
	 
	private Handler mHandler = new Handler();
	
	/**
	 * onActivityResult reacts only to request code 0; the share and email codes follow as 1 and 2.
	 */
	private static final int RESULT_INTENT = 0;
	private static final int RESULT_SHARE = RESULT_INTENT + 1;
	private static final int RESULT_EMAIL = RESULT_INTENT + 2;
	
	private enum CountryCode {
		ES, GB
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(getString(R.string.action_settings));

		// The preference screen stores its values in the default shared preferences, so reads here
		// see what the screen edits. The currency read next falls back to the sign_money_us string
		// when none is stored.
		preferencesActivity = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Recuperamos el símbolo de la moneda en base al SharedPreferences  
		currency = preferencesActivity.getString(PREFERENCE_CURRENCY_VALUE, getResources().getString(R.string.sign_money_us));
		
		// Ciudad
		Preference dialogCities = findPreference(PREFERENCE_DIALOG_CITIES);
		// Shows the stored city text, or the city_subtitle string until one is stored; a missing
		// dialogCities key makes findPreference return null and this call throw.
		dialogCities.setSummary(preferencesActivity.getString(PREFERENCE_COUNTRY_CITY, getString(R.string.city_subtitle)));
		
		// Colocacion de los string en el layout desde el preferences
		etpInital = (EditTextPreference) findPreference(PREFERENCE_INITIAL);
		// This cast and its neighbours require each fare key to be an EditTextPreference in the
		// pref XML, or a ClassCastException ends onCreate.
		etpCharge = (EditTextPreference) findPreference(PREFERENCE_CHARGE);
		etpInitalNight = (EditTextPreference) findPreference(PREFERENCE_INITIAL_NIGHT);
		etpChargeNight = (EditTextPreference) findPreference(PREFERENCE_CHARGE_NIGHT);
		
		// Obtencion del currency
		etpInital.setSummary(currency + preferencesActivity.getString(PREFERENCE_INITIAL, "8.78"));
		// Amounts are stored as strings, and the literal defaults show only until a value is
		// saved; they must match the defaults in the city listener. With currency "$" and nothing
		// stored, this summary reads "$5.22".
		etpCharge.setSummary(currency + preferencesActivity.getString(PREFERENCE_CHARGE, "5.22"));
		etpInitalNight.setSummary(currency + preferencesActivity.getString(PREFERENCE_INITIAL_NIGHT, "10.53"));
		etpChargeNight.setSummary(currency + preferencesActivity.getString(PREFERENCE_CHARGE_NIGHT, "6.27"));
		
		// Obtencion del currency en un String
		Preference dialogCurrency = findPreference(PREFERENCE_CURRENCY);
		// The currency row shows the stored symbol itself, with the same fallback as the cached
		// field.
		dialogCurrency.setSummary(preferencesActivity.getString(PREFERENCE_CURRENCY_VALUE, 
				getResources().getString(R.string.sign_money_us)));
		// Returning true lets the new symbol be stored. The restart then rebuilds every summary in
		// onCreate, because the fare listeners only prepend the cached field.
		dialogCurrency.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newVal) {
				restartActivity();
				return true;
			}
		});
		
		dialogCities.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newVal) {
				// Nuevo simbolo por el cambio
				// Mejorar solo cambiar simbolo durante el cambio de dialogCurrency.
				etpInital.setSummary(currency + preferencesActivity.getString(PREFERENCE_INITIAL, "8.78"));
				etpCharge.setSummary(currency + preferencesActivity.getString(PREFERENCE_CHARGE, "5.22"));
				etpInitalNight.setSummary(currency + preferencesActivity.getString(PREFERENCE_INITIAL_NIGHT, "10.53"));
				etpChargeNight.setSummary(currency + preferencesActivity.getString(PREFERENCE_CHARGE_NIGHT, "6.27"));
				
				// The summaries above use the currency cached at onCreate; the restart that
				// follows rebuilds the screen from the stored values.
				restartActivity();
				return true;
			}
		});

		// Obtencion del initial normal
		Preference initialCharge = findPreference(PREFERENCE_INITIAL);
		initialCharge.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newVal) {
				// The listener runs before newVal is stored, so the summary is built from newVal
				// itself: "$" plus "9.50" shows "$9.50". The other three fare listeners follow the
				// same pattern.
				etpInital.setSummary(currency + newVal);
				return true;
			}
		});

		// Obtencion del charge normal
		Preference perDistCharge = findPreference(PREFERENCE_CHARGE);
		perDistCharge.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newVal) {
				etpCharge.setSummary(currency + newVal);
				return true;
			}
		});

		// Obtencion del initial nocturno
		Preference initialChargeNight = findPreference(PREFERENCE_INITIAL_NIGHT);
		initialChargeNight.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newVal) {
				etpInitalNight.setSummary(currency + newVal);
				return true;
			}
		});

		// Obtencion del charge nocturno
		Preference perDistChargeNight = findPreference(PREFERENCE_CHARGE_NIGHT);
		perDistChargeNight.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newVal) {
				etpChargeNight.setSummary(currency + newVal);
				return true;
			}
		});
		
		// Preference Rate US
		final Preference rateUs = findPreference("rate_us_preference");
		rateUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Builds the app's store listing from its package name; when no app handles market
				// links, the catch shows the bad_link toast instead.
				Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), 
							getApplicationContext().getString(R.string.bad_link), Toast.LENGTH_LONG).show();
				}
				
				// Returning false tells the preference framework the click was not handled, unlike
				// the feedback item, which returns true.
				return false;
			}
		});
		
		// Preference > Send feedback
		final Preference emailFeedBack = findPreference("email_preference");
		emailFeedBack.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				String SUBJECT = getString(R.string.email_subject);
				String TEXT = getString(R.string.email_content);
				String EMAIL = getString(R.string.email_address);
				
				Intent emailIntent = new Intent(Intent.ACTION_VIEW);
				// Subject, body and recipient come from string resources and are joined into one
				// mailto URI as query parameters.
				Uri data = Uri.parse("mailto:?subject=" + SUBJECT + "&body=" + TEXT
			                  + "&to=" + EMAIL);
				emailIntent.setData(data);
				// Without a mail app, the toast shows instead, as for Rate us.
				try {
					startActivity(emailIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), 
							getApplicationContext().getString(R.string.bad_link), Toast.LENGTH_LONG).show();
				}
				return true;
			}
		});
		
		// Preference follow us
		final Preference followUs = findPreference("follow_us_preference");
		followUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent;
				try { // Twitter
					// Either branch yields a view intent for the profile URL, which startActivity
					// then hands to whichever app claims it.
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://twitter.com/samplefares"));
				} catch (Exception e) { // Browser popup
					intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("https://twitter.com/samplefares"));
				}
				
				startActivity(intent);
				return false;
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 0, RESULT_OK shows the sent toast, and any other result code, including
		// a cancel, shows the not-sent toast.
		if (requestCode == RESULT_INTENT) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "Información enviado", Toast.LENGTH_SHORT).show();
			} else {
				// Mostrar vista de no recepcion de informacion, error.
				Toast.makeText(this, "Información no enviada", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button enabled in onCreate closes this screen. True is returned for every item,
		// so no selection reaches the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			PrefActivity.this.finish();
			break;
		}
		return true;
	}
	
	public void restartActivity() {
	    // The intent is read before finish so the relaunched instance gets the same action and
	    // extras; finish alone would close the screen with no replacement.
	    Intent intent = getIntent();
	    finish();
	    startActivity(intent);
	}
	
	public void onStart() {
	    super.onStart();
	    // Pairs with activityStop in onStop, so analytics counts each visible period of this
	    // screen.
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
}
