/*
 * Sets a TextView's text from a string resource id by passing it straight to TextView.setText.
 */
package ru.pelraro.config.translations;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class TextSetterCompat {
    public static void setText(@NonNull TextView textView, @StringRes int stringResId) {
        textView.setText(stringResId);
    }
}
