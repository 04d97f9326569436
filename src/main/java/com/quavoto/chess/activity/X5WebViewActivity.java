/*
 * Full-screen web page driven by three intent extras: a title, the URL to load, and a flag that
 * lets each loaded page's own title replace that title.
 */
package com.quavoto.chess.activity;

import android.os.Bundle;

import com.quavoto.chess.view.X5WebView;
import com.tencent.smtt.sdk.*;

public class X5WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// JavaScript is switched on before anything loads.
		X5WebView.initView(webView);
		setTitle(getIntent().getStringExtra("extra_webview_title"));
		webView.setWebViewClient(new WebViewClient()); // links open in this page
		// The flag defaults to false. Without it no chrome client is set, so the title from the
		// extra stays.
		if (getIntent().getBooleanExtra("extra_webview_show_receive_title", false)) {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					setTitle(title);
				}
			});
		}
		webView.loadUrl(getIntent().getStringExtra("extra_webview_url"));
	}

}
