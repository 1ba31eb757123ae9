/*
 * Fills attachment preview views from attachment info. bindAttachmentToHolder sizes the preview
 * and sets the file-type backgrounds, the icon or extension text, the link/cloud badge and the
 * size and name text, then starts an asynchronous thumbnail load. The load reports to a
 * ThumbnailLoadedListener and sends an analytics event when the image came from the network. Money
 * attachments get the card-type image and the amount with its currency symbol, are dimmed once the
 * transaction is done, and in one variant lose their delete button then. Pixel dimensions are read
 * once in the constructor and shared by every bind.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.utils.FileUtils;

public class AttachViewBinder {
    private final Context context;
    /**
     * maxWidth and height bound each thumbnail request; width and height also fix the internal
     * container's size on every bind.
     */
    private final int maxWidth;
    private final int height;
    private final int width;
    private final ThumbnailGenerator thumbnailGenerator;
    private final AttachLocation location;
    /**
     * Maps a file extension to the FileType that supplies backgrounds and icons.
     */
    private AttachMimetypeFactory mimetypeFactory;

    public AttachViewBinder(
            Context context,
            ImageLoader imageLoader,
            AttachLocation location) {
        this.context = context;
        mimetypeFactory = new AttachMimetypeFactory();
        maxWidth = context.getResources().getDimensionPixelSize(R.dimen.attachment_max_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.attachment_height);
        width = context.getResources().getDimensionPixelSize(R.dimen.attachment_width);
        thumbnailGenerator = new ThumbnailGenerator(imageLoader);
        this.location = location;
    }

    /**
     * True only for a BitmapDrawable that actually holds a bitmap; any other drawable kind counts
     * as not loaded.
     */
    private static boolean isBitmapLoaded(Drawable thumbnail) {
        return thumbnail instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail).getBitmap() != null;
    }

    /**
     * Attachments without preview support count as loaded, since there is nothing to wait for.
     * Otherwise the thumbnail view's drawable is checked: null means not loaded; a two-layer
     * TransitionDrawable is judged by its second layer, the image the crossfade ends on.
     */
    public static boolean isThumbnailLoaded(Context context,
                                            View convertView,
                                            AttachInformation attachInformation) {
        if (AttachmentHelper.isPreviewSupported(context, attachInformation)) {
            @SuppressWarnings("ConstantConditions") final ImageView thumbnailView =
                    (ImageView) convertView.findViewById(R.id.attachment_thumbnail);
            Drawable attachDrawable = thumbnailView.getDrawable();
            if (attachDrawable == null) {
                return false;
            }
            // A TransitionDrawable with any other layer count takes the else branch, and because
            // it is not a BitmapDrawable it reports false.
            final boolean isTransitionDrawable = attachDrawable instanceof
                    TransitionDrawable && ((TransitionDrawable) attachDrawable).getNumberOfLayers() == 2;
            if (isTransitionDrawable) {
                attachDrawable = ((TransitionDrawable) attachDrawable).getDrawable(1);
                return isBitmapLoaded(attachDrawable);
            } else {
                return isBitmapLoaded(attachDrawable);
            }
        }

        return true;
    }

    /**
     * Cloud upload type wins and gets the chain icon; link, cloud and cloud-stock attachments get
     * the cloud icon, tagged as a link only for link attachments. In every other case the tag is
     * cleared and the icon made INVISIBLE, so a recycled view does not keep an old badge.
     */
    private void bindAttachLinkIcon(AttachViewHolder holder, final AttachInformation item) {
        boolean isLinkAttach = AttachmentHelper.isLinkAttach(item);
        boolean isCloudAttach = AttachmentHelper.isCloudAttach(item);
        boolean isCloudStockAttach = AttachmentHelper.isCloudStockAttach(item);
        if (item.getUploadType() == UploadType.CLOUD) {
            holder.attachLinkIcon.setTag(context.getString(R.string.tag_attach_cloud));
            holder.attachLinkIcon.setVisibility(View.VISIBLE);
            holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_chain);
        } else if (isLinkAttach || isCloudAttach || isCloudStockAttach) {
            holder.attachLinkIcon.setTag(context.getString(isLinkAttach ? R.string.tag_attach_link : R.string.tag_attach_cloud));
            holder.attachLinkIcon.setVisibility(View.VISIBLE);
            holder.attachLinkIcon.setImageResource(R.drawable.ic_attach_cloud);
        } else {
            holder.attachLinkIcon.setTag("");
            holder.attachLinkIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void bindAttachContent(AttachViewHolder holder, final AttachInformation item) {
        // Fresh layout params on every bind reset any size a previous bind or thumbnail callback
        // may have left on the reused container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        holder.internalContainer.setLayoutParams(layoutParams);
        bindFileType(holder, item);
        holder.frame.setVisibility(View.INVISIBLE);
        bindAttachLinkIcon(holder, item);
        // With a thumbnail, only the size label is shown. Without one, the info panel shows the
        // size, the name without its extension and the extension itself.
        if (item.hasThumbnail()) {
            holder.fileSize.setVisibility(View.VISIBLE);
            holder.unknownFileInfoContainer.setVisibility(View.GONE);
            holder.fileSize.setText(getFileSizeText(item));
        } else {
            holder.fileSize.setVisibility(View.GONE);
            holder.unknownFileInfoContainer.setVisibility(View.VISIBLE);
            holder.unknownFileSize.setText(getFileSizeText(item));
            holder.unknownFileName.setText(FileUtils.getNameWithoutExtension(item.getFullName()));
            holder.unknownFileExtension.setText(AttachmentHelper.getFileExtension(context, item));
        }
    }

    private void bindMoneyData(MoneyAttachViewHolder viewHolder, AttachMoneyViewModel moneyViewModel) {
        // The card type's string form is stored on the item view under attach_money_tag_id.
        viewHolder.itemView.setTag(R.id.attach_money_tag_id, moneyViewModel.getCardType().toString());
        viewHolder.thumbnail.setImageResource(moneyViewModel.getCardType().getRes());
        // The amount and symbol are joined by a space; for example, 100 with a "$" symbol gives
        // "100 $".
        viewHolder.amount.setText(moneyViewModel.getAmount() + " " + moneyViewModel.getCurrency().getSymbol());
    }

    private void bindFileType(AttachViewHolder holder, AttachInformation item) {
        String fileExtension = AttachmentHelper.getFileExtension(context, item);
        FileType mimetype = mimetypeFactory.getFileType(fileExtension, context);
        holder.thumbnail.setBackgroundResource(mimetype.getThumbnailBackgroundRes());
        // Clearing the drawable stops a recycled view from showing the previous attachment's image
        // until the new thumbnail arrives.
        holder.thumbnail.setImageDrawable(null);
        holder.unknownFileInfoContainer.setBackgroundResource(mimetype.getInfoBackgroundRes());
        // Image attachments show their extension as text in place of the mimetype icon; every
        // other type shows the icon and hides the text.
        if (AttachmentHelper.isImageAttach(context, item)) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.defaultExtension.setVisibility(View.VISIBLE);
            holder.defaultExtension.setText(getNameWithoutDot(context, item));
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(mimetype.getIconRes());
            holder.defaultExtension.setVisibility(View.INVISIBLE);
        }
    }

    private String getFileSizeText(AttachInformation item) {
        return FileUtils.formatFileSize(context, item.getFileSizeInBytes());
    }

    private int getThumbnailHeight() {
        return height;
    }

    private int getThumbnailMaxWidth() {
        return maxWidth;
    }

    public static String getNameWithoutDot(Context context, AttachInformation item) {
        String extension = AttachmentHelper.getFileExtension(context, item);
        // The pattern escapes the dot, and only the first dot is removed: ".jpg" becomes "jpg" and
        // ".tar.gz" becomes "tar.gz".
        return extension.replaceFirst("\\.", "");
    }

    /**
     * Creates a new listener for each bind, holding the holder and location; the extra success
     * callback logs analytics only when the data came from the REMOTE source.
     */
    private void loadThumbnail(AttachViewHolder holder, final AttachInformation attachment) {
        final MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        final ThumbnailLoadedListener listener = new ThumbnailLoadedListener(context, holder, analytics, location);
        thumbnailGenerator.loadThumbnail(attachment, listener, context, getThumbnailHeight(), getThumbnailMaxWidth(),
                new ImageLoader.SuccessRequestListener() {
                    @Override
                    public void onSuccess(@NonNull ImageLoader.ImageDataSource from) {
                        if (from == ImageLoader.ImageDataSource.REMOTE) {
                            analytics.onAttachThumbnailLoadedFromNetwork(location.name());
                        }
                    }
                });
    }

    private boolean isMoneyTransactionDone(AttachMoneyViewModel moneyViewModel) {
        // The transaction counts as done once a card is bound or the state has left PENDING.
        return moneyViewModel.isCardBound() || moneyViewModel.getTransactionState() != AttachMoneyViewModel.TransactionState.PENDING;
    }

    /**
     * A null attachment renders an empty slot: the content is hidden but still sized width by
     * height, on the secondary background color. A non-null attachment gets a transparent
     * background, its hashCode as a tag, bound content and then a thumbnail load.
     */
    public void bindAttachmentToHolder(AttachViewHolder holder, @Nullable AttachInformation attachInformation) {
        if (attachInformation != null) {
            holder.internalContainer.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            int hash = attachInformation.hashCode();
            holder.itemView.setTag(R.id.attach_hash_tag, hash);
            bindAttachContent(holder, attachInformation);
            loadThumbnail(holder, attachInformation);
        } else {
            holder.internalContainer.setVisibility(View.INVISIBLE);
            final int backgroundColor = ContextCompat.getColor(context, R.color.bg_secondary);
            holder.container.setBackgroundColor(backgroundColor);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            holder.internalContainer.setLayoutParams(layoutParams);
        }
    }

    void bindMoneyAttach(MoneyAttachViewHolder holder, AttachMoneyViewModel moneyViewModel) {
        bindMoneyData(holder, moneyViewModel);
        // This variant keeps the delete button visible whatever the transaction state; done
        // transactions are only dimmed to 0.48 alpha.
        holder.container.setAlpha(isMoneyTransactionDone(moneyViewModel) ? 0.48f : 1.0f);
        holder.deleteButton.setVisibility(View.VISIBLE);
    }

    void bindMoneyAttachState(MoneyAttachViewHolder holder, AttachMoneyViewModel moneyViewModel) {
        bindMoneyData(holder, moneyViewModel);
        boolean isDone = isMoneyTransactionDone(moneyViewModel);
        holder.container.setAlpha(isDone ? 0.48f : 1.0f);
        holder.deleteButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
        // When done, the button is hidden, its click listener removed and its enlarged touch area
        // reset, so taps near it no longer reach it.
        if (isDone)  {
            holder.deleteButton.setOnClickListener(null);
            TouchAreaUtil.resetTouchArea(holder.deleteButton);
        }
    }

    /**
     * Lets a plain View be bound like a recycler row by reusing the AttachViewHolder stored in its
     * tag or creating and storing one. A non-null tag of another type fails the cast.
     */
    public void bindAttachmentToView(View convertView, final AttachInformation item) {
        AttachViewHolder holder = (AttachViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new AttachViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindAttachmentToHolder(holder, item);
    }

    /**
     * Shared by file and money holders: both look up the container and the auto-rotating thumbnail
     * by id.
     */
    public static abstract class BaseAttachThumbnailViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final AutoRotateImageView thumbnail;

        public BaseAttachThumbnailViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.attach_container);
            thumbnail = (AutoRotateImageView) itemView.findViewById(R.id.attachment_thumbnail);
        }
    }

    public static class MoneyAttachViewHolder extends BaseAttachThumbnailViewHolder {

        public final View deleteButton;
        public final TextView amount;

        public MoneyAttachViewHolder(View itemView, BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback) {
            super(itemView);
            amount = (TextView) itemView.findViewById(R.id.money_amount);
            // The delete button view is the one returned by DeleteButtonDelegate after it wires
            // the callback to this holder.
            deleteButton = DeleteButtonDelegate.bindDeleteButton(this, deleteCallback);
        }
    }

    /**
     * Child views are looked up once here, so each bind only sets their state.
     */
    public static class AttachViewHolder extends BaseAttachThumbnailViewHolder {
        public final ViewGroup internalContainer;
        public final ImageView icon;
        public final ImageView attachLinkIcon;
        public final TextView fileSize;
        public final ViewGroup unknownFileInfoContainer;
        public final TextView unknownFileSize;
        public final TextView unknownFileExtension;
        public final TextView unknownFileName;
        public final TextView defaultExtension;
        public final View frame;

        public AttachViewHolder(View itemView) {
            super(itemView);
            internalContainer = (ViewGroup) itemView.findViewById(R.id.attach_internal);
            icon = (ImageView) itemView.findViewById(R.id.attachment_icon);
            attachLinkIcon = (ImageView) itemView.findViewById(R.id.attachment_attachlink_icon);
            fileSize = (TextView) itemView.findViewById(R.id.media_file_size);
            unknownFileInfoContainer = (ViewGroup) itemView.findViewById(R.id.unknown_file_info_container);
            unknownFileSize = (TextView) itemView.findViewById(R.id.unknown_file_size);
            unknownFileName = (TextView) itemView.findViewById(R.id.unknown_file_name);
            unknownFileExtension = (TextView) itemView.findViewById(R.id.unknown_file_extension);
            defaultExtension = (TextView) itemView.findViewById(R.id.preview_default_extension);
            frame = itemView.findViewById(R.id.attachment_frame);
        }
    }

}
