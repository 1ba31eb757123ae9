package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A field of the registration forms: the input it holds, with a line under it that turns to the
 * error colour while the field is in error.
 */
public class RegView extends LinearLayout {

    private final TextView errorView;

    public RegView(Context context) {
        this(context, null);
    }

    public RegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The line goes under the inputs inflated into the field.
        addView(errorView);
    }

    public void setErrorText(String text) {
        errorView.setText(text);
        errorView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showError(boolean error) {
        setActivated(error);
        errorView.setTextColor(error ? 0xFFE53935 : 0xFF8A8A8A);
    }
}
