/*
 * Adapts the shared snackbar updater to mail screens. Each of the three constructors passes its
 * arguments unchanged to the matching superclass constructor and adds a new SnackbarBehaivor built
 * from the same context, so callers never supply the behavior themselves.
 */
package ru.pelraro.ui.snackbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.view.behavior.SnackbarBehaivor;

public class MailSnackbarUpdaterImpl extends SnackbarUpdaterImpl {

    public MailSnackbarUpdaterImpl(ViewGroup snackbarContainer, LayoutInflater inflater, Context context) {
        super(snackbarContainer, inflater, context, new SnackbarBehaivor(context));
    }

    public MailSnackbarUpdaterImpl(ViewGroup snackbarContainer, LayoutInflater inflater, Context context, int layout) {
        super(snackbarContainer, inflater, context, layout, new SnackbarBehaivor(context));
    }

    public MailSnackbarUpdaterImpl(ViewGroup snackbarContainer, LayoutInflater inflater, Context context, boolean useDefault) {
        super(snackbarContainer, inflater, context, useDefault, new SnackbarBehaivor(context));
    }
}
