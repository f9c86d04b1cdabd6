/*
 * Tests Staff90Setup. A non-empty address is saved to staff_setup.txt and to Common.serverAddress,
 * Staff80Check is opened, and the next screen is prefilled from the file. An empty address shows
 * an error dialog, writes nothing, and keeps the screen.
 */
package com.cyrorix.dencyustafforder2022v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class SetupTest extends AppTest {

	Staff90Setup open() {
		return Robolectric.buildActivity(Staff90Setup.class).setup().get();
	}

	@Test
	public void setSavesAddressAndReturnsToCheck() throws Exception {
		Staff90Setup activity = open();
		activity.editText_server.setText("127.0.0.1:8080");
		activity.button_set.performClick();
		assertEquals("127.0.0.1:8080", Common.file2str(context, "staff_setup.txt"));
		assertEquals("127.0.0.1:8080", Common.serverAddress);
		assertStarted(activity, Staff80Check.class);
		assertTrue(activity.isFinishing());

		// A new screen reads the saved file back into the input field.
		assertEquals("127.0.0.1:8080", open().editText_server.getText().toString());
	}

	@Test
	public void emptyAddressShowsErrorAndRestoresButton() {
		Staff90Setup activity = open();
		activity.editText_server.setText("");
		activity.button_set.performClick();
		// While the error dialog is open the button keeps its selected color, and OK restores the
		// normal one.
		assertEquals(Color.parseColor(Common.Col_BtnSelBack), ((ColorDrawable)activity.button_set.getBackground()).getColor());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer(DialogInterface.BUTTON_POSITIVE);

		assertEquals(Color.parseColor(Common.Col_BtnBack), ((ColorDrawable)activity.button_set.getBackground()).getColor());
		// The file was never created and the address stays "", so a rejected input changes
		// nothing.
		assertFalse(new File(context.getFilesDir(), "staff_setup.txt").exists());
		assertEquals("", Common.serverAddress);
		assertFalse(activity.isFinishing());
	}
}
