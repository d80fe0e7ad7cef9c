/*
 * Exposes two methods to page JavaScript: one closes the hosting window and destroys the WebView,
 * the other returns the BasicInfo singleton as JSON.
 */
package com.brirator.core.widget.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.RunnableHandler;

import com.google.gson.Gson;

public class CustomizeWebApi {
    public WebView webView;

    public interface ICloseAble {
        void close();
    }

    public ICloseAble closeListener;

    public CustomizeWebApi(Activity activity, WebView webView, ICloseAble closeAble) {
        this.webView = webView;
        this.closeListener = closeAble;
    }

    /**
     * JavaScript bridge calls do not arrive on the UI thread, so the close work is posted there.
     * Both fields are nulled after use, so a second call does nothing.
     */
    @JavascriptInterface
    public void closeWindow() {
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (closeListener != null) {
                    closeListener.close();
                    closeListener = null;
                }
                if (webView != null) {
                    webView.destroy();
                    webView = null;
                }
            }
        });
    }

    @JavascriptInterface
    public String getBasicInfo() {
        // Serializes the singleton afresh on each call, so the page always sees its current
        // values.
        String jsonInfo = new Gson().toJson(BasicInfo.getInstance());
        LyLog.d(jsonInfo);
        return jsonInfo;
    }

}
