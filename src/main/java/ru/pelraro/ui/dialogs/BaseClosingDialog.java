/*
 * Base for yes/no confirmation dialogs. Subclasses supply the title and message resources and
 * react in onConfirmed or onDeclined. The "yes" label sits on the neutral button and "no" on the
 * positive button.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public abstract class BaseClosingDialog extends DialogFragment {

    abstract void onDeclined();

    abstract void onConfirmed();

    abstract int getTitleRes();

    abstract int getMessageRes();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getTitleRes());
        builder.setMessage(getMessageRes());
        // Confirmation runs from the neutral button, so subclasses should not expect the positive
        // button to confirm.
        builder.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirmed();
            }
        });
        // The positive slot carries the "no" answer and calls onDeclined.
        builder.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeclined();
            }
        });
        builder.enableRecycleOnMeasure();
        return builder.create().getDialog();
    }
}
