package com.renlelin.preschoolwords1;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The bookcase page at GameApp.URL, opened from MoreNewActivity's button.
 */
public class MoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl(GameApp.URL);
	}
}
