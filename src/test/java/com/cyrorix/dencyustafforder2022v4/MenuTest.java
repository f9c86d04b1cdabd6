/*
 * Tests the Staff10Menu screen. The tests call the "andjs" JavaScript interface of its WebView
 * directly to act as the page. andTop("false") marks the page as busy, so the check and top
 * buttons ask before leaving. With "true" they leave at once. The page's sound calls play
 * MediaPlayers and vibrate.
 */
package com.cyrorix.dencyustafforder2022v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends AppTest {

	Staff10Menu open() {
		return Robolectric.buildActivity(Staff10Menu.class).setup().get();
	}

	Staff10Menu.JsObject andjs(Staff10Menu activity) {
		// This fetches the object the screen registered on webView_menu under "andjs", so tests
		// call its methods without running any page script.
		return (Staff10Menu.JsObject)shadowOf(activity.webView_menu).getJavascriptInterface("andjs");
	}

	@Test
	public void loadsMenuAndCheckAsksWhileBusy() throws Exception {
		Common.serverAddress = serve();
		Staff10Menu activity = open();
		assertEquals("スタッフ  Ver1.0", text(activity, R.id.textView_title));
		// The loaded URL is the same one Common.checkServer probes.
		assertEquals("http://" + Common.serverAddress + "/StaffOrder/Staff_ServletMain", shadowOf(activity.webView_menu).getLastLoadedUrl());
		assertTrue(Common.checkServer());

		andjs(activity).andTop("false");
		activity.button_check.performClick();
		// While busy, the click only opens a dialog, and nothing starts until yes is pressed.
		assertNull(shadowOf(activity).getNextStartedActivity());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertStarted(activity, Staff80Check.class);

		activity = open();
		andjs(activity).andTop("true");
		activity.button_check.performClick();
		assertStarted(activity, Staff80Check.class);
	}

	@Test
	public void topButtonWhileBusy() {
		Staff10Menu activity = open();
		andjs(activity).andTop("false");
		activity.button_top.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Answering no keeps the screen open and puts the top button back in its normal color.
		assertEquals(Color.parseColor(Common.Col_TopBtnBack), ((ColorDrawable)activity.button_top.getBackground()).getColor());
		assertFalse(activity.isFinishing());

		activity.button_top.performClick();
		// Answering yes restarts Staff10Menu and finishes the current instance.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertStarted(activity, Staff10Menu.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageSoundsPlayAndVibrate() {
		Staff10Menu activity = open();
		andjs(activity).touchSound();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp_click).getState());
		// The shadow vibrator records the last duration, which should equal Common.vibTime.
		assertEquals(Common.vibTime, shadowOf((Vibrator)context.getSystemService(Vibrator.class)).getMilliseconds());
		andjs(activity).printerError();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp_error).getState());
	}
}
