package app.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brirator.core.widget.PopupWindowFactory;

/**
 * Any touch while the factory's popup window is showing and focusable dismisses it and consumes
 * the event. Otherwise it returns false and the view handles the touch.
 */
public class PopupTouchListener implements View.OnTouchListener
{
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
        // 如果popupwindow正在显示且有焦点则关闭并返回true
		PopupWindow window = this.factory.window;
		if (window != null && window.isShowing() && this.factory.window.isFocusable())
		{
			this.factory.window.dismiss();
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final PopupWindowFactory factory;
	
	public PopupTouchListener(PopupWindowFactory factory)
	{
		this.factory = factory;
	}
}
