/*
 * Builds a row of three equal buttons (reply, reply all, forward) and leaves to the base class
 * when the row shows and which buttons work. Because needsOpenMail is false here, the row can show
 * for a thread even when no mail of it is open. Clicks go through listeners built on this fragment
 * to the base reply actions. Those actions then collapse the menu, and since closeExpanded is
 * always false here, the activity is never told of a close.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

/**
 * Reply menu of the two-pane layout: a line of reply, reply all and forward buttons under the
 * mail.
 */
public class BottomLineReplyMenuFragment extends BaseReplyMenuFragment {

    private Button replyButton;
    private Button primaryButton;
    private Button secondaryButton;

    @Override
    public Mode getMode() {
        return Mode.BOTTOM_LINE;
    }

    @Override
    protected boolean needsOpenMail() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setId(R.id.reply_buttons);
        root.setOrientation(LinearLayout.HORIZONTAL);
        // The buttons are kept in fields so that applyState can enable or dim them on every
        // render.
        replyButton = addButton(root, R.string.reply_menu_reply, new BottomLineReplyClickListener(this));
        primaryButton = addButton(root, R.string.reply_menu_reply_all, new BottomLineReplyMenuFirstClickListener(this));
        secondaryButton = addButton(root, R.string.reply_menu_forward, new BottomLineReplyMenuSecondClickListener(this));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State pushed through updateState before the view existed was dropped by render's null
        // check, so it is applied here once the view is there.
        render();
    }

    @Override
    protected void applyState(boolean visible, boolean replyEnabled, boolean forwardEnabled) {
        // GONE rather than INVISIBLE, so a hidden row takes no space and getMenuHeight reports 0
        // for it.
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        setEnabled(replyButton, replyEnabled);
        // Reply all shares the reply flag, and only forward has its own. Example: a loaded mail
        // that can be replied to but not forwarded gets two active buttons and a forward button
        // dimmed to 0.4 alpha.
        setEnabled(primaryButton, replyEnabled);
        setEnabled(secondaryButton, forwardEnabled);
    }

    @Override
    protected boolean closeExpanded() {
        // The line is always laid out in full: there is nothing to close.
        return false;
    }

    /**
     * The line spans the column it belongs to.
     */
    @Override
    public void alignTo(View container) {
        View view = getView();
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Layout params exist only once the view has been given them, so before that the width
            // is left as it is.
            if (params != null) {
                // Unlike the base, which shifts the menu sideways, the row takes the column's full
                // width.
                params.width = container.getWidth();
                view.setLayoutParams(params);
            }
        }
    }

    public static void onReplyClicked(BottomLineReplyMenuFragment fragment, View view) {
        fragment.replyToSender();
    }

    public static void onPrimaryButtonClick(BottomLineReplyMenuFragment fragment, View view) {
        fragment.replyAll();
    }

    public static void onSecondaryButtonClick(BottomLineReplyMenuFragment fragment, View view) {
        fragment.forward();
    }

    private static Button addButton(LinearLayout parent, int textRes, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(textRes);
        button.setOnClickListener(listener);
        // A width of 0 with a weight of 1 each splits the row into three equal parts, whatever the
        // lengths of the labels.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
