/*
 * Serves as the abstract base for the Robolectric screen tests. Before each test it clears the
 * shared Common statics and removes the active network. Subclasses then build the state they need
 * with wifi() and serve(), open a screen, and check it with text(), answer() and assertStarted().
 * A server started by serve() is stopped after each test.
 */
package com.cyrorix.dencyustafforder2022v4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import stubs.StaffServer;

// 各画面テストの共通準備
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * This is the Robolectric application context, so system services fetched through it are the
	 * shadows the helpers adjust.
	 */
	Context context = RuntimeEnvironment.getApplication();
	HttpServer server;

	@Before
	public void reset() {
		Common.serverAddress = "";
		Common.webTopMenuFlag = true;
		// Gives every data source an empty media info, so screens that set up a MediaPlayer can
		// load under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// ネットワーク未接続から始める
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	@After
	public void stopServer() {
		// server stays null when serve() was not called, or when it used the staff.server
		// property.
		if (server != null) {
			server.stop(0);
		}
	}

	// サーバーのスタンドインを起動し、そのアドレスを返す（-Dstaff.server で起動済みのものを使う）
	String serve() throws Exception {
		// With -Dstaff.server=host:port the tests use a server that is already running, and
		// nothing is started here or stopped afterwards.
		if (System.getProperty("staff.server") != null) {
			return System.getProperty("staff.server");
		}
		server = StaffServer.start(0);
		// Port 0 lets the system pick a free port, and the result has the host:port form that
		// Common.serverAddress expects.
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	ConnectivityManager connectivity() {
		return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	// Wi-Fiに接続した状態にする（ssidが空ならSSID不明）
	void wifi(String ssid) {
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// シャドウは種別名を持たないので実機と同じ名前を入れる
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		shadowOf(connectivity()).setActiveNetworkInfo(network);
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (!ssid.equals("")) {
			shadowOf(info).setSSID(ssid);
		}
		// Common reads the network type from ConnectivityManager and the SSID from WifiManager, so
		// both shadows are set.
		shadowOf((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	static int closedPort() throws Exception {
		// The socket is closed when the try ends, so the returned port has no listener and a
		// connection to it is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	// 最後に開いたダイアログのボタンを押す
	static void answer(int which) {
		// which is a DialogInterface.BUTTON_* constant. Idling the main looper runs work the click
		// posted, such as starting an activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertStarted(Activity activity, Class<?> cls) {
		// getNextStartedActivity takes the intent off the queue, so each call checks the next
		// start in order.
		assertEquals(cls.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
