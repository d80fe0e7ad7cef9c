/*
 * Tracks load milestones for the game page and decides when to reveal the web view after a page
 * finishes. Each finished page schedules a check 300 ms later that compares it with the activity's
 * pendingUrl, which the network-error listener sets to a failed page. A non-matching page makes
 * the web view visible and, another 300 ms later, reports success if it is the game URL. A
 * matching page stays hidden.
 */
package app.h5.page;

import android.view.View;

import com.brirator.core.common.util.RunnableHandler;
import com.brirator.h5framework.ui.H5GameActivity;
import com.brirator.h5framework.webconfig.LyWebViewClient;
import com.brirator.sdk.LySDKManager;

public class PageFinishedListener implements LyWebViewClient.OnPageFinishedListener {

    public final H5GameActivity activity;

    public PageFinishedListener(H5GameActivity h5ga) {
        activity = h5ga;
    }

    @Override
    public void onPageFinished(String page) {
        if (activity.gameUrl.equals(page)) {
            LySDKManager.getInstance().trackEvent("showpage_finish", null, null);
        }
        RunnableHandler.postDelayed(new DelayedCheckRunnable(this, page), 300L);
    }

    public static class DelayedCheckRunnable implements Runnable {
        public final PageFinishedListener owner;
        public final String pageUrl;

        public DelayedCheckRunnable(PageFinishedListener ol, String page) {
            owner = ol;
            pageUrl = page;
        }

        @Override
        public void run() {
            // pendingUrl must be non-null here. Clearing it below keeps a later load of the same
            // page from being treated as failed.
            if (!owner.activity.pendingUrl.equals(pageUrl)) {
                owner.activity.webView.setVisibility(View.VISIBLE);
                RunnableHandler.postDelayed(new ShowSuccessRunnable(this), 300L);
            } else {
                owner.activity.pendingUrl = "";
            }
        }

        public static class ShowSuccessRunnable implements Runnable {
            public final DelayedCheckRunnable owner;

            public ShowSuccessRunnable(DelayedCheckRunnable delayedCheckRunnable) {
                owner = delayedCheckRunnable;
            }

            @Override
            public void run() {
                if (owner.owner.activity.gameUrl.equals(owner.pageUrl)) {
                    LySDKManager.getInstance().trackEvent("showpage_success", null, null);
                }
            }
        }
    }
}
