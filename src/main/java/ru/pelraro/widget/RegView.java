package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * A field of a registration or phone form with a line of text under it, for its error or hint.
 */
public class RegView extends LinearLayout {

    private final TextView errorView;

    public RegView(Context context) {
        this(context, null);
    }

    public RegView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text goes under the field the layout put in this view.
        addView(errorView);
    }

    /**
     * Shows the text under the field; an empty text hides the line.
     */
    public void setErrorText(@Nullable CharSequence text) {
        if (errorView.getParent() == null) {
            addView(errorView);
        }
        errorView.setText(text);
        errorView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
