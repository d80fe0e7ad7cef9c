package app.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.widget.SplashView;

public final class SplashAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		// The cast needs a float animator, such as one made with ofFloat.
		float animationProgress = (float) animation.getAnimatedValue();
		ImageView splashView = SplashView.splashView;
		// If the splash view is already gone, the animation stops so nothing else touches it.
		if (splashView == null)
		{
			animation.cancel();
			return;
		}
		
		if (animationProgress < 1.0F)
		{
			// Alpha fades as progress rises; for example, a progress of 0.25 gives an alpha of
			// 0.75.
			splashView.setAlpha(1.0F - animationProgress);
		}
		else
		{
			animation.cancel();
			// 渐变动画有可能不到alpha为0
			SplashView.splashView.setAlpha(0.0F);
			// 异步删除splashView
			RunnableHandler.postDelayed(new Runnable()
			{
				// Runs 50 ms after the fade ends and removes the splash.
				@Override
				public void run()
				{
					// The static reference is read again because it may have been cleared during
					// the delay.
					ImageView splashView = SplashView.splashView;
					if (splashView != null)
					{
						splashView.setImageDrawable(null);
						ViewGroup parent = (ViewGroup) splashView.getParent();
						parent.removeView(splashView);
						SplashView.splashView = null;
					}
					
					// The finish listener runs even if the view was already removed, and it is
					// cleared so it fires only once.
					SplashView.SplashFinishListener finishListener = SplashView.finishListener;
					if (finishListener != null)
					{
						finishListener.onFinish();
						SplashView.finishListener = null;
					}
				}
			}, 50);
		}
	}
	
}
