/*
 * Walks the app breadth-first over a queue of intents that starts with the launcher intent. Each
 * intent is built and set up as its activity. The main looper and the held background tasks are
 * then drained, and every start the activity made is queued behind the screens already waiting.
 * For each screen it prints the class name and the visible texts in view-tree order, plus the
 * message of an alert that is still showing. The walk ends once the queue is empty.
 */
package com.qualavio.taxigo;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start command, not part of the test suite: starts the app from its launcher
 * activity as the system does, follows each activity it starts and prints every screen's class
 * and the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The user grants the location permission that the manifest asks for.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// AsyncTasks go to this paused executor, so their background work runs only when runAll is
		// called.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);

		Queue<Intent> intents = new ArrayDeque<Intent>();
		// The same intent the home screen sends to open the app.
		intents.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (!intents.isEmpty()) {
			Intent intent = intents.remove();
			Activity activity = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			// Main-looper work is drained before the held background tasks run.
			shadowOf(Looper.getMainLooper()).idle();
			background.runAll();
			System.out.println("[" + activity.getClass().getName() + "] " + texts(activity.getWindow().getDecorView()));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			if (alert != null && alert.isShowing())
				System.out.println("  dialog: " + shadowOf(alert).getMessage());

			List<Intent> started = new ArrayList<Intent>();
			// getNextStartedActivity returns the latest start first, so inserting each one at the
			// front restores the order in which the screen started them.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
				started.add(0, next);
			intents.addAll(started);
		}
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		// Empty texts are left out. A view group that is also a TextView would still have its
		// children walked.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
