/*
 * Checks that the back key on Staff90Setup only asks to exit, and that answering yes finishes the
 * screen.
 */
package com.cyrorix.dencyustafforder2022v4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitTest extends AppTest {

	@Test
	public void backKeyAsksThenYesEndsTheScreen() {
		Staff90Setup activity = Robolectric.buildActivity(Staff90Setup.class).setup().get();
		// 実機ではキーを離すイベントは開いたダイアログへ届くので、押下のみ送る
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		// answer() also idles the main looper, so the yes handler's finish has run before the
		// check.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
