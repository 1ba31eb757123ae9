/*
 * Builds a dialog that tells about one control of the screen and sits just under it. newInstance
 * keeps the control's id and the title and text resource ids in the fragment arguments, so they
 * are read again if the dialog is recreated. onCreateDialog builds a padded column of the text and
 * two buttons and places the window under the control. The screen's activity is reached only
 * through PromoActivity: an activity that does not implement it gets a dialog at the default
 * place, whose try button just closes it.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import kotlin.Pair;

/**
 * Tells about a control of the mail screen in a dialog shown next to it; "try" does what a tap on
 * the control would.
 */
public class PromoteViewDialog extends DialogFragment {

    private static final String ARG_VIEW_ID = "view_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";

    /**
     * The screen the control is on.
     */
    public interface PromoActivity {
        /**
         * The control's view and its place in the window, or null when it is not shown.
         */
        @Nullable
        Pair<View, int[]> findViewLocation(@IdRes int viewId);

        void performViewClick(@IdRes int viewId);
    }

    public static PromoteViewDialog newInstance(@IdRes int viewId, @StringRes int titleRes, @StringRes int textRes) {
        PromoteViewDialog dialog = new PromoteViewDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_ID, viewId);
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
        // 16dp is turned into pixels for the screen; at a density of 2 the padding is 32px on each
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(activity);
        text.setText(requireArguments().getInt(ARG_TEXT));
        content.addView(text);
        Button tryButton = new Button(activity);
        tryButton.setText(R.string.toolbar_promo_try);
        tryButton.setOnClickListener(v -> {
            // The dialog is dismissed before the control is clicked; dismissAllowingStateLoss does
            // not throw if the state was already saved.
            dismissAllowingStateLoss();
            if (activity instanceof PromoActivity) {
                ((PromoActivity) activity).performViewClick(requireArguments().getInt(ARG_VIEW_ID));
            }
        });
        content.addView(tryButton);
        Button closeButton = new Button(activity);
        closeButton.setText(R.string.toolbar_promo_close);
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());
        content.addView(closeButton);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setView(content)
                .create();
        // Placement is set on the window's attributes before the dialog is returned and shown.
        placeUnderControl(dialog, activity);
        return dialog;
    }

    /**
     * The dialog opens just under the control it tells about, when the control is shown.
     */
    private void placeUnderControl(Dialog dialog, FragmentActivity activity) {
        if (!(activity instanceof PromoActivity)) {
            return;
        }
        Pair<View, int[]> location = ((PromoActivity) activity).findViewLocation(requireArguments().getInt(ARG_VIEW_ID));
        Window window = dialog.getWindow();
        // With no location or no window, the dialog keeps its default place.
        if (location == null || window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // TOP|START makes x and y offsets from the window's top-start corner, so the dialog's
        // corner lands just below the control. For example, a control at (100, 50) that is 40px
        // high puts the dialog at x 100, y 90.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location.getSecond()[0];
        params.y = location.getSecond()[1] + location.getFirst().getHeight();
        window.setAttributes(params);
    }
}
