package ru.pelraro.logic.navigation.segue.helper;

import androidx.annotation.NonNull;

/**
 * Decides whether a link the configuration sends to a screen of the app may open there now; the
 * configured deep link names its rules (see {@link Name}, in lower case).
 */
public interface SegueRules {

    enum Name {
        CALLS
    }

    boolean allows(@NonNull String url);
}
