/*
 * Shows a status screen for Wi-Fi, internet and server connectivity, with buttons to re-check,
 * open Wi-Fi settings, edit the server address or go back. onCreate only binds views, colours and
 * click feedback. Every check and label is recomputed in onResume, so each return to the screen
 * refreshes it, including a return from system settings. onResume checks network type, SSID,
 * signal level and then the server, and folds the results into check and errNo, which choose the
 * colours and the message. If only the SSID is missing and location is off, a flag set in onResume
 * lets onWindowFocusChanged open the location settings.
 */
package com.cyrorix.dencyustafforder2022v4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

public class Staff80Check extends Activity implements View.OnClickListener {

	static final int PICK_LOCATION_REQUEST = 1;

	// 作業情報
	boolean check = false;
	/**
	 * Set by onResume when it shows the location alert, and cleared by onWindowFocusChanged before
	 * it opens location settings, so each alert leads to at most one settings launch.
	 */
	boolean isShowNoticeLocationService = false;
	/**
	 * Result code of the last check: 0 all good, 1 no SSID, 2 no network type, 3 no server
	 * address, 4 server unreachable. A later step in onResume may overwrite an earlier code.
	 */
	int errNo = 0;

	// 音関連
	MediaPlayer mp_click;

	// バイブレーション
	Vibrator vib_click;

	// 項目
	TableLayout tableLayout;
	Button button_back;
	Button button_check;
	Button button_wifi;
	Button button_server;
	TextView textView_wifi1_1, textView_wifi2_1, textView_wifi3_1, textView_wifi4_1;
	TextView textView_net1_1, textView_net2_1, textView_net3_1;
	TextView textView_server1_1, textView_server2_1, textView_server3_1;
	TextView textView_wifi1_2, textView_wifi2_2, textView_wifi3_2, textView_wifi4_2;
	TextView textView_net1_2, textView_net2_2, textView_net3_2;
	TextView textView_server1_2, textView_server2_2, textView_server3_2;
	TextView textView_errmsg;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 作業タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// フルスクリーン表示
		View decor = getWindow().getDecorView();
	    // The empty catch means a failure here only leaves the default system bars, and the screen
	    // still opens.
	    try{
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
	    }catch (Exception e){}

		// permitAll disables every StrictMode thread check, so blocking calls made from these
		// lifecycle methods on the UI thread are not flagged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		// レイアウトの読込み＞変数設定
		setContentView(R.layout.staff80check);
		tableLayout = findViewById(R.id.tableLayout);
		button_back = findViewById(R.id.button_back);
		button_check = findViewById(R.id.button_check);
		button_wifi = findViewById(R.id.button_wifi);
		textView_wifi1_1 = findViewById(R.id.textView_wifi1_1);
		textView_wifi1_2 = findViewById(R.id.textView_wifi1_2);
		textView_wifi2_1 = findViewById(R.id.textView_wifi2_1);
		textView_wifi2_2 = findViewById(R.id.textView_wifi2_2);
		textView_wifi3_1 = findViewById(R.id.textView_wifi3_1);
		textView_wifi3_2 = findViewById(R.id.textView_wifi3_2);
		textView_wifi4_1 = findViewById(R.id.textView_wifi4_1);
		textView_wifi4_2 = findViewById(R.id.textView_wifi4_2);
		textView_net1_1 = findViewById(R.id.textView_net1_1);
		textView_net1_2 = findViewById(R.id.textView_net1_2);
		textView_net2_1 = findViewById(R.id.textView_net2_1);
		textView_net2_2 = findViewById(R.id.textView_net2_2);
		textView_net3_1 = findViewById(R.id.textView_net3_1);
		textView_net3_2 = findViewById(R.id.textView_net3_2);
		button_server = findViewById(R.id.button_server);
		textView_server1_1 = findViewById(R.id.textView_server1_1);
		textView_server1_2 = findViewById(R.id.textView_server1_2);
		textView_server2_1 = findViewById(R.id.textView_server2_1);
		textView_server2_2 = findViewById(R.id.textView_server2_2);
		textView_server3_1 = findViewById(R.id.textView_server3_1);
		textView_server3_2 = findViewById(R.id.textView_server3_2);
		textView_errmsg = findViewById(R.id.textView_errmsg);

		// イベント設定
		button_back.setOnClickListener(this);
		button_check.setOnClickListener(this);
		button_wifi.setOnClickListener(this);
		button_server.setOnClickListener(this);

		// 色設定
		tableLayout.setBackgroundColor(Color.parseColor(Common.Col_Back));
		button_back.setBackgroundColor(Color.parseColor(Common.Col_BtnBack));
		button_back.setTextColor(Color.parseColor(Common.Col_BtnText));
		button_check.setBackgroundColor(Color.parseColor(Common.Col_BtnBack));
		button_check.setTextColor(Color.parseColor(Common.Col_BtnText));
		button_wifi.setBackgroundColor(Color.parseColor(Common.Col_BtnBack));
		button_wifi.setTextColor(Color.parseColor(Common.Col_BtnText));
		button_server.setBackgroundColor(Color.parseColor(Common.Col_BtnBack));
		button_server.setTextColor(Color.parseColor(Common.Col_BtnText));

		// 効果音取得
		mp_click = MediaPlayer.create(this, R.raw.click);

		// バイブレータ取得
        vib_click = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}


	// 設定情報を有効にしたときの処理
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Wi-FiやGPSの機能が有効になった時の処理
		if (hasFocus){
			// 位置情報要求
			if (isShowNoticeLocationService){
				// Cleared before starting settings, so regaining focus on the way back from that
				// screen does not open it again.
				isShowNoticeLocationService = false;
				// 位置情報設定画面へ遷移
				Intent location_intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// resolveActivity returns null when no app handles the location settings action;
				// startActivity would then throw ActivityNotFoundException, so the launch is
				// skipped.
				if (location_intent.resolveActivity(getPackageManager()) != null){
					startActivity(location_intent);
				}
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// ネットワークステータス取得
		check = false;
		// Both results are reset on every resume because the fields keep their values between
		// visits.
		errNo = 0;
		String network = Common.getNetWorkTypeName(getApplicationContext());
		// An empty type name counts as no network. errNo is always 0 here after the reset, so the
		// else branch always records 2.
		if (!network.equals("")){
			check = true;

		}else if (errNo == 0){
			// 「2」：ネットワーク接続のステータス取得ができない場合
			errNo = 2;
		}

		// WiFi-SSID取得
		String ssid = "";
		if (check){
			ssid = Common.getWiFiSSID(getApplicationContext());
		}
		// With no network the SSID lookup is skipped, so this branch also runs and errNo ends as
		// 1, replacing the 2. With a network but no SSID, errNo is 1 while check stays true.
		if (ssid.equals("")){
			ssid = "unknown";
			// 「1」：Wi-Fi接続が切れている場合
			errNo = 1;
		}

		// WiFi-Level取得
	    WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
		// calculateSignalLevel maps the RSSI onto 5 buckets and returns 0 to 4. Unlike the SSID,
		// it is read even when there is no network.
		int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(),5);

		// The Wi-Fi mark follows errNo only, while the internet mark below follows check.
		if (errNo == 1){
			textView_wifi1_1.setText("×");
		}else{
			textView_wifi1_1.setText("○");
		}
		textView_wifi1_2.setText("Wi-Fi");
		textView_wifi2_1.setText("SSID：");
		textView_wifi2_2.setText(ssid);
		textView_wifi3_1.setText("Level：");
		textView_wifi3_2.setText(level + "");
		textView_wifi4_1.setText("");
		textView_wifi4_2.setText("");

		if (check){
			textView_net1_1.setText("○");
		}else{
			textView_net1_1.setText("×");
		}
		textView_net1_2.setText("インターネット(Internet)");
		textView_net2_1.setText("TYPE：");
		textView_net2_2.setText(network);
		textView_net3_1.setText("");
		textView_net3_2.setText("");

		// Server checks run only when a network type was found. Otherwise check stays false and
		// errNo keeps the Wi-Fi or network code.
		if (check){
			// サーバーアドレス未設定
			if (Common.serverAddress.equals("")){
				// 「3」：サーバーが設定されていない場合
				errNo = 3;
				check = false;

			// サーバーチェック
			}else if (!Common.checkServer()){
				// 「4」：サーバーへ接続できない場合
				errNo = 4;
				check = false;

			}else {
				check = true;
			}
		}

		// From here check is true only if both the network and the server passed, so a missing
		// SSID alone can still give a server ○.
		if (check){
			textView_server1_1.setText("○");
		}else{
			textView_server1_1.setText("×");
		}
		textView_server1_2.setText("サーバー(Server)");
		textView_server2_1.setText("Address：");
		textView_server2_2.setText(Common.serverAddress);
		textView_server3_1.setText("");
		textView_server3_2.setText("");

		// 色設定
		if (!check){
			// If any stage failed, every row and the message turn red, even rows whose own mark is
			// ○.
			textView_wifi1_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi1_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi2_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi2_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi3_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi3_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi4_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_wifi4_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_net1_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_net1_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_net2_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_net2_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_net3_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_net3_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_server1_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_server1_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_server2_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_server2_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_server3_1.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_server3_2.setTextColor(Color.parseColor(Common.Col_ErrText));
			textView_errmsg.setTextColor(Color.parseColor(Common.Col_ErrText));

		}else{
			textView_wifi1_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi1_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi2_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi2_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi3_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi3_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi4_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_wifi4_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_net1_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_net1_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_net2_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_net2_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_net3_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_net3_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_server1_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_server1_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_server2_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_server2_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_server3_1.setTextColor(Color.parseColor(Common.Col_Text));
			textView_server3_2.setTextColor(Color.parseColor(Common.Col_Text));
			textView_errmsg.setTextColor(Color.parseColor(Common.Col_Text));

			// A missing SSID with a working server keeps check true, so in that case only the
			// Wi-Fi rows and the message are red.
			if (errNo == 1){
				textView_wifi1_1.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi1_2.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi2_1.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi2_2.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi3_1.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi3_2.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi4_1.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_wifi4_2.setTextColor(Color.parseColor(Common.Col_ErrText));
				textView_errmsg.setTextColor(Color.parseColor(Common.Col_ErrText));
			}
		}


		// ボタン文字設定
		button_back.setText("戻る");
		button_check.setText("再ﾁｪｯｸ");
		button_wifi.setText("Wi-Fi");
		button_server.setText("サーバー");

		// メッセージ設定
		if (errNo == 1){
			// The message follows the last code written. For example, no network at all ends with
			// code 1 and shows the Wi-Fi text, not the internet text.
			textView_errmsg.setText("\n\nWi-Fiの接続が切れています。\n端末のWi-Fiを接続して下さい。\n\nConnection of Wi-Fi has expired.\nConnect the terminal of the Wi-Fi.\n\n\n");
		
		}else if (errNo == 2){
			textView_errmsg.setText("\n\nインターネットの接続が切れています。\nルーターの電源が切れていないか、\nまたは、線が抜けていないか確認して下さい。\n\nIt has expired Internet connection.\nDo not turn off the router,\nor to make sure the line is not missing.\n\n\n");
		
		}else if (errNo == 3){
			textView_errmsg.setText("\n\nサーバーが設定されていません。\nアドレスを設定して下さい。\n\nServer has not been set.\nSet the address.\n\n\n");
		
		}else if (errNo == 4){
			textView_errmsg.setText("\n\nサーバーへ接続できません。\nサポートセンターへ連絡して下さい。\n\nYou can not connect to the server.\nPlease contact the support center.\n\n\n");
		
		}else{
			textView_errmsg.setText("\n\nWi-Fi、インターネット、サーバーに、\n問題はありません。\n\nWi-Fi, the Internet, to the server,\nthere is no problem.\n\n\n");
		}

		// 位置情報使用設定が無効の場合には、サービス位置情報をONにするように促す
		if (check && errNo == 1){
			// The prompt appears only when the internet and server checks passed but no SSID was
			// read, Wi-Fi is switched on and location use is off.
			if (wifiManager.isWifiEnabled()){
				if (!Common.isLocationEnabled(this)){
					isShowNoticeLocationService = true;
					Common.showAlert(this, "", "位置情報の使用を\n ＯＮにしてください。");
				}
			}
		}
	}


	@Override
	public void onClick(View view) {
		// The cast holds because the listener is registered only on the four buttons in onCreate.
		Button button = (Button)view;
		boolean chk = false;

		// 効果音再生
		button.setBackgroundColor(Color.parseColor(Common.Col_BtnSelBack));
		button.setTextColor(Color.parseColor(Common.Col_BtnSelText));
		mp_click.start();
		vib_click.vibrate(Common.vibTime);

		// 戻るボタンの処理
		if (view == button_back){
			// Back starts the top screen and finishes this one, so this screen does not stay on
			// the back stack.
			Intent intent = new Intent(this, Staff00Top.class);
			startActivity(intent);
			finish();

		// 再チェックボタンの処理
		}else if (view == button_check){
			chk = true;

		// Wi-Fiボタンの処理
		}else if (view == button_wifi){
			// This screen is not finished, so coming back from Wi-Fi settings goes through
			// onResume and re-runs every check.
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);

		// サーバーボタンの処理
		}else if (view == button_server){
			Intent intent = new Intent(this, Staff90Setup.class);
			startActivity(intent);
			finish();
		}

		// 再チェック
		if (chk){
			// Re-check starts a fresh instance and finishes this one, so onCreate and onResume run
			// from scratch.
			Intent intent = new Intent(this, Staff80Check.class);
			startActivity(intent);
			finish();
		}
	}


	// 画面の破棄時に効果音を解放する
	@Override
	protected void onDestroy() {
		// MediaPlayer.create returns null when the sound cannot be loaded, hence the check before
		// release.
		if (mp_click != null) {
			mp_click.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 共通処理
		Common.aplFinishShowDialog(this, event);
		// Each key event goes to the shared handler first and then to the default dispatch, so
		// normal key handling still applies.
		return super.dispatchKeyEvent(event);
	}
}
