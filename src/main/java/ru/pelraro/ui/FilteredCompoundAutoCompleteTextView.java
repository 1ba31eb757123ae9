/*
 * Auto-complete text view that appends a SymbolsFilter to any non-null array passed to setFilters,
 * so it runs after the caller's filters; the array is copied one slot longer, which leaves the
 * caller's array unchanged, and null goes to the superclass as is.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;
import ru.pelraro.view.letterview.CompoundAutoCompleteTextView;

public class FilteredCompoundAutoCompleteTextView extends CompoundAutoCompleteTextView {

    public FilteredCompoundAutoCompleteTextView(Context context) {
        super(context);
    }

    public FilteredCompoundAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        if (filters != null) {
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new SymbolsFilter();
        }
        super.setFilters(filters);
    }
}
