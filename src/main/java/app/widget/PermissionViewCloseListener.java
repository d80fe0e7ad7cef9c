package app.widget;

import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.widget.PermissionView;

/**
 * Close handler for a PermissionView. It removes the view from its parent, then tells the view's
 * PageHideListener, if one is set.
 */
public class PermissionViewCloseListener implements View.OnClickListener
{
	public final PermissionView view;
	
	public PermissionViewCloseListener(PermissionView view)
	{
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		((ViewGroup) this.view.getParent()).removeView(this.view);
		
		// The view must still be attached to a ViewGroup when clicked; a null parent would throw
		// before this point.
		PermissionView.PageHideListener listener = this.view.listener;
		if (listener != null)
		{
			listener.onPageHide();
		}
	}
}
