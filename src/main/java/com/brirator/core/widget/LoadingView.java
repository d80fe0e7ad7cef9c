/*
 * Builds, in code, a full-screen transparent layout that centers one box holding a spinning
 * progress image and an optional white message. setContentText picks the box style: a small
 * circular box when there is no message, or a padded rectangle with text when there is one.
 * onDestroy stops the spinner and drops the progress bar reference.
 */
package com.brirator.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;

public class LoadingView extends LinearLayout {

  public ProgressBar progressBar;
  public LinearLayout contentContainer;
  public TextView messageView;

  public LoadingView(Context context) {
    super(context);
    setBackgroundColor(Color.TRANSPARENT);
    setOrientation(HORIZONTAL);

    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setGravity(Gravity.CENTER);

    contentContainer = new LinearLayout(getContext());
    contentContainer.setOrientation(HORIZONTAL);
    contentContainer.setGravity(Gravity.CENTER);
    // The outer layout only centers its content; contentContainer carries the padding and
    // background that setContentText sets.
    addView(contentContainer);

    progressBar = new ProgressBar(getContext());
    progressBar.setIndeterminate(true);
    progressBar.setIndeterminateDrawable(ResourceUtil.findDrawableByName("progress_loading_img"));
    // The spinner is a square 110 units on each side, converted to pixels by ScreenUtil so that it
    // scales with screen width.
    LayoutParams params = new LayoutParams(
        ScreenUtil.getInstance(getContext()).getHorizontalPX(110),
        ScreenUtil.getInstance(getContext()).getHorizontalPX(110));
    progressBar.setLayoutParams(params);
    contentContainer.addView(progressBar);
    messageView = new TextView(getContext());
    // The value from countTextSize is applied as raw pixels, because the unit given is
    // COMPLEX_UNIT_PX.
    messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.countTextSize(getContext(), 48));
    messageView.setGravity(Gravity.CENTER);
    messageView.setTextColor(Color.WHITE);
    messageView.setIncludeFontPadding(false);
    messageView.setPadding(0, 0, 0, 0);
    LayoutParams messageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    messageViewParams.setMargins(ScreenUtil.getInstance(getContext()).getHorizontalPX(20), 0, 0, 0);
    messageView.setLayoutParams(messageViewParams);
    contentContainer.addView(messageView);
  }

  public void onDestroy() {
    try {
      if (progressBar != null) {
        progressBar.clearAnimation();
        // After this, progressBar is null. No other method here reads it, so a second call to
        // onDestroy finds nothing to clear.
        progressBar = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setContentText(String message) {
    // Null and "" both count as empty. For example, null gives 8 units of padding, a circular
    // background and hidden text, while "Loading" gives 20 units of padding, a rectangle
    // background and visible text.
    if (TextUtils.isEmpty(message)) {
      int padding = ScreenUtil.getInstance(getContext()).getHorizontalPX(8);
      contentContainer.setPadding(padding, padding, padding, padding);
      contentContainer.setBackgroundDrawable(ResourceUtil.findDrawableByName("widget_bg_circular"));
      messageView.setVisibility(GONE);
    } else {
      int padding = ScreenUtil.getInstance(getContext()).getHorizontalPX(20);
      contentContainer.setPadding(padding, padding, padding, padding);
      contentContainer.setBackgroundDrawable(ResourceUtil.findDrawableByName("widget_bg_rectangle"));
      messageView.setVisibility(VISIBLE);
      messageView.setText(message);
    }
  }
}
