package com.brirator.core.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.brirator.core.common.util.RunnableHandler;

import java.util.List;
import java.util.Map;

public class PermissionDialog extends LyDialog {
  /**
   * Held statically because the fragment is created without arguments. Empty save and restore mean
   * nothing goes into the Bundle, so a recreated dialog uses whatever these fields hold at that
   * moment, and closes if the list is gone with the process.
   */
  public static List<Map<String, String>> permissionList;
  public static PermissionView.PageHideListener pageHideListener;
  public PermissionView permissionView;

  public static void showPermissionDialog(Activity activity, List<Map<String, String>> param, PermissionView.PageHideListener listener) {
    permissionList = param;
    pageHideListener = listener;
    LyDialog dialogFragment = new PermissionDialog();
    // Cannot be closed with the back key or by touching outside; only onPageHide closes it.
    dialogFragment.setCancelable(false);
    dialogFragment.showDialog(activity);
  }

  @Override
  public View createContentView(Activity activity) {
    if (permissionList == null) {
      // Recreated after the process was killed: nothing was saved, so the page closes once the
      // restore is done.
      RunnableHandler.runOnMainQueue(new Runnable() {
        @Override
        public void run() {
          dismissDialog();
        }
      });
      return null;
    }
    permissionView = new PermissionView(activity, permissionList, pageHideCallback);
    return permissionView;
  }

  @Override
  public void configureTransparency() {
    transparent = true;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // permissionView is set in createContentView, which runs before any configuration change
    // reaches the fragment.
    permissionView.onConfigurationChanged(newConfig);
  }

  @Override
  public void restoreArguments(Bundle savedInstanceState) {

  }

  @Override
  public void saveArguments(Bundle outState) {

  }

  @Override
  public String getDialogTag() {
    return PermissionDialog.class.getSimpleName();
  }

  public PermissionView.PageHideListener pageHideCallback = new PermissionView.PageHideListener() {

    @Override
    public void onPageHide() {
      // Closes the dialog, then notifies the caller. Clearing the listener means a repeated
      // page-hide calls it only once.
      dismissDialog();
      if (pageHideListener != null) {
        pageHideListener.onPageHide();
        pageHideListener = null;
      }
    }
  };

}
