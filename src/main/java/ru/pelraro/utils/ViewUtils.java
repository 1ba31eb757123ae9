/*
 * Converts dp to whole pixels with the display metrics, and shortens a TextView's text to a length
 * that includes a trailing ellipsis.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Cuts the view's text to maxLength characters, the last of them an ellipsis.
     */
    public static void limitText(TextView view, int maxLength) {
        CharSequence text = view.getText();
        if (text != null && text.length() > maxLength) {
            // maxLength - 1 characters plus the ellipsis make maxLength: with maxLength 5,
            // "abcdefg" becomes "abcd…".
            view.setText(text.subSequence(0, maxLength - 1) + "\u2026");
        }
    }
}
