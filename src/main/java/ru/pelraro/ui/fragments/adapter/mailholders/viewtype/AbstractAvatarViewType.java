/*
 * Binds the avatar part of a mail-list row, where one image view carries both the sender avatar
 * and the selection state. initHolderViews must run first to set holder.avatar. bindView then
 * shows a placeholder, bindAvatar replaces it with a conversation image or a loaded avatar, and
 * recycleHolder clears it.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.imageloader.SafeAvatarLoader;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.view.HighlightedRoundedImageView;

abstract class AbstractAvatarViewType<T extends MailItemViewHolderViews,
        V extends MailThreadItem<?>,
        H extends AvatarHolder<T, V>> extends MailViewType<T, V, H> {

    public AbstractAvatarViewType(
            Context context,
            MailListStateProvider stateProvider,
            View.OnClickListener checkListener,
            View.OnLongClickListener checkLongClickListener) {
        super(context, stateProvider, checkListener, checkLongClickListener);
    }

    @Override
    void bindCheckbox(View convertView, H holder, V item, boolean animated) {
        // The checkbox view must be a HighlightedRoundedImageView, otherwise this cast throws.
        HighlightedRoundedImageView checkBoxView = (HighlightedRoundedImageView) holder.viewHolderViews.checkBoxView;
        boolean isSelected = getStateProvider().isSelectedId(item.getId().toString());
        // Highlighting marks an unselected row while multi-select is on; a selected row shows its
        // selected state instead.
        checkBoxView.setHighlighted(!isSelected && getStateProvider().isMultiSelect());
        checkBoxView.setSelected(isSelected, animated);
        // When nothing is selected at all, any leftover selected look on a reused view is cleared.
        if (!getStateProvider().hasSelection()) {
            checkBoxView.clearSelection();
        }
    }

    @Override
    public void bindView(View convertView, H holder, V mailThreadItem, int position) {
        super.bindView(convertView, holder, mailThreadItem, position);
        holder.avatar.setImageResource(R.drawable.ic_list_access_denied_small);
    }

    public void loadAvatar(H holder, V mailThreadItem) {
        String from = getSenderEmail(mailThreadItem);
        String fromName = getSenderName(mailThreadItem);
        // The loader's size feeds the URL, and DateCache keys on name, email and size, so the same
        // sender at the same size reuses one URL.
        SafeAvatarLoader loader = getImageLoader().createAvatarLoader(from);
        String avatarUrl = getDateCache().avatarUrl(getContext(), fromName, from, loader.getSize());
        loader.load(new BaseBitmapDownloadedCallback(holder.avatar), fromName, avatarUrl, false, null);
    }

    @Override
    public void bindAvatar(View convertView, H holder, V item, int position) {
        super.bindAvatar(convertView, holder, item, position);
        // Two or more sender emails mean a conversation, which gets a fixed image instead of a
        // per-sender avatar.
        if (getSenderEmails(item).size() > 1) {
            holder.avatar.setImageResource(R.drawable.avatar_conversation);
        } else {
            loadAvatar(holder, item);
        }
    }

    @Override
    public void recycleHolder(H holder) {
        super.recycleHolder(holder);
        holder.avatar.setImageDrawable(null);
    }

    @Override
    public void initHolderViews(H holder, View convertView) {
        super.initHolderViews(holder, convertView);
        // The avatar is looked up at the checkbox id, so it is the same view as the checkBoxView
        // that bindCheckbox casts.
        holder.avatar = (FramedImageView) convertView.findViewById(com.vk.qr.R.id.checkbox);
        holder.avatar.init();
    }
}
