/*
 * Alignment span that always centers its paragraph; the HtmlSpan passed to the constructor is not
 * stored or used.
 */
package app.htmlview;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.brirator.core.widget.view.HtmlTextView.HtmlSpan;

public class HtmlCenterAlignmentSpan implements AlignmentSpan
{
	@Override
	public Layout.Alignment getAlignment()
	{
		return Layout.Alignment.ALIGN_CENTER;
	}
	
	public HtmlCenterAlignmentSpan(HtmlSpan htmlSpan)
	{
	}
}
