/*
 * Shows settings items in a section with its own row layout. Each row gets vertical padding when
 * the base class enables it, plus a message line when the item has one. Padding is read from
 * resources once per instance, right after the base constructor.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

public class AccountSettingsSection extends FolderListSection {

    private int itemPadding;

    public AccountSettingsSection(Context context, List<OptionsAdapter.OptionItemInfo> items) {
        super(context, items);
        readItemPadding();
    }

    public AccountSettingsSection(Context context, List<OptionsAdapter.OptionItemInfo> items, boolean isTopShadowVisibilityEnabled, boolean visibility) {
        super(context, items, isTopShadowVisibilityEnabled, visibility);
        readItemPadding();
    }

    private int getRootViewId() {
        return R.id.highlighted_root_view;
    }

    private void readItemPadding() {
        itemPadding = getContext().getResources().getDimensionPixelSize(R.dimen.leeloo_account_settings_item_padding);
    }

    @Override
    protected int getTopOffset() {
        return 8;
    }

    @Override
    protected int getBottomOffset() {
        return 8;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.leeloo_account_settings_list_item;
    }

    /**
     * The base binding runs first, then padding and message are applied; the row layout needs a
     * view with id highlighted_root_view.
     */
    @Override
    protected void bindItem(View convertView, int position) {
        super.bindItem(convertView, position);
        View rootView = convertView.findViewById(getRootViewId());
        // Padding applies to top and bottom only; the else branch clears padding a recycled view
        // may still carry.
        if (isItemPaddingEnabled()) {
            rootView.setPadding(0, itemPadding, 0, itemPadding);
        } else {
            rootView.setPadding(0, 0, 0, 0);
        }
        // Items with an empty message keep the state left by the base binding; a null message
        // throws here.
        if (!getItem(position).getMessage().isEmpty()) {
            TextView messageView = getMessageView(convertView);
            messageView.setText(getItem(position).getMessage());
            messageView.setVisibility(View.VISIBLE);
        }
    }

    protected final TextView getMessageView(View convertView) {
        return (TextView) convertView.findViewById(R.id.progress_message);
    }
}
