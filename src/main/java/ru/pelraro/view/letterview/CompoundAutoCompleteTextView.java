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
}
