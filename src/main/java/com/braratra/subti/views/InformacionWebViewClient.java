/*
 * Keeps navigation inside the information WebView; the error and page-finished callbacks are left
 * empty.
 */
package com.braratra.subti.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InformacionWebViewClient extends WebViewClient {
    final InformacionAct activity;
    InformacionWebViewClient(InformacionAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
