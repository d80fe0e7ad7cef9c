package app.webdialog;

import com.brirator.core.widget.webview.WebDialog;

/**
 * Closes the given WebDialog when run, so closing can be handed to any Runnable executor.
 */
public class CloseWebDialogRunnable implements Runnable
{
	public final WebDialog dialog;
	
	public CloseWebDialogRunnable(WebDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		this.dialog.close();
	}
}
