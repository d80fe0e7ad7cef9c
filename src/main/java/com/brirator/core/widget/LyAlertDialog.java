/*
 * A plain alert dialog on top of LyDialog that keeps at most one shown instance in a static field.
 * showDialog first closes any earlier one, then builds a new dialog from the message, button texts
 * and listener and attaches it to the activity. Because it is not transparent, LyDialog draws it
 * with AlertDialog.Builder.
 */
package com.brirator.core.widget;

import android.app.Activity;
import android.view.View;

public class LyAlertDialog extends LyDialog {

  public static volatile LyAlertDialog instance;

  public View view;

  @Override
  public View createContentView(Activity activity) {
    // Null unless setView was called before the view is created; newInstance never calls it.
    return view;
  }

  @Override
  public void configureTransparency() {
    // false makes LyDialog.onCreateDialog build a standard AlertDialog from the texts given to
    // setData.
    transparent = false;
  }

  public void setView(View view) {
    this.view = view;
  }

  public static void hiddenDialog() {
    if (instance != null) {
      instance.dismissDialog();
    }
    instance = null;
  }

  public static LyAlertDialog newInstance(String tips, String positiveText, String negativeText, DialogListener listener) {
    LyAlertDialog dialog = new LyAlertDialog();
    dialog.setData(tips, positiveText, negativeText, listener);
    return dialog;
  }

  public static void showDialog(Activity activity, String tips, String positiveText, String negativeText, DialogListener listener) {
    try {
      hiddenDialog();
      instance = newInstance(tips, positiveText, negativeText, listener);
      instance.showDialog(activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getDialogTag() {
    return LyAlertDialog.class.getSimpleName();
  }
}
