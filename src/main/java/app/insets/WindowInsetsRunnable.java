/*
 * Adds a window-insets listener to a list shared on ScreenUtil. On the first run it also installs
 * one dispatcher on the current activity's decor view that passes each insets event to every
 * listed listener in the order they were added.
 */
package app.insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ScreenUtil;

import java.util.ArrayList;

public class WindowInsetsRunnable implements Runnable
{
	@Override
	public void run()
	{
		// 目前处理只能添加多个，无法移除单个listener
		if (this.screenUtil.insetsListeners == null)
		{
			this.screenUtil.insetsListeners = new ArrayList<>();
		}
		this.screenUtil.insetsListeners.add(this.listener);
		// The dispatcher is installed only once; later runs just append, and the dispatcher reads
		// the list when each insets event arrives.
		if (this.screenUtil.insetsListener == null)
		{
			this.screenUtil.insetsListener = new OnApplyWindowInsetsListener()
			{
				@Override
				public WindowInsetsCompat onApplyWindowInsets(View v,
				                                              WindowInsetsCompat insets)
				{
					for (OnApplyWindowInsetsListener listener : screenUtil.insetsListeners)
					{
						listener.onApplyWindowInsets(v, insets);
					}
					// The original insets are always returned and the listeners' return values are
					// ignored, so no listener can change what is passed on.
					return insets;
				}
			};
			// The decor view belongs to whatever activity is current on the first run.
			ViewCompat.setOnApplyWindowInsetsListener(ContextUtil.getCurrentActivity().getWindow().getDecorView(),
					this.screenUtil.insetsListener);
		}
	}
	
	public final ScreenUtil screenUtil;
	public final OnApplyWindowInsetsListener listener;
	
	public WindowInsetsRunnable(ScreenUtil screenUtil, OnApplyWindowInsetsListener listener)
	{
		this.screenUtil = screenUtil;
		this.listener = listener;
	}
}
