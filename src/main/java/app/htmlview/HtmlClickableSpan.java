/*
 * Link span that sends clicks to the owning HtmlTextView's click listener and draws in the paint's
 * link color without an underline.
 */
package app.htmlview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brirator.core.widget.view.HtmlTextView.HtmlSpan;

/**
 * Custom clickable span for Html links
 */
public class HtmlClickableSpan extends ClickableSpan
{
	public final HtmlSpan htmlSpan;
	
	public HtmlClickableSpan(HtmlSpan htmlSpan)
	{
		super();
		this.htmlSpan = htmlSpan;
	}
	
	@Override
	public void onClick(View view)
	{
		// The listener is read at click time, so it must be set on the HtmlTextView before any
		// click.
		this.htmlSpan.htmlTextView.mOnHtmlClickListener.onClick(this.htmlSpan.param, this.htmlSpan.text);
	}
	
	@Override
	public void updateDrawState(final TextPaint ds)
	{
		// super is not called, so only these two settings shape the link's look.
		ds.setColor(ds.linkColor); // 設置鏈接顏色
		ds.setUnderlineText(false); // 去掉下劃線
	}
}
