package ru.pelraro.settings.items.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.settings.items.DialogProvider;

/**
 * The choice of a list preference: the labels as a list, cancel to leave the value as it is. The
 * chosen value is delivered through DialogProvider under RESULT_VALUE.
 */
public class ListPreferenceDialog extends DialogFragment {

    public static final String RESULT_VALUE = "value";

    private static final String ARG_VALUES = "values";
    private static final String ARG_LABELS = "labels";

    public static ListPreferenceDialog newInstance(String[] values, String[] labels) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_VALUES, values);
        args.putStringArray(ARG_LABELS, labels);
        ListPreferenceDialog dialog = new ListPreferenceDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setItems(args.getStringArray(ARG_LABELS),
                        new ListPreferenceClickListener(args.getStringArray(ARG_VALUES), this))
                .setNegativeButton(android.R.string.cancel, ListPreferenceDismissListener.instance)
                .create();
    }

    /**
     * The option at which was chosen: its value goes to the listener of the dialog's result.
     */
    public static void onOptionClicked(String[] options, ListPreferenceDialog dialog, DialogInterface dialogInterface, int which) {
        Bundle data = new Bundle();
        data.putString(RESULT_VALUE, options[which]);
        DialogProvider.Companion.deliverResult(dialog, data);
        dialogInterface.dismiss();
    }

    public static void onDismissClicked(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
