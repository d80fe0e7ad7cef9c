/*
 * Tracks app-wide Android state in a lazily created static singleton: the application context, the
 * current activity, a game activity, and weak references to registered activities keyed by
 * hashCode. addActivity registers an activity and may make it current or the game activity.
 * removeActivity clears it from all three places. destroyActivity also exits the process once no
 * registered activities remain, and exitGame finishes every live tracked activity. No method is
 * synchronized; only the two activity fields are volatile.
 */
package com.brirator.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.brirator.core.entrance.BriraTorSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ContextUtil
{
  public Context appContext;
  /**
   * Weak references keep this map from holding activities alive, but an entry leaves only through
   * removeActivity, so entries whose activity was collected stay until then.
   */
  public ArrayMap<Integer, WeakReference<Activity>> activities;
  public volatile Activity currentActivity;
  public volatile Activity gameActivity;
  public static ContextUtil instance;
  
  public ContextUtil(Context context)
  {
    this.appContext = context;
    this.activities = new ArrayMap<>();
  }
  
  /**
   * Ignores null or finishing activities and creates the singleton through init if there is none
   * yet.
   */
  public static void addActivity(Activity activity, boolean force)
  {
    if ((activity != null) && (!activity.isFinishing()))
    {
      if (instance == null) {
        init(activity);
      }
      // The activity becomes current when none is set, the current one is finishing, or force is
      // true and it differs from the current one. Without force, a new activity does not replace a
      // live current one.
      if ((getCurrentActivity() == null) || (getCurrentActivity().isFinishing()) || ((force) && (!activity.equals(getCurrentActivity())))) {
        if (instance != null) {
          instance.currentActivity = activity;
        } else {
          (instance = new ContextUtil(activity.getApplication())).currentActivity = activity;
        }
      }
      // Compares the exact runtime class, so a subclass of the configured game activity class does
      // not count.
      if (BriraTorSdk.GAMEACTIVITYCLAZZ == activity.getClass()) {
        setGameActivity(activity);
      }
      // Registering the same activity again does nothing, because the key is its hashCode.
      if (!instance.activities.containsKey(Integer.valueOf(activity.hashCode()))) {
        instance.activities.put(Integer.valueOf(activity.hashCode()), new WeakReference<>(activity));
      }
    }
  }
  
  /**
   * Removes first, then ends the process with System.exit(0) if nothing registered is left.
   */
  public static void destroyActivity(Activity activity) {
    removeActivity(activity);
    if ((instance != null) && (instance.activities != null) && (instance.activities.isEmpty())) {
      Log.d("LyLog", "结束游戏！");
      System.exit(0);
    }
  }
  
  /**
   * Calls finish on each live tracked activity but does not remove the entries. With no singleton
   * or map, it exits the process at once.
   */
  public static void exitGame() {
    if ((instance != null) && (instance.activities != null)) {
      if (!instance.activities.isEmpty()) {
        for (Map.Entry<Integer, WeakReference<Activity>> entry : instance.activities.entrySet()) {
          WeakReference<Activity> reference = entry.getValue();
          if ((reference != null) && (reference.get() != null) && (!reference.get().isFinishing())) {
            reference.get().finish();
          }
        }
      }
    } else {
      Log.d("LyLog", "结束游戏！");
      System.exit(0);
    }
  }
  
  public static Context getApplicationContext() {
    if (instance == null) {
      return null;
    }
    return instance.appContext;
  }
  
  public static Activity getCurrentActivity() {
    if (instance == null) {
      return null;
    }
    return instance.currentActivity;
  }
  
  public static Activity getGameActivity() {
    if ((instance != null) && (instance.gameActivity != null)) {
      return instance.gameActivity;
    }
    return null;
  }
  
  /**
   * Replaces the singleton when it is missing or has no context, which also drops every tracked
   * activity. It prefers the application context over the one passed in.
   */
  public static void init(Context context) {
    if ((instance == null) || (getApplicationContext() == null)) {
      if (context.getApplicationContext() != null) {
        context = context.getApplicationContext();
      }
      instance = new ContextUtil(context);
    }
  }
  
  /**
   * The current and game fields are cleared only when they hold this exact object; the map entry
   * is removed by hashCode.
   */
  public static void removeActivity(Activity activity) {
    if (activity == null) {
      return;
    }
    if (instance != null) {
      if ((instance.currentActivity != null) && (instance.currentActivity == activity)) {
        instance.currentActivity = null;
      }
      if ((instance.gameActivity != null) && (instance.gameActivity == activity)) {
        instance.gameActivity = null;
      }
      if (instance.activities.containsKey(Integer.valueOf(activity.hashCode())))
      {
        instance.activities.remove(Integer.valueOf(activity.hashCode())); }
    }
  }
  
  /**
   * Creates the singleton from the activity's Application if needed. The condition amounts to
   * assigning whenever the activity differs from the stored one.
   */
  public static void setGameActivity(Activity activity) {
    if (instance == null) {
      instance = new ContextUtil(activity.getApplication());
    }
    if ((instance.gameActivity == null) || (activity != instance.gameActivity))
    {
      instance.gameActivity = activity;
    }
  }
}
