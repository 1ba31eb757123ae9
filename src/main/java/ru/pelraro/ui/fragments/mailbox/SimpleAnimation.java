package ru.pelraro.ui.fragments.mailbox;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the mail screens' lists: items fade in and out and slide when moved, while
 * a changed item is redrawn in place instead of cross-fading, so a list updated in place does not
 * blink.
 */
public class SimpleAnimation extends DefaultItemAnimator {

    public SimpleAnimation() {
        setSupportsChangeAnimations(false);
    }
}
