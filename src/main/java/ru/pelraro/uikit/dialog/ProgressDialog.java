/*
 * A progress dialog on the kit's AlertDialogImpl. Each setter stores its value in a field. Once
 * onCreate has inflated the layout, the setter also pushes the value to the views. onCreate
 * replays the stored values, so setters may be called before or after the dialog is shown. The
 * "n/max" and percent texts are rebuilt from the bar's own progress and the stored max whenever
 * progress, max or indeterminate changes.
 */
package ru.pelraro.uikit.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

import ru.pelraro.uikit.R;

/**
 * Alert dialog that shows a message beside a spinner, or a bar with the progress as "n/max" and
 * a percentage. Values set before the dialog is shown are kept and applied when its views exist.
 */
public class ProgressDialog extends AlertDialogImpl {

    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;

    /**
     * Fixed at construction, because onCreate picks the layout from it only once.
     */
    private final int progressStyle;
    /**
     * The view fields stay null until onCreate; the setters test progressBar or messageView for
     * null to know whether the views exist yet.
     */
    private ProgressBar progressBar;
    private TextView messageView;
    private TextView progressNumber;
    private TextView progressPercent;
    /**
     * Cached values, kept while no views exist and replayed onto them in onCreate.
     */
    private CharSequence message;
    private boolean indeterminate;
    private int max;
    private int progress;

    public ProgressDialog(Context context) {
        this(context, STYLE_SPINNER, null);
    }

    public ProgressDialog(Context context, int progressStyle, Integer theme) {
        // A null theme is passed to AlertDialogImpl as 0.
        super(context, theme == null ? 0 : theme, false);
        this.progressStyle = progressStyle;
    }

    /**
     * A spinner dialog with the title (none when null) and the message; it is not shown yet.
     */
    public static ProgressDialog create(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A null title leaves the title unset. A null message hides the message view once it
        // exists.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // STYLE_HORIZONTAL inflates the bar layout; any other style value gets the spinner layout.
        View view = LayoutInflater.from(getContext()).inflate(progressStyle == STYLE_HORIZONTAL
                ? R.layout.uikit_progress_dialog_horizontal_screens2
                : R.layout.uikit_progress_dialog_screens2, null);
        progressBar = (ProgressBar) view.findViewById(R.id.uikit_progress);
        messageView = (TextView) view.findViewById(R.id.uikit_progress_message);
        progressNumber = (TextView) view.findViewById(R.id.uikit_progress_number);
        progressPercent = (TextView) view.findViewById(R.id.uikit_progress_percent);
        // The view goes to the controller before super.onCreate runs, so it is in place when the
        // base dialog sets up its content.
        mAlert.setView(view);
        super.onCreate(savedInstanceState);
        // Max is applied before progress because ProgressBar clamps progress to its max: progress
        // 150 with max 200 would otherwise be cut to the default 100. With max 0 the bar keeps
        // that default and the texts stay empty.
        if (max > 0) {
            setMax(max);
        }
        setIndeterminate(indeterminate);
        setProgress(progress);
        setMessage(message);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            // A null message makes the view GONE so it takes no space; any non-null text, even
            // empty, shows it.
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        }
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
            updateProgressText();
        }
    }

    public void setMax(int max) {
        this.max = max;
        if (progressBar != null) {
            progressBar.setMax(max);
            updateProgressText();
        }
    }

    public int getProgress() {
        // Before onCreate this is the cached value; afterwards it is the bar's value, which the
        // bar may have clamped to its range.
        return progressBar != null ? progressBar.getProgress() : progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            updateProgressText();
        }
    }

    private void updateProgressText() {
        // A null progressNumber means there are no views yet or the layout has no number view, and
        // nothing is updated. progressPercent is expected wherever progressNumber exists.
        if (progressNumber == null) {
            return;
        }
        // Indeterminate, or max 0 or below, empties both texts; this also keeps the division below
        // from dividing by zero.
        if (indeterminate || max <= 0) {
            progressNumber.setText(null);
            progressPercent.setText(null);
            return;
        }
        int current = progressBar.getProgress();
        progressNumber.setText(current + "/" + max);
        // Example: progress 30 of max 120 gives "30/120" and 0.25, which the default locale's
        // percent format turns into something like "25%".
        progressPercent.setText(NumberFormat.getPercentInstance().format((double) current / max));
    }

    /**
     * Shows an indeterminate progress with the given title and message.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Unlike create, a null title is passed straight to setTitle, and the dialog is shown at
        // once.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }
}
