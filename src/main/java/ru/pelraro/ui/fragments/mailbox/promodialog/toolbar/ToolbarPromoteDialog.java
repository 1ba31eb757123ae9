/*
 * Builds the reminder promo dialog from two string resource ids kept in the fragment arguments.
 * onCreateDialog puts the text and two buttons in a padded column inside an AlertDialog. Each
 * button gets its own listener object built with this dialog, and the try button's listener also
 * gets the activity. Two static handlers take the dialog as an argument: handleClick only
 * dismisses it, while handleActivityClick dismisses it and then presses or uncovers the reminder
 * action.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

/**
 * Tells about the reminder action of the read mail's menu: the user can close it or go to the
 * action, which presses it when it is on the toolbar and opens the overflow menu it is in otherwise.
 */
public class ToolbarPromoteDialog extends DialogFragment {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_TEXT = "arg_text";

    @NonNull
    public static ToolbarPromoteDialog newInstance(@StringRes int titleRes, @StringRes int textRes) {
        ToolbarPromoteDialog dialog = new ToolbarPromoteDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_TEXT, textRes);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp is turned into pixels, so the padding looks the same on every screen density; at
        // density 3 it is 48px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(activity);
        text.setText(requireArguments().getInt(ARG_TEXT));
        content.addView(text);
        Button tryButton = new Button(activity);
        tryButton.setText(R.string.toolbar_promo_try);
        tryButton.setOnClickListener(new PromoteDialogActivityClickListener(this, activity));
        content.addView(tryButton);
        Button closeButton = new Button(activity);
        closeButton.setText(R.string.toolbar_promo_close);
        closeButton.setOnClickListener(new PromoteDialogClickListener(this));
        content.addView(closeButton);
        return new AlertDialog.Builder(activity)
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setView(content)
                .create();
    }

    static void handleClick(@NonNull ToolbarPromoteDialog dialog, @NonNull View view) {
        // dismissAllowingStateLoss does not throw when the activity state was already saved, as a
        // plain dismiss would.
        dialog.dismissAllowingStateLoss();
    }

    static void handleActivityClick(@NonNull ToolbarPromoteDialog dialog, @NonNull FragmentActivity activity,
                                    @NonNull View view) {
        dialog.dismissAllowingStateLoss();
        // The lookup gives null when no view with this id is in the activity, such as an action
        // kept in the overflow menu. isShown is false when the view or a parent is hidden, and in
        // both cases openOptionsMenu shows the menu instead.
        View action = activity.findViewById(R.id.toolbar_mailview_action_remind);
        if (action != null && action.isShown()) {
            action.performClick();
        } else {
            activity.openOptionsMenu();
        }
    }
}
