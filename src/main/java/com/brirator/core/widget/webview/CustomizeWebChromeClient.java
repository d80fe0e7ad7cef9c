/*
 * Adapts WebView callbacks to the app's own UI. Page console output goes to the log, and
 * JavaScript alert, confirm and prompt become app dialogs or toasts. Load progress drives an
 * optional horizontal ProgressBar, which is hidden by a short animation once loading completes.
 * File chooser requests go to an UploadHandler, which only finishes when the host forwards
 * activity results through onActivityResult.
 */
package com.brirator.core.widget.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.widget.LyAlertDialog;
import com.brirator.core.widget.LyDialog;
import com.brirator.core.widget.LyToast;

public class CustomizeWebChromeClient extends WebChromeClient {
    public Activity activity;
    public UploadHandler uploadHandler;
    public ProgressBar progressBar;
    /**
     * Latest progress reported by the WebView. The finishing animation reads it to decide whether
     * it may hide the bar.
     */
    public int progress = 0;
    /**
     * Held so that a later report below 100 can cancel a finishing animation that is still
     * running.
     */
    public volatile ValueAnimator progressAnimator;

    public CustomizeWebChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        uploadHandler = new UploadHandler(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        uploadHandler.onResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        LyLog.d("Console: " + message.message() + " " + message.sourceId() + ":" + message.lineNumber());
        // Returning true marks the message as handled, so WebView does not log it a second time.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // With logging enabled, an alert is shown as a Yes/No dialog. Otherwise it becomes a toast
        // and is confirmed at once, so the page script does not stay blocked.
        if (DebugUtils.getInstance().isEnableLog()) {
            return onJsConfirm(view, url, message, result);
        } else {
            if (!TextUtils.isEmpty(message)) {
                LyToast.showShortTimeToast(view.getContext(), Html.fromHtml(message));
            }
            result.confirm();
            return true;
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String origin, String message, final JsResult result) {
        LyLog.d("onJsConfirm");
        LyAlertDialog.newInstance(message, "Yes", "No", new LyDialog.DialogListener() {

            @Override
            public void onDialogPositiveClick(DialogInterface dialog) {
                result.confirm();
            }

            @Override
            public void onDialogNegativeClick(DialogInterface dialog) {
                result.cancel();
            }
        }).showDialog(activity);
        // True means this client owns the dialog. The page stays paused until one of the buttons
        // resolves the result.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, final JsPromptResult result) {
        final EditText editText = new EditText(view.getContext());
        editText.setSingleLine();
        editText.setText(defaultValue);
        final LyAlertDialog dialog = LyAlertDialog.newInstance(message, "Yes", "No", new LyDialog.DialogListener() {
            @Override
            public void onDialogPositiveClick(DialogInterface dialog) {
                // Returns the text in the field at the moment Yes is clicked, which is
                // defaultValue if the user made no change.
                result.confirm(editText.getText().toString());
            }

            @Override
            public void onDialogNegativeClick(DialogInterface dialog) {
                result.cancel();
            }
        });
        dialog.setView(editText);
        dialog.showDialog(activity);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.progress = newProgress;
        if (progressBar == null) {
            return;
        }
        // At 100 the bar animates from its current value to 110 over 200 ms. Values past the bar's
        // max of 100 keep it full, so it rests at full briefly before hiding.
        if (newProgress == 100) {
            progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), 110);
            progressAnimator.setDuration(200);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    progressBar.setProgress(value.intValue());
                    // Hides the bar only when the animation ends while progress is still 100.
                    if (value.intValue() == 110 && progress == 100) {
                        progressAnimator = null;
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            progressAnimator.start();
        } else {
            // A report below 100 means a new load has started. Cancelling the animation stops it
            // from hiding the bar partway through that load.
            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressAnimator = null;
            }
            progressBar.setVisibility(View.VISIBLE);
            // A value of 0 gives no amount to show, so the bar spins instead. For example, 0 is
            // indeterminate and 35 fills 35 of 100.
            progressBar.setIndeterminate(progress == 0);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        LyLog.d("onShowFileChooser");
        uploadHandler.onShowFileChooser(filePathCallback, fileChooserParams);
        // Returning true promises that filePathCallback will be called, and UploadHandler takes
        // over that duty.
        return true;
    }


}
