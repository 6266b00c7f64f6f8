/*
 * Shows an information dialog with only a positive button, where a button in its layout opens a
 * fixed web address in whatever app handles viewing it.
 */
package com.qualavio.taxigo.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.qualavio.taxigo.R;

public class DialogEmail extends DialogPreference {
	
	Button searchButton;
	Context context;
	
	public DialogEmail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		setDialogLayoutResource(R.layout.dialog_info);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setTitle(R.string.info_title);
		// With null text, the builder shows no negative button, so the dialog has a single button.
		builder.setNegativeButton(null, null); 
		super.onPrepareDialogBuilder(builder);
	}
	@Override
	public void onBindDialogView(View view) {
		searchButton = (Button)view.findViewById(R.id.btn_link);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://www.google.com/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The view intent goes to any app that can open the address.
				context.startActivity(intent);
				
			}
		});

		super.onBindDialogView(view);
	}
}
