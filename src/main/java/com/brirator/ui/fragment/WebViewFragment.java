/*
 * Shows the web page whose address arrives in the "url" argument, with a progress bar during each
 * load. Links open inside the same view, and both the back button and system back return to the
 * login home.
 */
package com.brirator.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brirator.core.ui.widget.PixelationTextView;
import com.brirator.seaui.R;

public class WebViewFragment extends BaseFragment implements View.OnClickListener, PixelationTextView.OnHtmlClickListener {

    public WebView webView;
    /**
     * Shown when a page starts loading and hidden when it finishes; it is cleared to null in
     * onDestroy.
     */
    public ProgressBar progressBar;
    public WebViewFragment() {
        super(R.layout.fragment_webview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.btn_back).setOnClickListener(this);
        progressBar = (ProgressBar)getView().findViewById(R.id.sdk_progressBar);
        webView = getView().findViewById(R.id.sdk_webview);
        // A transparent background lets the layout behind show through until the page draws.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check covers callbacks that arrive after onDestroy has cleared the
                // field.
                if(progressBar!=null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link here and returning true keeps navigation inside this view, not
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(progressBar!=null)progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Read from the arguments bundle that LoginPageFragment passes through addFragment.
        String url = (String)getArguments().get("url");
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        popBackToPage("TAG_PAGE_LOGIN_HOME");
    }


    @Override
    public void onClick(View v) {
        if(R.id.btn_back == v.getId()) {
            popBackToPage("TAG_PAGE_LOGIN_HOME");
        }
    }

    @Override
    public void onDestroy() {
        // Stops the bar's animation and drops the reference, so later client callbacks skip it.
        super.onDestroy();
        try {
            if (progressBar != null) {
                progressBar.clearAnimation();
                progressBar = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHtmlClick(String attr, String value) {
    }

}
