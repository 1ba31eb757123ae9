/*
 * Shows the swipe-right options as a radio group with the stored pick preselected, and writes the
 * user's pick to the default preferences under the key that QuickActionOptionProvider reads. The
 * field checkedOption is the state shared by every handler: each check replaces it, and apply
 * stores its enum name and pops the back stack. The root and cancel only pop the back stack.
 * Closing works through popBackStack, so the sheet must have been added with a back stack entry.
 */
package ru.pelraro.ui.quickactions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import com.my.mail.R;

/**
 * The sheet where the user picks the action behind a swipe to the right of a mail row (see
 * {@link QuickActionOptionProvider}). It sits on the activity's back stack: a tap outside the sheet
 * or cancel closes it unchanged, apply stores the picked option and closes it. Made with
 * applyOnCheck, the pick is stored and the sheet closed as soon as an option is checked.
 */
public class QuickActionDialog extends Fragment {

    /**
     * Argument key. When the arguments are missing, isApplyOnCheck reads false, so a dialog made
     * without newInstance never applies on check.
     */
    private static final String EXTRA_APPLY_ON_CHECK = "extra_apply_on_check";

    /**
     * The option that apply writes. It is seeded from the stored pick when the view is made and
     * replaced on each check change.
     */
    private QuickActionOptionProvider.Option checkedOption;

    public static QuickActionDialog newInstance(boolean applyOnCheck) {
        QuickActionDialog dialog = new QuickActionDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_APPLY_ON_CHECK, applyOnCheck);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quick_action_dialog, container, false);
        List<QuickActionOptionProvider.Option> options = new QuickActionOptionProvider(requireContext()).getOptions();
        // getOptions always returns a one-element list holding either the stored pick or
        // READ_MARK, so index 0 exists.
        checkedOption = options.get(0);
        RadioGroup group = view.findViewById(R.id.quick_action_options);
        // The initial check is made before the listener is attached. Showing the stored pick
        // therefore does not count as a user check, and in applyOnCheck mode it cannot store and
        // close the sheet right away.
        group.check(getButtonId(checkedOption));
        group.setOnCheckedChangeListener(new QuickActionsCheckedChangeListener(this));
        view.findViewById(R.id.quick_action_dialog_root).setOnClickListener(new QuickActionsFirstClickListener(requireActivity()));
        view.findViewById(R.id.quick_action_apply).setOnClickListener(new QuickActionsSecondClickListener(this));
        view.findViewById(R.id.quick_action_cancel).setOnClickListener(new QuickActionsThirdClickListener(this));
        return view;
    }

    /**
     * Any option other than DELETE maps to the read-mark button.
     */
    private static int getButtonId(QuickActionOptionProvider.Option option) {
        return option == QuickActionOptionProvider.Option.DELETE
                ? R.id.quick_action_option_delete
                : R.id.quick_action_option_read_mark;
    }

    private boolean isApplyOnCheck() {
        return getArguments() != null && getArguments().getBoolean(EXTRA_APPLY_ON_CHECK);
    }

    private void apply() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The enum name is stored, and QuickActionOptionProvider matches on that name when
        // reading. A stored name that no longer matches a constant falls back to READ_MARK.
        prefs.edit().putString(QuickActionOptionProvider.PREF_SWIPE_RIGHT_OPTION, checkedOption.name()).apply();
        close(requireActivity());
    }

    private static void close(FragmentActivity activity) {
        // Pops the top back stack entry, which closes this sheet only while the sheet is that top
        // entry.
        activity.getSupportFragmentManager().popBackStack();
    }

    public static void handleCheckedChange(QuickActionDialog dialog, RadioGroup group, int checkedId) {
        // Any checked id other than the delete button becomes READ_MARK, including -1 when the
        // group is cleared.
        dialog.checkedOption = checkedId == R.id.quick_action_option_delete
                ? QuickActionOptionProvider.Option.DELETE
                : QuickActionOptionProvider.Option.READ_MARK;
        if (dialog.isApplyOnCheck()) {
            dialog.apply();
        }
    }

    /**
     * A tap outside the sheet.
     */
    public static void onFirstClick(FragmentActivity activity, View v) {
        close(activity);
    }

    /**
     * Apply.
     */
    public static void onSecondClick(QuickActionDialog dialog, View v) {
        dialog.apply();
    }

    /**
     * Cancel.
     */
    public static void onThirdClick(QuickActionDialog dialog, View v) {
        close(dialog.requireActivity());
    }
}
