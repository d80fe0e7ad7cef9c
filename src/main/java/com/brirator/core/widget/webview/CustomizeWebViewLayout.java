/*
 * Builds a frame that holds a WebView, a thin progress bar above it, and an optional top-right
 * close button that runs the caller's Runnable. The nested CustomizeWebView sets up its own
 * settings, chrome client and page client. When the layout creates it, it also switches the
 * current activity to resize for the soft keyboard, and the layout restores the theme's mode when
 * it is detached. On attach, the view asks its listener for a window and a movable view and starts
 * a KeyBoardListener with them. Load errors go either to a NetWorkUnavailableListener or to a
 * default network dialog.
 */
package com.brirator.core.widget.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.webdialog.NetworkErrorDialogListener;

import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.NetworkUtils;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.widget.LyAlertDialog;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class CustomizeWebViewLayout extends FrameLayout {

    public ProgressBar progressBar;
    public CustomizeWebView webView;

    public CustomizeWebViewLayout(@NonNull Context context, CustomizeWebView.OnAttachedToWindowListener listener, final Runnable runnable) {
        super(context);
        // Measures children even when they are GONE, as the progress bar is at start.
        this.setMeasureAllChildren(true);



        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = ResourceUtil.findDrawableByName("progressbar_custome");
        // Gives the replacement drawable the bounds of the default one, so it draws in the same
        // area.
        drawable.setBounds(progressBar.getProgressDrawable().getBounds());
        progressBar.setProgressDrawable(drawable);
        progressBar.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, ScreenUtil.getInstance(context).getVerticalPX(8)));
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        // Semi-transparent gray that shows through the WebView, whose own background is
        // transparent.
        setBackgroundColor(Color.parseColor("#66E3E3E3"));

        webView = new CustomizeWebView(context, this, listener);
        webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Index 0 puts the WebView under the progress bar and the close button.
        addView(webView, 0);

        // The close button exists only when a Runnable is given, and clicking it just runs that
        // Runnable.
        if(runnable != null){
            ImageButton closeButton = new ImageButton(context);
            int horPadding = ScreenUtil.getInstance(context).getHorizontalPX(30);
            int verPadding = ScreenUtil.getInstance(context).getVerticalPX(30);
            closeButton.setPadding(horPadding, verPadding, horPadding, verPadding);
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeButton.setImageDrawable(ResourceUtil.findDrawableByName("close_bt_img"));
            closeButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LayoutParams p = new LayoutParams(
                    ScreenUtil.getInstance(context).getHorizontalPX(112),
                    ScreenUtil.getInstance(context).getVerticalPX(112));
            // Pins the button to the top-right corner over the page.
            p.gravity = Gravity.RIGHT | Gravity.TOP;
            closeButton.setLayoutParams(p);
            addView(closeButton);

            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    runnable.run();
                }
            });
        }

    }

    public CustomizeWebView getCustomizeWebView() {
        return webView;
    }

    /**
     * Undoes the adjust-resize mode set when the CustomizeWebView was made by reading
     * windowSoftInputMode back from the activity theme. It does nothing if there is no current
     * activity.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ContextUtil.getCurrentActivity() != null) {
            LyLog.d("恢复键盘输入模式成主题默认模式");
            TypedValue typedValue = new TypedValue();
            ContextUtil.getCurrentActivity().getTheme().resolveAttribute(android.R.attr.windowSoftInputMode, typedValue, true);
            ContextUtil.getCurrentActivity().getWindow().setSoftInputMode(typedValue.data);
        }
    }

    /**
     * WebView with fixed settings, a bridge name for CustomizeWebApi, keyboard handling on attach,
     * and custom navigation and error handling.
     */
    public static class CustomizeWebView extends WebView {

        /**
         * Name under which a CustomizeWebApi object is visible to page script.
         */
        public static final String interfaceName = "lyWebApi";
        public CustomizeWebChromeClient chromeClient;
        public CustomizeWebViewLayout layout;
        public OnAttachedToWindowListener attachListener;
        public WebDialog.OnPageFinishedListener pageFinishedListener;
        public ViewGroup movableView;
        public Window window;
        public NetWorkUnavailableListener networkUnavailableListener;

        /**
         * Asked on each attach for the window and the view that KeyBoardListener should move.
         * Either may be null.
         */
        public  interface OnAttachedToWindowListener {
            Window setupWindow();

            ViewGroup setupMovableView();
        }

        /**
         * handleNetWorkError returns an action code that onReceivedError switches on. getErrorPage
         * supplies the URL loaded for the refresh action.
         */
        public interface NetWorkUnavailableListener {
            int handleNetWorkError();
            String getErrorPage();
            void onNetWorkDialogClose();
        }

        @SuppressWarnings("deprecation")
        public CustomizeWebView(Context context, CustomizeWebViewLayout layout, OnAttachedToWindowListener listener) {
            super(context);
            this.attachListener = listener;
            this.layout = layout;
            if (ContextUtil.getCurrentActivity() != null) {
                LyLog.d("设置键盘输入模式为：SOFT_INPUT_ADJUST_RESIZE");
                ContextUtil.getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            setBackgroundColor(Color.TRANSPARENT);
            initWebSettings();
            initWebChromeClient();
        }

        public final void initWebChromeClient() {
            // A view made from a layout file has no CustomizeWebViewLayout, so no progress bar.
            chromeClient = new CustomizeWebChromeClient((Activity) getContext(), layout == null ? null : layout.progressBar);
            setWebChromeClient(chromeClient);
            final WebSettings webSettings = getSettings();
            webSettings.setJavaScriptEnabled(true);
        }

        @SuppressLint("AddJavascriptInterface")
        public void addJavascriptInterface(CustomizeWebApi customizeWebApi) {
            addJavascriptInterface(customizeWebApi, interfaceName);
        }

        @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
        public final void initWebSettings() {
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            // PageWebViewClient takes over navigation, page-finished notices and load errors.
            setWebViewClient(new PageWebViewClient());
            setVerticalScrollbarOverlay(true);
            // Cache mode is picked once at construction. When offline, cached content is used even
            // if stale, and the network is tried only on a cache miss.
            if (NetworkUtils.isNetworkAvaiable(ContextUtil.getCurrentActivity())) {
                getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            WebSettings set = getSettings();
            set.setJavaScriptEnabled(true);
            set.setDomStorageEnabled(true);
            set.setUserAgentString(set.getUserAgentString() + "MLyBrowser/2.0");
            // Disables wide viewport, overview mode and zoom, and pins text zoom at 100 percent,
            // so pages render at a fixed scale.
            set.setUseWideViewPort(false);
            set.setLoadWithOverviewMode(false);
            set.setBuiltInZoomControls(false);
            set.setSupportZoom(false);
            set.setTextZoom(100);
        }

        public void executeJavascript(String code) {
            // Runs the code in the current page by loading a javascript: URL. No result is
            // returned.
            loadUrl("javascript:" + code);
        }

        public void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
        }

        public void loadUrl(String url) {
            super.loadUrl(url);
        }

        /**
         * The host activity must call this with its results so that a pending file chooser can
         * complete.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (chromeClient != null) {
                chromeClient.onActivityResult(requestCode, resultCode, data);
            }
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Takes focus so page inputs can receive keyboard input.
            this.requestFocus(View.FOCUS_DOWN);
            if (null != attachListener) {
                this.window = attachListener.setupWindow();
                this.setMovableView(attachListener.setupMovableView());
            }
            // Runs even without a listener, in which case window and movableView stay null and
            // only the WebView height is adjusted.
            new KeyBoardListener(window, movableView, this).init();

        }

        public void setMovableView(ViewGroup view) {
            this.movableView = view;
        }

        public void setNetWorkUnavailableListener(NetWorkUnavailableListener networkUnavailableListener){
            this.networkUnavailableListener = networkUnavailableListener;
        }

        public class PageWebViewClient extends WebViewClient {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires after every finished page, including redirects and error pages loaded by
                // this class.
                if (pageFinishedListener != null) {
                    pageFinishedListener.onPageFinished();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LyLog.e("webview onReceivedError errorCode：" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
                if(networkUnavailableListener==null){
                    showNetworkUnavailableDialog(CustomizeWebView.this);
                }else{
                    int type = networkUnavailableListener.handleNetWorkError();
                    ResourceUtil.getAppLocale(ContextUtil.getApplicationContext());
                    switch (type){
                        // Loads the listener's page only if it returns a non-empty URL. Otherwise
                        // nothing is shown.
                        case CommonConfig.WEB_ERROR_TOREFRESHPAGE:
                            String loadUrl = networkUnavailableListener.getErrorPage();
                            if(!TextUtils.isEmpty(loadUrl)){
                                loadUrl(loadUrl);
                            }
                            break;
                        // Returns without any UI, leaving the close action to the listener.
                        case CommonConfig.WEB_ERROR_TOCLOSEPAGE:
                            return;
                        // A code of 0 and any unknown code fall back to the default dialog.
                        case 0:
                        default:
                            showNetworkUnavailableDialog(CustomizeWebView.this);
                            break;
                    }
                }


            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LyLog.d("url:" + url);
                // An empty URL is left to WebView's default handling.
                if (TextUtils.isEmpty(url)) return false;
                // http and https load inside this view. Other schemes are sent as an ACTION_VIEW
                // intent to another app, and failures, such as no app to handle the scheme, are
                // only logged. Every non-empty URL returns true.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        ContextUtil.getCurrentActivity().startActivity(localIntent);
                    } catch (Exception e) {
                        LyLog.e(e.getLocalizedMessage());
                    }
                }
                return true;
            }
        }

        /**
         * Uses the localized string named tips_network_unavailable, or English text when it is
         * missing. The OK button's listener receives this WebView.
         */
        public static void showNetworkUnavailableDialog(final CustomizeWebView webView){
            String errorMsg = ResourceUtil.findStringByName("tips_network_unavailable");
            if(TextUtils.isEmpty(errorMsg)){
                errorMsg = "network is unavailable！";
            }
            LyAlertDialog.newInstance(errorMsg, "OK", null, new NetworkErrorDialogListener(webView)).showDialog(ContextUtil.getCurrentActivity());
        }

        public void setOnPageFinishedListener(WebDialog.OnPageFinishedListener listener){
            this.pageFinishedListener = listener;
        }

        /**
         * Inflation constructors leave layout and attachListener null, so there is no progress bar
         * and no change to the soft input mode.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public CustomizeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            initWebSettings();
            initWebChromeClient();
        }

        public CustomizeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initWebSettings();
            initWebChromeClient();
        }

        public CustomizeWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initWebSettings();
            initWebChromeClient();
        }

        @Override
        public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

}
