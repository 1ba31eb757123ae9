/*
 * Tracks the TouchableColorSpan under a finger in a TextView. A press marks the span pressed and
 * selects its text, moving off it cancels the press, and lifting or any other action clears the
 * state. The event is passed to LinkMovementMethod only if a span is still pressed at that point,
 * so the base link handling runs only for a touch that stayed on its span.
 */
package ru.pelraro.util.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private TouchableColorSpan pressedSpan;

    protected TouchableColorSpan findTouchedSpan(TextView tv, Spannable str, MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        // For example, a touch at x=50 with 16 left padding and a scroll of 10 maps to 44.
        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();

        x += tv.getScrollX();
        y += tv.getScrollY();

        Layout layout = tv.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length range returns spans covering that offset. The first one is used when
        // several overlap.
        TouchableColorSpan[] link = str.getSpans(off, off, TouchableColorSpan.class);
        TouchableColorSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableColorSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is consumed, including ones outside any span.
        return true;
    }
}
