/*
 * Builds a permission list row entirely in code. A full-width layout holds a vertically centred
 * container. Inside it, a fixed-size box on the left centres the icon, the name sits to the right
 * of that box, and the description sits below the name, also to the right of the box. Sizes come
 * from ScreenUtil conversions of fixed design values, while colours and the background come from
 * named resources. After construction the public setters change only the icon and the two texts,
 * which are parsed as HTML.
 */
package com.brirator.core.widget.recyclerview.viewitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;

public class PermissionItemView extends RelativeLayout {

    public ImageView icon;
    public TextView nameView;
    public TextView desView;

    public PermissionItemView(Context context) {
        super(context);
        ScreenUtil screenUtil = ScreenUtil.getInstance(getContext());
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(ResourceUtil.findDrawableByName("permission_bg_item"));
        setLayoutParams(layoutParams);

        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        containerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        container.setLayoutParams(containerLp);
        addView(container);


        RelativeLayout imageLayout = new RelativeLayout(getContext());
        // Id 2 is the anchor that both the name and description RIGHT_OF rules refer to, so
        // changing it here means changing both rules.
        imageLayout.setId(2);
        RelativeLayout.LayoutParams imageLayoutLp = new LayoutParams(
                screenUtil.getHorizontalPX(160.0), screenUtil.getVerticalPX(96.0)
        );
        imageLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageLayout.setLayoutParams(imageLayoutLp);
        container.addView(imageLayout);

        icon = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new LayoutParams(
                screenUtil.getHorizontalPX(96.0), screenUtil.getVerticalPX(96.0)
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(lp);
        imageLayout.addView(icon);

        ScreenUtil.getInstance(getContext()).isLandscape(getContext());
        nameView = new TextView(getContext());
        // Id 4 is the anchor for the description's BELOW rule.
        nameView.setId(4);
        nameView.setTextColor(ResourceUtil.findColorByName("permission_name_color"));
        // The computed size is applied as raw pixels (COMPLEX_UNIT_PX), so the system does not
        // scale it again by the user's font setting.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.countTextSize(getContext(), 40.0f));
        RelativeLayout.LayoutParams nameViewLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        nameViewLp.addRule(RelativeLayout.RIGHT_OF, 2);
        // The bottom margin equals this row's own top padding as read during construction.
        nameViewLp.setMargins(0, 0, 0, getPaddingTop());
        nameView.setLayoutParams(nameViewLp);
        container.addView(nameView);

        desView = new TextView(getContext());
        desView.setClickable(false);
        desView.setId(5);
        desView.setPadding(0, 0, 0, 0);
        desView.setTextColor(ResourceUtil.findColorByName("permission_des_color"));
        desView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.countTextSize(getContext(), 36.0f));
        RelativeLayout.LayoutParams desViewLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        desViewLp.addRule(RelativeLayout.RIGHT_OF, 2);
        // Both rules together place the description under the name and to the right of the icon
        // box, sharing the name's left edge.
        desViewLp.addRule(RelativeLayout.BELOW, 4);
        desView.setLayoutParams(desViewLp);
        container.addView(desView);

    }

    public void setDesText(String text) {
        // Html.fromHtml interprets tags in the string, so markup such as bold renders as styled
        // text rather than literally.
        desView.setText(Html.fromHtml(text));
    }

    public void setNameText(String name) {
        nameView.setText(Html.fromHtml(name));
    }

    public void setPermissionIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

}
