package app.webdialog;

import android.content.DialogInterface;

import com.brirator.core.widget.LyDialog;
import com.brirator.core.widget.webview.CustomizeWebViewLayout.CustomizeWebView;

/**
 * Dialog buttons for the web view's network error prompt. The positive button tells the view's
 * NetWorkUnavailableListener that the dialog closed, and the negative button does nothing.
 */
public class NetworkErrorDialogListener extends LyDialog.DialogListener
{
	public final CustomizeWebView view;
	
	public NetworkErrorDialogListener(CustomizeWebView view)
	{
		this.view = view;
	}
	
	@Override
	public void onDialogPositiveClick(DialogInterface dialog)
	{
		// The listener is read at click time; if none is set, the click has no effect.
		CustomizeWebView.NetWorkUnavailableListener listener = this.view.networkUnavailableListener;
		if (listener != null)
		{
			listener.onNetWorkDialogClose();
		}
	}
	
	@Override
	public void onDialogNegativeClick(DialogInterface dialog)
	{
	}
}
