/*
 * Text view that scales its size and spacing to the screen and renders its text as HTML with two
 * custom tags. The attribute constructors run init, which zeroes padding, sets line spacing and
 * multiplies the text size by pow (shorter screen side over 1236). init then re-parses any XML
 * text through setHtml and stores the design width, height, padding and margins. onMeasure swaps
 * exact specs for scaled design sizes and re-applies scaled margins and padding. setHtml turns
 * click tags into HtmlClickSpan instances and center tags into CenterAlignmentSpan. The click
 * spans call whichever OnHtmlClickListener the field holds at the moment of the click.
 */
package com.brirator.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brirator.core.widget.view.LyLinkMovementMethod;

import app.pixelation.CenterAlignmentSpan;

import org.xml.sax.XMLReader;

public class PixelationTextView extends AppCompatTextView {
    /**
     * Shorter screen side in pixels divided by 1236; it stays 0 when init does not run.
     */
    public float pow = 0;

    /**
     * Raw XML layout dimensions in pixels; onMeasure uses only positive, fixed values.
     */
    public int design_width = 0;
    public int design_height = 0;

    /**
     * Unscaled design padding and margins; each per-side value falls back to the all-sides
     * shorthand.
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
     * This constructor bypasses init. The text size is left unscaled, and with pow and all design
     * values at 0, onMeasure zeroes margins and padding.
     */
    public PixelationTextView(@NonNull Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        // Font padding is turned off and padding cleared so the scaled padding applied in
        // onMeasure is the only spacing around the text.
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        //屏幕高宽
        float height = getContext().getResources().getDisplayMetrics().heightPixels;
        float width = getContext().getResources().getDisplayMetrics().widthPixels;
        //按屏幕短边相对设计稿基准尺寸缩放
        pow = Math.min(height, width) * 1.0f / 1236;
        //行间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLineSpacing(0f, 1.1f);
        } else {
            setLineSpacing(0f, 1.2f);
        }
        // The text size below is read in pixels and multiplied once per init run, e.g. 16sp at
        // density 3 is 48 px and becomes about 41.9 px at pow 0.874.
        setIncludeFontPadding(false);
        //字号按比例缩放
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * pow);

        // Text from XML is re-parsed as HTML. toString drops any existing spans, and
        // setHtml(String) leaves the click listener null.
        if (!TextUtils.isEmpty(getText())) {
            setHtml(getText().toString());
        }

        // getLayoutDimension returns negative constants for match_parent and wrap_content, and 0
        // when the attribute is unset.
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

        // The shorthand is applied first and the per-side overrides after it, for padding here and
        // likewise for margins below.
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
     * Plain delegation; all scaling is done in init and onMeasure.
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
            // Only an exact spec is replaced, with the truncated design size times pow, e.g. 200
            // px times 0.874 gives 174.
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

        // The parent must supply MarginLayoutParams. Margins and padding are overwritten with the
        // scaled design values on every measure pass, before super.onMeasure lays out the text
        // inside the padding.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        mlp.setMargins((int) (design_margin_left * pow),
                (int) (design_margin_top * pow),
                (int) (design_margin_right * pow),
                (int) (design_margin_bottom * pow));
        setLayoutParams(mlp);

        setPadding((int) (design_padding_left * pow),
                (int) (design_padding_top * pow),
                (int) (design_padding_right * pow),
                (int) (design_padding_bottom * pow));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public PixelationTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PixelationTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Passing null clears any listener set earlier, so setOnHtmlClickListener has to be called
     * after this to keep one.
     */
    public void setHtml(String text) {
        setHtml(text, null);
    }

    /**
     * Each click span reads this field when tapped, not when it is built, so replacing the field
     * retargets spans already in the text.
     */
    public OnHtmlClickListener mOnHtmlClickListener;

    public void setOnHtmlClickListener(OnHtmlClickListener mOnClickLinkListener) {
        this.mOnHtmlClickListener = mOnClickLinkListener;
    }

    public void setHtml(String text, OnHtmlClickListener onHtmlClickListener) {
        mOnHtmlClickListener = onHtmlClickListener;
        // A new handler is made per call. Its start and end indices are shared by both tag kinds,
        // so any opening tag moves the start used by the next closing tag.
        Html.TagHandler tagHandler = new PixelationSpan() {

            int startIndex = 0;
            int endIndex = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Tags match case-insensitively by prefix. The text between open and close becomes
                // the span, and the part after a single underscore becomes the param. For example,
                // <click_user>Tom</click_user> gives param "user" and text "Tom", while "click" or
                // "click_a_b" give an empty param.
                if (tag.toLowerCase().startsWith("click")) {
                    if (opening) {
                        startIndex = output.length();
                    } else {
                        endIndex = output.length();
                        String linkText = output.subSequence(startIndex, endIndex).toString();
                        String type = "";
                        String[] ss = tag.split("_");
                        if (ss.length == 2) {
                            type = ss[1];
                        }
                        // 点击时读取当前的监听器
                        HtmlClickSpan
                                pixelationSpan = new HtmlClickSpan(type, linkText) {
                            // param and text here resolve to the span's own inherited fields,
                            // which shadow the enclosing setHtml argument. The listener therefore
                            // gets the tag suffix and the tagged text.
                            @Override
                            public void onClick(@NonNull View view) {
                                if (mOnHtmlClickListener != null) {
                                    mOnHtmlClickListener.onHtmlClick(param, text);
                                }
                            }
                        };
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
                        output.setSpan(pixelationSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (tag.equalsIgnoreCase("center")) {
                    if (opening) {
                        startIndex = output.length();
                    } else {
                        endIndex = output.length();
                        String linkText = output.subSequence(startIndex, endIndex).toString();

                        // This handler, a PixelationSpan, is handed to the span it creates.
                        CenterAlignmentSpan span = new CenterAlignmentSpan(this);
                        output.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        };

        Spanned htmlText;

        // API 24 and later parse in compact mode. Older releases use the legacy overload with the
        // same tag handler, and both pass no image getter.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            htmlText = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT, null, tagHandler);
        } else {
            htmlText = Html.fromHtml(text, null, tagHandler);
        }
        this.setText(htmlText);
        // ClickableSpan taps only reach onClick when a movement method dispatches them, so the
        // shared LyLinkMovementMethod instance is installed here.
        setMovementMethod(LyLinkMovementMethod.getInstance());
    }

    /**
     * Abstract so each use supplies onClick; the class itself only carries the tag suffix and the
     * tagged text.
     */
    public abstract static class HtmlClickSpan extends ClickableSpan {

        public String param;
        public String text;

        public HtmlClickSpan(String param, String text) {
            this.param = param;
            this.text = text;
        }
    }

    /**
     * Receives the tag suffix, empty if there is none, and the text of the clicked span.
     */
    public interface OnHtmlClickListener {
        void onHtmlClick(String param, String text);
    }

    /**
     * The tag handler of setHtml, handed to the spans it makes.
     */
    public interface PixelationSpan extends Html.TagHandler {
    }
}
