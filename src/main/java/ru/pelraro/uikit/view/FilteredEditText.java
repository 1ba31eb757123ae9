/*
 * An AppCompat edit text whose setFilters adds a new SymbolsFilter after any non-null filters it
 * is given.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;

/**
 * Edit text that keeps {@link SymbolsFilter} last in any filter set.
 */
public class FilteredEditText extends AppCompatEditText {

    public FilteredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The copy grows by one slot for the symbol filter, so [] becomes [SymbolsFilter] and the
        // caller's array stays unchanged; null passes through as it is.
        if (filters != null) {
            filters = Arrays.copyOf(filters, filters.length + 1);
            filters[filters.length - 1] = new SymbolsFilter();
        }
        super.setFilters(filters);
    }
}
