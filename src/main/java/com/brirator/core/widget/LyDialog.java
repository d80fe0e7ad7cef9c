/*
 * Base DialogFragment for these dialogs: each subclass supplies the content view, a back-stack tag
 * and whether the dialog is transparent, and this class creates, shows, closes and restores it. A
 * transparent dialog is a full-screen Dialog with a transparent window. Otherwise an AlertDialog
 * is built from the title, tips and button texts, with its buttons routed to onClick and then to
 * the DialogListener. The texts and listener are saved in onSaveInstanceState and read back in
 * onCreate, so a recreated fragment shows the same texts. dismissDialog clears the cached dialog,
 * so getDialog then falls back to the fragment's own dialog.
 */
package com.brirator.core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.widget.webview.CustomizeWebApi;

public abstract class LyDialog extends DialogFragment implements DialogInterface.OnClickListener, CustomizeWebApi.ICloseAble {

  /**
   * 表示对话框的标题
   */
  public String title;
  /**
   * 表示对话框的主要内容
   */
  public String tips;
  /**
   * 表示确认按钮的文字
   */
  public String positiveText;
  /**
   * 表示取消按钮的文字
   */
  public String negativeText;
  /**
   * 操作监听器
   */
  public DialogListener listener;

  public DialogInterface.OnCancelListener cancelListener;
  public DialogInterface.OnDismissListener dismissListener;

  public Dialog dialog;
  /**
   * Starts true. The constructor calls configureTransparency, so each subclass sets its own value
   * before any dialog is built.
   */
  public boolean transparent = true;
  public OrientationListener orientationListener;
  /**
   * Null until the first configuration change that happens while an orientation listener is set,
   * so that first change always reports the orientation.
   */
  public Boolean landscape;

  public LyDialog() {
    // This runs inside the base constructor, before the subclass's own field initializers, so
    // configureTransparency must not rely on subclass fields.
    configureTransparency();
  }

  /**
   * 当对话框状态发生变化时获取到上一次状态数据
   */
  public void restoreArguments(Bundle savedInstanceState) {
    // Saved state wins over the arguments Bundle; the fragment arguments are read only when there
    // is no saved state.
    if (savedInstanceState != null) {
      title = savedInstanceState.getString("title");
      tips = savedInstanceState.getString("tips");
      positiveText = savedInstanceState.getString("positiveText");
      negativeText = savedInstanceState.getString("negativeText");
      Parcelable parcelable = savedInstanceState.getParcelable("dialogListener");
      // The cast runs only on a non-null value, so a missing key leaves listener as it was.
      if (parcelable != null) {
        listener = (DialogListener) parcelable;
      }
    } else {
      Bundle args = getArguments();
      if (args != null) {
        title = args.getString("title");
        tips = args.getString("tips");
        positiveText = args.getString("positiveText");
        negativeText = args.getString("negativeText");
        Parcelable parcelable = args.getParcelable("dialogListener");
        if (parcelable != null) {
          listener = (DialogListener) parcelable;
        }
      }
    }
    // Turns null into "", as happens for a dialog saved with empty tips, since saveArguments skips
    // empty strings.
    if (TextUtils.isEmpty(tips)) {
      tips = "";
    }
  }

  /**
   * 当对话框状态发生改变时，保存到相应的数据
   */
  public void saveArguments(Bundle outState) {
    // Empty strings are not written, so those keys read back as null on restore.
    if (!TextUtils.isEmpty(title)) {
      outState.putString("title", title);
    }
    if (!TextUtils.isEmpty(tips)) {
      outState.putString("tips", tips);
    }
    if (!TextUtils.isEmpty(positiveText)) {
      outState.putString("positiveText", positiveText);
    }
    if (!TextUtils.isEmpty(negativeText)) {
      outState.putString("negativeText", negativeText);
    }
    if (listener != null) {
      outState.putParcelable("dialogListener", listener);
    }
  }

  /**
   * 透明时将对话框窗口设为全屏透明样式
   */
  public final void applyTransparentWindow() {
    // Non-transparent dialogs keep their default window.
    if (!isTransparent()) {
      //如果不透明,直接返回
      return;
    }
    // Needs dialog to be set; onCreateDialog calls this only after assigning it.
    final Window window = dialog.getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Full screen with a hidden navigation bar, then a transparent background and a match-parent
    // layout, so the content view can draw over the whole screen.
    ScreenUtil.getInstance(getActivity()).hideNavigationBar(window);

    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
  }

  /**
   * 提供 {@link CustomizeWebApi.ICloseAble} 的接口
   */
  @Override
  public void close() {
    dismissDialog();
  }

  public void dismissDialog() {
    RunnableHandler.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The state-loss variant still dismisses after the activity has saved its state, where
          // plain dismiss would throw.
          dismissAllowingStateLoss();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Clearing the cache makes getDialog return the fragment's own dialog and makes getWindow
        // return null.
        dialog = null;
      }
    });
  }

  /**
   * 获取上下文
   */
  @Override
  public Context getContext() {
    // Returns the application context rather than the host activity to every caller of
    // getContext().
    return ContextUtil.getApplicationContext();
  }

  @Override
  public Dialog getDialog() {
    // Prefers the dialog built in onCreateDialog, which stays cached until dismissDialog clears
    // it.
    return dialog == null ? super.getDialog() : dialog;
  }

  public Window getWindow() {
    return dialog == null ? null : dialog.getWindow();
  }

  public boolean isTransparent() {
    return transparent;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  /**
   * 点击回退键时，弹出回退栈
   */
  public void onBackPressed() {
    // Pops the back-stack entry that showDialog adds under getDialogTag(), which removes this
    // dialog.
    getFragmentManager().popBackStack();
  }

  /**
   * 对话框被取消时，关闭对话框并通知取消监听器和否定回调
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    LyLog.d("------------onCancel-----------");
    // Canceling is also reported to the DialogListener as a negative click, after the cancel
    // listener has been told.
    dismissDialog();
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
    if (listener != null) {
      listener.onDialogNegativeClick(dialog);
    }
  }

  /**
   * 按钮点击时关闭对话框，如果存在 {@link DialogListener} 则调用对应的回调
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Closes first, then notifies. With no listener there is nothing more to do, and nothing is
    // logged.
    dismissDialog();
    if (listener == null) {
      return;
    }
    // Only the positive and negative buttons map to callbacks; any other value, such as a neutral
    // button, is only logged.
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE: {
        listener.onDialogPositiveClick(dialog);
      }
      break;
      case DialogInterface.BUTTON_NEGATIVE: {
        listener.onDialogNegativeClick(dialog);
      }
      break;
    }
    LyLog.d("LyDialog onClick" + which);
  }

  /**
   * 当对话框的屏幕状态发生改变时，调用对应的改变监听器单元
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The transparent window setup is applied again on every configuration change.
    applyTransparentWindow();
    if (orientationListener != null) {
      Application app = getActivity().getApplication();
      // Reports only real orientation changes. With landscape null, the first change always
      // reports. For example, after reporting true, a later change while still in landscape
      // compares true with true and stays silent.
      if (landscape == null || landscape != ScreenUtil.getInstance(app).isLandscape(app)) {
        landscape = ScreenUtil.getInstance(app).isLandscape(app);
        orientationListener.onOrientationChanged(landscape);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the text fields before onCreateDialog reads them.
    restoreArguments(savedInstanceState);
  }

  /**
   * 透明时创建全屏样式对话框，否则通过 {@link AlertDialog.Builder} 构建器创建
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Activity activity = getActivity();
    if (isTransparent()) {
      //透明为是，则透明样式
      int transparentAlertDialogTheme = ResourceUtil.findStyleIdByName("lyFullScreenDialogStyle");
      dialog = new Dialog(activity, transparentAlertDialogTheme);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      //设置标题
      if (!TextUtils.isEmpty(title)) {
        // Each text is parsed as HTML, so tags in the title, tips or button texts are rendered. An
        // empty text leaves its part out: for example, with no negativeText the dialog has no
        // negative button.
        builder.setTitle(Html.fromHtml(title));
      }
      //设置提示
      if (!TextUtils.isEmpty(tips)) {
        builder.setMessage(Html.fromHtml(tips));
      }
      //设置否认按钮
      if (!TextUtils.isEmpty(negativeText)) {
        builder.setNegativeButton(Html.fromHtml(negativeText), this);
      }
      //设置确认按钮
      if (!TextUtils.isEmpty(positiveText)) {
        // Passing this routes both buttons to onClick with BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder.setPositiveButton(Html.fromHtml(positiveText), this);
      }
      dialog = builder.create();
    }
    //设置透明
    applyTransparentWindow();
    return dialog;
  }

  /**
   * 创建内容视图
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final Activity activity = getActivity();
    // Subclasses build the view from the host activity, while getContext here returns the
    // application context.
    return createContentView(activity);
  }

  /**
   * 执行对话框消失的回调
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    LyLog.d("------------onDismiss-----------");
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the texts and listener after the fragment's own state, for restoreArguments to read
    // back.
    saveArguments(outState);
  }

  /**
   * 设置是否可以被取消
   */
  @Override
  public void setCancelable(boolean cancelable) {
    super.setCancelable(cancelable);
  }

  /**
   * 设置对话框的数据
   */
  public void setData(String tips, String positiveText, String negativeText, DialogListener listener) {
    this.tips = tips;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
    this.listener = listener;
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void setOrientationListener(OrientationListener orientationListener) {
    this.orientationListener = orientationListener;
  }

  /**
   * 设置标题处理
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * 与 Activity 进行绑定，即显示 UI
   */
  public void showDialog(final Activity activity) {
    RunnableHandler.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // A finishing activity gets no dialog, and any error while committing is only printed.
          if (!activity.isFinishing()) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // This back-stack entry is the one that onBackPressed pops.
            ft.addToBackStack(getDialogTag());
            LyDialog.this.show(ft, getDialogTag());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Called from onCreateView; its result becomes the fragment's view.
   */
  public abstract View createContentView(Activity activity);

  public abstract String getDialogTag();

  /**
   * Called from the constructor; implementations set transparent here.
   */
  public abstract void configureTransparency();

  /**
   * LyDialog 执行监听的回调单元
   */
  public abstract static class DialogListener implements Parcelable {
    /**
     * A listener writes no data, so one saved in a killed process comes back as null: the dialog
     * is restored without it.
     */
    public static final Creator<DialogListener> CREATOR = new Creator<DialogListener>() {
      @Override
      public DialogListener createFromParcel(Parcel source) {
        return null;
      }

      @Override
      public DialogListener[] newArray(int size) {
        // newArray works normally even though createFromParcel returns null.
        return new DialogListener[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Also called when the dialog is canceled, not only when the negative button is pressed.
     */
    public abstract void onDialogNegativeClick(DialogInterface dialog);

    public abstract void onDialogPositiveClick(DialogInterface dialog);
  }

  public static interface OrientationListener {
    void onOrientationChanged(boolean isLandscape);
  }

}
