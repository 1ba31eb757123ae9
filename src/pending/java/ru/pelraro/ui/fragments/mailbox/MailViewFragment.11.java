package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements
        AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback,
        MailFooterState.FooterBroker,
        ContentImagesView,
        MessageRenderStatusListener,
        Replyable,
        MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener,
        MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener,
        ToolbarPromoManager.MailView,
        DialogPromoManager.MailView,
        MailMessageContentProvider,
        AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner,
        PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider,
        FileSaver,
        FragmentPaymentPlatesDelegate.Listener,
        OnTranslateListener,
        MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private LinearLayout categoryContainer;
    private HeaderInfo headerInfo;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private TextView titleView;
    private MailViewListener mailViewListener;
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    private View placeholderView;
    private MailWebView webView;
    private MailViewViewModel viewModel;
    @Nullable
    private MailMessageContent messageContent;
    private CommonDataManager dataManager;
    @Nullable
    private BannersContent topBanners;
    @Nullable
    private BannersContent bottomBanners;
    private Collection<AttachCloud> cloudAttaches;
    private RelativeLayout notificationPromoContainer;
    private RecyclerView recyclerView;
    private ViewGroup bodyContainer;
    private CategoryViewModel categoryModel;
    private LetterReminderDelegate letterReminderDelegate;
    private boolean ampAvailable;
    private AbstractPlateDelegate plateDelegate;
    private boolean isSMLRunning;
    private TaxiDelegate taxiDelegate;
    private PhishingViewDelegate phishingDelegate;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private LetterView fromAddressBlock;
    private LetterView letterView;
    private NotificationPromoPlate notificationPromoPlate;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;
    private View accessDeniedBlock;
    private View attachBlock;
    private TextView attachCountLabel;
    // The lifecycle starts at INITIALIZATION_STARTED. isContentAvailable treats
    // INITIALIZATION_ERROR as unusable even when content is set.
    private State state = State.INITIALIZATION_STARTED;
    // Bound to the main looper regardless of the thread that constructs the fragment, so posted
    // work always runs on the UI thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean defaultSmartReply = false;
    private boolean canShowDetails = false;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    protected void showFromAddress(HeaderInfo mailHeader) {
        loadLetter(LetterViewType.FROM, mailHeader.getFrom());
    }

    protected void initToView() {
        letterView = (LetterView) bodyContainer.findViewById(com.my.mail.R.id.to_addr_block);
    }

    public void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsEventListener = analyticsEventListener;
        analyticsProvider.setEventListener(analyticsEventListener);
    }

    @Override
    public void onLoadingStarted() {
        // The placeholder is hidden and image loading is switched on as soon as loading starts,
        // whatever image policy was applied earlier.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void onMessageLoaded(MailMessageContent content,
                                @Nullable BannersContent topBanners,
                                @Nullable BannersContent bottomBanners) {
        messageContent = content;
        Locator locator = Locator.from(getContext());
        ConfigurationRepository configurationRepository = locator.locate(ConfigurationRepository.class);
        boolean isBannerEnabled = BaseSettingsActivity.isAdsEnabled(getContext()) && ConsentManagerDependencies.isConsentGiven(getContext());
        // The top banner is dropped when there is no data manager, when the remote configuration
        // turns banners off, or when ads are disabled or consent is missing. The bottom banner is
        // gated only by the ads-and-consent check.
        this.topBanners = dataManager == null || !configurationRepository.getConfiguration().isBannersEnabled() || !isBannerEnabled ? null : topBanners;
        this.bottomBanners = !isBannerEnabled ? null : bottomBanners;
        // AMP is offered only when the configuration enables it and the loaded message has a
        // non-empty AMP body. A null message or an empty body leaves it false.
        ampAvailable = getConfiguration().getAmpConfig().isAmpEnabled() && (messageContent != null && !TextUtils.isEmpty(messageContent.getAmpBody()));
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        // Menu resolution is rebuilt before the state moves to LOADED_CONTENT_OK, so it already
        // reflects the new content and AMP flag.
        buildMenuResolution();
        setState(State.LOADED_CONTENT_OK);
    }

    @Override
    @NotNull
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    @Override
    public boolean isNotificationPromoShown() {
        // Each null check must stay ahead of shouldShow, which dereferences messageContent.
        // notificationPromoPlate itself is not checked and must already be set.
        return getActivity() != null && (fromAddressBlock != null) && messageContent != null
                && notificationPromoPlate.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    public boolean isReadyToDisplay() {
        // All four conditions must hold. A null message alone is enough to keep details hidden.
        return isSettingsAllowed()
                && canShowDetails
                && getMessageContent() != null
                && canInsertContact();
    }

    @Override
    public void openAttachByPartId(@NotNull String partId) {
        Attach attach = findAttach(partId);
        // A part id with no matching attachment is logged and ignored rather than treated as an
        // error.
        if (attach == null) {
            LOG.w("Attach is null!! Part ID = " + partId);
            return;
        }
        openAttach(attach, 0);
    }

    @Override
    public void onFileSaved(@NonNull File file, String mimeType) {
        openFile(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    @Override
    public void showNotificationPromo() {
        // The layout is inflated with attachToRoot true, so inflate returns the container and the
        // promo view has to be found inside it. getActivity() must be non-null here.
        View promoView = getActivity().getLayoutInflater()
                .inflate(com.my.mail.R.layout.notification_filter_promo, notificationPromoContainer, true)
                .findViewById(com.my.mail.R.id.notification_promo_view);
        promoView.findViewById(com.my.mail.R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides only this promo view. The plate is told so it can record the
                // dismissal.
                onNotificationPromoClosed();
                promoView.setVisibility(View.GONE);
                notificationPromoPlate.onClosed();
            }
        });
        notificationPromoPlate.onShown();
        onNotificationPromoShown();
    }

    @Override
    public void updateCategoryPlate() {
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getAppContext())
                .getConfiguration().getCategoryChangeBehavior();
        if (isCategoryPlateEnabled()) {
            CategoryViewModel model = getCategoryViewModel();
            boolean plateShown;
            // Branches on the ordinal of the category type. Ordinals 0 and 1 share the
            // change-category plate, ordinal 2 shows the add-category plate, and any other ordinal
            // throws.
            switch (model.getType().ordinal()) {
                case 0:
                case 1:
                    if (behavior.getChangeCategoryViewTypes()
                            .contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        showCategoryPlate(getCategoryPlateView(), model.getIcon(), model.getIconTintColor(),
                                model.getName(), false, false,
                                ContextCompat.getColor(requireContext(), com.my.mail.R.color.text),
                                com.my.mail.R.drawable.ic_arrow_down,
                                getResources().getColor(com.my.mail.R.color.icon_secondary));
                        plateShown = true;
                    } else {
                        // When configuration does not list PLATE for this behaviour, any plate
                        // left from a previous call is removed.
                        categoryContainer.removeAllViews();
                        plateShown = false;
                    }
                    break;
                case 2:
                    if (behavior.getAddCategoryViewTypes()
                            .contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        showCategoryPlate(getCategoryPlateView(), com.my.mail.R.drawable.ic_all_apps,
                                getResources().getColor(com.my.mail.R.color.icon_secondary),
                                com.my.mail.R.string.add_mail_category, true, true,
                                getResources().getColor(com.my.mail.R.color.contrast_primary),
                                -1, -1);
                        plateShown = true;
                    } else {
                        categoryContainer.removeAllViews();
                        plateShown = false;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("wrong cat");
            }
            // The change callback fires only for a visible plate whose model differs from the last
            // one seen. The stored model is replaced even when no plate was shown.
            if (plateShown && !model.equals(categoryModel)) {
                onCategoryChanged();
            }
            categoryModel = model;
        }
    }

    @Override
    public void openSecurityLettersLink() {
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(getResources().getString(com.my.mail.R.string.security_letters_link))));
    }

    @Override
    public void onTranslated(@NonNull String translatedText) {
        showTranslatedBody(translatedText);
    }

    protected LetterView getFromView() {
        return fromAddressBlock;
    }

    public boolean isAmpAvailable() {
        return ampAvailable;
    }

    @Override
    public void onSaveFileRequested(@NonNull String fullFileName, @NonNull String mimeType) {
        // The picker result comes back through onActivityResult under RequestCode.SAVE_ATTACHMENT.
        startActivityForResult(new FileBrowserIntentProcessorCompat().createIntent(getContext(), mimeType, fullFileName),
                RequestCode.SAVE_ATTACHMENT);
        getActivity()
                .overridePendingTransition(com.my.mail.R.anim.open_up_activity, com.my.mail.R.anim.close_up_activity);
    }

    @Override
    public void onAttachLinksLoaded(@Nullable Collection<AttachLink> attachLinks) {
        setAttachLinks(attachLinks);
        updateAttachmentsView();
    }

    protected int getFromToHeaderLayout() {
        return com.my.mail.R.layout.mailview_header_from_to;
    }

    // Returns true only when the item was handled. Unknown ids return false so the caller can fall
    // through.
    public boolean onWebViewMenuItemSelected(WebViewMenu.Item item) {
        switch (item.getId()) {
            case com.my.mail.R.id.action_email_copy:
                copyEmail(extractAddress(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_find:
                searchByEmail(extractAddress(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_send:
                writeLetter(extractAddress(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_image_open:
                openImage(item.getExtra());
                return true;
            case com.my.mail.R.id.action_image_save: {
                Context context = getContext();
                // When the fragment is detached there is no context to resolve the downloads
                // location, so the item is reported as unhandled.
                if (context == null) {
                    return false;
                }
                Uri uri = DestinationToDownloads.getDownloadsUri(context);
                // The image is always saved under the name "attach.png" in the downloads location.
                viewModel.saveImage(getHeaderInfo().getAccountName(), item.getExtra(), uri, "attach.png");
                return true;
            }
            case com.my.mail.R.id.action_image_save_as:
                saveImageAs(item.getExtra());
                return true;
            case com.my.mail.R.id.action_image_share:
                shareImage(item.getExtra());
                return true;
            case com.my.mail.R.id.action_link_copy:
                copyLink(item.getExtra());
                return true;
            case com.my.mail.R.id.action_link_open:
                openLink(item.getExtra(), getLinkOpenMode());
                return true;
            case com.my.mail.R.id.action_link_share:
                shareLink(item.getExtra());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDateTimeSelected(Date startDate, Date selectedDate, String tabName) {
        // Only the chosen date is used, as epoch milliseconds. The start date and tab name are
        // ignored.
        letterReminderDelegate.setReminderTime(selectedDate.getTime());
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void onDownloadProgress(@NonNull String attachName, int progressValue) {
        ProgressDialogFragment fragment = getProgressDialog();
        // Progress is dropped silently unless a progress dialog is currently showing.
        if (fragment != null && fragment.isShowing()) {
            TextView messageView = fragment.getMessageView();
            // The name is ellipsized to the current pixel width of the message view. If that view
            // has not been laid out yet, its width is 0.
            CharSequence ellipsizedName = TextUtils.ellipsize(attachName, messageView.getPaint(), messageView.getWidth(),
                    TextUtils.TruncateAt.END);
            // %n inserts the platform line separator, giving the label on one line and the
            // attachment name on the next.
            fragment.setMessage(String.format("%s%n%s",
                    getResources().getString(com.my.mail.R.string.downloading_attachment), ellipsizedName));
            fragment.setProgress(progressValue);
        }
    }

    protected int getHiddenFromToLayout() {
        return com.my.mail.R.layout.hidden_block_from_to;
    }

    @Override
    @NotNull
    public String getThreadId() {
        // Returns an empty string rather than null before the header is known, to honour the
        // @NotNull contract.
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    @Override
    public void refreshContent() {
        // A runtime failure while rebuilding WebView content is routed to the initialization error
        // path instead of crashing the fragment.
        try {
            initWebViewContent(messageContent);
        } catch (RuntimeException e) {
            LOG.e("Web view init error on refresh content", e);
            onInitializationError();
        }
    }

    @Override
    public void onScriptsAppended(@NonNull String content) {
        // Missing content is only reported to analytics. Rendering still goes ahead with the
        // script-augmented string.
        if (messageContent == null) {
            MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        renderMessageContent(content);
    }

    @Override
    public void showDialogPromo() {
        if (isDialogPromoAllowed()) {
            dialogPromoManager.showPromo(this);
        }
    }

    @Override
    public void copyEmail(String email) {
        new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_email,
                email,
                com.my.mail.R.string.copied_to_clipboard_toast_email).copyWithFeedback(getActivity());
    }

    public void clearNotification() {
        // Nothing is cleared until a header with a message id exists. requireActivity below throws
        // if the fragment is detached.
        final String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        if (messageId != null) {
            ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(Collections.singletonList(headerInfo.getMailMessageId()))
                    .build();
            NotificationHandler.from(requireActivity())
                    .clearNotification(params);
        }
    }

    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(
                PreferenceManager.getDefaultSharedPreferences(getAppContext()));
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String toast) {
        // The loader is destroyed after delivering its toast, so LoaderManager does not redeliver
        // the same result and repeat the toast after a restart.
        getLoaderManager().destroyLoader(loader.getId());
        AppReporter.getInstance(getContext()).createToast().setMessage(toast).build().show();
    }

    @Override
    public void restorePlates(@Nullable Bundle args) {
        paymentPlatesDelegate.restoreState(args);
    }

    @Override
    public void scheduleUpdate() {
        // The update is posted to the main looper and runs on a later pass of the main thread,
        // never synchronously inside this call.
        mainHandler.post(new MailViewRunnable(this));
    }

    @Nullable
    @Override
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        // The cast assumes the host activity implements ToolbarActivity. It yields null while
        // detached and throws for any other host.
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    @NonNull
    @Override
    public TransitionDetachableFactory createTransitionFactory() {
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    protected void dismissNotificationIfNeeded() {
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        // The notification is cleared only when the listener claims the URL for this message id.
        // Without a listener nothing is cleared.
        if (messageId != null && mailViewListener != null && mailViewListener.shouldOverrideUrl(messageId)) {
            clearNotification();
        }
    }

    @Override
    @NotNull
    public AbstractPlateDelegate getPlateDelegate() {
        return plateDelegate;
    }

    @Override
    public void attachLetterView(@NotNull LetterViewType letterViewType) {
        // A type whose view has not been created yet is skipped without error.
        LetterView letterView = letterViewType.getView(this);
        if (letterView == null) {
            return;
        }
        // Old content is cleared first, so repeated calls replace the block instead of stacking
        // views.
        letterView.clear();
        View contentView = createLetterView(letterViewType);
        if (contentView != null) {
            letterView.addView(contentView, createWrapContentLayoutParams());
        } else {
            // With no content for this type the block is hidden. Nothing in this method makes it
            // visible again.
            letterView.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY, and 2 below is View.OVER_SCROLL_NEVER.
        webView.setScrollBarStyle(0);
        webView.setOverScrollMode(2);
        webView.setLongClickable(true);
        // An initial scale of 1 percent asks for the smallest zoom. Together with wide viewport
        // and overview mode, wide letters open fitted to the screen width.
        webView.setInitialScale(1);
        WebSettings settings = webView.getSettings();
        // 2 is WebSettings.LOAD_NO_CACHE, so resources are always fetched from the network instead
        // of the WebView cache.
        settings.setCacheMode(2);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // JavaScript is required for the scripts appended to the message body before rendering.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
    }

    protected int getMessageContainerLayout() {
        return com.my.mail.R.layout.mailview_message_container;
    }

    public boolean isContentAvailable() {
        // Content counts as available only when it has been loaded and initialization has not
        // failed.
        return messageContent != null && (state != State.INITIALIZATION_ERROR);
    }

    public void markAsReadIfNew() {
        // headerInfo must already be set. The local new-mark flag is cleared before the unread
        // flag is removed through the view model.
        if (headerInfo.isNew()) {
            setNewMarkChecked(false);
            viewModel.applyMarkOperation(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        }
    }

    // Each constant knows how to fetch its LetterView from the fragment and how to create it
    // lazily. The label is a string resource for the block heading.
    public enum LetterViewType {
        TO(com.my.mail.R.string.mailbox_to) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getLetterView();
            }

            @Override
            public void initView(MailViewFragment fragment) {
                // Creation happens only when the view does not exist yet, so calling initView
                // twice does not rebuild the block.
                if (getView(fragment) == null) {
                    fragment.initToView();
                }
            }
        },
        FROM(com.my.mail.R.string.mailbox_from) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getFromView();
            }

            @Override
            public void initView(MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.initFromAddressBlock();
                }
            }
        },
        CC(com.my.mail.R.string.mailbox_cc) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getCcAddressBlock();
            }

            @Override
            public void initView(MailViewFragment fragment) {
                if (getView(fragment) == null) {
                    fragment.initCcAddressBlock();
                }
            }
        };

        @StringRes
        private final int mLabelRes;

        LetterViewType(int labelRes) {
            mLabelRes = labelRes;
        }

        @StringRes
        int getLabelRes() {
            return mLabelRes;
        }

        @Nullable
        public abstract LetterView getView(MailViewFragment fragment);

        public abstract void initView(MailViewFragment fragment);
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    // A no-op callback for when message events must be accepted but ignored.
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {
        @Override
        public void onMessageLoadFailed(boolean isRetryPossible) {
        }

        @Override
        public void onMessageCleared() {
        }

        @Override
        public void onMessageRefreshed() {
        }

        @Override
        public void onMessageLoaded(MailMessageContent content, @Nullable BannersContent topBanners,
                @Nullable BannersContent bottomBanners) {
        }
    }

    // Footer sections in declaration order. All use the default add delegate except BLANK_FRAME,
    // which supplies its own.
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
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
            this.mDelegate = delegate;
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }
}
