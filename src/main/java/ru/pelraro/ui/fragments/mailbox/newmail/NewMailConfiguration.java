package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.annotation.LayoutRes;

/**
 * How a compose screen with a quoted message is laid out.
 */
public class NewMailConfiguration {

    @LayoutRes
    private final int layoutId;

    public NewMailConfiguration(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    @LayoutRes
    public int getLayoutId() {
        return layoutId;
    }
}
