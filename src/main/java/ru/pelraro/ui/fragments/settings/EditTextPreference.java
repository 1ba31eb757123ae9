/*
 * A text preference that edits its value in the app's own AlertDialog with a single input field,
 * saves the confirmed string, and tells dependent preferences when the value turns empty or
 * non-empty. The input field is built once in the constructor and moved into each newly inflated
 * dialog layout by onBindDialogView. showDialog builds and shows the dialog and registers with the
 * context, which must implement ActivityDestroyObservable, so that onActivityDestroy can close it.
 * onDismiss unregisters and commits the typed value only when the last button pressed was the
 * positive one. While the dialog is open, its state is saved so a restore can reopen it.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.FilteredEditText;

public class EditTextPreference extends DialogPreference {
    protected EditText editText;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Last button reported through onClick. showDialog resets it to BUTTON_NEGATIVE, so a
     * dismissal with no button press (back, outside touch, activity destroy) is not treated as
     * positive.
     */
    private int clickedButton;
    private Dialog dialog;
    /**
     * Committed value, kept apart from what the field currently shows; only setValue changes it.
     */
    private String text;

    public EditTextPreference(Context context) {
        this(context, null);
    }

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        createEditText(context, attrs);
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createEditText(context, attrs);
    }

    private void configureSoftInput(Dialog shownDialog) {
        shownDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Returns what is typed right now, which can differ from getText until the dialog closes
     * positively.
     */
    public String getInputText() {
        return editText.getText().toString();
    }

    public String getText() {
        return text;
    }

    protected void createEditText(Context context, AttributeSet attrs) {
        // Uses the builder's context so the field gets the same theme as the dialog it will sit
        // in.
        Context dialogContext = new AlertDialog.Builder(context).getContext();
        editText = new FilteredEditText(dialogContext, attrs);
        editText.setId(R.id.edit);
        editText.setBackgroundTintList(AppCompatResources.getColorStateList(dialogContext, R.color.edit_text_selector));
    }

    /**
     * The field is attached only if the layout has a container with this id; otherwise it stays
     * detached and is not shown.
     */
    protected void addEditTextToContainer(View dialogView, EditText editText) {
        ViewGroup container = dialogView.findViewById(R.id.edittext_container);
        if (container != null) {
            container.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Compares the blocking state before and after the change, e.g. going from "" to "abc" makes
     * the empty check false, so dependents are notified (with false unless the superclass check
     * still blocks); "abc" to "xyz" sends no notification.
     */
    public void setValue(String value) {
        final boolean wasBlocking = shouldDisableDependents();
        text = value;
        persistString(value);
        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onActivityDestroy() {
        // Dismiss any dialogs when activity is destroyed
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Fills the field with the committed value and puts the cursor at its end.
        EditText editText = this.editText;
        editText.setText(getText());
        editText.setSelection(editText.getText().length());

        // The same EditText is reused for every dialog, and a view can have only one parent, so it
        // is removed from the previous dialog's container before being added to the new one;
        // addView would otherwise throw.
        ViewParent oldParent = editText.getParent();
        if (oldParent != view) {
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(editText);
            }
            addEditTextToContainer(view, editText);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only records the button; the value is applied later, in onDismiss.
        clickedButton = which;
    }

    @Override
    protected View onCreateDialogView() {
        // Relies on dialogBuilder, which showDialog creates before calling this.
        return LayoutInflater.from(dialogBuilder.getContext()).inflate(R.layout.preference_dialog_edittext, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Only a positive close reads the field, and the change listener can still reject the new
        // value.
        if (positiveResult) {
            String value = editText.getText().toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ActivityDestroyObservable) getContext()).removeActivityDestroyListener(this);
        this.dialog = null;
        // Every dismissal ends here, whatever the cause; the value is committed only if
        // BUTTON_POSITIVE was the last click.
        onDialogClosed(clickedButton == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class check, so only this class's own saved state can reopen the dialog; any
        // other state goes to the superclass unchanged.
        if (state != null && state.getClass().equals(SavedState.class)) {
            // Restore the dialog's state
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());

            if (myState.dialogShowing) {
                showDialog(myState.dialogState);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Wraps the state only while the dialog is visible; otherwise the plain superclass state
        // is returned and restore takes its else branch.
        if (dialog != null && dialog.isShowing()) {
            // Save the dialog state
            SavedState myState = new SavedState(superState);
            myState.dialogShowing = true;
            myState.dialogState = dialog.onSaveInstanceState();
            // The field's own view state is stored in the dialog bundle under the key "editText".
            myState.dialogState.putParcelable("editText", editText.onSaveInstanceState());
            return myState;
        } else {
            return superState;
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the current text is the fallback if nothing is persisted; otherwise the
        // XML default is used, and a null default leaves text null, which counts as empty.
        setValue(restoreValue ? getPersistedString(text)
                : (String) defaultValue);
    }

    @Override
    public boolean shouldDisableDependents() {
        // A null or empty value disables dependents, as does anything the superclass reports.
        return TextUtils.isEmpty(text) || super.shouldDisableDependents();
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();

        clickedButton = DialogInterface.BUTTON_NEGATIVE;

        // The negative label goes on the neutral button. Both buttons route to onClick, and only
        // BUTTON_POSITIVE commits, so the neutral button acts as cancel.
        dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setNeutralButton(getNegativeButtonText(), this)
                .setPositiveButton(getPositiveButtonText(), this);

        // dialogBuilder must already be set here, because onCreateDialogView inflates with its
        // context.
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setCustomView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }
        ((ActivityDestroyObservable)getContext()).addActivityDestroyListener(this);
        dialog = dialogBuilder.create().getDialog();
        if (state != null) {
            // Restores the saved dialog state before showing it.
            dialog.onRestoreInstanceState(state);
        }
        configureSoftInput(dialog);
        // Routes every dismissal to onDismiss, which commits or drops the value.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    /**
     * Holds the open-dialog flag and the dialog bundle. The parcel constructor reads the flag and
     * the bundle in the same order writeToParcel writes them.
     */
    private static class SavedState extends Preference.BaseSavedState {
        boolean dialogShowing;
        Bundle dialogState;

        public SavedState(Parcel source) {
            super(source);
            dialogShowing = source.readInt() == 1;
            dialogState = source.readBundle();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(dialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
        }

        /**
         * Needed by the Parcelable mechanism to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
