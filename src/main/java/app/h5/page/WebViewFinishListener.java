/*
 * Supplies a load-finish listener for the web chrome client whose finish callback performs no
 * action and holds no state.
 */
package app.h5.page;

import com.brirator.h5framework.ui.H5GameActivity;
import com.brirator.h5framework.webconfig.LyWebViewChrome;

public class WebViewFinishListener implements LyWebViewChrome.WebViewLoadFinish {

    public WebViewFinishListener(H5GameActivity activity) {
    }

    @Override
    public void finish() {
    }
}
