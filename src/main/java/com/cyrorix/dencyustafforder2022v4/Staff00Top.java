/*
 * Startup screen that decides, once in onCreate, whether the app can go on to the menu. It runs up
 * to four checks in a fixed order: the network type, the Wi-Fi SSID, the server address read from
 * a saved file, and whether the server answers. Each check runs only while checkFlag is still 0,
 * so the first failure wins and its code (1 to 4) and message are shown in red. If all checks
 * pass, Staff10Menu opens and this screen closes. The Check button goes to Staff80Check, and
 * onStart asks for fine location permission on newer releases.
 */
package com.cyrorix.dencyustafforder2022v4;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

public class Staff00Top extends Activity implements View.OnClickListener {

	// (1)オブジェクトを定義する
	TableLayout tableLayout;
	Button button_check;
	TextView textView_msg;
	/**
	 * Text read from staff_setup.txt. When it is not empty it replaces Common.serverAddress, which
	 * later screens use.
	 */
	String  setup_Info = "";
	/**
	 * 0 means every check so far has passed; 1 means Wi-Fi without an SSID, 2 no network, 3 no
	 * server address, 4 server not reachable.
	 */
	int     checkFlag  = 0;
	String  message    = "";

	MediaPlayer mp_click;

	Vibrator vib_click;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View decor = getWindow().getDecorView();
		try{
			decor.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE |
					View.SYSTEM_UI_FLAG_FULLSCREEN
					);
		} catch (Exception e) {}


	  //ポリシーセット
	  StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());


		setContentView(R.layout.staff00top);

		//  (2)オブジェクトを関連付ける
		tableLayout = findViewById(R.id.tableLayout);
		button_check = findViewById(R.id.button_check);
		textView_msg = findViewById(R.id.textView_msg);

		//  (3)リスナー登録--------------------------------------------------------
		button_check.setOnClickListener(this);

		/* 画面表示色 */
		tableLayout.setBackgroundColor(Color.parseColor(Common.Col_Back));
		button_check.setBackgroundColor(Color.parseColor(Common.Col_TopBtnBack));
		button_check.setTextColor(Color.parseColor(Common.Col_TopBtnText));
		textView_msg.setTextColor(Color.parseColor(Common.Col_Text));


		//①ネットワークの接続確認
		String network = Common.getNetWorkTypeName(getApplicationContext());
		// An empty type name is taken as no connection at all; any type other than "" or "WIFI"
		// passes without further checks.
		if (network.equals("")) {
			message = "\n\nインターネットの接続が切れています。\n\nIt has expired Internet connection.";
			checkFlag = 2;

		} else if (network.equals("WIFI")) {

			// SSIDを取得する
			String ssid = Common.getWiFiSSID(getApplicationContext());

			// The SSID is checked only on Wi-Fi. An empty SSID is reported as a lost Wi-Fi link
			// even though a network type was found.
			if (ssid.equals("")) {
				message = "\n\nWi-Fiの接続が切れています。\n\nConnection of Wi-Fi has expired.";
				checkFlag = 1;
			}
		}

		//②サーバーIPアドレスの確認
		if (checkFlag == 0) {
			try {
				// If the read throws, the error is swallowed and serverAddress keeps its earlier
				// value; an empty file also leaves it unchanged.
				setup_Info = Common.file2str(this,"staff_setup.txt");

				if (!setup_Info.equals("")) {
					Common.serverAddress = setup_Info;
				}
			} catch(Exception e) {}

			// For example, with no saved file and no earlier address, serverAddress stays "" and
			// the flag becomes 3, so the server check below is skipped.
			if (Common.serverAddress.equals("")) {
				message = "\n\nサーバーが設定されていません。\n\nServer has not been set.";
				checkFlag = 3;
			}
		}

		//③サーバーへの接続確認
		if (checkFlag == 0) {
			if (!Common.checkServer()) {
				message = "\n\nサーバーへ接続できません。\n\nYou can not connect to the server.";
				checkFlag = 4;
			}
		}

		//④メッセージを表示するかメニューを起動する
		if (checkFlag != 0) {
			textView_msg.setText(message + "\n\n\n");
			textView_msg.setTextColor(Color.parseColor(Common.Col_ErrText));

		} else {
      // メニュー画面起動
      Intent intent = new Intent(this,Staff10Menu.class);
      // Activity関連（画面遷移）
  		startActivity(intent);

  		// 自分を終了する
  		finish();
		}

		// On the success path this still runs after finish(), because finish only schedules the
		// close, so the fields below are set either way.
		button_check.setText("チェック");

		// MediaPlayer用意
		mp_click = MediaPlayer.create(this, R.raw.click);

		vib_click = ( Vibrator )getSystemService(VIBRATOR_SERVICE);

	}

  //  (4)クリック時の処理を記述する
	public void onClick(View v) {

		// The cast assumes the view is a Button; button_check is the only view given this listener
		// here.
		Button button_click = (Button)v;

		// 選択されたボタンの色のみ変更
		button_click.setBackgroundColor(Color.parseColor(Common.Col_TopBtnSelBack));
		button_click.setTextColor(Color.parseColor(Common.Col_TopBtnSelText));

		mp_click.start();
		vib_click.vibrate(Common.vibTime);


		if (v == button_check) {

			Intent intent = new Intent(Staff00Top.this, Staff80Check.class);
			// Activity関連(画面遷移)
			startActivity(intent);
			// 自分を終了する
			finish();
		}
	}

	// 画面の破棄時に効果音を解放する
	@Override
	protected void onDestroy() {
		// MediaPlayer.create returns null when it cannot prepare the sound, hence the check.
		if (mp_click != null) {
			mp_click.release();
		}
		super.onDestroy();
	}

	// アプリ終了時ダイアログ
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the shared exit dialog helper first, and is then still passed on
		// to normal handling.
		Common.aplFinishShowDialog(this,event);
		return super.dispatchKeyEvent(event);
	}



	@Override
	protected void onStart() {
		super.onStart();

		// O_MR1 is API 27. onStart runs after onCreate, so on a first launch the checks above have
		// already run before this request is answered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION
			) != PackageManager.PERMISSION_GRANTED) {
				// パーミッションをリクエスト
				ActivityCompat.requestPermissions(this, new String[]{
								Manifest.permission.ACCESS_FINE_LOCATION},
						1
				);
			}
		}
	}


	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults
	) {
		// grantResults is empty when the request is cancelled, so its length is checked before
		// index 0 is read; the request code 1 matches the one sent in onStart.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// 許可された時の処理を記述
			if (requestCode == 1) {
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION
				) != PackageManager.PERMISSION_GRANTED) {
					// パーミッションをリクエスト
					ActivityCompat.requestPermissions(this, new String[]{
									Manifest.permission.ACCESS_FINE_LOCATION},
							1
					);
				}
			}
		}
	}

}
