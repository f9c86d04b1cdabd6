/*
 * Edits the server address that Staff80Check tests. onCreate fills the text box from
 * staff_setup.txt through Common.file2str, falling back to a built-in default when the file is
 * empty or cannot be read. The set button rejects an empty entry, writes the text back through
 * Common.str2file, copies it into Common.serverAddress and returns to Staff80Check. Back returns
 * there without saving.
 */
package com.cyrorix.dencyustafforder2022v4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

public class Staff90Setup extends Activity implements View.OnClickListener {

	// 作業情報
	String setup_Info = "";
	/**
	 * Holds the default first, then the file contents, then the edited text once set is pressed.
	 */
	String serverAddress = "";
	String licenseId = "";
	String storeId = "";
	String storeName = "";
	
	// 音関連
	MediaPlayer mp_click;

	// バイブレーション
	Vibrator vib_click;

	// 項目
	TableLayout tableLayout;
	Button button_back;
	Button button_set;
	TextView textView_server;
	EditText editText_server;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 作業タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// フルスクリーン表示
		View decor = getWindow().getDecorView();
	    try{
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);
	    }catch (Exception e){}

		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

		// レイアウトの読込み＞変数設定
		setContentView(R.layout.staff90setup);
		tableLayout = findViewById(R.id.tableLayout);
		button_back = findViewById(R.id.button_back);
		button_set = findViewById(R.id.button_set);
		textView_server = findViewById(R.id.textView_server);
		editText_server = findViewById(R.id.editText_server);

		// イベント設定
		button_back.setOnClickListener(this);
		button_set.setOnClickListener(this);

		// 色設定
		tableLayout.setBackgroundColor(Color.parseColor(Common.Col_Back));
		button_back.setBackgroundColor(Color.parseColor(Common.Col_BtnBack));
		button_back.setTextColor(Color.parseColor(Common.Col_BtnText));
		button_set.setBackgroundColor(Color.parseColor(Common.Col_BtnBack));
		button_set.setTextColor(Color.parseColor(Common.Col_BtnText));
		textView_server.setTextColor(Color.parseColor(Common.Col_Text));
		editText_server.setTextColor(Color.parseColor(Common.Col_Text));

		// 設定ファイル読み込み
		serverAddress = "203.0.113.10";
		// Any exception while reading keeps the default, so a first run without a file still shows
		// an address.
		try {
			setup_Info = Common.file2str(this, "staff_setup.txt");
			// An empty file is treated the same as a missing one.
			if (!setup_Info.equals("")){
				serverAddress = setup_Info;
			}
		}catch (Exception e){}

		// 効果音取得
		mp_click = MediaPlayer.create(this, R.raw.click);

		// バイブレータ取得
        vib_click = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		// ボタン文字設定
		button_back.setText("戻る");
		button_set.setText("設定");
		textView_server.setText("サーバー：");

		// テキスト設定
		editText_server.setText(serverAddress);
		// Puts the cursor after the loaded address, so typing appends to it.
		editText_server.setSelection(editText_server.getText().length());
	}


	@Override
	public void onClick(View view) {
		Button button = (Button)view;

		// 効果音再生
		button.setBackgroundColor(Color.parseColor(Common.Col_BtnSelBack));
		button.setTextColor(Color.parseColor(Common.Col_BtnSelText));
		mp_click.start();
		vib_click.vibrate(Common.vibTime);

		// 戻るボタンの処理
		if (view == button_back){
			// Back discards edits: nothing is written and Common.serverAddress is unchanged.
			Intent intent = new Intent(this, Staff80Check.class);
			startActivity(intent);
			finish();

		// 設定ボタンの処理
		}else if (view == button_set){
			// サーバーアドレス取得
			serverAddress = editText_server.getText().toString();
			// An empty entry shows an error dialog and returns, so the file and the shared address
			// keep their old values.
			if (serverAddress.equals("")){
				Common.showDialog(this, button, "エラー(#999_e999)", "サーバーアドレスが未設定です。");
				return;
			}

			// 設定ファイル書込
			try {
				// The file is written before Common.serverAddress is set, so a failed save also
				// leaves the in-app address unchanged.
				Common.str2file(this, serverAddress, "staff_setup.txt");
			}catch (Exception e){
				Common.showDialog(this, button, "保存エラー(#999_e999)", "設定ファイルの更新に失敗しました。 \n(File Save Error)");
				return;

			}

			// アプリ内に保持
			Common.serverAddress = serverAddress;

			// Opens a new check screen, whose onResume tests the newly saved address.
			Intent intent = new Intent(this, Staff80Check.class);
			startActivity(intent);
			finish();
		}
	}


	// 画面の破棄時に効果音を解放する
	@Override
	protected void onDestroy() {
		if (mp_click != null) {
			mp_click.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 共通処理
		Common.aplFinishShowDialog(this, event);
		return super.dispatchKeyEvent(event);
	}
}
