/*
 * A single-choice list preference shown in the app's AlertDialog. Tapping an entry records its
 * index, marks the click as positive and dismisses at once; onDismiss then commits that entry's
 * value if the change listener accepts it. Neither button commits: the neutral button reports
 * BUTTON_NEUTRAL, and the button labelled with the negative text forces BUTTON_NEGATIVE. The
 * context must implement ActivityDestroyObservable. While the dialog is open, its state and the
 * current value are saved so a restore can reopen it. If creating the dialog throws, it is built
 * again with PreLollipopDialogCreator.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.PreLollipopDialogCreator;

public class ListPreference extends android.preference.ListPreference {
    private AlertDialog.Builder dialogBuilder;
    private int clickedButton;
    private Dialog dialog;
    /**
     * Index into the entries; -1 when the current value is not among entryValues, which
     * onDialogClosed treats as nothing selected.
     */
    private int selectedIndex;

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Restores any saved state before showing, and routes dismissal to onDismiss.
     */
    private void showRestoredDialog(Bundle state, Dialog newDialog) {
        if (state != null) {
            newDialog.onRestoreInstanceState(state);
        }
        newDialog.setOnDismissListener(this);
        newDialog.show();
    }

    private int findSelectedIndex() {
        return findIndexOfValue(getValue());
    }

    protected void configureEntries(AlertDialog.Builder builder) {
        if ((getEntries() == null) || (getEntryValues() == null)) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // For example, with entryValues {"a", "b", "c"} and value "b", entry 1 is preselected.
        selectedIndex = findSelectedIndex();
        builder.setSingleChoiceItems(getEntries(), selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex = which;
                        // Marks the click as positive and dismisses, so a single tap commits
                        // without a confirm button.
                        ListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                }
        );
        // Runs after showDialog has set the neutral button, replacing it with null text and a null
        // listener.
        builder.setNeutralButton(null, null);
    }
    
    @Override
    public void onActivityDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickedButton = which;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Needs a positive close and a valid index; the change listener can still reject the
        // value.
        if (positiveResult && (selectedIndex >= 0) && (getEntryValues() != null)) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ActivityDestroyObservable) getContext()).removeActivityDestroyListener(this);
        this.dialog = null;
        // Commits only when the last click was an entry tap.
        onDialogClosed(clickedButton == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class check, so only this class's saved state restores the value and reopens
        // the dialog.
        if (state != null && state.getClass().equals(SavedState.class)) {
            // Restore the dialog's state
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            // The value is restored before the dialog reopens, so the preselected entry matches
            // it.
            setValue(myState.value);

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
        // Save the dialog state
        SavedState myState = new SavedState(superState);
        if (dialog != null && dialog.isShowing()) {
            myState.dialogShowing = true;
            myState.dialogState = dialog.onSaveInstanceState();
            // Saves the committed value, not an entry tapped but not yet committed.
            myState.value = getValue();
            return myState;
        } else {
            return superState;
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Reset so a dismissal without a tap does not count as positive.
        clickedButton = DialogInterface.BUTTON_NEGATIVE;

        dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setNeutralButton(getPositiveButtonText(), this)
                .setPositiveButton(getNegativeButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickedButton = DialogInterface.BUTTON_NEGATIVE;
                    }
                });

        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setCustomView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }
        ((ActivityDestroyObservable) getContext()).addActivityDestroyListener(this);
        // Reads the current value to preselect an entry, so it runs after the rest of the builder
        // setup and before create.
        configureEntries(dialogBuilder);
        try {
            dialog = dialogBuilder.create().getDialog();
            showRestoredDialog(state, dialog);
        } catch (Throwable e) {
            dialog = dialogBuilder.createWith(new PreLollipopDialogCreator()).getDialog();
            showRestoredDialog(state, dialog);
        }
    }

    /**
     * The parcel constructor reads the flag, the bundle and the value in the same order
     * writeToParcel writes them.
     */
    private static class SavedState extends Preference.BaseSavedState {
        boolean dialogShowing;
        Bundle dialogState;
        String value;

        public SavedState(Parcel source) {
            super(source);
            dialogShowing = source.readInt() == 1;
            dialogState = source.readBundle();
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(dialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
            dest.writeString(value);
        }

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
