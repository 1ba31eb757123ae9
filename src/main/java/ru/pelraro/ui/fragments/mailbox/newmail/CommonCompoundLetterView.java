/*
 * A CompoundLetterView that shows each recipient as a simple text bubble. The bubble displays the
 * nick and carries the email as the tag of its text view. One shared click listener moves focus to
 * the autocomplete field and is attached both when a bubble's click handling is set up and when
 * the bubble is released, so that tapping a bubble always returns the user to typing.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vk.qr.R;

public class CommonCompoundLetterView extends CompoundLetterView {

    public CommonCompoundLetterView(Context context) {
        super(context);
    }

    public CommonCompoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * A single instance is shared by all bubbles; it keeps no per-bubble state.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getAutoCompleteView().requestFocus();
        }
    };


    @Override
    protected void onBubbleReleased(final View bubble) {
        super.onBubbleReleased(bubble);
        bubble.setOnClickListener(clickListener);
    }


    @Override
    protected void bindBubbleView(EmailBubble data, View bubble) {
        // The email is stored as the tag of the text view so the address can be read from the view
        // later.
        final TextView textBubble = (TextView) bubble.findViewById(R.id.text);
        textBubble.setText(data.nick);
        textBubble.setTag(data.email);
    }

    @Override
    protected View createBubbleView() {
        // Inflated with no parent, so layout params come from wherever the bubble is added rather
        // than from a root.
        return getInflater().inflate(com.my.mail.R.layout.simple_bubble_item, null);
    }

    /**
     * Calls super first, then replaces any click listener it set with the focus listener.
     */
    @Override
    protected void setupBubbleClickListener(final View bubble) {
        super.setupBubbleClickListener(bubble);
        bubble.setOnClickListener(clickListener);
    }

}
