package com.brirator.core.common.constant;

/**
 * Lifecycle events are grouped as platform, game activity and SDK activity.
 */
public enum LifecycleEventType  {
   onApplicationCreate,             //平台onCreate
   onRequestPermissionsResult,

   onGameActivityCreate,            //游戏onCreate
   onGameActivityStart,             //游戏onStart
   onGameActivityRestart,           //游戏onRestart
   onGameActivityResume,            //游戏onResume
   onGameActivityResult,            //游戏onActivityResult
   onGameActivityPause,             //游戏onPause
   onGameActivityStop,             //游戏onStop
   onGameActivityDestroy,          //游戏onDestroy
   onGameWindowFocusChanged, //游戏onWindowFocusChanged
   onGameActivityBackPressed,   //游戏onBackPressed
   onGameExit,                  //游戏退出

   onSdkActivityCreate,            //SDK onCreate
   onSdkActivityStart,             //SDK onStart
   onSdkActivityRestart,           //SDK onRestart
   onSdkActivityResume,            //SDK onResume
   onSdkActivityResult,            //SDK onActivityResult
   onSdkActivityPause,             //SDK onPause
   onSdkActivityStop,             //SDK onStop
   onSdkActivityDestroy,          //SDK onDestroy
   onSdkWindowFocusChanged,       //SDK onWindowFocusChanged
   onSdkActivityBackPressed,     //SDK onBackPressed
}
