/*
 * Emoji edit text that adds a SymbolsFilter at the end of any non-null filter array, so
 * [LengthFilter] becomes [LengthFilter, SymbolsFilter]; the copy leaves the caller's array
 * untouched, and null is passed on unchanged.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import github.ankushsachdeva.emojicon.EmojiEditText;

import java.util.Arrays;

import ru.pelraro.uikit.utils.SymbolsFilter;

public class FilteredEmojiEditText extends EmojiEditText {

    public FilteredEmojiEditText(Context context) {
        super(context);
    }

    public FilteredEmojiEditText(Context context, AttributeSet attrs) {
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
