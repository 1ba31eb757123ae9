package ru.pelraro.uikit.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Drops characters that are not shown but change how text reads: control characters other than
 * line feed and tab, and the bidirectional embedding, override and isolate marks.
 */
public class SymbolsFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int firstBad = -1;
        for (int i = start; i < end; i++) {
            if (isFiltered(source.charAt(i))) {
                firstBad = i;
                break;
            }
        }
        if (firstBad == -1) {
            return null;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(source, start, end);
        for (int i = end - 1; i >= firstBad; i--) {
            if (isFiltered(source.charAt(i))) {
                result.delete(i - start, i - start + 1);
            }
        }
        return result;
    }

    static boolean isFiltered(char c) {
        if (c == '\n' || c == '\t') {
            return false;
        }
        return Character.getType(c) == Character.CONTROL
                || (c >= '\u202A' && c <= '\u202E')
                || (c >= '\u2066' && c <= '\u2069');
    }
}
