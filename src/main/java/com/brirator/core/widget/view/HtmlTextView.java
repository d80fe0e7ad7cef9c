/*
 * Parses HTML with Html.fromHtml and a custom tag handler. On each closing click_ or center tag,
 * the handler wraps the text written since the opening tag in a span. That span holds a fresh
 * HtmlSpan with the tag's param and text.
 */
package com.brirator.core.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import app.htmlview.HtmlCenterAlignmentSpan;
import app.htmlview.HtmlClickableSpan;

/**
 * A text view showing HTML in which <click_xxx>text</click_xxx> is a link reported to
 * mOnHtmlClickListener as ("xxx", "text") and <center>…</center> is centred.
 */
public class HtmlTextView extends TextView {
    public OnHtmlClickListener mOnHtmlClickListener;

    public interface OnHtmlClickListener {
        void onClick(String param, String text);
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html, OnHtmlClickListener listener) {
        // Stored first, because the spans made during parsing hold HtmlSpan objects whose
        // htmlTextView points back to this view.
        mOnHtmlClickListener = listener;
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, null, new HtmlSpan()));
        setMovementMethod(LyLinkMovementMethod.getInstance());
    }

    /**
     * The tag handler: param and text of the tag just closed.
     */
    public class HtmlSpan implements Html.TagHandler {
        public HtmlTextView htmlTextView = HtmlTextView.this;
        public String param = "";
        public String text = "";
        public int startIndex;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Any tag starting with "click", in any case, qualifies, but center must match exactly
            // apart from case.
            boolean click = tag.toLowerCase().startsWith("click");
            if (!click && !tag.equalsIgnoreCase("center")) {
                return;
            }
            if (opening) {
                // Remembers where the tag's text begins in the output built so far.
                startIndex = output.length();
                return;
            }
            // A new HtmlSpan for each closing tag keeps each span's param and text apart from the
            // handler, which is reused.
            HtmlSpan span = new HtmlSpan();
            String[] parts = tag.split("_");
            // <click_terms>Terms</click_terms> gives param "terms" and text "Terms", while click,
            // center or click_a_b give an empty param.
            span.param = parts.length == 2 ? parts[1] : "";
            span.text = output.subSequence(startIndex, output.length()).toString();
            Object style = click ? new HtmlClickableSpan(span) : new HtmlCenterAlignmentSpan(span);
            output.setSpan(style, startIndex, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
