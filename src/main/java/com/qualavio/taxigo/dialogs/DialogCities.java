/*
 * Shows a preference dialog where the user picks a country and a city from a built-in fare table,
 * or types their own names and fares, and saves the choice to the default shared preferences when
 * OK is pressed. onBindDialogView reads the last saved choice, builds the table and the spinner
 * adapters, and wires two listeners. The country listener swaps the city adapter and decides
 * whether everything is typed, and the city listener copies one table row into the fare fields.
 * Both listeners store their results in instance fields, which onClick then reads to write the
 * preferences.
 */
package com.qualavio.taxigo.dialogs;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavio.taxigo.R;
import com.qualavio.taxigo.middleware.CitiesFareData;

public class DialogCities extends DialogPreference{
	
	EditText editInitial;
	EditText editCharge;
	EditText editCityName;
	EditText editCountryName;
	TextView viewCurrency;
	/**
	 * Currency sign placed next to the typed fares; it is read from the "value_currency" key that
	 * DialogCurrency writes.
	 */
	private String currency;
	private String countryText;
	/**
	 * Labels of the current country and city, reset to empty on each bind and filled by the
	 * spinner listeners before onClick saves them.
	 */
	private String cityText;
	
	View viewOthers;
	View viewEditCountry;
	View viewCities;
	TextView viewSignMoney;
	
	/*STRINGS*/
	String fareInitial;
	String fareCharge;
	/**
	 * Fares of the selected table row, set by the city listener; the night pair becomes "0.0"
	 * whenever the fares are typed.
	 */
	String nightInitial;
	String nightCharge;
	
	private final static String PREFERENCE_DIALOG_CITIES = "dialogCities";
	private final static String PREFERENCE_DIALOG_FARE = "dialogFare";
	private final static String PREFERENCE_INITIAL = "initial";
	private final static String PREFERENCE_CHARGE = "charge";
	private final static String PREFERENCE_INITIAL_NIGHT = "initial_night";
	private final static String PREFERENCE_CHARGE_NIGHT = "charge_night";
	private final static String PREFERENCE_POSITION = "position_city";
	private final static String PREFERENCE_COUNTRY_POSITION = "position_country";
	/**
	 * These two flags record whether the last saved city or country was typed, so the next bind
	 * can refill the name fields with it.
	 */
	private static final String PREFERENCE_CUSTOM_CITY_BOOL = "preference_city_bool";
	private static final String PREFERENCE_CUSTOM_COUNTRY_BOOL = "preference_country_bool";
	private final static String PREFERENCE_CITY_TEXT = "preference_city_text";
	private final static String PREFERENCE_COUNTRY_TEXT = "preference_country_text";
	/**
	 * Holds the combined "city, country" label, for example "X, Y" for city "X" and country "Y".
	 */
	private final static String PREFERENCE_COUNTRY_CITY = "preference_place_text";
	private final static String PREFERENCE_OTHERS = "preference_others";
	private boolean prefCityName;
	private boolean prefCountryName;
	
	/**
	 * True while the current pick has no table row and its values come from the edit fields;
	 * customCountry is only set together with customCity.
	 */
	boolean customCity;  
	boolean customCountry;
	
	SharedPreferences preferencesActivity;
	
	/**
	 * Spinner indexes, first loaded from preferences and then updated by the listeners; both are
	 * saved in onClick so the next bind can restore them.
	 */
	int positionCity;
	int positionCountry;

	Context context;
	
	public DialogCities (Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
		
		setDialogLayoutResource(R.layout.dialog_cities);
	}
		
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.city_title);
					
		super.onPrepareDialogBuilder(builder);
	}
	
	@Override
	public void onBindDialogView(View view) {
		
		countryText = "";
		cityText = "";
		
		// The preferences are reloaded on every bind, so a change saved by an earlier opening is
		// picked up here.
		preferencesActivity = PreferenceManager.getDefaultSharedPreferences(context);
		
		positionCity = preferencesActivity.getInt(PREFERENCE_POSITION, 0);
		positionCountry = preferencesActivity.getInt(PREFERENCE_COUNTRY_POSITION, 0);
		prefCityName = preferencesActivity.getBoolean(PREFERENCE_CUSTOM_CITY_BOOL, false);
		prefCountryName = preferencesActivity.getBoolean(PREFERENCE_CUSTOM_COUNTRY_BOOL, false);
		
		currency = preferencesActivity.getString("value_currency",
				context.getResources().getString(R.string.sign_money_us));
				
		final Spinner spinnerCities = (Spinner)view.findViewById(R.id.spinner_cities);
		final Spinner spinnerCountries = (Spinner)view.findViewById(R.id.spinner_countries);
		
		viewOthers = view.findViewById(R.id.layout_others);
		viewEditCountry = view.findViewById(R.id.layout_edit_country);
		viewCities = view.findViewById(R.id.layout_cities);
		viewCurrency = (TextView)view.findViewById(R.id.view_currency);
		viewSignMoney = (TextView)view.findViewById(R.id.view_sign_money);
		
		// Both typed-entry panels start hidden, and only the spinner listeners make them visible.
		viewOthers.setVisibility(View.GONE);
		viewEditCountry.setVisibility(View.GONE);
		
		editInitial = (EditText)view.findViewById(R.id.edit_initial);
		editCharge = (EditText)view.findViewById(R.id.edit_charge);
		editCityName = (EditText)view.findViewById(R.id.edit_city_name);
		editCountryName = (EditText)view.findViewById(R.id.edit_country_name);
				
		String mexico = context.getString(R.string.country_mx);
		String brasil = context.getString(R.string.country_br);
		String usa = context.getString(R.string.country_us);
		String germany = context.getString(R.string.country_de);
		String other = context.getString(R.string.city_others);
		
		// Each row is one country, in the same order as the cases in the country listener's
		// switch. The last entry of each row is the typed "other" city, whose fares are all zero
		// because the user supplies them.
		final CitiesFareData listCities[][] = {
				
				{	new CitiesFareData(mexico,
					context.getString(R.string.city_monterrey),
					"8.78",
					"5.22",
					"10.53",
					"6.27"),
					
					new CitiesFareData(mexico,
					context.getString(R.string.city_guadalajara),
					"8.50",
					"7.11",
					"10.20",
					"8.53"),
					
					new CitiesFareData(mexico,
					context.getString(R.string.city_mexico),
					"8.74",
					"4.28",
					"10.49",
					"5.14"),
					
					new CitiesFareData(mexico,
					other,
					"0.0",
					"0.0",
					"0.0",
					"0.0")},
					
				{	new CitiesFareData(brasil,
					context.getString(R.string.city_rio),
					"4.80",
					"1.95",
					"4.80",
					"2.34"),
					
					new CitiesFareData(brasil,
					context.getString(R.string.city_sao_paulo),
					"4.10",
					"2.50",
					"4.10",
					"3.25"),
					
					new CitiesFareData(brasil,
					context.getString(R.string.city_brasilia),
					"4.08",
					"2.22",
					"4.08",
					"2.82"),
					
					new CitiesFareData(brasil,
					context.getString(R.string.city_porto_alegre),
					"4.22",
					"2.11",
					"4.22",
					"2.74"),
					
					new CitiesFareData(brasil,
					context.getString(R.string.city_salvador),
					"4.00",
					"2.04",
					"4.00",
					"2.85"),
					
					new CitiesFareData(brasil,
					other,
					"0.0",
					"0.0",
					"0.0",
					"0.0")
				},
					
				{	new CitiesFareData(usa,
					context.getString(R.string.city_chicago),
					"3.25",
					"1.12",
					"3.25",
					"1.12"),
						
					new CitiesFareData(usa,
					context.getString(R.string.city_houston),
					"2.75",
					"1.38",
					"3.75",
					"1.38"),
					
					new CitiesFareData(usa,
					context.getString(R.string.city_new_york),
					"2.50",
					"1.56",
					"3.00",
					"1.56"),
					
					new CitiesFareData(usa,
					context.getString(R.string.city_los_angeles),
					"2.85",
					"1.69",
					"2.85",
					"1.69"),
					
					new CitiesFareData(usa,
					context.getString(R.string.city_san_francisco),
					"3.10",
					"1.40",
					"3.10",
					"1.40"),
					
					new CitiesFareData(usa,
					other,
					"0.0",
					"0.0",
					"0.0",
					"0.0")},
						
				{	new CitiesFareData(germany,
					context.getString(R.string.city_berlin),
					"3.40",
					"1.79",
					"3.40",
					"1.79"),
					
					new CitiesFareData(germany,
					context.getString(R.string.city_munich),
					"3.50",
					"1.80",
					"3.50",
					"1.80"),
					
					new CitiesFareData(germany,
					context.getString(R.string.city_hamburg),
					"3.20",
					"2.35",
					"3.20",
					"2.35"),
							
					new CitiesFareData(germany,
					context.getString(R.string.city_cologne),
					"3.00",
					"1.80",
					"3.00",
					"1.90"),
					
					new CitiesFareData(germany,
					other,
					"0.0",
					"0.0",
					"0.0",
					"0.0")}
				};

		// The last item of this array is a country the user types, and it has no row in the table.
		final String[] countryList = context.getResources().getStringArray(R.array.countries_items);
		
		// Each of these four arrays holds the city names of one table row, in table order, for
		// that country's spinner adapter.
		String[]itemsCitiesMX = new String [listCities [0].length];
		
		for (int i = 0; i < listCities[0].length; i++)
			itemsCitiesMX [i] = listCities [0] [i].getNameCity();
		
		String[]itemsCitiesBR = new String [listCities [1].length];
				
		for (int i = 0; i < listCities[1].length; i++)
			itemsCitiesBR [i] = listCities [1] [i].getNameCity();
		
		String[]itemsCitiesUS = new String [listCities [2].length];
		
		for (int i = 0; i < listCities[2].length; i++)
			itemsCitiesUS [i] = listCities [2] [i].getNameCity();
		
		String[]itemsCitiesDE = new String [listCities [3].length];
		
		for (int i = 0; i < listCities[3].length; i++)
			itemsCitiesDE [i] = listCities [3] [i].getNameCity();
		
		final ArrayAdapter<String>adapter = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, countryList);
		
		final ArrayAdapter<String>adapterMX = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, itemsCitiesMX);
		
		final ArrayAdapter<String>adapterBR = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, itemsCitiesBR);
		
		final ArrayAdapter<String>adapterUS = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, itemsCitiesUS);
		
		final ArrayAdapter<String>adapterDE = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, itemsCitiesDE);
			
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterMX.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterBR.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterUS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterDE.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinnerCountries.setAdapter(adapter);
		// The selection is set before the listener is attached, but the spinner still reports it
		// to the listener once laid out, and that call restores the saved city.
		spinnerCountries.setSelection(positionCountry);
		spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				
				// Positions 2 and 3 also show a message about the chosen country, and positions 0
				// and 1 hide it.
				switch(position) {
					case 0:
						spinnerCities.setAdapter(adapterMX);
						view.findViewById(R.id.view_msg_country).setVisibility(View.GONE);
						break;
					case 1:
						spinnerCities.setAdapter(adapterBR);
						view.findViewById(R.id.view_msg_country).setVisibility(View.GONE);
						break;
					case 2:
						spinnerCities.setAdapter(adapterUS);
						view.findViewById(R.id.view_msg_country).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.view_msg_country)).setText(R.string.dialog_msg_usa);
						break;
					case 3:
						spinnerCities.setAdapter(adapterDE);
						view.findViewById(R.id.view_msg_country).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.view_msg_country)).setText(R.string.dialog_msg_germany);
						break;
				}
				
				// positionCountry still holds the previous country here. For example, with country
				// 0 saved and country 1 picked, the cities reset to the first entry, while
				// reopening on the saved country restores the saved city.
				if (position != positionCountry) {
					spinnerCities.setSelection(0);
				}					
					
				else {
					spinnerCities.setSelection(positionCity);
				}
					
				positionCountry = position;
				countryText = countryList[position];
				
				// Picking the last country hides the city list and opens every typed field: names,
				// fares and the currency sign.
				if (position == countryList.length - 1) {
					viewOthers.setVisibility(View.VISIBLE);
					viewCities.setVisibility(View.GONE);
					viewEditCountry.setVisibility(View.VISIBLE);
					viewCurrency.setText(currency);
					viewSignMoney.setText(currency);
					view.findViewById(R.id.view_msg_country).setVisibility(View.GONE);
										
					// Fares saved by a previous typed choice are offered again; "0.00" is shown
					// when nothing was saved.
					editInitial.setText(preferencesActivity.getString(PREFERENCE_INITIAL, "0.00"));
					editCharge.setText(preferencesActivity.getString(PREFERENCE_CHARGE, "0.00"));
					
					nightInitial = "0.0";
					nightCharge = "0.0";
					
					customCountry = true;
					customCity = true;
					cityText = countryList[position];
					
					// The typed names are refilled only when the last save used typed names;
					// otherwise they start empty.
					if (prefCountryName)
						editCountryName.setText(preferencesActivity.getString(PREFERENCE_COUNTRY_TEXT, ""));
					else
						editCountryName.setText("");
					
					if (prefCityName)
						editCityName.setText(preferencesActivity.getString(PREFERENCE_CITY_TEXT, ""));
					else
						editCityName.setText("");
				}
				
				else {
					// For a country that has a table row, the city list is shown again and any
					// typed values are ignored on save.
					viewOthers.setVisibility(View.GONE);
					viewCities.setVisibility(View.VISIBLE);
					customCity = false;
					customCountry = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		//------------------------------------------------------------------------------------------------
		spinnerCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
				// A typed country has no row in the table: its city and fares are typed.
				if (positionCountry == countryList.length - 1)
					return;
							
				// Reads the row chosen by the country listener; for example, country 2 and city 3
				// use listCities[2][3].
				fareInitial = listCities[positionCountry][position].getInitialFare();
				fareCharge = listCities[positionCountry][position].getByKmFare();
				nightInitial = listCities[positionCountry][position].getInitialNight();
				nightCharge = listCities[positionCountry][position].getByKmFareNight();
				cityText = listCities[positionCountry][position].getNameCity();
				int lengthCities = listCities[positionCountry].length;
				positionCity = position;
						
				// The last city of each row is the typed "other" entry. It opens the fare and
				// city-name fields but keeps the table country, so only the city is typed.
				if (position == lengthCities - 1) {
					viewOthers.setVisibility(View.VISIBLE);
					viewEditCountry.setVisibility(View.GONE);
					viewCurrency.setText(currency);
					viewSignMoney.setText(currency);
					
					editInitial.setText(preferencesActivity.getString(PREFERENCE_INITIAL, "0.00"));
					editCharge.setText(preferencesActivity.getString(PREFERENCE_CHARGE, "0.00"));
					
					nightInitial = "0.0";
					nightCharge = "0.0";
					customCity = true;
					
					if(prefCityName)
						editCityName.setText(preferencesActivity.getString(PREFERENCE_CITY_TEXT, ""));
					else
						editCityName.setText("");					
				}
					else {
						// A listed city hides the typed fields, so the fares copied above are the
						// ones saved.
						viewOthers.setVisibility(View.GONE);
						customCity = false;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		
		((Button) view.findViewById(R.id.btn_link)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the fare query string to whatever app handles web searches; without one, a
				// toast shows instead.
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				String term = context.getString(R.string.query_fare);
				intent.putExtra(SearchManager.QUERY, term);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, 
							context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Binding is left to the superclass after all the wiring, as DialogPreference expects.
		super.onBindDialogView(view);		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the OK button saves; any other button just closes the dialog.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The same constant is passed to change listeners whatever the user picked.
			String value = "2";
			SharedPreferences.Editor editPreferences = preferencesActivity.edit();
			
			String customCityName = editCityName.getText().toString();
			String customCountryName = editCountryName.getText().toString();
			
			// A typed city saves the fares and names from the edit fields. When the country is
			// listed, its label from the spinner completes the combined label.
			if (customCity) {
				editPreferences.putBoolean(PREFERENCE_CUSTOM_CITY_BOOL, true);
				editPreferences.putString(PREFERENCE_INITIAL, editInitial.getText().toString());
				editPreferences.putString(PREFERENCE_CHARGE, editCharge.getText().toString());
				
				editPreferences.putString(PREFERENCE_CITY_TEXT, customCityName);
				editPreferences.putString(PREFERENCE_COUNTRY_TEXT, customCountryName);
				if (customCountry) {
					editPreferences.putString(PREFERENCE_COUNTRY_CITY, customCityName + ", " + customCountryName);
					editPreferences.putBoolean(PREFERENCE_CUSTOM_COUNTRY_BOOL, true);
				} else {
					editPreferences.putString(PREFERENCE_COUNTRY_CITY, customCityName + ", " + countryText);
					editPreferences.putBoolean(PREFERENCE_CUSTOM_COUNTRY_BOOL, false);
				}
			} else {
				// A listed city saves the fares copied from the table row, together with the
				// spinner labels.
				editPreferences.putBoolean(PREFERENCE_CUSTOM_CITY_BOOL, false);
				editPreferences.putString(PREFERENCE_INITIAL, fareInitial);
				editPreferences.putString(PREFERENCE_CHARGE, fareCharge);
								
				editPreferences.putString(PREFERENCE_CITY_TEXT, cityText);
				editPreferences.putString(PREFERENCE_COUNTRY_TEXT, countryText);
				editPreferences.putString(PREFERENCE_COUNTRY_CITY, cityText + ", " + countryText);
			}
			
			// The night fares are always saved: from the table row for a listed city, or "0.0" for
			// a typed one.
			editPreferences.putString(PREFERENCE_INITIAL_NIGHT, nightInitial);
			editPreferences.putString(PREFERENCE_CHARGE_NIGHT, nightCharge);
			editPreferences.putInt(PREFERENCE_POSITION, positionCity);
			editPreferences.putInt(PREFERENCE_COUNTRY_POSITION, positionCountry);
			
			// commit writes synchronously, so listeners notified on the next line already read the
			// new values.
			editPreferences.commit();
			
			callChangeListener(value);
		}
		
		super.onClick(dialog, which);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
}
