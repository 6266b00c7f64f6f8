package com.qualavio.taxigo.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.qualavio.taxigo.R;

/**
 * Preference dialog to pick a city and store its initial fare, charge and spinner position in the
 * default shared preferences.
 */
public class DialogFare extends DialogPreference {
	//TAGS
	/**
	 * Nombre de la preferencia para el dialogo de tarifas
	 */
	private static final String PREFERENCE_DIALOG_FARE="dialogFare";
	/**
	 * TAG para la tarifa inicial
	 */
	private static final String PREFERENCE_INITIAL="initial";
	/**
	 * TAG para guardar el precio del cargo
	 */
	private static final String PREFERENCE_CHARGE="charge";
	/**
	 * TAG para la posicion de la ciudad
	 */
	private static final String PREFERENCE_POSITION="position_city";
	
	//Elements
	Button searchButton;
	/**
	 * Edit para modificar la tarifa inicial
	 */
	EditText editInitial;
	/**
	 * Edit para modificar el precio del cargo
	 */
	EditText editCharge;
	/**
	 * Atributos necesarios para el funcionamiento del DialogPreference
	 */
	Context context;
	/**
	 * Posicion de la ciudad segun el spinner
	 */
	int positionCity;
	/**
	 * Guarda las preferencias predeterminadas
	 */
	SharedPreferences preferencesActivity;
	/**
	 * Cargo de la tarifa
	 */
	String fareCharge;
	/**
	 * Tarifa inicial
	 */
	String fareInitial;
	
	public DialogFare(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setDialogLayoutResource(R.layout.dialog_fare);
		}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.fare_title);
		// Passing null removes the negative button, so only the positive button or dismissing the
		// dialog closes it.
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	public void onBindDialogView(View view) {
		preferencesActivity=PreferenceManager.getDefaultSharedPreferences(context);
		
		
		// Position 0 is used when no city has been saved yet.
		positionCity=preferencesActivity.getInt(PREFERENCE_POSITION, 0);
		//Edits
		editInitial=(EditText)view.findViewById(R.id.edit_initial);
		editCharge=(EditText)view.findViewById(R.id.edit_charge);
		//String []VIEWS
		String []cities=context.getResources().getStringArray(R.array.cities_mx_items);
		// Both fare arrays are read by the spinner position, so they must keep the same order and
		// length as the cities array.
		final String []fareInitialArray=context.getResources().getStringArray(R.array.fare_initial_mx);
		final String []fareChargeArray=context.getResources().getStringArray(R.array.fare_charge_mx);
		//Recupera el SPINNER
		Spinner spinnerCities=(Spinner)view.findViewById(R.id.spinner_cities);
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item, cities);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCities.setAdapter(adapter);
		// Selecting the saved position fires onItemSelected once the spinner is laid out, which
		// fills both edits and both fare values. DialogCities writes the same key, with positions
		// of other countries' rows that this list may not have.
		spinnerCities.setSelection(positionCity < cities.length ? positionCity : 0);
		//Detecta si se ha seleccionado un item
		spinnerCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int pos, long id) {
				fareInitial=fareInitialArray[pos];
				fareCharge=fareChargeArray[pos];
				positionCity=pos;
				
				editInitial.setText(fareInitial);
				editCharge.setText(fareCharge);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		super.onBindDialogView(view);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which==DialogInterface.BUTTON_POSITIVE) {
			String valueToSave="2";
			// Only the positive button saves. The values stored are the text in the edits, which
			// the chosen city fills and the user may change.
			SharedPreferences.Editor editPreferences=preferencesActivity.edit();
			//Guarda las preferencias predeterminadas de la tarifa
			editPreferences.putString(PREFERENCE_INITIAL, editInitial.getText().toString());
			editPreferences.putString(PREFERENCE_CHARGE, editCharge.getText().toString());
			editPreferences.putInt(PREFERENCE_POSITION, positionCity);
			// commit writes synchronously, so the values are stored before the change listener
			// runs.
			editPreferences.commit();
			
			// The listener always receives "2", which is not itself stored.
			callChangeListener(valueToSave);
			
		}
		super.onClick(dialog, which);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
}
