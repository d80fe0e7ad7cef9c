/*
 * Abstract base for link spans in PixelationTextView. It keeps the owning PixelationSpan and hands
 * param and text to HtmlClickSpan.
 */
package app.pixelation;

import android.text.TextPaint;

import com.brirator.core.ui.widget.PixelationTextView;
import com.brirator.core.ui.widget.PixelationTextView.PixelationSpan;

public abstract class PixelationLinkSpan extends PixelationTextView.HtmlClickSpan
{
	public final PixelationSpan pixelationSpan;
	
	@Override
	public void updateDrawState(TextPaint ds)
	{
		// super is not called, so the link uses the paint's link color and has no underline.
		ds.setColor(ds.linkColor); // 设置链接颜色
		ds.setUnderlineText(false); // 去掉下划线
	}
	
	public PixelationLinkSpan(PixelationSpan pixelationSpan, String param, String text)
	{
		super(param, text);
		this.pixelationSpan = pixelationSpan;
	}
}
