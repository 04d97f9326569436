/*
 * Hosts a web page in an X5 WebView under the second tab's title bar. Navigation to the game index
 * URL stays in this view, while any other URL opens in a separate X5WebViewActivity. The index is
 * loaded at creation and again each time the tab becomes visible.
 */
package com.quavoto.chess.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;

import com.quavoto.chess.R;
import com.quavoto.chess.activity.X5WebViewActivity;
import com.quavoto.chess.view.X5WebView;
import com.quavoto.chess.view.xlistview.XScrollView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 在线游戏
 */

public class Tab02Fragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.scroll_view)
    XScrollView scroll_view;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_02;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        initTitleBar(LEFT_NONE, R.string.tab_text_02, RIGHT_NONE);
        X5WebView.initView(webView); // X5浏览器
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Only an exact string match stays here; the same page with a query string or a
            // trailing slash counts as another URL and opens a new screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("http://api.gamesite.example/game/index".equals(url)) {
                    view.loadUrl(url); // 在自己的webView中打开
                    return false;
                } else {
                    // 跳转到新页面
                    Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                    // Passes the URL on and asks the new screen to show the title the page
                    // reports.
                    intent.putExtra("extra_webview_url", url);
                    intent.putExtra("extra_webview_show_receive_title", true);
                    startActivity(intent);
                    // Returning true tells the WebView this navigation was handled, so it does not
                    // load the URL itself.
                    return true;
                }
            }
        });
        webView.loadUrl("http://api.gamesite.example/game/index");
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Each visibility reloads the index, which drops whatever state the page had reached.
        webView.loadUrl("http://api.gamesite.example/game/index");
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Repeated on every return to the tab.
        webView.loadUrl("http://api.gamesite.example/game/index");
    }

}
