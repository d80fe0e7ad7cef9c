/*
 * Shows a splash image over an activity's decor view and steps through the frames of its
 * level-based background, one level per time slice. It stops once the game has reported ready and
 * a minimum time has passed, or once a time limit runs out. All state is static, so only one
 * splash is tracked at a time: showSplashView sets up the view and timings, tick re-posts itself
 * every 100 ms, and onGameReady sets the flag tick checks.
 */
package com.brirator.core.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.DrawableContainer;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.widget.SplashAnimatorListener;

import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;

@SuppressLint("AppCompatCustomView")
public class SplashView extends ImageView {
    public static SplashView splashView; //闪屏view
    public static boolean gameReady; //游戏是否加载完毕
    public static int curTime; //当前时间
    public static int miniTime = 500; //最小时间
    public static int timeLimit = 10000; //时间上限
    public static SplashFinishListener finishListener; //监听器

    public SplashView(Context context) {
        super(context);
    }

    /**
     * 通知闪屏界面游戏加载完毕
     */
    public static void onGameReady() {
        // showSplashView does not reset this, so a ready signal given before the splash appears
        // still counts.
        gameReady = true;
        LyLog.d("游戏加载完成");
    }

    /**
     * 显示闪屏
     *
     * @param activity 所在的activity
     */
    public static void showSplashView(Activity activity, SplashFinishListener finishListener) {
        SplashView.finishListener = finishListener;
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        splashView = new SplashView(activity);
        splashView.setBackgroundResource(ResourceUtil.findDrawableIdByName("launch_screens"));
        // The tag holds the current level as an Integer so tick can tell when a new level must be
        // set.
        splashView.setTag(1);
        splashView.getBackground().setLevel(1);
        int duration = 0;
        try {
            // Frame count is the child count of the background's DrawableContainer state; if the
            // background is not such a container the cast fails and one frame is assumed.
            duration = ((DrawableContainer.DrawableContainerState) splashView.getBackground().getConstantState())
                    .getChildCount();
        } catch (Throwable t) {
            t.printStackTrace();
            duration = 1;
        }
        viewGroup.addView(splashView);
        //设置最短闪屏时间
        if (duration > 1) {
            // Each frame gets 500 ms: 4 frames give miniTime 2000, and timeLimit is raised to at
            // least that.
            miniTime = 500 * duration;
            timeLimit = miniTime > timeLimit ? miniTime : timeLimit;
        } else {
            // A single frame gets a 600 ms minimum and the default 10 s limit.
            miniTime = 500 + 100;
            timeLimit = 10000;
        }
        curTime = 0;
        tick(duration);
    }

    /**
     * 按帧循环播放闪屏
     *
     * @param animationCount 动画帧数
     */
    public static void tick(final int animationCount) {
        RunnableHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curTime += 100;
                int lastLevel = (int) splashView.getTag();
                // Ends when the minimum time has passed and the game is ready, or at the limit
                // whether or not it is ready.
                if ((curTime >= miniTime && gameReady) || curTime >= timeLimit) {
                    LyLog.d("闪屏关闭了, miniTime:" + miniTime + " timeLimit:" + timeLimit + " curTime:" + curTime + " gameReady:" + gameReady);
                    if (splashView != null) {
                        // With a view present, closing is handed to a 200 ms linear animation
                        // whose listener does the rest; finishListener is called here directly
                        // only when splashView is null, and cleared so it fires once.
                        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setDuration(200);
                        animator.addUpdateListener(new SplashAnimatorListener());
                        animator.start();
                    } else if (finishListener != null) {
                        finishListener.onFinish();
                        finishListener = null;
                    }
                } else {
                    // With 4 frames and miniTime 2000 each level lasts 500 ms, so curTime 1200
                    // gives 1200 / 500 + 1 = 3.
                    int newLevel = curTime / (miniTime / animationCount) + 1;
                    //liststyle的Level是从1开始，所以加1
                    if (newLevel != lastLevel && newLevel <= animationCount) {
                        splashView.setTag(newLevel);
                        splashView.getBackground().setLevel(newLevel);
                    }
                    tick(animationCount);
                }
            }
        }, 100);
    }

    public interface SplashFinishListener {
        void onFinish();
    }
}
