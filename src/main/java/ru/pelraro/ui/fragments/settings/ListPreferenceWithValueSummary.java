package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * A list preference whose summary is the entry of the chosen value. Subclasses add to the choice
 * dialog in onPrepareDialogBuilder, after the entries have been put in.
 */
public class ListPreferenceWithValueSummary extends ListPreference {

    public ListPreferenceWithValueSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void configureEntries(AlertDialog.Builder builder) {
        onPrepareDialogBuilder(builder);
    }

    /**
     * Puts the entries into the dialog; an override calls this first and then adds its own
     * buttons, since putting the entries clears the neutral button.
     */
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.configureEntries(builder);
    }

    /**
     * The entry of the current value; the plain summary while no value matches an entry.
     */
    @Override
    public CharSequence getSummary() {
        CharSequence entry = getEntry();
        return entry != null ? entry : super.getSummary();
    }
}
