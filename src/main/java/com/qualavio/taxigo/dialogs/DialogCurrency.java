/*
 * Shows a preference dialog for picking a currency sign from a resource list, where the last entry
 * instead opens a field for typing one. The spinner listener records the position and either the
 * list value or the typed mode, and onClick saves both under keys that DialogCities also reads.
 */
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.qualavio.taxigo.R;

public class DialogCurrency extends DialogPreference{
	
	EditText editCurrency;
	
	String currencyValue;
	
	int positionCurrency;
	
	private final static String PREFERENCE_CURRENCY_VALUE = "value_currency";
	private final static String PREFERENCE_CURRENCY_POSITION = "position_currency";
	
	boolean customCurrency;  
	
	SharedPreferences preferencesActivity;
	
	Context context;
	
	public DialogCurrency (Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.context = context;
		
		setDialogLayoutResource(R.layout.dialog_currency);
	}
		
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.currency_title);
					
		super.onPrepareDialogBuilder(builder);
	}
	
	@Override
	public void onBindDialogView(View view) {
		
		final LinearLayout layoutCustom = (LinearLayout)view.findViewById(R.id.layout_custom);
		editCurrency = (EditText)view.findViewById(R.id.edit_currency);
				
		preferencesActivity = PreferenceManager.getDefaultSharedPreferences(context);
		positionCurrency = preferencesActivity.getInt(PREFERENCE_CURRENCY_POSITION, 0);
		// This placeholder is replaced as soon as the spinner reports a listed entry.
		currencyValue = "null";
		
		customCurrency = false;
		
		Spinner spinnerCurrency = (Spinner)view.findViewById(R.id.spinner_currency);
		
		layoutCustom.setVisibility(View.GONE);
		
		final String currency[] = context.getResources().getStringArray(R.array.currencyItems);
				
		final ArrayAdapter<String>adapterCurrency = new ArrayAdapter<String>(context, 
				android.R.layout.simple_spinner_item, currency);
		
		adapterCurrency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinnerCurrency.setAdapter(adapterCurrency);
		spinnerCurrency.setSelection(positionCurrency);
		spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int position, long id) {
								
				// The last list item means a typed currency, so the text field is shown and its
				// contents are saved instead of a list value.
				if (position == currency.length - 1) {
					layoutCustom.setVisibility(View.VISIBLE);
					customCurrency = true;
					positionCurrency = position;
				} else {
					positionCurrency = position;
					layoutCustom.setVisibility(View.GONE);
					currencyValue = currency[position];
					customCurrency = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// The field is prefilled only when the saved choice was the typed entry, with "$" used if
		// no value was ever stored.
		if (positionCurrency == currency.length - 1)
			editCurrency.setText(preferencesActivity.getString(PREFERENCE_CURRENCY_VALUE, "$"));
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String value = "2";
			SharedPreferences.Editor editPreferences = preferencesActivity.edit();
			
			// The position is saved in both cases, so the next bind reselects the same entry.
			editPreferences.putInt(PREFERENCE_CURRENCY_POSITION, positionCurrency);
			
			if (customCurrency)
				editPreferences.putString(PREFERENCE_CURRENCY_VALUE,
						editCurrency.getText().toString());
			
			else
				editPreferences.putString(PREFERENCE_CURRENCY_VALUE, currencyValue);
						
			// Saved synchronously before the change listeners are told.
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
