/*
 * Shared setup for the X5 web views: turns on JavaScript.
 */
package com.quavoto.chess.view;

import com.tencent.smtt.sdk.WebView;

public class X5WebView {

	public static void initView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
	}

}
