/*
 * Connects WebView navigation events to two listeners. Finished pages are forwarded by URL. On a
 * load error, the value returned by the network listener's handleNetWorkError picks one of four
 * outcomes, and the alert is shown on the current activity, not on the view's context. Link clicks
 * that carry a URL are always consumed: web links reload in the same view and other schemes go to
 * the system.
 */
package com.brirator.h5framework.webconfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.core.widget.LyDialog;

/**
 * The H5 game's WebViewClient: reports finished pages, lets a listener decide what a network error
 * does, keeps http(s) links in the view and sends other schemes out as an intent.
 */
public class LyWebViewClient extends WebViewClient {

    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }

    /**
     * handleNetWorkError answers WEB_ERROR_TOREFRESHPAGE (load getErrorPage()), WEB_ERROR_TOCLOSEPAGE
     * (ignore), WEB_ERROR_RETRY (onNetWorkError with the failing page) or anything else (the
     * network-unavailable alert, onNetWorkDialogClose on OK).
     */
    public interface NetWorkUnavailableListener {
        int handleNetWorkError();

        void onNetWorkError(String page);

        void onNetWorkDialogClose();

        String getErrorPage();
    }

    public OnPageFinishedListener pageFinishedListener;
    public NetWorkUnavailableListener networkUnavailableListener;

    public LyWebViewClient(OnPageFinishedListener pageFinishedListener, NetWorkUnavailableListener networkUnavailableListener) {
        this.pageFinishedListener = pageFinishedListener;
        this.networkUnavailableListener = networkUnavailableListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LyLog.e("webview onReceivedError errorCode：" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        // With no listener set, the switch receives 0.
        int type = networkUnavailableListener == null ? 0 : networkUnavailableListener.handleNetWorkError();
        switch (type) {
            case CommonConfig.WEB_ERROR_TOREFRESHPAGE:
                String loadUrl = networkUnavailableListener.getErrorPage();
                // An empty error page leaves the failed page in place.
                if (!TextUtils.isEmpty(loadUrl)) {
                    view.loadUrl(loadUrl);
                }
                break;
            case CommonConfig.WEB_ERROR_TOCLOSEPAGE:
                break;
            case CommonConfig.WEB_ERROR_RETRY:
                // Passes the exact failing URL, so the listener knows which page did not load.
                networkUnavailableListener.onNetWorkError(failingUrl);
                break;
            default:
                // The text of the tips_network_unavailable resource is used when the resources
                // have it, otherwise a fixed English message. The negative text is null. The OK
                // handler checks the listener again because it runs later, when the dialog is
                // dismissed.
                String errorMsg = ResourceUtil.findStringByName("tips_network_unavailable");
                LyAlertDialog.newInstance(TextUtils.isEmpty(errorMsg) ? "network is unavailable！" : errorMsg, "OK", null, new LyDialog.DialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogInterface dialog) {
                        if (networkUnavailableListener != null) {
                            networkUnavailableListener.onNetWorkDialogClose();
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(DialogInterface dialog) {
                    }
                }).showDialog(ContextUtil.getCurrentActivity());
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL returns false, which leaves the WebView to handle the navigation itself.
        if (TextUtils.isEmpty(url)) return false;
        // Example: an https: URL reloads in this view, while a tel: or mailto: URL becomes an
        // ACTION_VIEW intent.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // When no app can open the scheme, the exception is only logged and the page stays
                // where it was.
                LyLog.e(e.getLocalizedMessage());
            }
        }
        // true tells the WebView that the navigation was handled here, so it never loads the
        // request on its own.
        return true;
    }
}
