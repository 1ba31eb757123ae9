package ru.pelraro.ui.scroller;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Scroll and fling positions over time for the app's custom scrolling views; the platform's
 * {@link OverScroller} does the physics.
 */
public class Scroller extends OverScroller {

    public Scroller(Context context) {
        super(context);
    }
}
