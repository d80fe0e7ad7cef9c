/*
 * Holds screen facts for the process in one lazily built instance: the screen size stored with
 * width as the longer side, the launcher activity's orientation, and whether the display has a
 * notch and how deep it is. Notch detection runs in handleNotchInScreen, which requestFullScreen
 * also calls. It saves its answer under "hasNotchInScreen" and "notchHeight" through
 * SharedPreferencesUtils, so later launches skip detection. From API 27 the answer arrives only
 * when an insets listener first fires on the main thread. hideNavigationBar and setCutoutMode then
 * set window flags from that answer and from the useCutout boolean resource.
 */
package com.brirator.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.insets.WindowInsetsRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressWarnings("ALL")
public class ScreenUtil
{
    /**
     * Set at the start of init; getInstance checks it so that init does not run again through that
     * path.
     */
    public static volatile boolean initialized;
    public static volatile ScreenUtil instance;

    public Resources res;
    public int screenHeight;
    public int screenWidth;
    /**
     * Cached result of getLauncherOrientation; null until it is first computed.
     */
    public volatile Integer launcherOrientation;
    /**
     * Tri-state: null means not yet known. It is loaded from, and saved to, the "hasNotchInScreen"
     * preference.
     */
    public Boolean hasNotch = null;
    /**
     * Depth in pixels of the first positive safe inset, or the stored "notchHeight" value. It is
     * null until one of them is read.
     */
    public Integer notchHeight = null;
    /**
     * Cached value of the useCutout resource; null until isUseCutout first runs.
     */
    public Boolean useCutout = null;

    public OnApplyWindowInsetsListener insetsListener;
    public List<OnApplyWindowInsetsListener> insetsListeners;

    /**
     * Returns true at the first signal of a notch, checked in this order: a reflective vendor API,
     * a vendor system feature, a second reflective vendor API, then the
     * "android.hardware.notch_support" feature. Reflection failures on devices without those
     * classes are swallowed and leave ret false, so the next check still runs.
     */
    public static boolean checkHasNotch(Context context)
    {

        boolean ret = false;
        // 华为检测刘海屏
        try
        {
            if (context != null)
            {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (Boolean) get.invoke(HwNotchSizeUtil);
            }
        }
        catch (Exception e)
        {

        }
        if (ret)
        {
            return true;
        }
        // OPPO检测刘海屏
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
        {
            return true;
        }

        // Vivo检测刘海屏
        try
        {

            ClassLoader cl = context.getClassLoader();
            Class vivoApi = cl.loadClass("android.util.FtFeature");
            Method get = vivoApi.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(vivoApi, 0x00000020);

        }
        catch (Exception e)
        {

        }
        if (ret)
        {
            return true;
        }
        if (context.getPackageManager().hasSystemFeature("android.hardware.notch_support"))
        {
            return true;
        }
        return false;
    }

    /**
     * Scales a size drawn for a 1080-pixel short side to this screen, using the same formula as
     * getVerticalPX.
     */
    public static int countTextSize(Context context, float px)
    {
        return ScreenUtil.getInstance(context).getVerticalPX(px);
    }

    /**
     * Uses double-checked creation. init runs only when the instance is first built with a
     * non-null context. If the first caller passes null, the instance keeps zero sizes, and later
     * calls that pass a context still get it uninitialized.
     */
    public static ScreenUtil getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (ScreenUtil.class)
            {
                if (instance == null)
                {
                    instance = new ScreenUtil();
                    if (context != null && !initialized)
                    {
                        instance.init(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Takes the real display size of the given activity, or of ContextUtil's current activity;
     * from API 19 that size includes the system bars. It falls back to the application's display
     * metrics when there is no activity.
     */
    public final void init(Context context)
    {
        initialized = true;
        res = context.getResources();
        try
        {
            int screenWidth = 0;
            int screenHeight = 0;
            Activity activity = null;
            if (context instanceof Activity)
            {
                activity = (Activity) context;
            }
            else
            {
                activity = ContextUtil.getCurrentActivity();
            }
            if (activity != null)
            {
                Point point = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    activity.getWindowManager().getDefaultDisplay()
                            .getRealSize(point);
                }
                else
                {
                    activity.getWindowManager().getDefaultDisplay().getSize(point);
                }
                screenWidth = point.x;
                screenHeight = point.y;
            }
            else
            {
                DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }


            // Stores the longer side as screenWidth whatever the rotation: a 1080x2400 portrait
            // reading becomes width 2400 and height 1080.
            if (screenWidth > screenHeight)
            {
                this.screenWidth = screenWidth;
                this.screenHeight = screenHeight;
            }
            else
            {
                this.screenWidth = screenHeight;
                this.screenHeight = screenWidth;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any failure while measuring leaves a 1920x1080 default.
            this.screenWidth = 1920;
            this.screenHeight = 1080;
        }
    }

    public void exitFullSreen(Window window)
    {
        try
        {
            // Mode NEVER keeps the window out of the cutout area, and clearing FLAG_FULLSCREEN
            // brings the status bar back.
            setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
        }
        catch (Exception ex)
        {
            LyLog.e("exitFullSreen 发生异常: " + ex.getMessage());
        }
    }

    public int getHorizontalPX(double px)
    {
        // Scales against the shorter side with 1080 as the baseline. On a 720-pixel short side,
        // 110 becomes 720*110/1080 = 73.33, truncated to 73.
        double dpx = getScreenHeight();
        return Double.valueOf(dpx * (px / 1080d)).intValue();
    }

    /**
     * Computed once, then cached. It prefers this package's activity for "com.brirator.action.main",
     * then ACTION_MAIN, and otherwise uses sensor landscape. An unspecified orientation is also
     * treated as sensor landscape.
     */
    public int getLauncherOrientation(Context context)
    {
        if (launcherOrientation != null)
        {
            return launcherOrientation;
        }
        ResolveInfo ri = getResolveInfo("com.brirator.action.main", context);
        if (ri == null || ri.activityInfo == null)
        {
            ri = getResolveInfo(Intent.ACTION_MAIN, context);
            if (ri != null && ri.activityInfo != null)
            {
                launcherOrientation = ri.activityInfo.screenOrientation;
            }
            else
            {
                launcherOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
        }
        else
        {
            launcherOrientation = ri.activityInfo.screenOrientation;
        }
        // The remapped value is not one of isLandscape's portrait constants, so an activity that
        // declares no orientation counts as landscape.
        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == launcherOrientation)
        {
            launcherOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        return launcherOrientation;
    }

    /**
     * 刘海高度
     */
    public int getNotchHeight()
    {
        // Returns 0 without a known cutout. Otherwise it returns the cached or stored depth; if
        // none was ever stored, it returns 110 scaled by getHorizontalPX, which is 110 on a 1080
        // short side.
        if (!isHasCutout())
        {
            return 0;
        }
        if (notchHeight == null)
        {
            notchHeight = SharedPreferencesUtils.getInteger("notchHeight", null);
        }
        return notchHeight == null ? getInstance(ContextUtil.getApplicationContext()).getHorizontalPX(110) : notchHeight;
    }

    /**
     * Looks only at this package's activities that answer the action and takes the first match; it
     * returns null when none do.
     */
    public ResolveInfo getResolveInfo(String action, Context context)
    {
        List<ResolveInfo> list;
        Intent intent = new Intent(action, null);
        intent.setPackage(context.getPackageName());
        list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.isEmpty())
        {
            return null;
        }
        else
        {
            return list.get(0);
        }
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getVerticalPX(double px) {
        double dpx = getScreenHeight();
        return Double.valueOf(dpx * (px / 1080d)).intValue();
    }

    /**
     * Detects the notch once and saves the result, and returns at once if the field or the stored
     * preference already holds an answer. Below API 26 the answer is false; on API 26 it comes
     * from checkHasNotch; from API 27 it is read from the window insets when the listener fires.
     */
    public void handleNotchInScreen(Activity activity)
    {
        if (hasNotch == null)
        {
            hasNotch = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
        }
        if (hasNotch != null)
        {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            hasNotch = false;
            //Android O以下没有刘海屏
            SharedPreferencesUtils.setBoolean("hasNotchInScreen", false);
        }

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
        {
            setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            OnApplyWindowInsetsListener notchListener = new OnApplyWindowInsetsListener()
            {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
                {
                    // Only the first callback that finds hasNotch still null does any work; later
                    // inset passes return the insets unchanged.
                    if (hasNotch == null)
                    {
                        //Android P才有
                        DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
                        if (displayCutout != null)
                        {
                            // Takes the first positive safe inset in top, left, right, bottom
                            // order. With top 0 and left 88, notchHeight becomes 88 and hasNotch
                            // becomes true. All zeros give hasNotch false, and nothing is stored
                            // under "notchHeight".
                            notchHeight = 0;
                            if (displayCutout.getSafeInsetTop() > 0)
                            {
                                notchHeight = displayCutout.getSafeInsetTop();
                            }
                            else if (displayCutout.getSafeInsetLeft() > 0)
                            {
                                notchHeight = displayCutout.getSafeInsetLeft();
                            }
                            else if (displayCutout.getSafeInsetRight() > 0)
                            {
                                notchHeight = displayCutout.getSafeInsetRight();
                            }
                            else if (displayCutout.getSafeInsetBottom() > 0)
                            {
                                notchHeight = displayCutout.getSafeInsetBottom();
                            }
                            hasNotch = notchHeight > 0;
                            if (hasNotch)
                            {
                                SharedPreferencesUtils.setInt("notchHeight", notchHeight);
                            }
                        }
                        // 没有 DisplayCutout 时按厂商特性检测刘海屏
                        else
                        {
                            // The insets carry no cutout object, so the vendor and feature checks
                            // decide instead.
                            hasNotch = checkHasNotch(activity);
                        }
                        SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotch);
                        if (hasNotch)
                        {
                            hideNavigationBar(activity.getWindow());
                        }
                    }
                    return insets;
                }
            };
            // Posted to the main queue, so on this path detection finishes only after the method
            // has returned.
            RunnableHandler.runOnMainQueue(new WindowInsetsRunnable(ScreenUtil.this, notchListener));
        }
        else
        {
            hasNotch = checkHasNotch(activity);
            SharedPreferencesUtils.setBoolean("hasNotchInScreen", hasNotch);
        }
        // When this is called on the main thread on the API 27 path, the posted listener has not
        // run yet and no answer is stored, so this is false. The listener hides the navigation bar
        // itself.
        if (isHasCutout())
        {
            //刘海屏，隐藏底部导航栏
            hideNavigationBar(activity.getWindow());
        }

    }

    /**
     * Picks one of two modes. A portrait app on API 26 or later, with a cutout it may not draw
     * into, leaves full screen so that the status bar shows, and only hides the navigation bar
     * with sticky immersion. Otherwise, from API 19, it sets full screen, hides both bars, and
     * opens the cutout area when useCutout allows it.
     */
    public void hideNavigationBar(Window window)
    {
        View decorView = window.getDecorView();
        boolean hasCutout = isHasCutout();
        // -1 means no UI visibility flags were chosen, which happens only below API 19, so
        // setSystemUiVisibility is skipped.
        int flags = -1;
        if (hasCutout && !isUseCutout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLandscape(ContextUtil.getApplicationContext()))
        {
            LyLog.d("凹口屏，竖屏游戏启用非全屏模式");
            //竖屏游戏且不使用刘海区域：退出全屏，改用沉浸式
            exitFullSreen(window);
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                if (hasCutout && isUseCutout())
                {
                    setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                }
                LyLog.d("全屏模式");
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Applied in every branch, so the display stays awake while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (flags > -1)
        {
            decorView.setSystemUiVisibility(flags);
        }
    }

    public boolean isHasCutout()
    {
        // The stored answer is loaded lazily only on API 26 or later in portrait. In landscape,
        // with nothing cached, this returns false without reading preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isLandscape(ContextUtil.getApplicationContext()) && hasNotch == null)
        {
            hasNotch = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
        }
        return hasNotch != null && hasNotch;
    }

    public boolean isLandscape(Context context)
    {
        // An orientation of SENSOR is resolved from the current display rotation, where 90 or 270
        // means landscape. Any other value counts as landscape unless it is one of the four
        // portrait constants.
        int orientation = getLauncherOrientation(context);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        {
            //自动适应方向
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            return (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
        }
        return !(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public boolean isUseCutout()
    {
        if (useCutout == null)
        {
            // Reads the app's boolean resource named "useCutout" with false passed as the default,
            // and caches the result.
            useCutout = ResourceUtil.findBoolByName("useCutout", false);
        }
        return useCutout;
    }

    /**
     * Registers the activity with ContextUtil and removes the title bar. Android accepts
     * requestWindowFeature only before content is set, so call this before setContentView. The
     * second block runs even if the first fails.
     */
    public void requestFullScreen(Activity activity)
    {
        try
        {
            ContextUtil.init(activity);
            ContextUtil.addActivity(activity, false);
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Detection runs only when neither the field nor the stored preference has an answer.
            if (hasNotch == null)
            {
                hasNotch = SharedPreferencesUtils.getBoolean("hasNotchInScreen", null);
            }
            if (hasNotch == null)
            {
                handleNotchInScreen(activity);
            }
            if (isHasCutout() && isUseCutout())
            {
                setCutoutMode(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the decor view to screenshot.png in the cache dir, overwriting it on each call, and
     * returns its file URI string. It returns "" if the capture or the write fails.
     */
    public String screenshot(Activity activity)
    {
        try
        {
            String path = null;
            View frame = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View view = frame.getRootView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            // Captures the whole window from the root view's drawing cache. Any failure outside
            // the file write, including a null bitmap, falls to the outer catch and returns "".
            Bitmap bitmap = view.getDrawingCache(true);
            try
            {
                File cacheFile = new File(activity.getCacheDir().getAbsolutePath(), "screenshot.png");
                cacheFile.createNewFile();
                // The URI is taken before the write, and an IOException replaces it with "".
                path = cacheFile.toURI().toString();
                try (FileOutputStream fos = new FileOutputStream(cacheFile))
                {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                path = "";
            }

            view.setDrawingCacheEnabled(false);
            // The bitmap must not be used after it is recycled.
            bitmap.recycle();
            return path;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Forwards the cutout's four safe insets to the listener on each insets pass that carries a
     * cutout. Passes without a cutout, or a null listener, report nothing.
     */
    public void setSafeInsetListener(SafeInsetListener listener)
    {
        OnApplyWindowInsetsListener safeInsetsListener = new OnApplyWindowInsetsListener()
        {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
            {
                if (insets != null)
                {
                    DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null)
                    {
                        if (listener != null)
                        {
                            listener.onSafeInsetChange(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                                    displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                        }
                    }
                }

                return insets;
            }
        };

        RunnableHandler.runOnMainQueue(new WindowInsetsRunnable(ScreenUtil.this, safeInsetsListener));
    }

    /**
     * 设置 layoutInDisplayCutoutMode, 修改屏幕区域显示模式
     */
    public final void setCutoutMode(Window window, int type)
    {
        // layoutInDisplayCutoutMode exists only from API 28, so on older systems accessing it can
        // fail with an Error rather than an Exception. Both are caught and only logged, which
        // leaves the window unchanged.
        try
        {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = type;
            window.setAttributes(attributes);
        }
        catch (Exception ex)
        {
            Log.e("LyLog","setCutoutMode Exception:"+ex.getMessage());
        }
        catch (Error ex) {
            Log.e("LyLog","setCutoutMode Error:"+ex.getMessage());
        }
    }

    public static interface SafeInsetListener
    {
        /**
         * Safe insets are in pixels, in the order left, top, right, bottom.
         */
        void onSafeInsetChange(int left, int top, int right, int bottom);
    }
}
