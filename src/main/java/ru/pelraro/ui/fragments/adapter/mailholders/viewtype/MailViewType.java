/*
 * Binds one mail row of the mail list. The adapter builds the row through createItemView,
 * setupViewHolder wires the content clicks and lets subclasses find their extra views, and
 * bindItem then fills the row through bindView, or through bindRestrictedView when the folder
 * needs a login that has not been given. bindView walks the row's parts in a fixed order: sender,
 * date, selection, subject, icons, flag, stored item, priority, unread state, trusted-sender
 * marks, plate and divider. The configuration it reads is loaded once, in the constructor.
 * Selection state lives in the shared MailListStateProvider, and plates made by subclasses are
 * kept by mail message id for later lookup.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.util.ContextExtensionsKt;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.StringEscapeUtils;

/**
 * T is the views holder, V the mail item and H the row holder that ties them together; subclasses
 * fix H and supply the row layout.
 */
@LogConfig(logTag = "MailViewType")
public abstract class MailViewType<T extends MailItemViewHolderViews, V extends MailThreadItem<?>, H extends MailHeaderViewHolder<T, V>> extends ItemViewType<H, T, V> {

    private static final Log log = Log.getLog(MailViewFragment.class);
    private final Context context;
    private final Configuration configuration;
    private final MailListStateProvider stateProvider;
    private final ImageLoaderRepository imageLoader;
    private final View.OnClickListener checkClickListener;
    private final View.OnLongClickListener checkLongClickListener;
    /**
     * The slide animations are loaded once in the constructor and shared by every row this type
     * binds.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private String metaDataSuperKey;
    private String metaDataMessageKey;
    /**
     * Read once in the constructor, so a later configuration change is not seen by rows of this
     * instance.
     */
    private final boolean showDivider;
    private final Configuration.TrustedMailConfig trustedMailConfig;
    private Configuration.TrustedMailConfig.BimiFlagsConfig bimiFlagsConfig;
    private Configuration.TrustedMailConfig.OfficialFlagsConfig officialFlagsConfig;
    /**
     * Background used to highlight official or BIMI-important rows. It is computed only when
     * trusted mail is enabled with an icon and highlighting; otherwise it stays 0, which is a
     * fully transparent color.
     */
    private int mailToMyselfColor;

    /**
     * Plates made by createPlate, keyed by mail message id. Rebinding overwrites an entry, and a
     * null plate leaves any earlier entry in place.
     */
    private final Map<String, MailsListPlatesDelegate.PlateInfo> plateInfos = new HashMap<>();

    /**
     * Dates and avatar addresses of the rows, each made once.
     */
    private final DateCache dateCache = new DateCache();

    private Animation selectAnimation(boolean isVisible) {
        return isVisible ? slideInAnimation : slideOutAnimation;
    }

    /**
     * Outbox mails show their send date instead of the mail date; a send date of 0 or less gives
     * an empty string.
     */
    private String formatDate(Context context, V holder) {
        if (ContextualMailBoxFolder.isOutbox(holder.getFolderId())) {
            return holder.getSendDate() > 0 ?
                    getDateFormatter().format(context, new Date(holder.getSendDate())) : "";
        } else {
            return getDateFormatter().format(context, holder.getDate());
        }
    }

    private boolean isTrustedOrOfficial(V message) {
        return message.isTrustedMail() || message.isOfficialMail();
    }

    /**
     * In these four folder kinds, the sender getters below read the parsed To field instead of
     * From.
     */
    private boolean isSentOrDraftFolder(V mailMessage) {
        long folderId = mailMessage.getFolderId();
        return ContextualMailBoxFolder.isSent(folderId) || ContextualMailBoxFolder.isDraft(folderId)
                || ContextualMailBoxFolder.isOutbox(folderId) || ContextualMailBoxFolder.isTemplate(folderId);
    }

    /**
     * && binds looser than ^, so this is true only when the same item is rebound and its flag
     * differs from the state the last bindFlag stored in expanded. For example, an item bound
     * unflagged (expanded false) and then flagged gives true ^ false, so the flag animates in.
     */
    private boolean isFlaggedChanged(V mailMessage, MailHeaderViewHolder currentViewHolder) {
        return mailMessage.equals(currentViewHolder.getItem()) &&
                mailMessage.isFlagged() ^ currentViewHolder.expanded;
    }

    /**
     * Tints the given drawable in place; bindReminder passes a mutated copy so the tint stays on
     * this icon.
     */
    private void setIconTinted(ImageView iconView, Drawable reminderIcon,
                               @ColorRes int color) {
        iconView.setVisibility(View.VISIBLE);
        Colorizer.tint(reminderIcon, ContextCompat.getColor(getContext(), color));
        iconView.setImageDrawable(reminderIcon);
    }

    /**
     * Hides the icon when the reminder feature is off or there is no reminder; otherwise tints it
     * by state and tags it with the state's name.
     */
    private void bindReminder(ImageView iconView, MailItem.RemindState remindState) {
        if (!CommonDataManager.getInstance(getContext()).isFeatureEnabled(
                MailFeature.reminderFeature, getContext())) {
            iconView.setVisibility(View.GONE);
            return;
        }
        Drawable reminderIcon = VectorDrawableCompat
                .create(context.getResources(), R.drawable.ic_reminder_list, null);
        // If the vector cannot be created, the icon keeps whatever visibility it had before.
        if (reminderIcon != null) {
            // mutate gives the drawable its own state, so tinting it does not recolor other
            // drawables loaded from the same resource.
            reminderIcon = reminderIcon.mutate();
            switch (remindState) {
                case NO_REMIND:
                    iconView.setVisibility(View.GONE);
                    break;
                case WAS_REMINDED:
                    iconView.setTag("remind_disabled");
                    setIconTinted(iconView, reminderIcon, R.color.icon_secondary);
                    break;
                case WILL_REMIND:
                    iconView.setTag("remind_enabled");
                    setIconTinted(iconView, reminderIcon, R.color.notify);
                    break;
            }
        }
    }

    /**
     * Used for rows in the fixed spam folder id when official marks are not allowed there: it
     * clears the highlight and the avatar badge.
     */
    private void hideSenderIcon(H holder) {
        holder.itemView.setBackground(null);
        if (holder.views.avatarIcon != null) {
            setVisible(holder.views.avatarIcon, false);
        }
    }

    /**
     * An attachment icon needs both an attachment and the folder's view-attachment grant.
     */
    private boolean canViewAttachment(V mailMessage) {
        return mailMessage.hasAttach() &&
                FolderGrantsManager.hasGrant(mailMessage.getFolderId(), GrantsEnum.VIEW_ATTACHMENT);
    }

    /**
     * Passing null when not animating clears any animation left from an earlier bind, so it is not
     * replayed.
     */
    private void animateVisibility(View view, boolean isVisible, boolean animate) {
        Animation selectAnimation = selectAnimation(isVisible);
        view.setAnimation(animate ? selectAnimation : null);
    }

    /**
     * Sets the row highlight first and then the avatar badge; an official mail takes precedence
     * over a trusted one.
     */
    private void bindSenderIcon(H holder, V mailMessage) {
        if (trustedMailConfig.isHighlightEnabled()) {
            // BIMI-important mails are highlighted only if they are neither official nor official
            // newsletters; official mails have their own highlight switch.
            if ((bimiFlagsConfig.isHighlightEnabled() && mailMessage.isBimiImportantMessage()
                    && !mailMessage.isOfficialNewsletter() && !mailMessage.isOfficial())
                    || (officialFlagsConfig.isHighlightEnabled() && mailMessage.isOfficial())) {
                holder.itemView.setBackgroundColor(mailToMyselfColor);
            } else {
                holder.itemView.setBackground(null);
            }
        }

        // Rows without an avatar icon keep only the highlight.
        if (holder.views.avatarIcon == null) return;
        if (isTrustedOrOfficial(mailMessage)) {
            if (mailMessage.isOfficialMail()) {
                if (officialFlagsConfig.isIconEnabled()) {
                    setVisible(holder.views.avatarIcon, true);
                    holder.views.avatarIcon.setImageResource(R.drawable.ic_official_sender_icon);
                    return;
                }
            } else {
                if (mailMessage.isTrustedMail() && bimiFlagsConfig.isIconEnabled()) {
                    setVisible(holder.views.avatarIcon, true);
                    holder.views.avatarIcon.setImageResource(R.drawable.ic_trusted_sender_icon);
                    return;
                }
            }
        }

        // Reached when the mail is neither trusted nor official, or when its kind of badge is
        // switched off.
        setVisible(holder.views.avatarIcon, false);
    }

    /**
     * Tells the snippet binding whether and which kind of plate sits in the extra container; the
     * base class always reports NO_PLATE.
     */
    public enum ExtraContainerStatus {
        NO_PLATE,
        ORDINARY_PLATE,
        PLATE_WITH_SHORT_SNIPPET
    }

    /**
     * Reads the configuration, the image loader, the animations and the trusted-mail flags once;
     * every later bind uses these values.
     */
    public MailViewType(Context context,
                        MailListStateProvider stateProvider,
                        View.OnClickListener checkClickListener,
                        View.OnLongClickListener checkLongClickListener) {
        this.context = context;
        this.configuration = ConfigurationRepository.getRepository(context).getConfiguration();
        this.stateProvider = stateProvider;
        imageLoader = Locator.from(getContext()).locate(ImageLoaderRepository.class);
        this.checkClickListener = checkClickListener;
        this.checkLongClickListener = checkLongClickListener;
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_in_anim);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_slide_out_anim);
        metaDataSuperKey = getContext().getResources().getString(R.string.test_meta_data_json_key_super);
        metaDataMessageKey = getContext().getResources().getString(R.string.test_meta_data_json_key_message);
        showDivider = configuration.isDividerEnabled();
        trustedMailConfig = configuration.getTrustedMailConfig();
        bimiFlagsConfig = trustedMailConfig.getBimiFlagsConfig();
        officialFlagsConfig = trustedMailConfig.getOfficialFlagsConfig();

        // The highlight color is computed only when it can be used: trusted mail on, at least one
        // badge enabled and highlighting on.
        if (trustedMailConfig.isEnabled() && (bimiFlagsConfig.isIconEnabled() || officialFlagsConfig.isIconEnabled())
                && trustedMailConfig.isHighlightEnabled()) {
            TypedValue typedValue = new TypedValue();
            // raises the alpha channel of the resolved color by 0x1A
            mailToMyselfColor = ContextExtensionsKt
                            .getColorFromAttr(context, R.attr.mailappColorIconMailToMyself, typedValue, true)
                    + 0x1A000000;
        }
    }

    @Override
    public void recycleViewHolder(H holder) {
        // Both recycle entry points end in recycleHolder, which is what subclasses override.
        recycleHolder(holder);
    }

    /**
     * Lets go of what a row showed before it is reused; row types with more parts add theirs.
     */
    public void recycleHolder(H holder) {
        holder.views.flagIcon.clearAnimation();
        clearExtraContainer(holder);
    }

    /**
     * Empties the row's extra container (the plate) before the row is reused.
     */
    public void clearExtraContainer(H holder) {
        holder.views.extraContainer.removeAllViews();
    }

    /**
     * Finds the views a row type adds to the common ones, once per new row; the common views are
     * found by the row's views holder.
     */
    public void initHolderViews(H holder, View convertView) {
    }

    /**
     * Binds a row for the list. A mail of a folder that needs its own login the user has not given
     * gets the restricted row; any other gets the full row and then its avatar part.
     */
    public void bindItem(View rootView, H holder, V item, int position) {
        if (isContentLocked(item)) {
            bindRestrictedView(rootView, holder, item, position);
        } else {
            bindView(rootView, holder, item, position);
            bindAvatar(rootView, holder, item, position);
        }
    }

    /**
     * Binds what a row shows only when its mail may be read: the avatar and what goes with it.
     * Rows without an avatar have nothing to add to the full row.
     */
    public void bindAvatar(View rootView, H holder, V item, int position) {
    }

    /**
     * A mail is locked when its folder is restricted and the mailbox context holds no login for
     * that folder.
     */
    private boolean isContentLocked(V item) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        return dataManager.getFoldersManager().isRestrictedFolder(item.getFolderId())
                && dataManager.getMailboxContext().getFolderLogin(item.getFolderId()) == null;
    }

    /**
     * Both this and getDateFormatter return the same cache instance.
     */
    DateCache getDateCache() {
        return dateCache;
    }

    /**
     * The dates of the rows are formatted through the cache, once per date.
     */
    DateCache getDateFormatter() {
        return dateCache;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void setupViewHolder(H holder, View convertView) {
        holder.contentView.setOnLongClickListener(holder);
        holder.contentView.setOnClickListener(holder);
        initHolderViews(holder, convertView);
    }

    /**
     * Sent, draft, outbox and template mails show the first recipient's address; all other mails
     * show the sender's.
     */
    protected String getSenderEmail(V mailMessage) {
        if (isSentOrDraftFolder(mailMessage)) {
            return mailMessage.getParsedTo().getEmail();
        }

        return mailMessage.getParsedFrom().getEmail();
    }

    protected List<String> getSenderEmails(V mailMessage) {
        if (isSentOrDraftFolder(mailMessage)) {
            return mailMessage.getParsedTo().getEmails();
        }

        return mailMessage.getParsedFrom().getEmails();
    }

    /**
     * Subclasses with plates override this; the snippet row type passes the result to its snippet
     * binding.
     */
    public ExtraContainerStatus getPlateStatus(V mailMessage) {
        return ExtraContainerStatus.NO_PLATE;
    }

    protected MailListStateProvider getStateProvider() {
        return stateProvider;
    }

    protected ImageLoaderRepository getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns null until bindView has stored a plate for this id.
     */
    @Nullable
    public MailsListPlatesDelegate.PlateInfo getPlateInfo(String mailMessageId) {
        return plateInfos.get(mailMessageId);
    }

    protected String getSenderName(V mailMessage) {
        if (isSentOrDraftFolder(mailMessage)) {
            return mailMessage.getParsedTo().getName();
        }
        return mailMessage.getParsedFrom().getName();
    }

    public boolean isSnippetEnabled() {
        return configuration.isSnippetEnabled();
    }

    /**
     * Read from a boolean resource, so it can differ by device configuration.
     */
    public boolean isShortSnippet() {
        return getContext().getResources().getBoolean(R.bool.short_snippet);
    }

    protected String getSenderAddresses(V mailMessage) {
        if (isSentOrDraftFolder(mailMessage)) {
            return mailMessage.getParsedTo().getAddrsConcise(getContext());
        }
        return mailMessage.getParsedFrom().getAddrsConcise(getContext());
    }

    void setVisible(View view, boolean isVisible) {
        // GONE, not INVISIBLE, so a hidden view frees its space in the row.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

    void setVisibleAnimated(View view, boolean isVisible, boolean animate) {
        // The animation is attached before the visibility change so that the change plays it.
        animateVisibility(view, isVisible, animate);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isHighlighted(V mailMessage) {
        return false;
    }

    /**
     * The checked state comes from the provider's set of selected ids.
     */
    void bindCheckbox(View rootView, H holder, V mailMessage, boolean selected) {
        holder.views.checkBox.setChecked(stateProvider.isSelectedId(mailMessage.getId().toString()));
    }

    @Override
    public void bindRestrictedView(View convertView, H holder, V mailMessage, int position) {
        tagPosition(holder.itemView, holder.getAdapterPosition());
        holder.views.senderView.setText(getContext().getString(R.string.access_denied));
        holder.views.senderView.setUnreadStyle(false);
        holder.views.unreadIcon.setVisibility(View.GONE);
        holder.views.attachIcon.setVisibility(View.GONE);
        holder.views.forwardIcon.setVisibility(View.GONE);
        holder.views.replyIcon.setVisibility(View.GONE);
        holder.views.importantIcon.setVisibility(View.GONE);
        holder.views.flagIcon.setVisibility(View.GONE);
        holder.views.transactionIcon.setVisibility(View.GONE);
        holder.views.reminderIcon.setVisibility(View.GONE);
        if (holder.views.subjectView != null) {
            holder.views.subjectView.setVisibility(View.GONE);
        }
        holder.views.extraContainer.setVisibility(View.GONE);
        bindDate(holder, mailMessage);
        storeHeader(holder, mailMessage);
        bindSelection(holder.itemView, holder, mailMessage);
        updateSelection(holder, mailMessage);
        bindDivider(holder);
    }

    /**
     * Writes the sender only when the text changed or the mail may be phishing. An unescaped
     * concise address list is shown normally; a possible phishing mail shows the raw From address
     * in the negative color while the warning is enabled and not dismissed.
     */
    public void bindSender(H holder, V mailMessage) {

        holder.views.senderView.setHorizontallyScrolling(true);
        String sender = StringEscapeUtils.unescapeHtml(getSenderAddresses(mailMessage));
        if (!holder.views.senderView.getText().toString().equals(sender) || mailMessage.isMaybePhishing()) {
            boolean isPhishingWarningEnabled = configuration.getPhishingConfig().isWarningEnabled();
            boolean isPhishingDismissed = PhishingProvider.isDismissed(context, mailMessage.getMailMessageId());
            // After a phishing bind the view holds the raw address, so once the warning is
            // dismissed the comparison differs and the normal sender is written back.
            if (mailMessage.isMaybePhishing() && isPhishingWarningEnabled && !isPhishingDismissed) {
                holder.views.senderView.setText(mailMessage.getParsedFrom().getEmail());
                holder.views.senderView.setTextColor(
                        MaterialColors.getColor(holder.views.senderView, R.attr.vkuiColorTextNegative));
            } else {
                holder.views.senderView.setText(sender);
                holder.views.senderView.setTextColor(context.getResources().getColor(R.color.text));
            }
        }
    }

    /**
     * Wires the checkbox with the mail as its tag, the shared check listeners and the row under
     * the mail_list tag, then syncs the checked and selected states from the provider.
     */
    void bindSelection(View rootView, H holder, V mailMessage) {
        boolean selected = holder.selected;
        // In selection mode, a mail whose key is selected is pushed into the provider as selected;
        // reported with reason UNKNOWN.
        if (stateProvider.isInSelectionMode() && stateProvider.isKeySelected(mailMessage.getId().toString())) {
            stateProvider.setItemSelected(mailMessage, true, true, OnMailItemSelectedListener.SelectionChangedReason.UNKNOWN);
            selected = false;
        }
        holder.views.checkBoxView.setTag(mailMessage);
        holder.views.checkBoxView.setOnClickListener(checkClickListener);
        holder.views.checkBoxView.setOnLongClickListener(checkLongClickListener);
        holder.views.checkBoxView.setTag(R.id.mail_list, rootView);
        bindCheckbox(rootView, holder, mailMessage, selected);
        // The holder's own flag is reset on every bind; the provider holds the lasting selection.
        holder.selected = false;
        holder.contentView.setSelected(stateProvider.isSelectedId(mailMessage.getId().toString()));
    }

    void bindDate(H holder, V mailMessage) {
        final String date = formatDate(getContext(), mailMessage);

        // Skips setText when the formatted date is unchanged, which saves a text relayout on
        // rebinds.
        if (holder.views.dateView.getText().toString().equals(date)) {
            return;
        }

        holder.views.dateView.setText(date);
    }

    /**
     * Looks the divider up by id on each bind; the row layout must contain a view with that id.
     */
    protected void bindDivider(MailHeaderViewHolder<T, V> holder) {
        View divider = holder.contentView.findViewById(R.id.divider);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Base rows have no plate; subclasses return one built from the row and its transaction info,
     * and bindView stores it.
     */
    @Nullable
    protected MailsListPlatesDelegate.PlateInfo createPlate(final MailHeaderViewHolder<T, V> holder,
                                                            final V mailMessage, final MailItemTransactionCategory.TransactionInfo transactionInfo) {
        return null;
    }

    void bindFlag(H holder, V mailMessage) {
        boolean animate = isFlaggedChanged(mailMessage, holder);
        setVisibleAnimated(holder.views.flagIcon, mailMessage.isFlagged(), animate);
        // Recorded so the next bind can tell whether the flag changed.
        holder.expanded = mailMessage.isFlagged();
    }

    void bindPriority(H holder, V mailMessage) {
        // A null mail leaves the priority icon as it was.
        if (mailMessage != null) {
            boolean isVisible = mailMessage.getPriority().isIconVisible();
            setVisible(holder.views.importantIcon, isVisible);
            if (isVisible) {
                holder.views.importantIcon.setImageResource(mailMessage.getPriority().getIconImageResId());
            }

        }
    }

    void storeHeader(H holder, V mailMessage) {
        // Stores the item that isFlaggedChanged compares against on the next bind.
        holder.item = mailMessage;
    }

    void tagPosition(View rootView, int position) {
        // The position is kept under the mail_list tag; bindSelection uses the same tag key on the
        // checkbox to point at the row.
        rootView.setTag(R.id.mail_list, position);
    }

    public void updateSelection(H holder, V mailMessage) {
        // Marks the content selected only when the mail is selected while the provider's selected
        // count is 0; otherwise bindSelection's state stands.
        if (stateProvider.isSelected(mailMessage) && stateProvider.getSelectedCount() == 0) {
            holder.contentView.setSelected(true);
        }
    }

    public void bindSubject(MailHeaderViewHolder<T, V> holder, V mailMessage) {
        holder.views.subjectView.setHorizontallyScrolling(true);
        holder.views.subjectView.setVisibility(View.VISIBLE);

        // A null or empty subject shows the placeholder string instead.
        if (TextUtils.isEmpty(mailMessage.getSubject())) {
            holder.views.subjectView.setText(context.getString(R.string.mailbox_mailmessage_empty_subject));
        } else {
            final String subject;
            subject = mailMessage.getSubject();
            holder.views.subjectView.setText(subject);
        }
        holder.views.subjectView.setUnreadStyle(mailMessage.isUnread());
    }

    void bindUnread(H holder, V mailMessage) {
        holder.views.senderView.setUnreadStyle(mailMessage.isUnread());
        holder.views.unreadIcon.setVisibility(mailMessage.isUnread() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindView(View rootView, final H holder, V mailMessage, final int position) {
        tagPosition(rootView, holder.getAdapterPosition());
        bindSender(holder, mailMessage);
        bindDate(holder, mailMessage);
        bindSelection(rootView, holder, mailMessage);
        bindSubject(holder, mailMessage);
        updateSelection(holder, mailMessage);
        setVisible(holder.views.attachIcon, canViewAttachment(mailMessage));
        setVisible(holder.views.forwardIcon, mailMessage.isForwarded());
        setVisible(holder.views.replyIcon, mailMessage.isReplied());
        bindReminder(holder.views.reminderIcon, mailMessage.hasReminder());
        // The transaction info is kept so that createPlate can build a plate from it.
        MailItemTransactionCategory.TransactionInfo transactionInfo = bindTransactionIcon(holder, mailMessage);
        bindFlag(holder, mailMessage);
        storeHeader(holder, mailMessage);
        bindPriority(holder, mailMessage);
        bindUnread(holder, mailMessage);
        // Trusted-sender marks are skipped entirely when trusted mail is off; rows in folder id
        // 500019L drop them unless official marks are enabled in spam.
        if (trustedMailConfig.isEnabled()) {
            boolean isInSpamFolder =
                    mailMessage.getFolderId() == 500019L;
            boolean isOfficialSpamEnabled = officialFlagsConfig.isEnabledInSpam();
            if (isInSpamFolder && !isOfficialSpamEnabled) {
                hideSenderIcon(holder);
            } else {
                bindSenderIcon(holder, mailMessage);
            }
        }
        MailsListPlatesDelegate.PlateInfo plateInfo = createPlate(holder, mailMessage, transactionInfo);
        if (plateInfo != null) {
            plateInfos.put(mailMessage.getMailMessageId(), plateInfo);
        }
        bindDivider(holder);
    }

    @Nullable
    private MailItemTransactionCategory.TransactionInfo bindTransactionIcon
            (H holder, V mailMessage) {
        if (MailItemTransactionCategory.getVisibilityRestrictedCategories().
                contains(mailMessage.getTransactionCategory())) {
            holder.views.transactionIcon.setVisibility(View.GONE);
        } else {
            MailItemTransactionCategory.TransactionInfo transactionInfo =
                    mailMessage.getTransactionCategory().getTransactionInfo();
            if (transactionInfo != null) {
                holder.views.transactionIcon.setVisibility(View.VISIBLE);
                int drawable = transactionInfo.getDrawableRes();
                Drawable res = AppCompatResources.getDrawable(getContext(), drawable);
                if (res != null) {
                    res.setTint(ContextCompat.getColor
                            (getContext(), transactionInfo.getColorRes()));
                }
                holder.views.transactionIcon.setImageDrawable(res);
                return transactionInfo;
            }
        }
        return null;
    }

    /**
     * The row of this type is the view its {@link #createItemView} makes.
     */
    @Override
    public View inflateView(LayoutInflater layoutInflater) {
        return createItemView(layoutInflater);
    }

    public abstract View createItemView(LayoutInflater layoutInflater);
}
