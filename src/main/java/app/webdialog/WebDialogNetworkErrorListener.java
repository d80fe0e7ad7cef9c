/*
 * Connects a WebDialog to CustomizeWebView's network-unavailable hooks. The dialog's defaultUrl
 * serves as the error page, and closing the network dialog acts like pressing back on the
 * WebDialog.
 */
package app.webdialog;

import com.brirator.core.common.constant.CommonConfig;
import com.brirator.core.widget.webview.CustomizeWebViewLayout.CustomizeWebView;
import com.brirator.core.widget.webview.WebDialog;

public class WebDialogNetworkErrorListener implements CustomizeWebView.NetWorkUnavailableListener
{
	@Override
	public String getErrorPage()
	{
		return this.dialog.defaultUrl;
	}
	
	@Override
	public void onNetWorkDialogClose()
	{
		// Closing the error prompt goes through the dialog's normal back handling.
		this.dialog.onBackPressed();
	}
	
	@Override
	public int handleNetWorkError()
	{
		// Always refreshes with the error page, whatever the error.
		return CommonConfig.WEB_ERROR_TOREFRESHPAGE;
	}
	
	public final WebDialog dialog;
	
	public WebDialogNetworkErrorListener(WebDialog dialog)
	{
		this.dialog = dialog;
	}
}
