package ru.pelraro.utils;

import androidx.annotation.StringRes;

/**
 * Gives texts by their resource ids, for code that holds no Context.
 */
public interface StringResolver {

    String getString(@StringRes int resId);
}
