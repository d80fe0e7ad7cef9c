/*
 * Scales a LinearLayoutCompat from design-sheet sizes to the current screen. The attribute-taking
 * constructors run init, which computes the factor pow as the shorter screen side divided by 1236.
 * init also stores the XML width, height, padding and margins as unscaled design values. Each
 * onMeasure multiplies those stored values by pow: fixed sizes replace exact measure specs, and
 * margins and padding are pushed onto the view before the superclass measures. The fields are
 * public and are read on every pass, so a changed value takes effect at the next measure.
 */
package com.brirator.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

public class PixelationLinearLayout extends LinearLayoutCompat {
    /**
     * Scale factor: shorter screen side in pixels divided by 1236, e.g. a 1080 x 2340 screen gives
     * about 0.874. It stays 0 when init never runs.
     */
    public float pow = 0;

    /**
     * Raw layout_width/height from XML in pixels. match_parent and wrap_content come back as
     * negative constants and a missing value as 0, so only fixed sizes pass the > 0 checks in
     * onMeasure.
     */
    public int design_width = 0;
    public int design_height = 0;

    /**
     * Design padding and margins in unscaled pixels. Each side-specific value defaults to the
     * all-sides value, and only a side set explicitly overrides it.
     */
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

    /**
     * This constructor skips init, so pow and every design value stay 0 and onMeasure sets all
     * margins and padding to 0.
     */
    public PixelationLinearLayout(@NonNull Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        //屏幕高宽
        float height = getContext().getResources().getDisplayMetrics().heightPixels;
        float width = getContext().getResources().getDisplayMetrics().widthPixels;
        //按屏幕短边相对设计稿基准尺寸缩放
        pow = Math.min(height, width) * 1.0f / 1236;

        // getLayoutDimension is used instead of a pixel getter because layout_width may hold
        // match_parent or wrap_content rather than a dimension.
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

        // All four sides are seeded with the shorthand before the per-side checks, so padding 24
        // px with paddingLeft 6 px gives 6 on the left and 24 on the other sides.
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


    /**
     * Only delegates to the superclass; all scaling happens in onMeasure.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (design_width > 0) {
            int specModeW = MeasureSpec.getMode(widthMeasureSpec);
            int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
            // Only an EXACTLY spec is replaced, with the design size times pow truncated: 300 px
            // at pow 0.874 becomes (int) 262.1 = 262. AT_MOST and UNSPECIFIED specs pass through
            // unchanged.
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

        // The cast requires the parent to supply MarginLayoutParams. Margins and padding are
        // rewritten on every pass, overwriting any values set from code between passes.
        MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
        mlp.setMargins((int) (design_margin_left * pow),
                (int) (design_margin_top * pow),
                (int) (design_margin_right * pow),
                (int) (design_margin_bottom * pow));
        setLayoutParams(mlp);

        // Padding must be set before super.onMeasure, which measures the children inside it.
        setPadding((int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public PixelationLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both attribute-taking constructors end here and run init after the superclass has applied
     * the style.
     */
    public PixelationLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
