package com.qualavio.taxigo.experimental;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.qualavio.taxigo.R;
import com.qualavio.taxigo.TaxiGoActivity;
import com.qualavio.taxigo.tutorial.TutorialMainActivity;

/**
 * Splash screen that starts a LoadingAsyncTask and opens the next screen for each status it
 * reports.
 */
public class LoadingActivity extends Activity implements OnLoadingChangeCallback {

	private TextView txtLoadingMsg = null;
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler = new Handler();
		
	}

	@Override
	public void onResume() {
		super.onResume();	
		
		// A new task starts on every resume; the splash finishes once it opens the main screen, so
		// the user does not come back to it.
		LoadingAsyncTask task = new LoadingAsyncTask(LoadingActivity.this, this);
		// Mandamos a llamar al metodo de ejecucion de la clase LoadingAsyncTask
		task.execute(true);
		
		Log.i("onRES","LogActivity");

	}
	
	@Override
	public void OnLoadingChange(OnLoadingChangeStatus status, String msg) {
		
		if(status == OnLoadingChangeStatus.SPLASH)
		{
			Log.i("splash", "StatusSplash");
			handler.post(new Runnable() {

				@Override
				public void run() {
					Intent i = new Intent(LoadingActivity.this,
							TutorialMainActivity.class);
					startActivity(i);
				}
			});
		}
		else if (status == OnLoadingChangeStatus.DONE)
		{
			// DONE is sent from doInBackground, so this runs on the task's worker thread, not
			// through the handler.
			Intent i = new Intent(this, TaxiGoActivity.class);
			startActivity(i);
			finish();
		}

	}
	
	

}
