package app.widget;

import android.view.KeyEvent;
import android.view.View;

import com.brirator.core.widget.PopupWindowFactory;

/**
 * Consumes the back key and dismisses the factory's popup window; every other key returns false
 * and is passed on.
 */
public class PopupKeyListener implements View.OnKeyListener
{
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
        // 弹出popupwindow时拦截back键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// factory.window must not be null when back is pressed.
			this.factory.window.dismiss();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final PopupWindowFactory factory;
	
	public PopupKeyListener(PopupWindowFactory factory)
	{
		this.factory = factory;
	}
}
