package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.Collections;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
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
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
        ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
        FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner {

    /**
     * Scroll analytics. The fragment calls each constant with the container's current scroll
     * position and its maximum scroll. Each constant decides for itself whether its event is due.
     */
    enum ScrollAnalyticEvent {
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int tempContainerScroll, int pointContainerMaxScroll, MailViewFragment fragment) {
                // Nothing is sent while no analytics listener is attached. Both events are tagged
                // with the id of the message currently in headerInfo.
                if (fragment.analyticsEventListener != null && fragment.isContainerAtMax(tempContainerScroll, pointContainerMaxScroll)) {
                    fragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SCROLL,
                            new MessageViewScrollAnalyticEvent(),
                            fragment.headerInfo.getMailMessageId());
                }

            }
        },
        MESSAGE_VIEW_SMART_REPLY_SHOWN {
            private boolean isSmartReplyScrolled(int pointTempScroll, int pointContainerMaxScroll, MailViewFragment fragment) {
                return fragment.isContainerAtMax(
                        pointTempScroll, computeAdjustedScroll(pointContainerMaxScroll, fragment));
            }

            // Lowers the threshold by the distance from the smart reply center to the bottom of
            // the footer container. The event then counts once the middle of the smart reply row
            // has scrolled into view, not the very end. Example: max 2000, footer height 600,
            // center 200 gives 2000 - (600 - 200) = 1600.
            private int computeAdjustedScroll(int containerMaxScroll, MailViewFragment fragment) {
                return containerMaxScroll - (fragment.footerConfiguration.getContainer().getHeight() - fragment.getSmartReplyCenter());
            }

            @Override
            public void sendEventIfNeeded(int webViewScroll, int containerMaxScroll, MailViewFragment fragment) {
                // The footer and threshold checks come after the listener check and only run while
                // a smart reply footer exists.
                boolean sendEvent = fragment.analyticsEventListener != null && fragment.hasSmartReplyFooter()
                        && isSmartReplyScrolled(webViewScroll, containerMaxScroll, fragment);
                if (sendEvent) {
                    fragment.analyticsEventListener.onAnalyticsEvent(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN,
                            new SmartReplyShownAnalyticEvent(fragment.isSmartReplyStage(), fragment.hasSmartReplyContent()),
                            fragment.headerInfo.getMailMessageId());
                }
            }
        };

        public abstract void sendEventIfNeeded(
                int tempContainerScroll, int pointContainerMaxScroll, MailViewFragment fragment);
    }

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private HeaderInfo headerInfo;

    private TextView titleView;

    private MailViewListener mailViewListener;

    @Nullable
    private AnalyticsEventListener analyticsEventListener;

    private MailMessageContainer messageContainer;
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private MailWebView webView;
    private ViewGroup topAdContainer;

    private MailViewViewModel viewModel;

    @Nullable
    private MailMessageContent messageContent;

    private CommonDataManager dataManager;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private ViewGroup bodyContainer;

    private String fromAddress;

    private AbstractPlateDelegate plateDelegate2;

    private MailFooterConfiguration<FooterSections> footerConfiguration;
    private boolean retryPossible;
    private ToolbarPromoManager toolbarPromoManager;
    private ToggleButton toggleButton;
    private boolean darkModeOn;
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    private State pendingState = null;

    /**
     * Order of footer cells. Every section uses the default delegate except BLANK_FRAME, which
     * supplies its own blank frame delegate.
     */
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
            mDelegate = delegate;
        }

        @NonNull
        @Override
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    /**
     * Hosts the top banner inside topAdContainer. The banner shows only while the fragment is
     * added.
     */
    private class TopAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        private ViewGroup.LayoutParams createLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void bindHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
            // do nothing
        }

        @Override
        public void onAdsHidden() {
            // Clearing the container is all hiding takes. The container is not made GONE here.
            topAdContainer.removeAllViews();
        }

        @Override
        public boolean hasAdsToShow() {
            // Ads are offered only while the fragment is attached to its activity.
            return isAdded();
        }

        @Override
        public void attachArbiter(BannerArbiterBinder arbiter) {
            // Ties the banner arbiter to scrolling of the message container, so it can track the
            // top banner's on-screen rectangle.
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK,
                    new TopBarAdBlockScrollListener(getContext(), AdLocation.Type.MSG_BODY, arbiter));

        }

        @Override
        public void attachHolder(BannersAdapterOld.StaticBannerHolder holder) {
            // Old views are removed first, so the container never holds more than one banner.
            topAdContainer.removeAllViews();
            holder.bannerView.setLayoutParams(createLayoutParams());
            topAdContainer.addView(holder.bannerView);
            topAdContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onBannerClick(BannersAdapterOld.BannerHolder holder, TrackAction data) {
                    onTopBannerClicked((BannersAdapterOld.StaticBannerHolder) holder);
                }
            };
        }
    }

    /**
     * Hosts the bottom banner as the BOTTOM_AD_BAR cell of the mail footer.
     */
    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        /**
         * Reads resources in a field initializer. The provider must therefore be created while the
         * fragment is attached, because Fragment.getResources() throws otherwise.
         */
        private final int bottomBannerPadding = getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {
        }

        @Override
        public void bindHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
            // Default banners get their divider drawn on top. The big Google, RB and myTarget
            // banners get a transparent background instead. Other types are left as they are.
            if (type == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView bannerView = holder.bannerView.findViewById(com.my.mail.R.id.item_view_base_internal);
                bannerView.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (type == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.bannerView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }

        @Override
        public void onAdsHidden() {
            footerConfiguration.removeCell(FooterSections.BOTTOM_AD_BAR);
        }

        @Override
        public boolean hasAdsToShow() {
            return isAdded();
        }

        @Override
        public void attachArbiter(BannerArbiterBinder arbiter) {
            scrollRegistry.register(ScrollRegistry.Position.BOTTOM_AD_BLOCK,
                    new BottomBarAdBlockScrollListener(getContext(), AdLocation.Type.MESSAGEBELOW, arbiter)
            );
        }

        @Override
        public void attachHolder(BannersAdapterOld.StaticBannerHolder holder) {
            // Padding is set after the cell is added, so the footer clears the FAB block beneath
            // the new banner.
            footerConfiguration.addCell(holder.bannerView, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setFooterPadding(getFabBlockHeight());
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onBannerClick(BannersAdapterOld.BannerHolder holder, TrackAction data) {
                    openBannerAd((BannersAdapterOld.StaticBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }
    }

    // Reports scroll analytics for the message container
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            // The work is skipped entirely when no analytics listener is set. The listener still
            // stays registered.
            if (analyticsEventListener != null) {
                // Adds this callback's dy to the container's current scroll position before
                // comparing it against the maximum.
                int scrollY = messageContainer.getScrollContainerY() + dy;
                int maxScrollContainerY = container.getMaxScrollContainerY();
                sendScrollEvents(scrollY, maxScrollContainerY);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean visible) {
            // Only the menu opening counts as a view. The promo manager is told about both opening
            // and closing.
            if (visible) {
                onOptionMenuViewed();
            }
            toolbarPromoManager.onMenuVisibilityChanged(visible);
        }
    }

    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type locationType, BannerArbiterBinder arbiter) {
            super(context, locationType, arbiter);
        }

        /**
         * The banner is taken to sit at the bottom of bodyContainer. Both edges are clamped to [0,
         * container height]. Example: height 1000, body bottom 1200, banner 300 gives top 900 and
         * bottom 1000.
         */
        @Override
        void onBannerPositioned(BannersAdapterOld.BannerHolder holder, RectF outRect) {
            int height = messageContainer.getHeight();
            int min = Math.max(0, Math.min(bodyContainer.getBottom() - holder.itemView.getHeight(), height));
            int max = Math.max(0, Math.min(bodyContainer.getBottom(), height));
            outRect.set(bodyContainer.getLeft(), min, bodyContainer.getRight(), max);
        }
    }

    private class BottomBarAdBlockScrollListener extends AdBlockScrollListener {

        BottomBarAdBlockScrollListener(Context context, AdLocation.Type locationType, BannerArbiterBinder arbiter) {
            super(context, locationType, arbiter);
        }

        @Override
        void onBannerPositioned(BannersAdapterOld.BannerHolder holder, RectF outRect) {
            // The bottom banner lives in the footer, so the footer computes its rectangle.
            footerConfiguration.calculateOutRect(holder.itemView, outRect);
        }
    }

    /**
     * Re-checks the ad impression on every scroll step. Returning LISTENING keeps it registered
     * for all later scrolls.
     */
    private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
        @NonNull
        private GoogleMessageBannerBinder.ImpressionHandler handler;

        AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler handler) {
            this.handler = handler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            handler.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private interface SaveAsCallback {
        void saveTo(Uri folderUri);
    }

    private class AttachSaveAsCallback implements SaveAsCallback {

        private final AttachInformation attachInfo;

        AttachSaveAsCallback(final AttachInformation attachInfo) {

            this.attachInfo = attachInfo;
        }

        @Override
        public void saveTo(final Uri folderUri) {
            viewModel.saveAttachments(Collections.singletonList(attachInfo), messageContent.getId(), fromAddress, folderUri);
        }
    }

    private class BodyImageSaveAsCallback implements SaveAsCallback {

        private final String imageUrl;

        private static final String SUGGESTED_BODY_IMAGE_NAME = "attach.png";

        public BodyImageSaveAsCallback(final String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void saveTo(final Uri folderUri) {
            viewModel.saveBodyImage(getHeaderInfo2().getAccountName(),
                    imageUrl, folderUri, SUGGESTED_BODY_IMAGE_NAME);
        }
    }

    /**
     * Holds the target of a pending "save as". The last set target wins, whether attachment or
     * body image. With no target set, save() does nothing.
     */
    private class SaveAsActionConfiguration {
        private SaveAsCallback callback;

        void setAttachTarget(final AttachInformation attach) {
            callback = new AttachSaveAsCallback(attach);
        }

        void setImageTarget(final String imageUrl) {
            callback = new BodyImageSaveAsCallback(imageUrl);
        }

        void save(final Uri folderUri) {
            // Read once into a local, so the null check and the call use the same callback.
            SaveAsCallback current = callback;
            if (current != null) {
                current.saveTo(folderUri);
            }
        }
    }

    /**
     * Returns the preset string for any input. When the pair's first value is true, evaluating
     * also latches an abort. That first value must be non-null, because it is unboxed.
     */
    static class LoadingPolicyEvaluator implements LogEvaluator<String> {

        private boolean abortRequested;
        private Pair<Boolean, String> evaluatorArgs;

        public LoadingPolicyEvaluator(Pair<Boolean, String> args) {
            evaluatorArgs = args;
        }

        @Override
        public String evaluate(String data) {
            if (evaluatorArgs.first) {
                // Never reset, so once set, abort() stays true for this instance.
                abortRequested = true;
            }
            return evaluatorArgs.second;
        }

        @Override
        public boolean abort() {
            return abortRequested;
        }
    }

    /**
     * Lifecycle-aware states of the message view. apply() changes the UI now. The other hooks are
     * called from the matching fragment callbacks.
     */
    public enum State {
        INITIALIZATION_STARTED {
            @Override
            void apply(MailViewFragment fragment) {
            }
        },
        INITIALIZATION_FINISHED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideAccessDeniedBlock();
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                // Registers the observers first, which may already move to LOADED_CONTENT_OK. A
                // password check is requested only when no state is waiting and no content is
                // loaded.
                super.onViewCreated(fragment);
                if (fragment.pendingState == null && fragment.messageContent == null) {
                    fragment.requestPasswordCheck(false);
                    fragment.setButtonsEnabled(fragment.headerInfo.isComparableWithMailMessage());
                }
            }
        },
        INITIALIZATION_ERROR {
            @Override
            void apply(MailViewFragment fragment) {
            }

            // The error state skips observer registration, webView pause and resume, and listener
            // callbacks. It also drops pending states instead of storing them.
            @Override
            public void onViewCreated(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onViewCreated");
            }

            @Override
            public void applyPendingState(MailViewFragment fragment, State pendingState) {
                LOG.d("INITIALIZATION_ERROR, applyPendingState");
            }

            @Override
            public void onPause(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onPause");
            }

            @Override
            public void onResume(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onResume");
            }
        },
        LOADING_CONTENT {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideAccessDeniedBlock();
                fragment.showLoadedState();
            }
        },
        LOADED_CONTENT_OK {
            @Override
            void apply(MailViewFragment fragment) {
                // From here the order matters. Stale content is dropped before rendering,
                // mutations are applied after the footer is built, and the state ends as RENDERED.
                fragment.showLoadedState();

                // Drop content that belongs to another message
                if ((fragment.messageContent != null) && (!fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId()))) {
                    MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                    fragment.messageContent = null;
                }
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showDkimPlate();
                fragment.hideAccessDeniedBlock();
                fragment.renderMessage();
                fragment.updateFooter();
                fragment.viewModel.onSenderLoaded(fragment.getMailMessageContent().getFrom());
                fragment.mailViewListener.onMailMessageLoaded(fragment.headerInfo.getMailMessageId());
                fragment.toggleButton.setEnabled(true);
                fragment.replyToMessage();
                MutationKt.applyMutations(fragment.getMutations());
                // Switches straight to RENDERED, so LOADED_CONTENT_OK never stays current after
                // apply.
                fragment.applyState(RENDERED);
            }
        },
        RENDERED{
            @Override
            void apply(MailViewFragment fragment) {
            }
        },
        LOAD_ERROR {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showErrorState(fragment.retryPossible);
            }
        },
        ACCESS_DENIED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showProtectedFolderState();
            }
        };

        abstract void apply(MailViewFragment fragment);

        /**
         * Shared by every state except INITIALIZATION_ERROR. Content that is already loaded, for
         * example one kept across view recreation, is shown at once.
         */
        public void onViewCreated(MailViewFragment fragment) {
            fragment.observeMailHeader();
            fragment.dataManager.registerObserver(fragment.mailMoneyAttachmentsObserver);
            if (fragment.messageContent != null) {
                fragment.setState(LOADED_CONTENT_OK);
            }

            fragment.dismissNotificationIfNeeded();
        }

        public void onResume(MailViewFragment fragment) {
            fragment.updateOnResume();
            fragment.initToolbarScrolling();

            // The webView is resumed only when content exists, but it is paused in every case.
            if (fragment.messageContent != null) {
                fragment.webView.onResume();
            }
            fragment.mailViewListener.onMailViewResumed();
        }

        public void onPause(MailViewFragment fragment) {
            fragment.webView.onPause();
        }

        // Applies the state now if resumed, otherwise keeps it for later
        public void applyPendingState(MailViewFragment fragment, State pendingState) {
            // Only the newest pending state is kept, since each call overwrites the previous one.
            if (fragment.isResumed()) {
                fragment.applyState(pendingState);
            } else {
                fragment.pendingState = pendingState;
            }
        }
    }

    /**
     * Click handler for the save-to-cloud action. It does nothing until a folder has been set.
     */
    private class SaveToCloudConfiguration implements View.OnClickListener {

        @Nullable
        private SaveToCloudArguments arguments;

        void setFolder(@NonNull String folderPath) {
            arguments = SaveToCloudArguments.forFolder(folderPath);
        }

        void setFolderAndAttach(@NonNull String folderPath, @NonNull Attach attach) {
            arguments = SaveToCloudArguments.forAttach(folderPath, attach);
        }

        View.OnClickListener asClickListener() {
            return this;
        }

        @Override
        public void onClick(View v) {
            // With an attachment, a dialog is shown for that one attachment. Without one, the
            // message's attachments are saved straight to the folder.
            SaveToCloudArguments current = arguments;
            if (current != null) {
                String folderPath = current.getFolderPath();
                Attach attach = current.getAttach();
                if (attach != null) {
                    showSaveAttachToCloudDialog(folderPath, attach);
                } else {
                    saveAttachmentsToCloud(folderPath);
                }
            }
        }
    }

    /**
     * Immutable pair of a cloud folder path and an optional single attachment. A null attachment
     * means the whole message.
     */
    private static class SaveToCloudArguments {
        @NonNull
        private final String folderPath;
        @Nullable
        private final Attach attach;

        private SaveToCloudArguments(@NonNull String folderPath, @Nullable Attach attach) {
            this.folderPath = folderPath;
            this.attach = attach;
        }

        public static SaveToCloudArguments forFolder(@NonNull String folderPath) {
            return new SaveToCloudArguments(folderPath, null);
        }

        public static SaveToCloudArguments forAttach(@NonNull String folderPath, @NonNull Attach attach) {
            return new SaveToCloudArguments(folderPath, attach);
        }

        @Nullable
        public Attach getAttach() {
            return attach;
        }

        @NonNull
        public String getFolderPath() {
            return folderPath;
        }
    }

    // Refreshes money attachments of the shown message when they change
    private final ResourceObserver mailMoneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // Changes that arrive before content is loaded are ignored.
            if (messageContent != null) {
                viewModel.onMoneyAttachmentsChanged(messageContent.getGeneratedId());
            }
        }
    };
}
