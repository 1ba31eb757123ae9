/*
 * Builds the floating reply menu in code: a column aligned to the end, with three item buttons
 * above a round main button. Tapping the main button opens the items or, when they are open, calls
 * collapse(). The items call the base class's reply, reply-all and forward actions. In this class
 * the expanded flag and the items' visibility change together only in setExpanded, and the view
 * starts closed.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.my.mail.R;

/**
 * Floating reply menu of a thread: a round button that opens the reply, reply all and forward
 * items above it.
 */
public class ReplyMenuFragment extends BaseReplyMenuFragment {

    private LinearLayout items;
    private Button replyItem;
    private Button replyAllItem;
    private Button forwardItem;
    private FloatingActionButton mainButton;
    /**
     * Whether the item column is open; the main button reads it to choose between opening the
     * items and calling collapse().
     */
    private boolean expanded;

    @Override
    public Mode getMode() {
        return Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    protected boolean needsOpenMail() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int margin = getResources().getDimensionPixelSize(R.dimen.reply_menu_margin);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.END);
        root.setPadding(margin, margin, margin, margin);

        items = new LinearLayout(inflater.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        items.setGravity(Gravity.END);
        replyItem = addItem(items, R.string.reply_menu_reply, v -> replyToSender());
        replyAllItem = addItem(items, R.string.reply_menu_reply_all, v -> replyAll());
        forwardItem = addItem(items, R.string.reply_menu_forward, v -> forward());
        root.addView(items, wrap());

        mainButton = new FloatingActionButton(inflater.getContext());
        mainButton.setImageResource(android.R.drawable.ic_menu_edit);
        mainButton.setContentDescription(getString(R.string.reply_menu_reply));
        mainButton.setOnClickListener(v -> {
            if (expanded) {
                collapse();
            } else {
                setExpanded(true);
            }
        });
        root.addView(mainButton, wrap());
        // The menu starts closed. items is already built at this point, so its visibility follows
        // the flag.
        setExpanded(false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        render();
    }

    /**
     * Reply and reply all share one switch. The main button stays usable while either kind of
     * action is allowed: replyEnabled false with forwardEnabled true leaves only the forward item
     * enabled, and the main button stays clickable.
     */
    @Override
    protected void applyState(boolean visible, boolean replyEnabled, boolean forwardEnabled) {
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        setEnabled(replyItem, replyEnabled);
        setEnabled(replyAllItem, replyEnabled);
        setEnabled(forwardItem, forwardEnabled);
        mainButton.setEnabled(replyEnabled || forwardEnabled);
    }

    @Override
    protected boolean closeExpanded() {
        // The state is read before closing, so the result tells the caller whether the items were
        // open. Closing a menu that is already closed returns false and changes nothing on screen.
        boolean wasExpanded = expanded;
        setExpanded(false);
        return wasExpanded;
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // items is null until onCreateView has run, so before then only the flag changes.
        if (items != null) {
            items.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one item button in the parent's context, wires its click and appends it after the
     * items added earlier, so the call order sets the order on screen.
     */
    private static Button addItem(LinearLayout parent, int textRes, View.OnClickListener listener) {
        Button item = new Button(parent.getContext());
        item.setText(textRes);
        item.setOnClickListener(listener);
        parent.addView(item, wrap());
        return item;
    }
}
