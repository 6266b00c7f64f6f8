/*
 * A preference entry that opens a dialog from the dialog_info layout, titled with info_title and
 * with no negative button. Its link button starts a web search for the query_fare text, and shows
 * a long toast with bad_link when no installed app handles the search.
 */
package com.qualavio.taxigo.dialogs;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavio.taxigo.R;

public class DialogInformation extends DialogPreference {
	//Elements
	Button searchButton;
	//Atributes
	Context context;
	/**
	 * The stored context is used later by the button listener to read strings, start the search
	 * and show the toast.
	 */
	public DialogInformation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setDialogLayoutResource(R.layout.dialog_info);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.info_title);
		// A null label and listener leave the dialog without a negative button.
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	public void onBindDialogView(View view) {
		TextView viewCities=(TextView)view.findViewById(R.id.view_cities);
		searchButton=(Button)view.findViewById(R.id.btn_link);
		//Listener al boton para lanzar la busqueda web
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no installed app handles ACTION_WEB_SEARCH, a toast shows instead.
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

		// The base class binds the view after the search listener is set.
		super.onBindDialogView(view);
	}
	
	
	
}
