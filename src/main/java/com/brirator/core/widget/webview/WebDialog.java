/*
 * Shows a web page full screen inside a dialog that cannot be cancelled by touching outside or by
 * the cancelable flag. onCreate builds a transparent container around a CustomizeWebViewLayout,
 * attaches any JavaScript bridge saved earlier, loads url or defaultUrl, and starts an orientation
 * listener that reapplies notch padding. close stops that listener and dismisses. dismiss tears
 * down the web view and calls the framework dismiss only while the window is attached, which the
 * attach and detach callbacks track in the detached flag. The create listener is read once in
 * onCreate, so it must be set before the dialog is first shown.
 */
package com.brirator.core.widget.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.widget.LoadingDialog;

import app.webdialog.WebDialogWindowListener;
import app.webdialog.CloseWebDialogRunnable;
import app.webdialog.WebDialogPageFinishedListener;
import app.webdialog.WebDialogNetworkErrorListener;

/**
 * 自定义网页dialog
 */
public class WebDialog extends Dialog implements CustomizeWebApi.ICloseAble {
    public Activity activity;

    public CustomizeWebViewLayout.CustomizeWebView webView;

    public boolean canBack;        //是否可以返回浏览

    public String url;

    public String defaultUrl;

    public CustomizeWebViewLayout webViewLayout;

    public FrameLayout container;

    public OnCreateListener createListener;

    //webView加载完成回调
    public OnPageFinishedListener pageFinishedListener;

    //添加brige
    public CustomizeWebApi webApi;

    public OrientationEventListener orientationListener;

    //是否已移除，避免重复调用dismiss
    public boolean detached = false;

    public WebDialog(Activity activity, String url, String defaultUrl) {
        // The full-screen theme is looked up by name at runtime. Making the dialog non-cancelable
        // means back presses and outside touches never cancel it by themselves, so closing goes
        // through onBackPressed and close.
        super(activity, ResourceUtil.findStyleIdByName("lyFullScreenStyle"));
        this.activity = activity;
        this.url = url;
        this.defaultUrl = defaultUrl;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 屏幕方向变化时重新设置CutoutPadding
     */
    public static void applyCutoutPaddingFor(WebDialog webDialog) {
        webDialog.applyCutoutPadding();
    }

    /**
     * Before onCreate, only the last api passed here is kept, because each call overwrites the
     * field.
     */
    public void addJavascriptInterface(CustomizeWebApi api) {
        if (webView != null) {
            //如果已经onCreate了，直接调用webView添加
            webView.addJavascriptInterface(api);
        } else {
            //如果没有onCreate的话，先保存，然后在onCreate里添加
            this.webApi = api;
        }
    }

    @Override
    public void close() {
        // Disabling the sensor listener first stops padding updates from reaching a dialog that is
        // being torn down. The field is already null when the device could not detect orientation.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        dismiss();
        // A second close, e.g. the page asking after the close button, finds no web view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void dismiss() {
        // The web view is destroyed here but the field stays set, so close can still reach it
        // afterwards. Any exception during teardown is printed and dismissal continues.
        if (webView != null) {
            try {
                webView.clearHistory();
                container.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The loading dialog is hidden on every dismiss, even when the window was already
        // detached.
        LoadingDialog.hiddenDialog();
        if(!detached) {
            //避免重复调用dismiss
            super.dismiss();
        }
    }

    public CustomizeWebViewLayout.CustomizeWebView getWebView() {
        return webView;
    }

    public boolean isCanBack() {
        return canBack;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching clears the flag so that a later dismiss reaches the framework again.
        detached = false;
    }

    @Override
    public void onBackPressed() {
        // When canBack is true, back first walks the web view's history. The dialog closes only
        // when no earlier page is left.
        if (isCanBack() && webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Because the dialog is not cancelable, the framework's back handling does not cancel it.
        // close is what removes it and releases the web view.
        super.onBackPressed();
        close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 这里根据自己的需求改变dialog的大小，也可以不设置，不设置的话dialog会紧包裹webview
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.TRANSPARENT);
        getWindow().setGravity(Gravity.CENTER);
        // webViewLayout must exist before applyCutoutPadding runs below, because that method sets
        // padding on it.
        webViewLayout = new CustomizeWebViewLayout(activity, new WebDialogWindowListener(this), new CloseWebDialogRunnable(this));
        webView = webViewLayout.getCustomizeWebView();
        // A bridge saved by addJavascriptInterface before creation is attached here, before the
        // create listener runs and before any page loads. webApi may be null if nothing was saved.
        webView.addJavascriptInterface(webApi);
        if(createListener != null){
            createListener.onCreated();
        }
        webView.setOnPageFinishedListener(new WebDialogPageFinishedListener(this));
        webView.setNetWorkUnavailableListener(new WebDialogNetworkErrorListener(this));
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to
        // defaultUrl. The address that was chosen is then stored back into url.
        if (TextUtils.isEmpty(this.url)) {
            this.url = this.defaultUrl;
        }
        webView.loadUrl(this.url); //设置显示内容

        container.addView(webViewLayout);

        applyCutoutPadding();
        setContentView(container);

        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                applyCutoutPaddingFor(WebDialog.this);
            }
        };
        // If the device cannot report orientation, the listener is dropped. close then finds null,
        // and padding is set only once, above.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Marking the window detached before the superclass callback lets dismiss skip
        // super.dismiss for a window that is already gone.
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation bar is hidden again each time the dialog regains focus.
        if (hasFocus) {
            ScreenUtil.getInstance(getContext()).hideNavigationBar(getWindow());
        }
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public void setOnCreateListener(OnCreateListener createListener) {
        this.createListener = createListener;
    }
    public void setOnPageFinishedListener(OnPageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 根据屏幕的状态设置是否需要一个Padding，主要处理适配刘海屏
     */
    public final void applyCutoutPadding() {
        // Needs webViewLayout, so it may only run after onCreate has built it.
        final Context context = this.getContext();
        //如果开启并且是刘海屏，才处理
        if (ScreenUtil.getInstance(context).isUseCutout() && ScreenUtil.getInstance(context).isHasCutout()) {
            int notchHeight = ScreenUtil.getInstance(context).getNotchHeight();
            // Example: with a notch height of 80, landscape gives padding of 80 on the left and
            // right, and portrait gives 80 on top only. Each call sets all four sides, so
            // switching orientation replaces the earlier padding.
            if (ScreenUtil.getInstance(context).isLandscape(context)) { //横屏，左右都添加
                webViewLayout.setPadding(notchHeight, 0, notchHeight, 0);
            } else {
                webViewLayout.setPadding(0, notchHeight, 0, 0);
            }
        }
    }
    /**
     * Called once from onCreate, after the bridge is attached and before the page starts loading.
     */
    public interface OnCreateListener{
        void onCreated();
    }
    public interface OnPageFinishedListener{
        void onPageFinished();
    }
}
