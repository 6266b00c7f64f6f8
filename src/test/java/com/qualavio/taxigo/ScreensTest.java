/*
 * Robolectric checks of three simple screens. Help and directions must show their text as the
 * first child of the content view, and navigation must start a view intent during setup. shownText
 * casts that first child to TextView, so a layout with another kind of root fails the cast.
 */
package com.qualavio.taxigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void helpShowsItsTextWithTheHelpIconAtItsLeft() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		assertEquals(help.getString(R.string.help_text), shownText(help));
		// left_icon is the platform's id for the window title's icon, looked up by name in the
		// android package.
		ImageView icon = help.getWindow().getDecorView().findViewById(
				Resources.getSystem().getIdentifier("left_icon", "id", "android"));
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void directionsShowsItsLayout() {
		DirectionsActivity directions = Robolectric.setupActivity(DirectionsActivity.class);
		assertEquals(directions.getString(R.string.directions_title), shownText(directions));
	}

	@Test
	public void navigationHandsTheDestinationToTheNavigationApp() {
		// The intent is read straight after setup, so NavigationActivity must send it while it is
		// created.
		Intent sent = shadowOf(Robolectric.setupActivity(NavigationActivity.class)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("google.navigation:q=25.683613,-100.310884", sent.getDataString());
	}

	private static String shownText(Activity activity) {
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
