/*
 * Before LinkMovementMethod handles a touch, onTouchEvent checks whether a lifted finger lies on a
 * ClickableSpan, and only in that case calls the listener once the link has been handled.
 */
package com.elberex.core.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens links in a text as LinkMovementMethod does, and then tells the listener that a link was
 * tapped.
 */
public class ExtendedLinkMovementMethod extends LinkMovementMethod {

    public interface OnClickListener {
        void onLinkClick();
    }

    private final OnClickListener listener;

    public ExtendedLinkMovementMethod(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // The link is looked up before super runs and the listener is called after it; only
        // ACTION_UP counts, so the press and moves of a tap or drag never call it.
        boolean onLink = event.getAction() == MotionEvent.ACTION_UP && findLink(widget, buffer, event) != null;
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (onLink) {
            listener.onLinkClick();
        }
        return handled;
    }

    private ClickableSpan findLink(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates: for example a touch at x 50 with 16 px
        // left padding and no scroll lands at 34 in the layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // A zero-length range returns the spans that cover the touched character; when several
        // overlap, the first one is reported.
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
