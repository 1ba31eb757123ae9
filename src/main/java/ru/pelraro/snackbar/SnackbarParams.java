package ru.pelraro.snackbar;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * What one snackbar shows: the message and how it is aligned, how long it stays, an optional action
 * button, a click on the content, the error look and a callback for its showing and dismissal.
 * Setters return this, so params are built in one chain.
 */
public class SnackbarParams {

    /** Duration of a snackbar that stays until it is dismissed or replaced. */
    public static final int DURATION_INDEFINITE = -2;

    public enum TextAlignment {
        START,
        CENTER
    }

    private String message;
    private TextAlignment textAlignment = TextAlignment.START;
    private int duration;
    private String actionText;
    @Nullable
    private View.OnClickListener actionListener;
    @Nullable
    private View.OnClickListener contentClickListener;
    @Nullable
    private SnackbarAdapterCallback callback;
    private boolean error;

    public SnackbarParams setMessage(String message) {
        return setMessage(message, TextAlignment.START);
    }

    public SnackbarParams setMessage(String message, TextAlignment textAlignment) {
        this.message = message;
        this.textAlignment = textAlignment;
        return this;
    }

    /** In milliseconds. */
    public SnackbarParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarParams setIndefiniteDuration() {
        return setDuration(DURATION_INDEFINITE);
    }

    public SnackbarParams setAction(String actionText, View.OnClickListener actionListener) {
        this.actionText = actionText;
        this.actionListener = actionListener;
        return this;
    }

    public SnackbarParams setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
        return this;
    }

    public SnackbarParams setCallback(SnackbarAdapterCallback callback) {
        this.callback = callback;
        return this;
    }

    public SnackbarParams markAsError() {
        this.error = true;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /** In milliseconds, or DURATION_INDEFINITE. */
    public int getDuration() {
        return duration;
    }

    public String getActionText() {
        return actionText;
    }

    @Nullable
    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    @Nullable
    public View.OnClickListener getContentClickListener() {
        return contentClickListener;
    }

    @Nullable
    public SnackbarAdapterCallback getCallback() {
        return callback;
    }
}
