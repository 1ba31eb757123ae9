package ru.pelraro.uikit.reporter;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;

/**
 * Collects one message for the user and shows it: in the given updater's snackbar, else in the top
 * activity's, else as a toast.
 */
public interface ErrorBuilder<T extends ErrorBuilder<T>> {

    void show();

    /** Shows the message as a toast even when a snackbar could show it. */
    T asToast();

    /** Shows nothing when no snackbar could show the message, instead of a toast. */
    T withoutFallback();

    T setFormattedText(@StringRes int formattingResResource, @NonNull Object... args);

    T setPeriod(Period period);

    /** The updater tried first; its {@link SnackbarUpdater#showSnackbar(SnackbarParams)} decides. */
    T setUpdater(SnackbarUpdater newHolder);

    T setText(String text);

    T setTextResource(@StringRes int text);

    T setLongPeriod();
}
