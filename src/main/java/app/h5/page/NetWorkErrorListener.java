/*
 * Reacts to web view network failures in the H5 game activity. It hides the web view, remembers
 * the failed page and reports a tracking event. It names the game URL as the error page and retry
 * as the handling mode.
 */
package app.h5.page;

import android.view.View;

import com.brirator.core.common.constant.CommonConfig;
import com.brirator.h5framework.ui.H5GameActivity;
import com.brirator.h5framework.webconfig.LyWebViewClient;
import com.brirator.sdk.LySDKManager;

public class NetWorkErrorListener implements LyWebViewClient.NetWorkUnavailableListener {

    public final H5GameActivity activity;

    public NetWorkErrorListener(H5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public int handleNetWorkError() {
        return CommonConfig.WEB_ERROR_RETRY;
    }

    @Override
    public void onNetWorkError(String page) {
        // PageFinishedListener compares finished pages against this value to keep the web view
        // hidden after the failure.
        activity.pendingUrl = page;
        activity.webView.setVisibility(View.GONE);
        LySDKManager.getInstance().trackEvent("showpage_fail", null, null);
    }

    @Override
    public void onNetWorkDialogClose() {
    }

    @Override
    public String getErrorPage() {
        return activity.gameUrl;
    }
}
