/*
 * Builds a full-screen WebView with JavaScript and DOM storage turned on, then attaches the page,
 * error and progress listeners and the JavaScript bridge. It then asks LySDKManager for the init
 * address and loads the game URL from the reply. Activity results, permission results, window
 * focus and back presses are all handed to LySDKManager, which does the SDK-side handling.
 */
package com.brirator.h5framework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brirator.core.common.event.init.ReqInitAddressResultEvent;
import com.brirator.core.entrance.listener.AddressListener;
import com.brirator.h5framework.bridge.WebViewApiObj;
import com.brirator.h5framework.bridge.WebViewCallJsObj;
import com.brirator.h5framework.webconfig.LyWebViewChrome;
import com.brirator.h5framework.webconfig.LyWebViewClient;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.entity.response.ReqInitAddressResult;

import app.h5.page.NetWorkErrorListener;
import app.h5.page.PageFinishedListener;
import app.h5.page.WebViewFinishListener;

/**
 * The SDK's shell for an H5 game: a WebView with the SDK's JavaScript bridge ("lyWebApi"), which
 * loads the game page that the backend's init-address reply names.
 */
public class H5GameActivity extends Activity {
    public String gameUrl = "";
    /**
     * The page whose load failed; a finished load of that page keeps the WebView hidden.
     */
    public String pendingUrl = "";
    public WebView webView;
    public WebViewApiObj apiObj;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context that LySDKManager returns replaces the one the system passed, before
        // this activity resolves anything through it.
        super.attachBaseContext(LySDKManager.getInstance().attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // shown by PageFinishedListener once the page has loaded
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new LyWebViewClient(new PageFinishedListener(this), new NetWorkErrorListener(this)));
        webView.setWebChromeClient(new LyWebViewChrome(new WebViewFinishListener(this)));
        apiObj = new WebViewApiObj(this, webView);
        // The bridge is registered before any loadUrl call, because WebView exposes an added
        // interface only to pages loaded after it.
        webView.addJavascriptInterface(apiObj, WebViewCallJsObj.lyWebApi);
        setContentView(webView);

        apiObj.activityCallInit();
        LySDKManager.getInstance().initAddress(this, new AddressListener() {
            @Override
            public void success(ReqInitAddressResultEvent event) {
                ReqInitAddressResult result = (ReqInitAddressResult) event.getData();
                // The reply arrives after onCreate has returned, so the view is checked again. A
                // missing reply or address, or the fail path, loads nothing and leaves the WebView
                // invisible.
                if (result != null && result.getGameAddress() != null && webView != null) {
                    gameUrl = result.getGameAddress();
                    webView.loadUrl(gameUrl);
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LySDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LySDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LySDKManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    /**
     * super is never called, so Back never closes the activity by itself; the SDK's back handling
     * runs first and its exit dialog is shown after it.
     */
    @Override
    public void onBackPressed() {
        LySDKManager.getInstance().onBackPressed(this);
        LySDKManager.getInstance().showExitDialog(this);
    }
}
