package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements
        AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker,  ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private  boolean bodyRendered = false;
    /**
     * The state starts at INITIALIZATION_STARTED. renderBody acts only in LOADED_CONTENT_OK or
     * RENDERED.
     */
    private State state = State.INITIALIZATION_STARTED;

    private HeaderInfo headerInfo;

    @Nullable
    private MailMessageContent messageContent;

    private MailFooterConfiguration<FooterSections> footerConfiguration;

    @Nullable
    private DeepFastReply deepFastReply;

    private CheckableImageView checkView;

    private CheckableImageView flagView;

    private RecyclerView recyclerView;

    private View loadingView;

    private View contentView2;

    private View accessDeniedBlock;

    private LinearLayout contentLayout;

    private MailWebView webView;

    private MailMessageContainer messageContainer;

    private MailViewListener mailViewListener;

    private TextView titleView;

    private View attachContainer;

    private CommonDataManager dataManager;

    private ToolBarAnimator.ShowRule toolBarShowRule;

    private Collection<AttachLink> attachLinks;

    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;

    /**
     * A single storage is used for both the top and the bottom banner adapters.
     */
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private ViewGroup topAdContainer;

    private MailViewViewModel viewModel;

    @Nullable
    private BannersContent topBanners;

    @Nullable
    private BannersContent bottomBanners;

    private boolean ampAvailable;

    public static Drawable createUnreadIcon(Context context) {
        final StateListDrawable iconDrawable = new StateListDrawable();
        // mutate() gives this instance its own state, so the tint below does not spread to other
        // drawables loaded from the same resource. Each state loads the resource again because
        // each needs its own tint.
        Drawable mutate = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
        // StateListDrawable picks the first entry whose state set the view's state satisfies, in
        // the order added. So checked+enabled must come before checked alone, and WILD_CARD must
        // stay last. Otherwise the more specific entries never match.
        iconDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, mutate);

        mutate = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
        iconDrawable.addState(new int[]{android.R.attr.state_checked}, mutate);

        mutate = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        iconDrawable.addState(new int[]{android.R.attr.state_enabled}, mutate);

        mutate = AppCompatResources.getDrawable(context, R.drawable.ic_unread_normal).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        iconDrawable.addState(StateSet.WILD_CARD, mutate);
        return iconDrawable;
    }

    public static Drawable createFlagIcon(Context context) {
        // The entries follow the same first-match order as createUnreadIcon: the most specific
        // state comes first and WILD_CARD is the catch-all at the end.
        final StateListDrawable iconDrawable = new StateListDrawable();
        Drawable mutate = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.ic_flag));
        iconDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, mutate);

        mutate = AppCompatResources.getDrawable(context, R.drawable.ic_flag_checked).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
        iconDrawable.addState(new int[]{android.R.attr.state_checked}, mutate);

        mutate = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        iconDrawable.addState(new int[]{android.R.attr.state_enabled}, mutate);

        mutate = AppCompatResources.getDrawable(context, R.drawable.ic_flag_normal).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        iconDrawable.addState(StateSet.WILD_CARD, mutate);
        return iconDrawable;
    }

    private AttachmentGalleryActivity.PreviewInfo buildPreviewInfo(View rootView) {
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView previewImageView = (ImageView) rootView.findViewById(R.id.attachment_thumbnail);
        int[] pos = new int[2];
        // startX/startY are window coordinates, while left/top/right/bottom are the visible part
        // of the thumbnail in its own coordinates. For a half-clipped 100px-high image, top would
        // be 50 or bottom 50.
        previewImageView.getLocationInWindow(pos);
        previewInfo.startX = pos[0];
        previewInfo.startY = pos[1];
        previewInfo.width = previewImageView.getWidth();
        previewInfo.height = previewImageView.getHeight();
        Rect outBounds = new Rect();
        previewImageView.getLocalVisibleRect(outBounds);
        previewInfo.left = outBounds.left;
        previewInfo.top = outBounds.top;
        previewInfo.right = outBounds.right;
        previewInfo.bottom = outBounds.bottom;
        return previewInfo;
    }

    private static boolean isWebUrl(String link, int type) {
        // Only anchor hits count, and a null link is never a web URL. The whole link must match
        // the pattern, not just a prefix.
        return link != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE && Patterns.WEB_URL.matcher(link).matches();
    }

    private void openLink(String link, int type) {
        // Links that pass both image checks open in the image viewer. Everything else, including
        // non-URLs, goes to a custom tab.
        if (isImageLink(link, type)
                && isImageUrl(link)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(link)));
        } else {
            new CustomTab(link).open(requireActivity());
        }
    }

    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }

        @Override
        public boolean shouldShow() {
            // While the mail is not loaded, the toolbar is always shown. After loading, it hides
            // within one toolbar height of either scroll end. For example, with a 56px min height
            // and a max scroll of 1000, it shows only for scroll values from 56 to 944.
            return !isMailLoaded() || (!isAtTop() && !isAtBottom());
        }

        public boolean isAtBottom() {
            // The comparison is strict, so a scroll of exactly max minus min height still counts
            // as not at the bottom.
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            // A scroll of exactly the min height no longer counts as at the top.
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }
    }

    private void showProtectedFolderState() {
        // showMailContent runs first and the individual views are then hidden, leaving only the
        // access-denied block visible. Flag and check are disabled, so read-state actions cannot
        // be triggered.
        showMailContent();
        dismissProgressDialog();
        contentView2.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        ((TextView) accessDeniedBlock.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderText());
        contentLayout.setVisibility(View.GONE);
        flagView.setEnabled(false);
        checkView.setEnabled(false);
        mailViewListener.onUrlSelected(headerInfo.getMailMessageId());
        attachContainer.setVisibility(View.GONE);
        setSubject(null);
        // Mutations applied to the message view are removed so they do not show over the denied
        // state. The menu is rebuilt after all view changes.
        for (Mutation mutation : getMutations()) {
            mutation.remove();
        }
        buildMenuResolution();
    }

    private EditorFactory createEditorFactory() {
        // A single-message header is edited as a one-element thread together with its folder ids.
        // Otherwise the editor works on the message id.
        if(isSingleMessageHeader()) {
            EditOperationContextImpl editContext = new EditOperationContextImpl(getFolderIds(),isNewsletterMail());
            return new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), editContext);
        }
        EditOperationContextImpl editContext = new EditOperationContextImpl(isNewsletterMail());
        return new EditorFactory.MailsEditorFactory(getMailMessageId4(), editContext);
    }

    private AttachmentGalleryActivity.PreviewInfo getAttachPreviewInfo(AttachInformation attach, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(position);
        View attachItem = holder == null ? null : holder.itemView;
        // This returns null when the item is off-screen (no bound holder) or has no thumbnail.
        // buildPreviewInfo relies on this check to find the thumbnail view.
        if (attachItem != null && AttachViewBinder.hasThumbnail(getContext(), attachItem, attach)) {
            return buildPreviewInfo(attachItem);
        }
        return null;
    }

    // Only the first attach link is checked.
    private boolean hasAttachFileId() {
        Iterator<AttachLink> iterator = attachLinks.iterator();
        // An empty collection gives false, and attachLinks must not be null.
        return iterator.hasNext() && iterator.next().getFileId() != null;
    }

    private void printMessage() {
        viewModel.print(getMailMessageId4(), getHeaderInfo2().getFolderId());
        MailAppDependencies.analytics(getContext()).messageAction("Print", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    private void showTopAd() {
        // The top container is hidden when no allowed banner exists.
        if (topBanners != null && isBannerAllowed(topBanners)) {
            showBanner(topBanners, new TopAdBlockProvider());
        } else {
            topAdContainer.setVisibility(View.GONE);
        }

        // This analytics event depends only on the bottom panel being visible, not on whether a
        // top banner was shown.
        if (isBottomPanelVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    // Only the first banner of the content is shown.
    private void showBanner(BannersContent bannersContent, ReadEmailAdAdapter.AdHostProvider provider) {
        Iterator<AdvertisingBanner> iterator = bannersContent.getBanners().iterator();
        // With an empty banner list nothing is loaded, and the container is left as it is.
        if (iterator.hasNext()) {
            AdvertisingBanner banner = iterator.next();
            adBannerStorage.getAdapter(getActivity(), banner, provider, bannersContent.getLocation().getType()).load();
        }
    }

    private void showBottomAd() {
        // Unlike the top ad, nothing is hidden here when no banner is allowed.
        if (bottomBanners != null && isBannerAllowed(bottomBanners)) {
            showBanner(bottomBanners, new BottomAdBlockProvider());
        }
    }

    private View createSmartReplyView(List<String> smartReplies) {
        View smartReplyView = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        SmartReplyView recyclerView = smartReplyView.findViewById(R.id.smart_reply_recycler_view);

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        // Auto-measure lets the flow layout size the list to its wrapped rows instead of a fixed
        // height.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SmartReplyAdapter(smartReplies, smartReplyActionDelegate));

        int horizontalSpaceBetweenLines = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
        int verticalSpaceBetweenLines = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
        recyclerView.addItemDecoration(new SpacingItemDecorator(horizontalSpaceBetweenLines, verticalSpaceBetweenLines));

        return smartReplyView;
    }

    private boolean isContainerAtMax(int tempContainerScroll, int pointContainerMaxScroll) {
        // The check is inclusive: a scroll equal to the max counts as at max.
        return tempContainerScroll >= pointContainerMaxScroll;
    }

    @Nullable
    private ProgressDialogFragment findSaveAllAttachesDialog() {
        // This returns null when no dialog with this tag is attached. The fragment must be
        // attached to an activity.
        return (ProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("save_all_attaches_dialog");
    }

    private void showAddressPopup(View anchor, @NotNull AddressViewModel address) {
        new BubblePopupWindow(getActivity(), address, this).showAsDropDown(anchor, 0, 0);
    }

    private static boolean hasExtraOfType(String extra, int type) {
        // The link is extracted just to test it for null, so this accepts exactly what
        // getLinkFromExtra can parse.
        return getLinkFromExtra(extra, type) != null;
    }

    /**
     * This does nothing once headerInfo is set, so calling it again never replaces the header.
     * With null arguments it only logs, and the fields keep their values.
     */
    private void readArguments() {
        if (headerInfo != null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            LOG.e("Mail view fragment invoked with null arguments");
            return;
        }
        HeaderInfo extra = args.getParcelable("extra_mail_header_info");
        LOG.d("Header argument is '" + extra);
        if (extra != null) {
            headerInfo = extra;
        }
        // bodyRendered can only go from false to true here. An argument of false never resets it.
        if (!bodyRendered) {
            bodyRendered = getArguments().getBoolean("extra_is_primary_fragment");
        }
    }

    private boolean isMenuItemAllowed(int menuItem) {
        // Unlisted menu items are always allowed. Change-category depends on the folder being
        // unrestricted, not on a grant.
        switch (menuItem) {
            case R.id.toolbar_mailview_action_create_event:
                return hasGrant(GrantsEnum.CREATE_EVENT);
            case R.id.toolbar_mailview_action_redirect:
                return hasGrant(GrantsEnum.REDIRECT_EVERYWHERE);
            case R.id.toolbar_mailview_action_change_cat:
                return !FolderGrantsManager.isRestrictedFolder(headerInfo.getFolderId());
            case R.id.toolbar_mailview_action_delete:
                return hasGrant(GrantsEnum.REMOVE);
            case R.id.toolbar_mailview_action_spam:
            case R.id.toolbar_mailview_action_unspam:
                return hasGrant(GrantsEnum.MOVE_TO_SPAM);
            case R.id.toolbar_mailview_action_archive:
                return hasGrant(GrantsEnum.MOVE_TO_ARCHIVE);
            case R.id.toolbar_mailview_action_print:
            case R.id.toolbar_mailview_action_save_as_pdf:
                return hasGrant(GrantsEnum.PRINT);
            case R.id.toolbar_mailview_action_save_all_attachments:
            case R.id.toolbar_mailview_action_share_all_attachments:
                return hasGrant(GrantsEnum.VIEW_ATTACHMENT);
            case R.id.toolbar_mailview_action_move:
                return hasGrant(GrantsEnum.MOVE);
            default:
                return true;
        }
    }

    private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager loader, ContentImagesView contentImagesView) {
        return new MailViewImagePresenterImpl(loader, contentImagesView);
    }

    private NewMailParameters buildNewMailParameters() {
        return new NewMailParameters.Builder()
                .setHeaderInfo(getHeaderInfo2())
                .build();
    }

    private void processDeeplinkSmartReplies() {
        // Any exception here is logged and swallowed, including a PatternSyntaxException from a
        // configured sender filter. deepFastReply then keeps its previous value.
        try {
            Configuration configuration = getConfiguration();
            HeaderInfo headerInfo = getHeaderInfo2();

            // This returns early when the reply was already resolved for this same message id, so
            // the rules are matched once per message.
            if (!configuration.isDeeplinkSmartRepliesEnabled() || headerInfo == null ||
                    (deepFastReply != null && deepFastReply.getMessageId().equals(headerInfo.getMailMessageId()))) {
                return;
            }

            List<Configuration.DeeplinkSmartReply> smartReplies = configuration.getDeeplinkSmartReplies();

            if (smartReplies == null || smartReplies.isEmpty()) {
                return;
            }

            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(headerInfo.getFrom());

            // The rules only run when the From header parses to exactly one address. No sender or
            // several senders means no deeplink reply.
            if (tokens.length != 1) {
                return;
            }

            String senderEmail = tokens[0].getAddress();

            // Rules are tried in configured order and the first full match wins. Each pattern is
            // compiled on every call.
            for (Configuration.DeeplinkSmartReply smartReply : smartReplies) {
                Pattern senderPattern = Pattern.compile(smartReply.getSenderFilter().getPattern());

                if (senderPattern.matcher(senderEmail).matches()) {
                    deepFastReply = new DeepFastReply(headerInfo.getMailMessageId(), smartReply);
                    return;
                }
            }
        } catch (Exception ex) {
            LOG.w("Deeplinks smart replies processing failed!", ex);
        }
    }

    private void renderBody(MailMessageContent content) {
        // Nothing is rendered before the content has loaded successfully. The AMP body takes
        // priority over the formatted HTML when AMP is available.
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            if(ampAvailable) {
                loadHtmlBody(content.getAmpBody());
            } else {
                loadBodyWithPalette(messageContent.getFormattedBodyHtml());
            }
        }
    }

    private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType fromView) {
        SelectCategoryDialog fragment = SelectCategoryDialog.newInstance(getHeaderInfo2(),getAppContext(), fromView);
        // The target fragment and request code route the chosen category back to this fragment.
        fragment.setTargetFragment(this, RequestCode.CHANGE_CATEGORY);
        fragment.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
        IsMetaThreadsEnabledForCurrentAccountEvaluator threadFlagEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String metathread = threadFlagEvaluator.evaluate(null);
        String plateType = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
        // Analytics is sent only when the meta-threads evaluator does not abort. The dialog is
        // shown either way.
        if (!threadFlagEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(fromView.toString(), metathread, plateType);
        }
    }

    private ToolBarAnimator.ShowRule getShowRule() {
        // The rule is created lazily and reused, so every caller shares one instance.
        if (toolBarShowRule == null) {
            toolBarShowRule = new ToolBarShowRule();
        }
        return toolBarShowRule;
    }

    private AbstractAccessDialogFragment createConfirmDialog(EditorFactory editorFactory) {
        // The full confirmation is shown only when confirmations are enabled and
        // checkRemoveAfterSpam passes. Otherwise UnsubscribeCompleteDialog is used.
        if(!isOperationConfirmEnabled() || !checkRemoveAfterSpam(editorFactory)) {
            return UnsubscribeCompleteDialog.newInstance(editorFactory);
        }
        return OperationConfirmDialog.newInstance(
                new EditOperationFactory(editorFactory).create(),
                getConfiguration().getConfirmDialogTitleConfig(),
                getConfiguration().getConfirmDialogMessageConfig());
    }

    private boolean isMetaThreadsFeatureEnabled() {
        return dataManager.isFeatureEnabled(MailFeature.META_THREADS, new Context[]{getContext()});
    }

    private void updateFooter() {
        // The footer state is applied only once the mail and its content are loaded. The FAB
        // height and footer rebuild always happen, so the footer keeps the right spacing before
        // loading.
        if (isMailLoaded() && getMailMessageContent() != null) {
            resolveFooterState().apply(getContext(), headerInfo.getFrom(), getMetaContact(), this, footerConfiguration);
        }
        footerConfiguration.setFabBlockHeight(getFabBlockHeight());

        messageContainer.setFooter(footerConfiguration.buildFooter());
    }

}
