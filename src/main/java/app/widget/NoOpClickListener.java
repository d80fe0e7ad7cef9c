/*
 * Click listener whose onClick does nothing; the PermissionView passed in is not stored.
 */
package app.widget;

import android.view.View;

import com.brirator.core.widget.PermissionView;

public class NoOpClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		// 不处理点击
	}
	
	public NoOpClickListener(PermissionView view)
	{
	}
}
