/*
 * A CompoundLetterView that, on each addBubble, passes the base class a new EmailBubble built from
 * just the given bubble's email, instead of the bubble itself.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView;
import ru.pelraro.ui.fragments.mailbox.newmail.EmailBubble;

public class FilterFromView extends CompoundLetterView {

    public FilterFromView(Context context) {
        super(context);
    }

    public FilterFromView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addBubble(@NotNull EmailBubble bubble) {
        super.addBubble(new EmailBubble(bubble.getEmail()));
    }
}
