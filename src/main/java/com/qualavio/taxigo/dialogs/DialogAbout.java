/*
 * Preference that opens an About dialog with the dialog_about layout. The OK button only closes
 * the dialog, and the rate button opens the app's store listing. The constructor keeps the
 * context, which is later used to build the store intent, start it and show the fallback toast.
 */
package com.qualavio.taxigo.dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.qualavio.taxigo.R;

public class DialogAbout extends DialogPreference {

	Context context;
	Button searchButton;

	public DialogAbout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.dialog_about);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.about_title);
		// A null listener means OK simply dismisses the dialog.
		builder.setNegativeButton(context.getString(R.string.dialog_ok), null);
		// Buttons and title are set before super.onPrepareDialogBuilder runs. The rate handler
		// launches through the stored context and shows the bad_link toast when no app handles
		// market links.
		builder.setPositiveButton(context.getString(R.string.dialog_rate_us), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse("market://details?id="+context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				
				try {
					context.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, 
							context.getString(R.string.bad_link), Toast.LENGTH_LONG).show();
				}
			}			
		});
		
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	public void onBindDialogView(View view) {
		super.onBindDialogView(view);
	}
}
