/*
 * Applies the same design-to-screen scaling to a ProgressBar. All three constructors chain into
 * the three-argument one, which computes pow from the shorter screen side over 1236. That
 * constructor also reads the XML width, height, padding and margins as unscaled pixel values.
 * onMeasure multiplies those values by pow, substitutes exact size specs and re-applies margins
 * and padding before the superclass measures.
 */
package com.brirator.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brirator.core.ui.R;

public class PixelationProgressBar extends ProgressBar {
    public float pow = 0;

    public int design_width = 0;
    public int design_height = 0;

    public int design_padding = 0;
    public int design_padding_left = 0;
    public int design_padding_top = 0;
    public int design_padding_right = 0;
    public int design_padding_bottom = 0;
    public int design_margin = 0;
    public int design_margin_left = 0;
    public int design_margin_top = 0;
    public int design_margin_right = 0;
    public int design_margin_bottom = 0;

    public PixelationProgressBar(Context context) {
        // Chains with null attrs, so pow is still computed for views built from code.
        this(context, null);
    }

    public PixelationProgressBar(Context context, AttributeSet attrs) {
        // Uses the progressBarStyle attribute from this module's R as the default style.
        this(context, attrs, R.attr.progressBarStyle);
    }

    public PixelationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float height = getContext().getResources().getDisplayMetrics().heightPixels;
        float width = getContext().getResources().getDisplayMetrics().widthPixels;
        //按屏幕短边相对设计稿基准尺寸缩放
        pow = Math.min(height, width) * 1.0f / 1236;

        // A missing layout_width/height reads as 0, and match_parent or wrap_content as negative
        // constants; onMeasure ignores both.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
        this.design_width = a.getLayoutDimension(0, 0);
        this.design_height = a.getLayoutDimension(1, 0);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.layout_margin,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight,
                android.R.attr.layout_marginBottom,
        });

        design_padding = a.getDimensionPixelSize(0, 0);

        // All sides start from android:padding, and a side given explicitly replaces it, e.g.
        // padding 20 px with paddingTop 4 px gives 4 on top and 20 elsewhere.
        design_padding_bottom = design_padding_right = design_padding_top = design_padding_left = design_padding;
        if (a.hasValue(1)) {
            design_padding_left = a.getDimensionPixelSize(1, 0);
        }
        if (a.hasValue(2)) {
            design_padding_top = a.getDimensionPixelSize(2, 0);
        }
        if (a.hasValue(3)) {
            design_padding_right = a.getDimensionPixelSize(3, 0);
        }
        if (a.hasValue(4)) {
            design_padding_bottom = a.getDimensionPixelSize(4, 0);
        }

        design_margin = a.getDimensionPixelSize(5, 0);

        // Margins follow the same shorthand-then-override order.
        design_margin_bottom = design_margin_right = design_margin_top = design_margin_left = design_margin;
        if (a.hasValue(6)) {
            design_margin_left = a.getDimensionPixelSize(6, 0);
        }
        if (a.hasValue(7)) {
            design_margin_top = a.getDimensionPixelSize(7, 0);
        }
        if (a.hasValue(8)) {
            design_margin_right = a.getDimensionPixelSize(8, 0);
        }
        if (a.hasValue(9)) {
            design_margin_bottom = a.getDimensionPixelSize(9, 0);
        }
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (design_width > 0) {
            int specModeW = MeasureSpec.getMode(widthMeasureSpec);
            int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
            // An EXACTLY width becomes design_width * pow truncated: 120 px at pow 0.5 gives 60.
            // Other modes keep the parent's spec.
            if (specModeW == MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (design_width * pow), MeasureSpec.EXACTLY);
            }
        }

        if (design_height > 0) {
            int specModeH = MeasureSpec.getMode(heightMeasureSpec);
            int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
            if (specModeH == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (design_height * pow), MeasureSpec.EXACTLY);
            }
        }

        // The parent must supply MarginLayoutParams or the cast throws. The scaled margins are
        // written back on each pass, replacing any set elsewhere.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        mlp.setMargins((int) (design_margin_left * pow),
                (int) (design_margin_top * pow),
                (int) (design_margin_right * pow),
                (int) (design_margin_bottom * pow));
        setLayoutParams(mlp);

        // The scaled padding is set ahead of super.onMeasure so the superclass adds it to the
        // measured size.
        setPadding((int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
