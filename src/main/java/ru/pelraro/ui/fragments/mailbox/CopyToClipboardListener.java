/*
 * Click and long-click listener that copies a fixed string to the clipboard as plain text, then
 * shows a toast. The clip label and toast text come from string resources.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.util.reporter.AppReporter;

public class CopyToClipboardListener implements View.OnLongClickListener, View.OnClickListener {
    private final String textToCopy;

    @StringRes
    private final int labelResId;

    @StringRes
    private final int messageResId;

    public CopyToClipboardListener(@StringRes int labelResId, String textToCopy) {
        // Uses the default "copied" toast text.
        this(labelResId, textToCopy, R.string.copied_to_clipboard_toast);
    }

    public CopyToClipboardListener(@StringRes int labelResId, String textToCopy, @StringRes int messageResId) {
        this.labelResId = labelResId;
        this.textToCopy = textToCopy;
        this.messageResId = messageResId;
    }

    public CopyToClipboardListener(String textToCopy) {
        // -1 marks a missing label, which `copyToClipboard` turns into a null clip label.
        this(-1, textToCopy, R.string.copied_to_clipboard_toast);
    }

    void copyToClipboard(Context context) {
        // -1 means the clip has no label
        ClipData clip = new ClipData(
                labelResId == -1 ? null : context.getString(labelResId),
                new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                new ClipData.Item(textToCopy)
        );

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever primary clip was there before.
        clipboard.setPrimaryClip(clip);
    }

    private void reportCopied(Context context) {
        // The toast text is the message resource fixed at construction.
        AppReporter.from(context).createBuilder().asToast().setTextResource(messageResId).show();
    }

    public void copyWithFeedback(Context context) {
        copyToClipboard(context);
        reportCopied(context);
    }

    @Override
    public void onClick(View v) {
        copyWithFeedback(v.getContext());
    }

    @Override
    public boolean onLongClick(View v) {
        copyWithFeedback(v.getContext());

        // event has been consumed
        return true;
    }
}
