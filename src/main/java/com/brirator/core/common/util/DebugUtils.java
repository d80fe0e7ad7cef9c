/*
 * Holds debug and logging flags, where entries read from the log file override the values the app
 * passes: a "debug" or "openLog" value of "1" forces the flag on. setDebugMap must run before the
 * overrides can apply. getInstance lazily creates the singleton, and its constructor passes
 * ContextUtil's application context to FileUtil, which is null until ContextUtil is initialised.
 */
package com.brirator.core.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class DebugUtils
{
  public boolean logEnabled;
  public boolean debugMode;
  public static HashMap<String, String> debugMap;
  public static DebugUtils instance;
  
  public DebugUtils()
  {
    FileUtil.initLogFile(ContextUtil.getApplicationContext());
  }
  
  public static DebugUtils getInstance() {
    if (instance == null) {
      instance = new DebugUtils();
    }
    return instance;
  }
  
  /**
   * If reading fails, the error is logged and debugMap keeps its previous value, possibly null.
   */
  public static void setDebugMap() {
    try {
      debugMap = FileUtil.readFile(FileUtil.getLogFile());
    } catch (Exception e) {
      Log.d("LyLog", "获取debug标示失败");
    }
  }
  
  /**
   * The file value wins over the argument. Example: with debug=1 in the map, enableDebug(false)
   * still sets true; without it, the argument is used.
   */
  public void enableDebug(boolean enabled) {
    if (debugMap != null) {
      String str = debugMap.get("debug");
      if ((!TextUtils.isEmpty(str)) && ("1".equals(str))) {
        this.debugMode = true;
        return;
      }
    }
    this.debugMode = enabled;
  }
  
  public void enableLog(boolean enabled) {
    if (debugMap != null) {
      String str = debugMap.get("openLog");
      if ((!TextUtils.isEmpty(str)) && ("1".equals(str))) {
        this.logEnabled = true;
        return;
      }
    }
    this.logEnabled = enabled;
  }
  
  /**
   * Writes true back into the field when the map says "1", so the flag stays true even if the map
   * later changes, until enableDebug is called again.
   */
  public boolean isDebugMode() {
    if (debugMap != null) {
      String str = debugMap.get("debug");
      if ((!TextUtils.isEmpty(str)) && ("1".equals(str))) {
        this.debugMode = true;
      }
    }
    return this.debugMode;
  }
  
  /**
   * Same override as isDebugMode, using the "openLog" key and the log flag.
   */
  public boolean isEnableLog() {
    if (debugMap != null) {
      String str = debugMap.get("openLog");
      if ((!TextUtils.isEmpty(str)) && ("1".equals(str))) {
        this.logEnabled = true;
      }
    }
    return this.logEnabled;
  }
}
