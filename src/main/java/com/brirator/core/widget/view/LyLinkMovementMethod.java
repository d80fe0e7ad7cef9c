/*
 * Replaces LinkMovementMethod's touch handling for TextViews with clickable spans. One shared
 * instance maps each down, move or up touch to a character offset. If a ClickableSpan covers that
 * offset, it fires the link on up, selects the link's text on down and clears the selection on
 * move. Touches that miss every link, and all other actions, return false so the event is not
 * consumed.
 */
package com.brirator.core.widget.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LyLinkMovementMethod extends android.text.method.LinkMovementMethod {
    /**
     * Created on the first getInstance call and then reused, so every TextView given this method
     * shares one object.
     */
    public static LinkMovementMethod instance;

    public static MovementMethod getInstance(){
        if(instance == null) {
            instance = new LyLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Moves the touch into layout coordinates: subtract padding so the origin is the
            // text's top-left, then add scroll so scrolled-away text counts; a touch at y=50 with
            // 10 px top padding and 30 px scrolled becomes 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // The line comes from the vertical position, then the character offset within that
            // line from the horizontal one.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Querying the empty range off..off returns spans covering that offset; only the first
            // match is used below.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    //give the link a transparent background
                    BackgroundColorSpan backgroundColor = new BackgroundColorSpan(Color.TRANSPARENT);
                    buffer.setSpan(backgroundColor, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                            buffer.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                } else if(action == MotionEvent.ACTION_DOWN){
                    //set background color
                    BackgroundColorSpan backgroundColor = new BackgroundColorSpan(Color.TRANSPARENT);
                    buffer.setSpan(backgroundColor, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                            buffer.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Selecting the span's range highlights the link while the finger is down.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                } else if(action == MotionEvent.ACTION_MOVE){
                    //reset background color
                    BackgroundColorSpan backgroundColor = new BackgroundColorSpan(Color.TRANSPARENT);
                    buffer.setSpan(backgroundColor, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]),
                            buffer.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                }
                // The event is consumed whenever a link lies under the touch, including moves, so
                // the TextView does not also handle it.
                return true;
            }
        }
        return false;
    }
}
