/*
 * Builds a dialog with a title taken from the arguments, one text field and two buttons. What
 * happens on each choice is left to subclasses through the empty onPositiveClicked and
 * onNegativeClicked hooks. The field is found while the content is created and kept for subclasses
 * through getEditText. When the field gains focus, the dialog asks for the soft keyboard to stay
 * visible.
 */
package ru.pelraro.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class RawTextInputDialog extends DialogFragment implements  View.OnFocusChangeListener {

    private EditText editText;

    /**
     * Registers this dialog as the field's focus listener and stores the field; an override must
     * call setEditText itself if getEditText is to return its field.
     */
    protected View createContentView(final LayoutInflater inflater) {
        final View content = inflater.inflate(R.layout.dlg_folder_pass, null, false);
        EditText editText = content.findViewById(com.vk.qr.R.id.text);
        editText.setOnFocusChangeListener(this);
        setEditText(editText);
        return content;
    }

    public CharSequence getDialogTitle() {
        // Needs an int argument under title that holds a string resource id; with no arguments
        // set, getArguments() returns null and this throws.
        return getString(getArguments().getInt("title"));
    }

    protected void onNegativeClicked() {
    }

    protected void onPositiveClicked() {
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancelling, by back or by a touch outside, counts as the negative choice.
        onNegativeClicked();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        AlertDialog.Builder db = new AlertDialog.Builder(context);

        final LayoutInflater inflater = LayoutInflater.from(db.getContext());
        final View content = createContentView(inflater);

        db.setTitle(getDialogTitle());
        // The neutral button, labelled ok, runs the positive hook; the button in the positive
        // position, labelled cancel, runs the negative hook.
        db.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                onPositiveClicked();
            }
        }).setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                onNegativeClicked();
            }
        }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                RawTextInputDialog.this.onCancel(dialog);
            }
        }).setCustomView(content);

        // The project's builder creates its own dialog object, and the platform Dialog taken from
        // it is what this fragment shows.
        return db.create().getDialog();
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Acts only when the field gains focus and both the dialog and its window exist; losing
        // focus changes nothing.
        if (hasFocus) {
            final Dialog dialog = getDialog();
            if (dialog != null) {
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText mEditText) {
        this.editText = mEditText;
    }
}
