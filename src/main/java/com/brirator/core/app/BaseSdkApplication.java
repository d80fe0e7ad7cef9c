/*
 * Prepares the process for the SDK and sends each fresh start through SdkLaunchActivity.
 * attachBaseContext installs MultiDex on old platforms and hands a locale-adjusted context to
 * ContextUtil. onCreate registers this object for activity callbacks, sets the log switches from
 * properties, posts an onApplicationCreate LifecycleEvent and then calls the onSdkCreate hook. The
 * activity callbacks keep ContextUtil's activity tracking current and redirect to the launch gate
 * until SdkLaunchActivity has been created once.
 */
package com.brirator.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.multidex.MultiDex;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.PropertiesUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;

public abstract class BaseSdkApplication extends Application implements Application.ActivityLifecycleCallbacks{

    /**
     * Maps each onTrimMemory level to a text for the log. A level that is not in the map prints as
     * null.
     */
    public static ArrayMap<Integer, String> trimMemoryDescriptions;

    static{
        trimMemoryDescriptions = new ArrayMap<>();
        trimMemoryDescriptions.put(TRIM_MEMORY_RUNNING_MODERATE,"TRIM_MEMORY_RUNNING_MODERATE: 内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存");
        trimMemoryDescriptions.put(TRIM_MEMORY_RUNNING_LOW,"TRIM_MEMORY_RUNNING_LOW: 内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存");
        trimMemoryDescriptions.put(TRIM_MEMORY_RUNNING_CRITICAL,"TRIM_MEMORY_RUNNING_CRITICAL: 内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存");
        trimMemoryDescriptions.put(TRIM_MEMORY_UI_HIDDEN,"TRIM_MEMORY_UI_HIDDEN: 内存不足，并且该进程的UI已经不可见了");
        trimMemoryDescriptions.put(TRIM_MEMORY_BACKGROUND,"TRIM_MEMORY_BACKGROUND: 内存不足，并且该进程是后台进程");
        trimMemoryDescriptions.put(TRIM_MEMORY_MODERATE,"TRIM_MEMORY_MODERATE: 内存不足，并且该进程在后台进程列表的中部");
        trimMemoryDescriptions.put(TRIM_MEMORY_COMPLETE,"TRIM_MEMORY_COMPLETE: 内存不足，并且该进程在后台进程列表最后一个，马上就要被清理");
    }

    /**
     * Set once SdkLaunchActivity has been created and never reset, so the redirect below happens
     * only until the gate first appears in this process.
     */
    public boolean hasRunSdkLaunchActivity;

    @Override
    public void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){

            // Before Lollipop the platform does not load secondary dex files itself, so MultiDex
            // must be installed this early, before other classes are needed.
            MultiDex.install(this);
        }

        //改变其他应用层语言
        Context context = ResourceUtil.changeLocale(base, null);
        // Falls back to the unmodified base when changeLocale returns null.
        ContextUtil.init(context !=null ? context: base);

        //拓展
        attachBaseSdkContext(base);
    }

    /**
     * Hook run at the end of attachBaseContext. It receives the original base, not the
     * locale-adjusted context.
     */
    public abstract void attachBaseSdkContext(Context base);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A saved state means the activity is being recreated, for example after the process was
        // killed in the background, so the case is logged.
        if(savedInstanceState != null){
            LyLog.e("MEMORYRESTART->activity:" + activity.getLocalClassName());
        }
        ContextUtil.addActivity(activity, false);

        //拦截SdkLaunchActivity
        if (activity instanceof SdkLaunchActivity) {
            hasRunSdkLaunchActivity = true;
        }

        // Any other first activity gets SdkLaunchActivity started on top of it, with the same
        // extras and isDelay false. The original activity is left running, and no window animation
        // is played.
        if (!hasRunSdkLaunchActivity) {
            Intent intent=new Intent(this, SdkLaunchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtras(activity.getIntent());

            //控制是否延迟启动
            intent.putExtra("isDelay", false);
            activity.startActivity(intent);
            activity.overridePendingTransition(0,0);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ContextUtil.addActivity(activity, false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ContextUtil.addActivity(activity, true);

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ContextUtil.destroyActivity(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Re-hides the navigation bar on the tracked current activity when it has a window, then
        // reapplies the locale to the application.
        if (ContextUtil.getCurrentActivity() !=null && ContextUtil.getCurrentActivity().getWindow() !=null) {
            ScreenUtil.getInstance(this).hideNavigationBar(ContextUtil.getCurrentActivity().getWindow());
        }
        ResourceUtil.changeLocale(this, null);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        LyLog.v("BaseSDKApplication：开始执行");

        // attachBaseContext normally initialises ContextUtil already; this call covers the case
        // where it did not.
        if (ContextUtil.getApplicationContext() == null) {
            ContextUtil.init(this);
        }

        // Registered before any activity exists, so the redirect in onActivityCreated sees the
        // very first one.
        registerActivityLifecycleCallbacks(this);
        //初始化LyLog
        String tagValue = PropertiesUtil.getString(this, "log.tag.lylog", "false");
        Log.e("LyLog", "LyLog Tag的值为:" + tagValue);

        // Logging is enabled only for the value "true" in any letter case; the default "false" and
        // every other value disable it.
        boolean enable = !TextUtils.isEmpty(tagValue) && "true".equals(tagValue.toLowerCase());
        DebugUtils.getInstance().enableLog(enable);

        //初始化LyLog Debug
        String params = PropertiesUtil.getString(this, "log.tag.lydebug", "false");
        Log.e("LyLog", "LyDebug Tag的值为:" + params);

        enable = !TextUtils.isEmpty(params) && "true".equals(params.toLowerCase());
        DebugUtils.getInstance().enableDebug(enable);

        // The listener is set up before the first event is posted. onSdkCreate runs only after the
        // onApplicationCreate event has gone out.
        SdkEventManager.initEventListener();
        SdkEventManager.postEvent(new LifecycleEvent.Builder().lifecycleEventType(LifecycleEventType.onApplicationCreate).application(this).build());


        LyLog.v("BaseSDKApplication：开始执行onSdkCreate");

        onSdkCreate();

        LyLog.v("BaseSDKApplication：执行完毕onSdkCreate");

    }


    public abstract void onSdkCreate();

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LyLog.e("--------onLowMemory--------");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LyLog.e("onTrimMemory->" + level + " des->"+trimMemoryDescriptions.get(level));
    }
}
