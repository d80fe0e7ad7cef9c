/*
 * Alignment span that always centers its paragraph; the PixelationSpan passed to the constructor
 * is not stored or used.
 */
package app.pixelation;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.brirator.core.ui.widget.PixelationTextView.PixelationSpan;

public class CenterAlignmentSpan implements AlignmentSpan
{
	public CenterAlignmentSpan(PixelationSpan pixelationSpan)
	{
	}
	
	@Override
	public Layout.Alignment getAlignment()
	{
		return Layout.Alignment.ALIGN_CENTER;
	}
}
