/*
 * Staff menu screen built around a WebView that loads the staff page from the server at
 * Common.serverAddress under Common.servletProjectName. The page calls back through the "andjs"
 * JavaScript bridge to set Common.webTopMenuFlag and to play the click or error sound. onCreate
 * sets that flag to true before loading, and the page can clear it while a menu task is running.
 * While the flag is false, pressing Check or TOP first shows a yes/no dialog. Check moves to
 * Staff80Check, and TOP restarts this screen so the page loads again from the start.
 */
package com.cyrorix.dencyustafforder2022v4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Staff10Menu extends Activity implements View.OnClickListener {

	// (1)オブジェクトを定義する
	TableLayout tableLayout;

	TextView textView_title;
	Button   button_check;
	Button   button_top;
	WebView  webView_menu;
	/**
	 * Holds the last button pressed, because the dialog callbacks run later and must know which
	 * button opened the dialog.
	 */
	Button   ClickButton;

    MediaPlayer mp_click;
    MediaPlayer mp_error;

    Vibrator vib_click;


	@SuppressLint("JavascriptInterface")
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


		setContentView(R.layout.staff10menu);

		//  (2)オブジェクトを関連付ける
		tableLayout = findViewById(R.id.tableLayout);
		textView_title = findViewById(R.id.textView_title);
		button_top   = findViewById(R.id.button_top);
		button_check = findViewById(R.id.button_check);
		webView_menu = findViewById(R.id.webView_menu);

		// ローカルファイルにアクセスさせないようにする
		webView_menu.getSettings().setAllowFileAccess(false);


		//  (3)リスナー登録--------------------------------------------------------
		button_check.setOnClickListener(this);
		button_top.setOnClickListener(this);

		/* 画面表示色 */
		tableLayout.setBackgroundColor(Color.parseColor(Common.Col_Back));
		textView_title.setBackgroundColor(Color.parseColor(Common.Col_Back));
		textView_title.setTextColor(Color.parseColor(Common.Col_Text));
		button_top.setBackgroundColor(Color.parseColor(Common.Col_TopBtnBack));
		button_top.setTextColor(Color.parseColor(Common.Col_TopBtnText));
		button_check.setBackgroundColor(Color.parseColor(Common.Col_TopBtnBack));
		button_check.setTextColor(Color.parseColor(Common.Col_TopBtnText));

		textView_title.setText("スタッフ  Ver" + Common.packageVersionName(this));
		button_top.setText("TOP");
		button_check.setText("Check");

		// Reset so the freshly loaded page starts out as the top menu; the page can set it to
		// false through andTop.
		Common.webTopMenuFlag = true;

		// MyWebViewClient returns false, so links open inside this WebView and not in an outside
		// browser.
		webView_menu.setWebViewClient(new MyWebViewClient());
		webView_menu.getSettings().setUseWideViewPort(true);
		webView_menu.getSettings().setLoadWithOverviewMode(true);


		WebSettings webSettings = webView_menu.getSettings();

		// WebViewで「拡大・縮小が可能～」のコード
		webSettings.setBuiltInZoomControls(true);

		// KITKAT is API 19, the first level that has setWebContentsDebuggingEnabled.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// chromeのデバッグ結果を取得しない
			WebView.setWebContentsDebuggingEnabled(false);
		}

		/**
		 * 拡大・縮小のボタンを表示しないコード
		 */
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			// On API 11 and up, the on-screen zoom buttons are hidden while pinch zoom stays on.
			webSettings.setDisplayZoomControls(false);
		}else{
			try{
				// Older levels lack setDisplayZoomControls, so the private field is set by
				// reflection; if that fails, zoom is turned off entirely.
				Field field = webSettings.getClass().getDeclaredField("mBuiltInZoomControls");
				field.setAccessible(true);
				field.set(webSettings, false);
			} catch (Exception e) {
				webSettings.setBuiltInZoomControls(false);
			}
		}
		//▲▲webview-zoom▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲▲


		webView_menu.getSettings().setJavaScriptEnabled(true);


		// JavascriptInterfaceでの動き
		JsObject jsInterface = new JsObject(this);
		// Page scripts call the bridge as andjs.andTop, andjs.touchSound and andjs.printerError;
		// on API 17 and up only methods marked @JavascriptInterface are reachable.
		webView_menu.addJavascriptInterface(jsInterface, "andjs");


		// 選択リストを表示
		String url = "http://" + Common.serverAddress + "/" + Common.servletProjectName + "/Staff_ServletMain";
		// The address is built fresh each time onCreate runs, from the current shared settings.
		webView_menu.loadUrl(url);




		// MediaPlayer用意
		mp_click = MediaPlayer.create(this, R.raw.click);
		// The error sound is played only when the page calls printerError.
		mp_error = MediaPlayer.create(this, R.raw.error);


		vib_click = ( Vibrator )getSystemService(VIBRATOR_SERVICE);

	}

  //  (4)クリック時の処理を記述する
	public void onClick(View v) {
		AlertDialog.Builder builder;


		ClickButton = (Button)v;

		// 選択されたボタンの色のみ変更
		ClickButton.setBackgroundColor(Color.parseColor(Common.Col_TopBtnSelBack));
		ClickButton.setTextColor(Color.parseColor(Common.Col_TopBtnSelText));

		mp_click.start();
		vib_click.vibrate(Common.vibTime);


		// false means the page last reported andTop("false"), so leaving is confirmed first.
		if (Common.webTopMenuFlag == false) {
      // ダイアログ設定
      builder = new AlertDialog.Builder( this );
      builder.setTitle("確認");
      builder.setMessage("メニュー実行中です。\n処理を継続しますかか？");

      builder.setPositiveButton(
          "はい",
          new DialogInterface.OnClickListener() {

          	@Override
            public void onClick(DialogInterface dialog, int which) {

							// Buttons are compared by reference against the fields set in
							// onCreate.
							if (ClickButton == button_check) {
								Intent intent = new Intent(Staff10Menu.this, Staff80Check.class);
								// Activity関連(画面遷移)
								startActivity(intent);
								// 自分を終了する
								finish();

							} else if (ClickButton == button_top) {
        	    	// メニュー画面起動
								Intent intent = new Intent(Staff10Menu.this, Staff10Menu.class);
        	    	// Activity関連（画面遷移）
		        		startActivity(intent);

								// 自分を終了する
				    		finish();
          	}

            }
        }
      );

      builder.setNegativeButton(
          "いいえ",
          new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
            		// Choosing No restores the normal button colors and reapplies the low-profile
            		// fullscreen flags set in onCreate.
            		ClickButton.setBackgroundColor(Color.parseColor(Common.Col_TopBtnBack));
            		ClickButton.setTextColor(Color.parseColor(Common.Col_TopBtnText));

          			View decor = getWindow().getDecorView();
        				try{
        					decor.setSystemUiVisibility(
        							View.SYSTEM_UI_FLAG_LOW_PROFILE |
        							View.SYSTEM_UI_FLAG_FULLSCREEN
        							);
        				} catch (Exception e) {}
              }
          }
      );

    builder.create();
    // show() builds the dialog itself and displays it.
    builder.show();

		} else {


			if (ClickButton == button_check) {
				Intent intent = new Intent(Staff10Menu.this, Staff80Check.class);
				// Activity関連(画面遷移)
				startActivity(intent);
				// 自分を終了する
				finish();
			} else if (ClickButton == button_top) {
				// With the flag true, TOP does not reload the page; it only restores the button
				// colors.
				ClickButton.setBackgroundColor(Color.parseColor(Common.Col_TopBtnBack));
				ClickButton.setTextColor(Color.parseColor(Common.Col_TopBtnText));
			}

		}
	}


	// 画面の破棄時に効果音を解放する
	@Override
	protected void onDestroy() {
		if (mp_click != null) {
			mp_click.release();
		}
		if (mp_error != null) {
			mp_error.release();
		}
		super.onDestroy();
	}

	// アプリ終了時ダイアログ
	public boolean dispatchKeyEvent(KeyEvent event) {
		Common.aplFinishShowDialog(this,event);
		return super.dispatchKeyEvent(event);
	}


	/** リンク先もWebView内で表示する
	*/
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself.
			return false;
		}
	}


  // WebViewでの動作＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
  public class JsObject {
    private Context con;
    public JsObject(Context con) {
      this.con = con;
    }

    @JavascriptInterface
    public void andTop(String Top) {
    	// Only the exact string "false" clears the flag; any other value sets it to true.
    	if (Top.equals("false")) {
        Common.webTopMenuFlag = false;
    		
    	} else {
        Common.webTopMenuFlag = true;
      	
    	}
    }

    @JavascriptInterface
    public void touchSound() {
      // Lets a tap on the page give the same sound and vibration as the native buttons.
      mp_click.start();
      vib_click.vibrate(Common.vibTime);
			
    }

    @JavascriptInterface
    public void printerError() {
      // Plays the error sound only, with no vibration.
      mp_error.start();
			
    }

  }
  // WebViewでの動作<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

}
