/*
 * Background task whose three stages do no work: doInBackground returns null at once, and both
 * UI-thread callbacks are empty.
 */
package com.qualavio.taxigo;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

public class SplashAsyncActivity extends AsyncTask<Void, Void, Void> {
	Dialog splash;
	Context ctxt;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... ignore) {
		return (null);
	}

	@Override
	protected void onPostExecute(Void ignore) {
	}
}
