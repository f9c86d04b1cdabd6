/*
 * Tests the Staff00Top start screen. It reads the address saved in staff_setup.txt and checks
 * network, Wi-Fi and server. With everything reachable it opens the menu and finishes. Otherwise
 * it stays open, shows a message in the error color, and offers a check button that opens
 * Staff80Check.
 */
package com.cyrorix.dencyustafforder2022v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	Staff00Top open() {
		return Robolectric.buildActivity(Staff00Top.class).setup().get();
	}

	@Test
	public void reachableServerOpensMenu() throws Exception {
		wifi("shop");
		// The address is written before the screen opens, since the screen takes it from this
		// file.
		Common.str2file(context, serve(), "staff_setup.txt");
		Staff00Top activity = open();
		// onStartの位置情報権限の要求が最後に開かれる
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// The first started intent is skipped, and the menu is expected as the second one.
		shadowOf(activity).getNextStartedActivity();
		assertStarted(activity, Staff10Menu.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stoppedServerShowsMessageAndCheckOpensCheck() throws Exception {
		wifi("shop");
		// A saved port with no listener makes the server check fail.
		Common.str2file(context, "127.0.0.1:" + closedPort(), "staff_setup.txt");
		Staff00Top activity = open();
		assertFalse(activity.isFinishing());
		assertTrue(text(activity, R.id.textView_msg).contains("You can not connect to the server."));
		assertEquals(Color.parseColor(Common.Col_ErrText), activity.textView_msg.getCurrentTextColor());
		assertEquals("チェック", activity.button_check.getText().toString());

		activity.button_check.performClick();
		assertStarted(activity, Staff80Check.class);
	}

	@Test
	public void missingNetworkOrAddressShowsItsMessage() {
		// Each step adds one condition: no network, then Wi-Fi with an SSID that can't be read,
		// then a known SSID with no saved address.
		assertTrue(text(open(), R.id.textView_msg).contains("It has expired Internet connection."));
		wifi("");
		assertTrue(text(open(), R.id.textView_msg).contains("Connection of Wi-Fi has expired."));
		wifi("shop");
		assertTrue(text(open(), R.id.textView_msg).contains("Server has not been set."));
	}

	@Test
	public void cancelledPermissionRequestKeepsScreen() {
		Staff00Top activity = open();
		// 要求が中断されると結果は空で届く
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertFalse(activity.isFinishing());
	}
}
