/*
 * Builds a vertical list of text actions for one address and shows it as a focusable popup that
 * closes on an outside touch. Each row captures the address's email and hands it to the listener.
 * The mute row is picked from the address's current muted flag and asks for the opposite state.
 */
package ru.pelraro.ui.fragments.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * The actions on an address of a read mail, shown under its bubble: copy it, write to it, find
 * its mails, and mute or unmute notifications of mails from it.
 */
public class BubblePopupWindow extends PopupWindow {

    /**
     * What the actions do.
     */
    public interface BubbleActionsListener {
        void copyEmail(String email);

        void shareToAddress(String rfc822Token);

        void onSearchFromSender(String fromField);

        /**
         * needMute is the state asked for: true mutes, false unmutes.
         */
        void onContactNotificationToggle(String email, boolean needMute);
    }

    public BubblePopupWindow(@NonNull Activity activity, @NonNull final AddressViewModel address,
                             @NonNull final BubbleActionsListener listener) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final String email = address.getEmail();
        addAction(activity, content, R.string.bubble_action_copy, () -> listener.copyEmail(email));
        addAction(activity, content, R.string.bubble_action_write, () -> listener.shareToAddress(email));
        addAction(activity, content, R.string.bubble_action_search, () -> listener.onSearchFromSender(email));
        // Read once, when the popup is built; e.g. a muted address gets the unmute row, which
        // sends needMute false.
        final boolean muted = address.isMuted();
        addAction(activity, content, muted ? R.string.bubble_action_unmute : R.string.bubble_action_mute,
                () -> listener.onContactNotificationToggle(email, !muted));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow relies on a background for outside-touch dismissal, so one is set along with
        // the touch flags below.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
        setOutsideTouchable(true);
        // Focusable, so the popup takes key events such as back and a tap outside closes it.
        setFocusable(true);
    }

    /**
     * Each action closes the popup before it runs.
     */
    private void addAction(@NonNull Activity activity, @NonNull LinearLayout content, @StringRes int titleRes,
                           @NonNull final Runnable action) {
        TextView item = new TextView(activity);
        // 12dp turned into pixels for the screen's density, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setText(titleRes);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the action runs, so it is already gone whatever
                // the action opens.
                dismiss();
                action.run();
            }
        });
        content.addView(item);
    }
}
