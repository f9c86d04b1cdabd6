/*
 * Tests the Staff80Check diagnostics screen. Each test sets network, server and location state and
 * then opens a fresh screen. It checks the ○/× marks, their colors, the error message and the
 * errNo code: 1 with no Wi-Fi, 3 with no address, 4 with an unreachable server, and 0 when every
 * check passes. It also checks the location-settings prompt and where each button leads.
 */
package com.cyrorix.dencyustafforder2022v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CheckTest extends AppTest {

	Staff80Check open() {
		return Robolectric.buildActivity(Staff80Check.class).setup().get();
	}

	@Test
	public void noNetworkMarksAllFailedWithWiFiMessage() {
		Staff80Check activity = open();
		// With no active network, which reset() set up, all three checks show × in the error
		// color.
		for (int id : new int[] {R.id.textView_wifi1_1, R.id.textView_net1_1, R.id.textView_server1_1}) {
			assertEquals("×", text(activity, id));
			assertEquals(Color.parseColor(Common.Col_ErrText), ((TextView)activity.findViewById(id)).getCurrentTextColor());
		}
		assertEquals(1, activity.errNo);
		assertTrue(text(activity, R.id.textView_errmsg).contains("Connection of Wi-Fi has expired."));
	}

	@Test
	public void serverRules() throws Exception {
		wifi("shop");
		Staff80Check activity = open();
		assertEquals("shop", text(activity, R.id.textView_wifi2_2));
		assertEquals("WIFI", text(activity, R.id.textView_net2_2));
		// Wi-Fi is up but serverAddress is still "" from reset(), giving errNo 3.
		assertEquals(3, activity.errNo);
		assertTrue(text(activity, R.id.textView_errmsg).contains("Server has not been set."));

		// Nothing listens on this port, so the server probe fails and errNo becomes 4.
		Common.serverAddress = "127.0.0.1:" + closedPort();
		activity = open();
		assertEquals(4, activity.errNo);
		assertEquals("×", text(activity, R.id.textView_server1_1));
		assertTrue(text(activity, R.id.textView_errmsg).contains("You can not connect to the server."));

		// The stub answers 200 on the menu path, so every check passes, errNo is 0 and the message
		// uses the normal text color.
		Common.serverAddress = serve();
		activity = open();
		assertEquals(0, activity.errNo);
		assertEquals("○", text(activity, R.id.textView_server1_1));
		assertEquals(Color.parseColor(Common.Col_Text), ((TextView)activity.findViewById(R.id.textView_errmsg)).getCurrentTextColor());
		assertTrue(text(activity, R.id.textView_errmsg).contains("there is no problem."));
	}

	@Test
	public void locationOffShowsAlertThenOpensSettingsOnce() throws Exception {
		wifi("");
		shadowOf((LocationManager)context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		Common.serverAddress = serve();
		Staff80Check activity = open();
		// With location off and an SSID that can't be read, the screen reports errNo 1 and opens
		// an alert about location.
		assertEquals(1, activity.errNo);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("位置情報"));
		// Gives the package manager an activity for the location-settings intent, so that intent
		// has a target when the screen starts it.
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "com.android.settings";
		settings.activityInfo.name = "LocationSettings";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), settings);

		// The first focus gain opens location settings. The second starts nothing, so the screen
		// opens settings only once and not on every refocus.
		activity.onWindowFocusChanged(true);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.onWindowFocusChanged(true);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Staff80Check activity = open();
		activity.button_wifi.performClick();
		// The Wi-Fi button opens the system Wi-Fi settings and keeps this screen open, while the
		// check button starts Staff80Check again.
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());
		activity.button_check.performClick();
		assertStarted(activity, Staff80Check.class);
		// A fresh screen for each button keeps each started intent apart from the others.
		activity = open();
		activity.button_server.performClick();
		assertStarted(activity, Staff90Setup.class);
		activity = open();
		activity.button_back.performClick();
		assertStarted(activity, Staff00Top.class);
		// Only the back button is expected to finish the screen as it opens the top screen.
		assertTrue(activity.isFinishing());
	}
}
