/*
 * Gives CustomizeWebView the WebDialog's window when the view attaches. setupMovableView always
 * returns null, so no view is offered as movable.
 */
package app.webdialog;

import android.view.ViewGroup;
import android.view.Window;

import com.brirator.core.widget.webview.CustomizeWebViewLayout.CustomizeWebView;
import com.brirator.core.widget.webview.WebDialog;

public class WebDialogWindowListener implements CustomizeWebView.OnAttachedToWindowListener
{
	@Override
	public Window setupWindow()
	{
		return this.dialog.getWindow();
	}
	
	@Override
	public ViewGroup setupMovableView()
	{
		return null;
	}
	
	public final WebDialog dialog;
	
	public WebDialogWindowListener(WebDialog dialog)
	{
		this.dialog = dialog;
	}
}
