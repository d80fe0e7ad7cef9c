/*
 * Relays WebView progress to a single listener. finish() runs on every report of 100, and nothing
 * records earlier calls, so a second report of 100 calls it again.
 */
package com.brirator.h5framework.webconfig;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The H5 game's WebChromeClient: tells the listener when a page has loaded fully.
 */
public class LyWebViewChrome extends WebChromeClient {

    public interface WebViewLoadFinish {
        void finish();
    }

    public WebViewLoadFinish loadFinish;

    public LyWebViewChrome(WebViewLoadFinish loadFinish) {
        this.loadFinish = loadFinish;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100 && loadFinish != null) {
            loadFinish.finish();
        }
    }
}
