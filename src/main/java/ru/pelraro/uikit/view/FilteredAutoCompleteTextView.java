/*
 * An AppCompat auto-complete view that appends a new SymbolsFilter to every non-null array passed
 * to setFilters.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.text.InputFilter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;

/**
 * Auto-complete text view that keeps {@link SymbolsFilter} last in any filter set.
 */
public class FilteredAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public FilteredAutoCompleteTextView(Context context) {
        super(context);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Copying to length + 1 leaves the caller's array untouched and puts the symbol filter
        // last: [a] becomes [a, SymbolsFilter]. A null array is passed on as it is.
        if (filters != null) {
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new SymbolsFilter();
        }
        super.setFilters(filters);
    }
}
