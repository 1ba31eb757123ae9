package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The input of an address row: suggestions are offered from the first typed character, since a
 * single letter already narrows the contacts.
 */
public class CompoundAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CompoundAutoCompleteTextView(Context context) {
        super(context);
        setThreshold(1);
    }

    public CompoundAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    /**
     * A chosen suggestion becomes a bubble of the row (CompoundLetterView's item click listener):
     * the field empties rather than taking the suggestion's text.
     */
    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();
        setText("");
    }
}
