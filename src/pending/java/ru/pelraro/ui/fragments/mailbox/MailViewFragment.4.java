package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import com.google.android.material.color.MaterialColors;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener,
        OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private boolean isLoaderActive() {
        // True only while a loader is registered under id 7 with this fragment's LoaderManager; a
        // loader started under any other id does not count here.
        return getLoaderManager().getLoader(7) != null;
    }

    /**
     * Reaches the data manager through the application, not the dataManager field.
     */
    private void requestMessageAd() {
        ((MailApplication) getAppContext()).getDataManager().getAdsManager().forLocation(AdLocation.Type.MESSAGE).load();
    }

    private void requestReadEmailAd() {
        dataManager.getAdsManager().onScreenOpened(AdsManager.Screen.READ_EMAIL);
    }

    private TextView subjectView;

    private TextView titleView;

    private MailMessageContainer messageContainer;

    private MailWebView webView;

    private HeaderInfo headerInfo;

    private MailViewViewModel viewModel;

    @Nullable
    private MailMessageContent messageContent;

    private CommonDataManager dataManager;

    private MailApplication application;

    private int attachCount;

    private Collection<Attach> attaches;

    private Collection<AttachLink> attachLinks;

    private Collection<AttachCloud> cloudAttaches;


    private Collection<AttachCloudStock> cloudStockAttaches;

    private AttachmentsAdapter attachmentsAdapter;

    private boolean isPendingAction;

    private GoogleMessageBannerBinder googleBannerBinder;

    private MailFooterConfiguration<FooterSections> footerConfiguration;

    private String fromAddress;

    private ToolbarPromoManager toolbarPromoManager;

    private View accessDeniedBlock;
    /**
     * Starts false, so the first toggle turns dark mode on.
     */
    private boolean darkModeOn;

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    private void trackFinesUrlView() {
        MailAppDependencies.analytics(getAppContext()).finesURLIdSigView();
    }

    private void trackCategoryAlertView() {
        final IsMetaThreadsEnabledForCurrentAccountEvaluator evaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        final String status = evaluator.evaluate(null);
        final String plateType = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
        // Both evaluators always run, but the event is sent only when the status evaluator did not
        // abort.
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertView(status, plateType);
        }
    }

    /**
     * Does nothing until both the content has loaded and the views exist, so it is safe to call
     * from either side of that race.
     */
    private void renderMessage() {
        if (messageContent == null) {
            return;
        }
        if (subjectView == null) {
            return;
        }

        LOG.d("loaded messageContent = " + messageContent.getId());
        HeaderInfo mailHeader = buildHeaderInfo(messageContent);
        // The header is bound before the attachments and body. The menu is resolved and the
        // content saved only after the whole message has rendered.
        bindHeader(mailHeader);
        // Attachments are bound only with the VIEW_ATTACHMENT grant. Without it the attachment
        // views keep whatever they held before.
        if (hasGrant(GrantsEnum.VIEW_ATTACHMENT)) {
            bindAttachments();
        }
        renderBody();
        toolbarPromoManager.updateResolution(buildMenuResolution());
        saveMessageContent();
    }


    private void releaseMessageBanner() {
        if (googleBannerBinder != null) {
            googleBannerBinder.getBanner().destroy();
        }
    }


    /**
     * Keeps input order; an empty input gives an empty list.
     */
    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> smartRepliesContent = new ArrayList<>();

        for (SmartReply smartReply : smartReplies) {
            smartRepliesContent.add(smartReply.getSmartReplyContent());
        }
        return smartRepliesContent;
    }

    /**
     * The undo text is built for exactly one mail.
     */
    private void showMarkSpamDialog() {
        // 950 is the spam folder
        final ResultReceiverDialog dialog = ConfirmMarkSpamDialog.createInstance(
                createEditorFactory(),
                isThreadOperation(),
                new MailsUndoStringProvider(1),
                createUndoListenerFabric().getForFolder(950L));

        dialog.setRequestCode2(RequestCode.SPAM_DIALOG);

        // commitAllowingStateLoss does not throw after state is saved, but the dialog may then be
        // lost on recreation.
        getFragmentManager().beginTransaction()
                .add(dialog, "MarkSpam").
                commitAllowingStateLoss();

        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(), getMailMessageId4(), getAccount());
    }


    /**
     * Same order as the adapter but without money attachments, so downloads never include them.
     */
    private Collection<AttachInformation> collectAllAttaches() {
        Collection<AttachInformation> allAttaches = new ArrayList<AttachInformation>();
        allAttaches.addAll(attaches);
        allAttaches.addAll(attachLinks);
        allAttaches.addAll(cloudAttaches);
        allAttaches.addAll(cloudStockAttaches);
        return allAttaches;
    }

    /**
     * Null content counts as no replaced signature; otherwise this looks for the marker text in
     * the formatted body.
     */
    private boolean hasReplacedSignature() {
        MailMessageContent content = getMailMessageContent();
        return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    private void markFlagged() {
        viewModel.mark(createEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    private void toggleDarkTheme() {
        try {
            // The flag is flipped before the web view call so getDarkThemeEnabled already returns
            // the new state.
            darkModeOn = !darkModeOn;
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            buildMenuResolution();
            MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
        } catch (RuntimeException e) {
            LOG.e("Web view init error on toggle dark mode", e);
            onWebViewInitError();
        }
    }

    @Keep
    private boolean getDarkThemeEnabled() {
        return darkModeOn && !isAmpAvailable();
    }

    @Keep
    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting setting = new DarkThemeUtils(getContext()).getSetting();
        if (setting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        } else if (setting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        }
        return "system";
    }

    /**
     * Unsubscribe wins over add contact. Without a Context, unsubscribe counts as unavailable;
     * when neither applies the footer is disabled.
     */
    private MailFooterState resolveFooterState() {
        Context context = getContext();
        boolean canUnsubscribe = context != null &&
                new MailViewMenuBuilder.UnsubscribeAction(context).isAvailable(headerInfo, messageContent);

        if (canUnsubscribe) {
            return MailFooterState.UNSUBSCRIBE;
        } else if (isReadyToDisplay()) {
            return MailFooterState.ADD_CONTACT;
        }
        return MailFooterState.DISABLED;
    }

    private boolean isSingleMessageHeader() {
        // Null header gives false.
        return headerInfo != null && !headerInfo.isComparableWithMailMessage() && !headerInfo.hasMultipleMessages();
    }

    private void markAsRead() {
        viewModel.mark(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    private void markUnflagged() {
        viewModel.mark(createEditorFactory(), MarkOperation.FLAG_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    private class BubbleClickListener implements View.OnClickListener {

        private final AddressViewModel address;

        private BubbleClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            trackContactTap();

            openContactInfo(address);
        }
    }

    private class BubbleLongClickListener implements View.OnLongClickListener {

        private final AddressViewModel address;

        private BubbleLongClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public boolean onLongClick(View v) {
            trackContactLongTap();

            showAddressPopup(v, address);
            return true;
        }
    }

    /**
     * Every section uses the default footer delegate except BLANK_FRAME.
     */
    enum FooterSections
            implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private static final class FragmentsFactory {
        /**
         * A null header yields the plain fragment; only folder id 500000 selects the sent variant.
         */
        private static MailViewFragment create(HeaderInfo headerInfo) {
            // 500000 is the sent folder
            if (headerInfo != null &&
                    headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            }
            return new MailViewFragment();
        }

        private static MailViewFragment create2(@NotNull HeaderInfo headerInfo) {
            return createWithArguments(headerInfo, false);
        }

        /**
         * The header and the primary flag are stored in arguments so they survive fragment
         * recreation. newInstance always passes false.
         */
        private static MailViewFragment createWithArguments(@NotNull HeaderInfo headerInfo, boolean isNeedInitializeWebViewBody) {
            final Bundle args = new Bundle();
            args.putParcelable("extra_mail_header_info", headerInfo);
            args.putBoolean("extra_is_primary_fragment", isNeedInitializeWebViewBody);

            MailViewFragment fragment = create(headerInfo);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        return FragmentsFactory.create2(headerInfo);
    }

    private static LinearLayout.LayoutParams createWrapContentLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    private boolean isSmartReplyStage() {
        // Needs both the smart reply footer section and content in the smart reply stage; null
        // content gives false.
        return hasSmartReplyFooter() && messageContent != null && messageContent.isSmartReplyStage();
    }

    /**
     * The raw email is shown in the negative text color only when all four hold: the message may
     * be phishing, the phishing config is on, the From string contains this address, and the
     * message is not trusted. Otherwise the display name is shown.
     */
    private View createBubbleView(@NotNull final AddressViewModel address) {
        // Inflated with no parent, so the root's layout_* attributes from XML are ignored until
        // the view is added somewhere.
        BubbleView bubbleView = (BubbleView) getActivity().getLayoutInflater().inflate(com.my.mail.R.layout.bubble_item, null);
        bubbleView.setBubbleStyle(0);
        bubbleView.setOnClickListener(new BubbleClickListener(address));
        bubbleView.setOnLongClickListener(new BubbleLongClickListener(address));
        TextView title = bubbleView.findViewById(com.vk.qr.R.id.text);
        boolean maybePhishing = messageContent != null && messageContent.isMaybePhishing();
        boolean phishingAllow = getConfiguration().getPhishingConfig().isEnabled();
        // This is a substring check, so an address found anywhere inside the From string passes.
        boolean addressCheckSuccess = headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(address.getEmail());
        boolean trustedMail = headerInfo != null && PhishingProvider.isTrusted(getContext(), headerInfo.getMailMessageId());
        if (maybePhishing && phishingAllow && addressCheckSuccess && !trustedMail) {
            title.setText(address.getEmail());
            title.setTextColor(
                    MaterialColors.getColor(title, com.my.mail.R.attr.vkuiColorTextNegative)
            );
        } else {
            title.setText(address.getDisplayName());
        }

        bubbleView.findViewById(com.my.mail.R.id.mute_icon).setVisibility(address.isMuted() ? View.VISIBLE : View.GONE);
        ImageView left = bubbleView.findViewById(com.my.mail.R.id.left_icon);
        Locator.from(application)
                .locate(ImageLoaderRepository.class)
                .getImageLoader(address.getEmail())
                .load(left, address.getName(), getActivity(), null);
        return bubbleView;
    }

    private void markNotSpam() {
        MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
        new MarkNoSpamOperation.Builder()
                .setAccessProcessor(getAccessProcessor())
                .setEditorFactory(createEditorFactory())
                .setUndoStringProvider(provider)
                .setUndoListener(createUndoListenerFabric().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build().execute();

        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    /**
     * The plate is detached from any earlier parent first, because addView throws when a child
     * already has a parent. Any failure is logged and tracked, then reported as false instead of
     * rethrown.
     */
    private boolean attachPlateView(@NotNull View plateView, ViewGroup paymentPlateContainer) {
        try {
            ViewParent parent = plateView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(plateView);
            }
            paymentPlateContainer.addView(plateView);
        } catch (Exception e) {
            LOG.e("Unable to add payment plate", e);
            MailViewFragmentErrorTracker.track(e, getContext(), lifecycleLogger.getEventLog());
            return false;
        }
        return true;
    }

    private Context getAppContext() {
        return application;
    }

    private boolean hasSmartReplyFooter() {
        return footerConfiguration.hasSection(FooterSections.SMART_REPLY);
    }

    /**
     * Money attachments are counted separately from attachCount, so either one alone makes this
     * true.
     */
    private boolean hasAnyAttachments() {
        return attachCount > 0 || !attachMoney.isEmpty();
    }

    /**
     * Money attachments stay hidden while an action is pending, even when present.
     */
    private boolean hasVisibleMoneyAttaches() {
        return !attachMoney.isEmpty() && !isPendingAction;
    }

    /**
     * No-op when content is not loaded or the fragment is detached.
     */
    private void downloadAttaches() {
        if (messageContent != null) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            Uri folderToSave = DestinationToDownloads.resolve(context);

            viewModel.downloadAttaches(collectAllAttaches(), getHeaderInfo2().getMailMessageId(), fromAddress, folderToSave);
        }
    }

    private void saveAttachesToCloud() {
        final CloudFolderChooserFeature chooserFeature =
                Features.Companion.get(CloudFolderChooserFeature.class);
        final boolean isSaveFolderChooserEnabled = getConfiguration().getCloudSaveConfig().isSaveFolderChooserEnabled();
        // The folder chooser opens only when the feature exists and the config enables it;
        // otherwise the default cloud folder name is used.
        if (chooserFeature != null && isSaveFolderChooserEnabled) {
            startActivityForResultSafe(chooserFeature.createChooserIntent(requireContext()), RequestCode.GET_CLOUD_PATH_FOR_ATTACHES);
        } else {
            saveAttachmentsToCloud(getString(com.my.mail.R.string.cloud_folder_to_save));
        }
    }

    private void saveAsPdf() {
        viewModel.saveAsPdf(getMailMessageId4(), getHeaderInfo2().getFolderId(), DirectoryRepository.from(getAppContext()), new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));

        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    private void saveAttachToCloud(@NonNull final Attach attach) {
        final CloudFolderChooserFeature chooserFeature =
                Features.Companion.get(CloudFolderChooserFeature.class);
        final boolean isSaveFolderChooserEnabled = getConfiguration().getCloudSaveConfig().isSaveFolderChooserEnabled();
        if (chooserFeature != null && isSaveFolderChooserEnabled) {
            final Intent intent = chooserFeature.createChooserIntent(requireContext());
            // The attachment travels to the chooser as a Serializable extra; the cast throws
            // ClassCastException if the Attach is not Serializable.
            intent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attach);
            startActivityForResultSafe(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        } else {
            showSaveAttachToCloudDialog(getString(com.my.mail.R.string.cloud_folder_to_save), attach);
        }
    }

    private void markAsUnread() {
        viewModel.mark(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageId4(), getAccount());
    }

    private AttachHolder createAttachHolder(int position, AttachInformation att) {
        return new AttachHolder(att, getAttachPreviewInfo(att, position), true);
    }

    /**
     * Adapter positions follow this order: regular, link, cloud, cloud stock, then money
     * attachments converted to view models. The list is raw because it mixes these types.
     */
    private void updateAttachAdapter() {
        List allAttaches = new ArrayList<>();
        allAttaches.addAll(attaches);
        allAttaches.addAll(attachLinks);
        allAttaches.addAll(cloudAttaches);
        allAttaches.addAll(cloudStockAttaches);
        allAttaches.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
        attachmentsAdapter.setItems(allAttaches);
    }

    /**
     * The index of each action is its place in this array: 0 download, 1 save as, 2 save to my
     * files, 3 save to cloud, 4 save to cloud folder. Reordering changes which action an index
     * runs.
     */
    private Runnable[] createAttachActions(final AttachInformation att) {
        return new Runnable[]{
                //download
                new Runnable() {
                    @Override
                    public void run() {
                        // Returns when the fragment is detached, since the download folder is
                        // resolved from a Context.
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }

                        Uri folderToSave = DestinationToDownloads.resolve(context);
                        viewModel.downloadAttach(
                                Collections.singletonList(att),
                                messageContent.getId(),
                                fromAddress,
                                folderToSave
                        );
                    }
                },
                //save as
                new Runnable() {
                    @Override
                    public void run() {
                        // The target is stored before the picker opens because startSaveAs
                        // receives only the name and content type.
                        saveAsConfiguration.setAttachTarget(att);

                        startSaveAs(att.getFullName(), att.getContentType());
                    }
                },

                //Save to my files
                new Runnable() {
                    @Override
                    public void run() {
                        viewModel.saveToMyFiles(
                                Collections.singletonList(att),
                                messageContent.getId(),
                                messageContent.getFrom(),
                                att.getContentType()
                        );
                    }
                },

                // Save to cloud
                new Runnable() {
                    @Override
                    public void run() {
                        viewModel.saveToCloud(
                                Collections.singletonList(att),
                                messageContent.getId(),
                                messageContent.getFrom()
                        );
                    }
                },

                // Save to cloud folder
                new Runnable() {
                    @Override
                    public void run() {
                        // Casts to Attach, so this action throws ClassCastException for any other
                        // AttachInformation type.
                        saveAttachToCloud((Attach) att);
                    }
                }
        };
    }

    private void hideAccessDeniedBlock() {
        if (accessDeniedBlock == null) {
            MailAppDependencies.analytics(getAppContext()).viewIsNull("mAccessDeniedBlock");
        }

        accessDeniedBlock.setVisibility(View.GONE);
        buildMenuResolution();
    }

    /**
     * Nothing happens without a contact or without READ_CONTACTS. Name and phone are added only
     * when non-empty. finishActivityOnSaveCompleted asks the contacts app to return here after
     * saving.
     */
    private void addToContacts() {
        MetaContact contact = getMetaContact();
        if (contact != null && Permission.READ_CONTACTS.isGranted(getActivity())) {
            Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("email", contact.getEmail());
            if (!TextUtils.isEmpty(contact.getName())) {
                intent.putExtra("name", contact.getName());
            }
            if (!TextUtils.isEmpty(contact.getPhone())) {
                intent.putExtra("phone", contact.getPhone());
            }
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivityForResultSafe(intent, RequestCode.ADD_CONTACT);
        }
    }

    /**
     * Starts empty rather than null so the money checks work before any content loads.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
}
