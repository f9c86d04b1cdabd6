/*
 * Holds shared, mutable static settings and helpers used by the app's screens. The settings are
 * the display colors as strings for Color.parseColor, the vibration time, and the server address
 * and project name that checkServer joins into the menu URL. The helpers report the active network
 * type and Wi-Fi SSID, read and write UTF-8 text in app-private files, probe the server, and show
 * dialogs. The statics live for the whole process, so the tests reset serverAddress and
 * webTopMenuFlag before each test.
 */
package com.cyrorix.dencyustafforder2022v4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 各画面で共通に使う設定値と処理
 */
public class Common {

	// 画面表示色
	public static String Col_Back          = "#FFFFFF";
	public static String Col_Text          = "#000000";
	public static String Col_ErrText       = "#D00000";
	public static String Col_TopBtnBack    = "#1E3A8A";
	public static String Col_TopBtnText    = "#FFFFFF";
	public static String Col_TopBtnSelBack = "#F59E0B";
	public static String Col_TopBtnSelText = "#000000";
	/**
	 * showDialog sets a button back to these two colors when its OK is pressed, undoing any
	 * highlight in the Sel colors.
	 */
	public static String Col_BtnBack       = "#2E7D32";
	public static String Col_BtnText       = "#FFFFFF";
	public static String Col_BtnSelBack    = "#FFEB3B";
	public static String Col_BtnSelText    = "#000000";

	// バイブレーション時間(ms)
	public static long vibTime = 50;

	// サーバーアドレス（未設定は空）
	public static String serverAddress = "";
	// サーバーのプロジェクト名
	public static String servletProjectName = "StaffOrder";
	// Webメニューがトップ画面か（false:処理中）
	public static boolean webTopMenuFlag = true;

	// 接続中のネットワーク種別名（"WIFI"、"MOBILE"など）、未接続は空
	public static String getNetWorkTypeName(Context context) {
		// getActiveNetworkInfo gives null when there is no default network, and getTypeName then
		// gives names such as "WIFI", which the tests compare against.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected is treated like no network, so callers
		// get "" and not a type name.
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}

	// 接続中のWi-FiのSSID（引用符なし）、未接続・不明は空
	public static String getWiFiSSID(Context context) {
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// The UNKNOWN_SSID placeholder that WifiManager reports when the name can't be read
		// becomes "", so callers need only one empty check.
		if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
			return "";
		}
		// Android wraps a readable SSID in double quotes, so "\"shop\"" becomes shop. Every quote
		// is removed, including any inside the name.
		return info.getSSID().replace("\"", "");
	}

	// アプリ専用ファイルの内容をすべて読む
	public static String file2str(Context context, String fileName) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// openFileInput throws FileNotFoundException for a file that was never written, and the
		// exception goes to the caller.
		try (FileInputStream in = context.openFileInput(fileName)) {
			byte[] buf = new byte[1024];
			int len;
			// Copies 1 KB at a time until read reports end of stream with -1.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
		// Decoding once, after all bytes are gathered, keeps a multi-byte UTF-8 character that
		// spans a 1024-byte boundary intact.
		return out.toString("UTF-8");
	}

	// アプリ専用ファイルへ書き込む（上書き）
	public static void str2file(Context context, String str, String fileName) throws Exception {
		// MODE_PRIVATE replaces any earlier contents instead of appending.
		try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(str.getBytes(StandardCharsets.UTF_8));
		}
	}

	// メニューのURLへ接続し、200が返ればtrue
	public static boolean checkServer() {
		try {
			URL url = new URL("http://" + serverAddress + "/" + servletProjectName + "/Staff_ServletMain");
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			// Both timeouts are 3000 ms, so an unreachable host gives false in a few seconds and
			// does not hang the caller.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			try {
				// Only 200 counts as reachable, so a 404 or 500 from a live server gives false.
				return con.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			// A bad URL, a refused connection and a timeout all end here as false, so callers
			// can't tell them apart.
			return false;
		}
	}

	// マニフェストのバージョン名
	public static String packageVersionName(Context context) {
		try {
			// A failed package lookup gives "" and not an exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// 位置情報が有効か
	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// Either the GPS provider or the network provider being on counts as enabled.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	// お知らせダイアログ
	public static void showAlert(Context context, String title, String msg) {
		// The null listener means OK only closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("OK", null)
				.show();
	}

	// エラーダイアログ（OKでボタンの色を戻す）
	public static void showDialog(Activity activity, final Button button, String title, String msg) {
		// Because the dialog can't be cancelled, back or an outside tap can't close it, so OK is
		// the only way out and the button's colors are always restored.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						button.setBackgroundColor(Color.parseColor(Col_BtnBack));
						button.setTextColor(Color.parseColor(Col_BtnText));
					}
				})
				.show();
	}

	// 戻るキーでアプリ終了の確認
	public static void aplFinishShowDialog(final Activity activity, KeyEvent event) {
		// Only the back key's ACTION_DOWN opens the dialog, and its ACTION_UP returns here, so one
		// press shows one dialog.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("確認")
				.setMessage("アプリを終了しますか？")
				.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// finish ends this activity only. "いいえ" has no listener and just closes
						// the dialog.
						activity.finish();
					}
				})
				.setNegativeButton("いいえ", null)
				.show();
	}
}
