/*
 * Polls the Adjust ad id on each timer run and, once it is non-empty, logs it, saves it to shared
 * preferences and stops the AppEventsManager's timer.
 */
package app.adjust;

import android.text.TextUtils;

import com.brirator.adjust.AdjustManager;
import com.brirator.appevents.AppEventsManager;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.SharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdjustIdFetchTask extends TimerTask
{
	@Override
	public void run()
	{
		// 获取adjust id
		String adjustId = AdjustManager.getInstance().getAdjustAdId();
		// On a null or empty id the task returns without touching manager.timer, so any repeating
		// schedule keeps calling run.
		if (TextUtils.isEmpty(adjustId))
		{
			return;
		}
		
		LyLog.e("adjustId：" + adjustId);
		SharedPreferencesUtils.setString("LyadjustId", adjustId);
		// Timer.cancel stops every task on that timer, and the field is then set to null.
		Timer timer = this.manager.timer;
		if (timer != null)
		{
			timer.cancel();
		}
		this.manager.timer = null;
	}
	
	public final AppEventsManager manager;
	
	public AdjustIdFetchTask(AppEventsManager manager)
	{
		this.manager = manager;
	}
}
