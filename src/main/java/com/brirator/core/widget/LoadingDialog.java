/*
 * Shows one full-screen loading popup at a time, built from a LoadingView inside a window from
 * PopupWindowFactory. showDialog first asks hiddenDialog to close any earlier popup, then builds a
 * new LoadingDialog. The constructor stores the new window in the static field that hiddenDialog,
 * isShowing and setTouchOutsideDismissable all read. When the window goes away, its dismiss
 * callback stops the loading view and then tells the caller's listener.
 */
package com.brirator.core.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brirator.core.app.SdkLaunchActivity;
import com.brirator.core.common.util.RunnableHandler;

public class LoadingDialog {

  /**
   * The last popup created by showDialog. hiddenDialog only force-dismisses the window when this
   * is set, and it clears this field together with window.
   */
  public static volatile LoadingDialog instance;
  public static PopupWindowFactory.QqWindow window;

  public LoadingView loadingView;
  public OnDismissListener dismissListener;


  public static void hiddenDialog() {
    // The close runs through the UI thread, so when called from another thread it takes effect
    // later.
    RunnableHandler.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (instance != null) {
          if (window != null) {
            try {
              window.fourceDismiss();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        instance = null;
        window = null;
      }
    });
  }

  public static boolean isShowing() {
    return window != null && window.isShowing();
  }

  public static void setTouchOutsideDismissable(boolean ableCancel) {
    if (window != null) {
      window.setTouchOutsideDismissable(ableCancel);
    }
  }

  public static void showDialog(Activity activity, String msg, OnDismissListener dismissListener) {
    try {
      hiddenDialog();
      instance = new LoadingDialog(activity);
      // Setting this after construction still works, because the dismiss callback reads the field
      // when it fires, not when it is registered.
      instance.dismissListener = dismissListener;
      instance.loadingView.setContentText(msg);

      if (activity instanceof FragmentActivity || activity instanceof SdkLaunchActivity) {
        setTouchOutsideDismissable(false);
      } else {
        setTouchOutsideDismissable(false);
      }
      window.show(activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public LoadingDialog(Context context) {
    loadingView = new LoadingView(context);
    // This overwrites the static window, so from here on the static methods act on this new popup.
    window = PopupWindowFactory
        .newInstance(context, loadingView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    window.setTouchOutsideDismissable(false);
    window.setOnCustomDismissListener(new PopupWindowFactory.QqWindow.QqWindowDismissListener() {
      @Override
      public void onDismiss() {
        if (loadingView != null) {
          loadingView.onDestroy();
        }
        if (dismissListener != null) {
          dismissListener.onDismiss();
        }
      }

      @Override
      public void onRequestDismiss() {
        // Reads the static window and whether outside touches are enabled. showDialog turns them
        // off, so a dismiss request is ignored unless setTouchOutsideDismissable(true) is called
        // afterwards.
        if (window != null && window.isOutsideTouchable()) {
          window.fourceDismiss();
        }
      }
    });
  }

  public interface OnDismissListener {

    void onDismiss();
  }
}
