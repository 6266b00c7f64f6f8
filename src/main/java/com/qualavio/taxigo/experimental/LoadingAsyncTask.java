package com.qualavio.taxigo.experimental;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class LoadingAsyncTask extends AsyncTask<Boolean, Integer, Boolean> {

	private static final String PREFS_NAME = "LoadingPreferences";
	private static final String PERFS_IS_FIRST_LOAD = "isFirstLoad";
	private Context context = null;
	boolean isFirstLoad;

	private OnLoadingChangeCallback onLoadingChange = null;

	public LoadingAsyncTask(Context context, OnLoadingChangeCallback loadingChange) {
		this.context = context;
		this.onLoadingChange = loadingChange;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// onPreExecute runs on the main thread, so SPLASH is sent before doInBackground sends
		// DONE. It is sent on the first load only, until onPostExecute stores the flag.
		if (context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PERFS_IS_FIRST_LOAD, true))
			onLoadingChange.OnLoadingChange(OnLoadingChangeStatus.SPLASH,
					"Favor de configurar red...");
	}

	@Override
	protected Boolean doInBackground(Boolean... args) {
		// A missing key counts as a first load.
		isFirstLoad = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PERFS_IS_FIRST_LOAD, true);
		
		onLoadingChange.OnLoadingChange(OnLoadingChangeStatus.DONE,
				"Operando sin conexion de red");

		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		Log.i("onPost", "post Exe");
		
		// The flag is stored, so later loads skip SPLASH.
		if(isFirstLoad) {
			isFirstLoad = false;
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(PERFS_IS_FIRST_LOAD, isFirstLoad).commit();
		}
	
	}
	

}
