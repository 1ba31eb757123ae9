package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.ui.NavigationIconSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachmentGalleryActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailCategoryFeedbackMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation;
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ParentModeratePlateViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PhishingViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.PushPromoViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation;
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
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
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.view.letterview.LetterView;

/**
 * Shows one mail message: header, body web view, attachments, plates, footer and banners. The
 * fragment is the callback target for every listener interface it implements. Its state starts at
 * INITIALIZATION_STARTED.
 */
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
    private static final Log LOG = Log.getLog(MailViewFragment.class);

    /**
     * Each constant keeps a single delegate for the life of the process. Every fragment instance
     * therefore shares it. BLANK_FRAME uses BlankFrame; all the others use Default.
     */
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        /**
         * Constants declared without an argument get the Default delegate.
         */
        FooterSections() {
            this(new AddFooterComponentDelegate.Default());
        }

        FooterSections(AddFooterComponentDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        @NonNull
        public AddFooterComponentDelegate getDelegate() {
            return mDelegate;
        }
    }

    private CommonDataManager dataManager;
    private CheckableImageView checkView;
    private CheckableImageView flagView;
    private TextView titleView;
    private View headerContainer;
    private LetterView fromAddressBlock;
    private LetterView toAddressBlock;
    private LetterView ccAddressBlock;
    private RelativeLayout fromAddrBlock;
    private TextView subjectView;
    private View loadingView;
    private View contentView;
    private ViewGroup contentLayout;
    private MailFooter mailFooter;
    private ViewGroup footerContainer;
    private LinearLayout attachmentsContainer;
    private ViewGroup bannerContainer;
    private MailViewListener mailViewListener;

    @Inject
    AuthOperationExecutor authOperationExecutor;

    private boolean imagesEnabled;

    private View accessDeniedBlock;
    private MailMessageContainer messageContainer;
    private MailWebView webView;

    private View attachContainer;
    private PdfPrintAdapter pdfPrintAdapter;
    private View enterPasswordButton;
    private View showImagesButton;

    private LinearLayout contentContainer;
    private View placeholderView;
    private View ccAddressDivider;
    private MailViewViewModel viewModel;

    private MailApplication application;
    private View retryButton;
    private View attachBlock;
    private TextView attachCountLabel;
    private RecyclerView attachesRecyclerView;
    private AttachmentsAdapter attachmentsAdapter;
    private ToggleButton toggleButton;
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    @Nullable
    private MailMessageContent messageContent;
    private ToolbarManager toolbarManager;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    @Nullable
    private BannersContent bottomBanners;
    @Nullable
    private BannersContent topBanners;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private Collection<AttachCloudStock> cloudStockAttaches;
    private MetaContact metaContact;
    private PhishingViewDelegate phishingDelegate;

    private NotificationPromoPlate notificationPromoPlate;

    private String fromAddress;

    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private ProgressDialog progressDialog;

    private int attachCount;

    private CalendarCreateEventDelegate calendarCreateEventDelegate;

    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    private AttachInformation selectedAttach = null;

    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reloads money attachments whenever that content type changes. Changes that arrive before a
     * message is loaded are ignored.
     */
    private final ResourceObserver mailMoneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            if (messageContent != null) {
                viewModel.reloadMoneyAttaches(messageContent.getGeneratedId());
            }
        }
    };

    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator.ShowRule toolBarShowRule;
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private final CancelMoneyTransactionProcessor cancelTransactionProcessor = new CancelMoneyTransactionProcessor();
    private boolean defaultSmartReply = false;

    private ToolBarAnimator toolBarAnimator;

    /**
     * Redraws the body web view. Kept as one instance so the same Runnable is reused each time it
     * is posted.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };

    private boolean canShowDetails = false;
    private boolean bodyRendered = false;
    private boolean platesAttached;
    private boolean printRequested;
    private boolean permissionRequested;
    private boolean smartReplyShown;
    @NonNull
    private Resolution menuResolution = new Resolution(new HashMap<>());
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    /**
     * Retry and the enter-password button share requestPasswordCheck. Only the flag differs: false
     * here, true for entering a password.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordCheck(false);
        }
    };

    private View.OnClickListener enterPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPasswordCheck(true);
        }
    };

    /**
     * Analytics is sent with the current loading policy before the images are shown.
     */
    private View.OnClickListener showImagesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.showImages();
        }
    };

    /**
     * Deletion from the attachments list is handled only through the money-attach path. The item
     * at pos is cast to MailAttacheMoney.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int pos) {
            MailAttacheMoney money = CastUtils.safeCast(attachmentsAdapter.getAttachAt(pos), MailAttacheMoney.class);
            deleteMoneyAttach(money);
        }
    };

    /**
     * Holds the last chosen save-to-cloud target. A later setFolder or setFolderAndAttach call
     * replaces the earlier one. Clicks do nothing until one of them has been called.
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

        /**
         * Returns this same object, so a click reads whatever arguments are current at click time,
         * not those at registration.
         */
        View.OnClickListener asClickListener() {
            return this;
        }

        @Override
        public void onClick(View v) {
            // With an attach, only that attach is offered for saving. Without one, all attachments
            // go to the folder.
            if (arguments != null) {
                String folderPath = arguments.getFolderPath();
                Attach attach = arguments.getAttach();
                if (attach != null) {
                    showSaveAttachToCloudDialog(folderPath, attach);
                } else {
                    saveAttachmentsToCloud(folderPath);
                }
            }
        }
    }

    /**
     * Keeps only the most recent save-as target, either an attachment or a body image. Setting one
     * replaces the other.
     */
    private class SaveAsActionConfiguration {
        private SaveAsCallback callback;

        void setAttachTarget(AttachInformation attach) {
            callback = new AttachSaveAsCallback(attach);
        }

        void setImageTarget(String imageUrl) {
            callback = new BodyImageSaveAsCallback(imageUrl);
        }

        /**
         * Does nothing if no target was set. The field is read once, so the null check and the
         * call use the same callback.
         */
        void save(Uri uri) {
            SaveAsCallback callback = this.callback;
            if (callback != null) {
                callback.saveTo(uri);
            }
        }
    }

    @Nullable
    private DeepFastReply deepFastReply;

    private MailFooterConfiguration<FooterSections> footerConfiguration;

    private GoogleMessageBannerBinder googleBannerBinder;
    private MessageBannerHolder bannerHolder;

    private CategoryViewModel categoryModel;

    private DkimDelegate dkimDelegate;

    private PdfPrintWebViewClient pdfPrintWebViewClient;

    private OnMenuListener menuListener;
    private boolean ampAvailable;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate secondPlateDelegate;
    private AbstractPlateDelegate thirdPlateDelegate;
    private AbstractPlateDelegate fourthPlateDelegate;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
    private AbstractPlateDelegate fifthPlateDelegate;
    private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;
    private TaxiDelegate taxiDelegate;
    private TranslateSection translateSection;
    private TrustedMailViewDelegate trustedMailDelegate;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private LetterReminderDelegate letterReminderDelegate;
    private PushPromoViewDelegate pushPromoDelegate;

    private MailViewImagePresenter imagePresenter;
    private HeaderInfo headerInfo;

    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                onOptionMenuViewed();
            }
            toolbarPromoManager.onMenuVisibilityChanged(isVisible);
        }

    }

    /**
     * The toolbar style is applied before the icon resource is read. Activities that do not
     * implement NavigationIconSetter keep their icon unchanged.
     */
    private void updateNavigationIcon() {
        toolbarManager.applyToolbarStyle();
        if (getActivity() instanceof NavigationIconSetter) {
            int navigationIcon = toolbarManager.getConfiguration().getNavigationIconRes();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), navigationIcon));
        }
    }

    /**
     * Reference comparison: true only when this very instance is the current one.
     */
    private boolean isCurrentFragment() {
        return getCurrentMailViewFragment() == this;
    }

    /**
     * The file name and type are fixed as PNG whatever the image URL points to. The target is
     * recorded before the save-as starts so a later save(uri) writes this image.
     */
    private void saveBodyImageAs(String imageUrl) {
        saveAsConfiguration.setImageTarget(imageUrl);
        startSaveAs("attach.png", "image/png");
    }

    /**
     * Field initializers run at construction, so this is set before any method can use it, even
     * though it is declared after its first use.
     */
    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    /**
     * An empty or null subject shows a placeholder. Long press copies the text actually shown,
     * placeholder included.
     */
    private void setSubjectText(String str) {
        if (TextUtils.isEmpty(str)) {
            str = getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject);
        }
        subjectView.setText(str);
        subjectView.setOnLongClickListener(new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_subject, str));
    }

    /**
     * The list order follows the first argument, from 5 down to 1. Arrays.asList returns a
     * fixed-size list, so adding or removing entries throws UnsupportedOperationException.
     */
    private List<Mutation> createMutations() {
        return Arrays.asList(
                new PhishingViewMutation(5, this),
                new PushPromoViewMutation(5, this),
                new ParentModeratePlateViewMutation(5, this),
                new TrustedMailsMutation(5, this),
                new MailCategoryFeedbackMutation(4, this),
                new ReceiptViewMutation(4, this),
                new AbandonedCartViewMutation(4, this),
                new FinesViewMutation(4, this),
                new MobilesPaymentViewMutation(4, this),
                new MonetaMutation(4, this),
                new TaxiMutation(3, this),
                new NotificationFilterPromoMutation(2, this),
                new CategoryViewMutation(1, this)
        );
    }

    /**
     * Needs both a smart reply footer section and the default smart reply flag.
     */
    private boolean canShowDefaultSmartReply() {
        return hasSmartReplyFooter() && defaultSmartReply;
    }

    /**
     * Does nothing until message content is loaded.
     */
    private void refreshMailAttaches() {
        if (messageContent != null) {
            viewModel.updateAttaches(collectAttaches(), getHeaderInfo2().getMailMessageId(), fromAddress);
        }
    }

    /**
     * False when attaches were never set. Stops at the first empty attach.
     */
    private boolean hasEmptyAttach() {
        Collection<Attach> collection = attaches;
        if (collection == null) {
            return false;
        }
        for (Attach attach : collection) {
            if (attach.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until header info is set.
     */
    @Nullable
    private String getPaymentsMetaString() {
        HeaderInfo info = headerInfo;
        if (info != null) {
            return info.getMailPaymentsMeta();
        }
        return null;
    }

    private boolean hasFolderGrant(GrantsEnum grant) {
        return FolderGrantsManager.hasGrant(getHeaderInfo2().getFolderId(), grant);
    }

    private void onReadMsgAdClicked(BannersAdapterOld.StaticBannerHolder adInfo) {
        openBannerAd(adInfo, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void shareText(String selectedText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void copyUrlToClipboard(String selectedText) {
        new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_url, selectedText,
                com.my.mail.R.string.copied_to_clipboard_toast_url).copyToClipboard(getActivity());
    }

    /**
     * All three must hold. matches() tests the whole string, so text with words after a URL does
     * not count as a web URL.
     */
    private static boolean isWebUrlExtra(String extra, int hitResultType) {
        return extra != null && isImageHitType(hitResultType) && Patterns.WEB_URL.matcher(extra).matches();
    }

    // Hit test result types of an image and of an image inside a link
    private static boolean isImageHitType(int type) {
        return type == 5 || type == 8;
    }

    /**
     * Only shared folders change the flag view; otherwise it keeps its previous state. Without the
     * grant it is inactive and drawn at alpha 123 of 255, about half opacity.
     */
    private void updateFlagState() {
        boolean isImportantVisible = FolderGrantsManager.isSharedFolder(getHeaderInfo2().getFolderId());
        if (isImportantVisible) {
            boolean hasImportantGrant = hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT);
            checkView.setActive(hasImportantGrant);
            checkView.setImageAlpha(hasImportantGrant ? 255 : 123);
        }
    }

    /**
     * A new access checker is built for each save-as.
     */
    private void startSaveAs(String fileName, String fileType) {
        viewModel.saveAs(fileName, fileType, new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));
    }

    private boolean isConfigFlagEnabled() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().isMailViewFlagEnabled();
    }

    /**
     * The whole URL must match the pattern, not just part of it.
     */
    private boolean isMailWebViewUrl(@NonNull String url) {
        return MailWebViewClient.URL_PATTERN.matcher(url).matches();
    }

    /**
     * Precondition: headerInfo and messageContent must already be set, and the attachments list
     * must use a LinearLayoutManager, or this throws. Both the start position and the current
     * position extras carry pos.
     */
    private void openAttachmentGallery(AttachInformation info, int pos) {
        int firstVisiblePosition = ((LinearLayoutManager) attachesRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) attachesRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(pos, info));
        intent.putExtra("current_visible_attach_position", pos);
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", fromAddress);
        intent.putExtra("start_position", pos);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.putExtra("has_empty_attach", hasEmptyAttach());
        // setFlags replaces any flags set on the intent before, rather than adding to them.
        intent.setFlags(67174400);
        getActivity().overridePendingTransition(0, 0);
        launchForResult(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    /**
     * False when the host activity does not implement SmartReplyInterface, as well as when the
     * mode is NONE.
     */
    private boolean isFastReplyEnabled() {
        if (!(getActivity() instanceof SmartReplyInterface)) {
            return false;
        }
        return ((SmartReplyInterface) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    private void initBannerHolder() {
        bannerHolder = new MessageBannerHolder(requireActivity());
    }

    /**
     * The contact meta is parsed once and cached. Later calls return the cached object even if the
     * message content changes. An empty or missing meta leaves the field null, so parsing is tried
     * again on the next call.
     */
    @Nullable
    private MetaContact getMetaContact() {
        MailMessageContent content = getMessageContent();
        if (metaContact == null && content != null) {
            String meta = content.getContactMeta();
            if (!TextUtils.isEmpty(meta)) {
                metaContact = MetaContact.parse(meta);
            }
        }
        return metaContact;
    }
}
