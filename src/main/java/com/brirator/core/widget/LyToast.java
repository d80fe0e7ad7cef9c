/*
 * Shows a centered custom toast. Each call posts work to the UI thread that builds a new Toast
 * around a white-text TextView on a rectangle background and shows it for the requested duration.
 * The two helper methods only fix that duration to Toast.LENGTH_LONG or Toast.LENGTH_SHORT.
 */
package com.brirator.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.ScreenUtil;

public class LyToast {

    /**
     * 显示长时间的吐司
     */
    public static void showLongTimeToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    /**
     * 显示短时间的吐司
     */
    public static void showShortTimeToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示吐司的方法
     */
    public static void showToast(final Context context, final CharSequence text, final int duration) {
        // Building the toast on the UI thread lets callers use these methods from any thread.
        RunnableHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                TextView tv = new TextView(context);
                tv.setBackgroundDrawable(ResourceUtil.findDrawableByName("widget_bg_rectangle"));
                tv.setMinimumWidth(ScreenUtil.getInstance(context).getHorizontalPX(360));
                tv.setMinimumHeight(ScreenUtil.getInstance(context).getHorizontalPX(120));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.countTextSize(context, 48));
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);

                int padding = ScreenUtil.getInstance(context).getHorizontalPX(30);
                // Adds 30 scaled units to the padding the background drawable already gave the
                // view, rather than replacing it.
                tv.setPadding(tv.getPaddingLeft() + padding, tv.getPaddingTop() + padding, tv.getPaddingRight() + padding, tv.getPaddingBottom() + padding);
                toast.setView(tv);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                // A plain String is parsed as HTML; any other CharSequence, such as an already
                // styled Spanned, is shown unchanged.
                tv.setText(text instanceof String ? Html.fromHtml((String) text) : text);
                toast.show();

            }
        });

    }
}
