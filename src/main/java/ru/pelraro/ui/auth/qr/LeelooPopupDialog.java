/*
 * Builds a dialog from the texts a subclass supplies and sends each button's click back to the
 * subclass. onCreateDialog asks for the title, the message and both button texts, stacks the
 * message and the two buttons in a vertical column, and gives each button a listener made with
 * this dialog. The static onFirstClick and onSecondClick forward a click to the matching abstract
 * hook and ignore the view. show adds the popup to the activity's support fragment manager.
 */
package ru.pelraro.ui.auth.qr;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A popup in the Leeloo design: a title, a message and two buttons; what the buttons do is the
 * subclass's.
 */
public abstract class LeelooPopupDialog extends DialogFragment {

    /**
     * Every popup is added under this same tag, whatever its subclass.
     */
    private static final String TAG = "leeloo_popup";

    public static void show(FragmentActivity activity, LeelooPopupDialog popup) {
        popup.show(activity.getSupportFragmentManager(), TAG);
    }

    public static void onFirstClick(LeelooPopupDialog dialog, View view) {
        dialog.onFirstButtonClick();
    }

    public static void onSecondClick(LeelooPopupDialog dialog, View view) {
        dialog.onSecondButtonClick();
    }

    protected abstract CharSequence getTitle();

    protected abstract CharSequence getMessage();

    protected abstract CharSequence getFirstButtonText();

    protected abstract CharSequence getSecondButtonText();

    protected abstract void onFirstButtonClick();

    protected abstract void onSecondButtonClick();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The buttons sit in this custom view, not in the dialog's own button bar, so a click does
        // not close the dialog by itself; each hook decides whether to call dismiss.
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(requireContext());
        message.setText(getMessage());
        buttons.addView(message);
        Button first = new Button(requireContext());
        first.setText(getFirstButtonText());
        first.setOnClickListener(new LeelooPopupFirstClickListener(this));
        buttons.addView(first);
        Button second = new Button(requireContext());
        second.setText(getSecondButtonText());
        second.setOnClickListener(new LeelooPopupSecondClickListener(this));
        buttons.addView(second);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getTitle())
                .setView(buttons)
                .create();
    }
}
