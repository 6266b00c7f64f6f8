/*
 * Shows a trip's total cost, time and distance, which arrive as the string extras TOTAL_COST,
 * TOTAL_TIME and TOTAL_DISTANCE, with the cost prefixed by TaxiGoActivity.currency. The OK button
 * returns RESULT_OK with an empty intent and closes the activity.
 */
package com.qualavio.taxigo.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualavio.taxigo.R;
import com.qualavio.taxigo.TaxiGoActivity;

public class DialogTotalFare extends Activity {
	private String cost,time,distance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_fare);
		//Recupera los datos extras
		Bundle extras = getIntent().getExtras();
		// With no extras all three fields stay null, and the cost view shows the currency followed
		// by the text null.
		if(extras !=null){
			cost= extras.getString("TOTAL_COST");
			time= extras.getString("TOTAL_TIME");
			distance= extras.getString("TOTAL_DISTANCE");
		}
		((TextView)findViewById(R.id.view_cost)).setText(TaxiGoActivity.currency + cost);
		((TextView)findViewById(R.id.view_time)).setText(time);
		((TextView)findViewById(R.id.view_distance)).setText(distance);
		
		((Button)findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
}
