/*
 * Handles a finished page load in a WebDialog. It first calls the dialog's own page-finished
 * listener if one is set, then hides the navigation bar on the dialog's window, and then shows the
 * web view.
 */
package app.webdialog;

import android.view.View;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.widget.webview.WebDialog;

public class WebDialogPageFinishedListener implements WebDialog.OnPageFinishedListener
{
	@Override
	public void onPageFinished()
	{
		WebDialog.OnPageFinishedListener listener = this.dialog.pageFinishedListener;
		if (listener != null)
		{
			listener.onPageFinished();
		}
		
		// ScreenUtil is obtained for the current activity but acts on the dialog's own window.
		ScreenUtil screenUtil = ScreenUtil.getInstance(ContextUtil.getCurrentActivity());
		screenUtil.hideNavigationBar(this.dialog.getWindow());
		// 页面加载完成后显示
		this.dialog.webView.setVisibility(View.VISIBLE);
	}
	
	public final WebDialog dialog;
	
	public WebDialogPageFinishedListener(WebDialog dialog)
	{
		this.dialog = dialog;
	}
}
