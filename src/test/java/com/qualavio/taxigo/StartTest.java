/*
 * Checks the splash flow with AsyncTasks held on a paused executor. The first LoadingActivity must
 * start the tutorial and the main screen and then finish, and the tutorial must show its text. A
 * second splash in the same test must start only the main screen, and it runs in the same
 * application, so it sees whatever the first run left behind.
 */
package com.qualavio.taxigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.qualavio.taxigo.experimental.LoadingActivity;
import com.qualavio.taxigo.tutorial.TutorialMainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheTutorialOnceThenTheMainScreenAndCloses() {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Order matters here. The first idle lets the splash post its task, runAll does the
		// background part, and the second idle runs whatever the task posted back before
		// isFinishing is checked.
		LoadingActivity splashScreen = Robolectric.setupActivity(LoadingActivity.class);
		ShadowActivity splash = shadowOf(splashScreen);
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splashScreen.isFinishing());

		// The latest start comes back first.
		assertEquals(TaxiGoActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
		// The tutorial was started before the main screen, so it comes back second.
		Intent tutorial = splash.getNextStartedActivity();
		assertEquals(TutorialMainActivity.class.getName(), tutorial.getComponent().getClassName());

		Activity shown = Robolectric.buildActivity(TutorialMainActivity.class, tutorial).setup().get();
		// The tutorial layout's root is a TextView that holds tutorial_text.
		TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(shown.getString(R.string.tutorial_text), text.getText().toString());

		// Later starts open the main screen alone.
		splash = shadowOf(Robolectric.setupActivity(LoadingActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		background.runAll();
		assertEquals(TaxiGoActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
		// Null here shows that the tutorial was not started a second time.
		assertNull(splash.getNextStartedActivity());
	}
}
