/*
 * Bridges a WebView file-chooser request to an activity result. onShowFileChooser keeps the page's
 * callback and starts the picker intent built from the params. The host activity must pass its
 * onActivityResult arguments to onResult, which answers the callback once and then clears it. The
 * page gets null on cancel, when no picker app exists, or when a newer request replaces this one.
 */
package com.brirator.core.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * A web page's file chooser: starts the system picker and hands the chosen file back to the page.
 */
public class UploadHandler {
    public static final int FILE_CHOOSER_REQUEST_CODE = 10053;

    public Activity activity;
    public ValueCallback<Uri[]> filePathCallback;

    public UploadHandler(Activity activity) {
        this.activity = activity;
    }

    public void onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // a chooser still open is answered empty before a new one starts
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Cleared before answering, so a later onResult with this request code finds nothing
            // pending and returns.
            filePathCallback = null;
            callback.onReceiveValue(null);
        }
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        // Only data.getData() is read, so the page gets at most one Uri; an empty answer is null,
        // not an empty array.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
