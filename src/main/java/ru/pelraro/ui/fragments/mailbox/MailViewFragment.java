/*
 * Shows one mail message in a fragment: the HeaderInfo from the arguments or saved state drives a
 * load through the view model, and the State enum turns each result into the screen, keeping a
 * state that arrives while paused until onResume. Loaded content is rendered into a MailWebView
 * inside a MailMessageContainer whose header holds subject, date, address bubbles, attachments,
 * plates and mutations, and whose footer is built from FooterSections cells. Menu actions are
 * checked against folder grants and become edit operations, dialogs or view model calls, whose
 * results return through onMailResult. A ScrollRegistry fans container scrolls out to toolbar, ad
 * and analytics listeners.
 */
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
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import com.my.mail.R;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.EditOperationFactory;
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SpacingItemDecorator;
import ru.pelraro.ui.fragments.adapter.ad.ReadEmailAdAdapter;
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator;
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.photos.ImageViewerActivity;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.webcomponent.chrometabs.CustomTab;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewParent;
import android.widget.CompoundButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.MemoryUtils;
import androidx.annotation.Keep;
import com.google.android.material.color.MaterialColors;
import java.io.Serializable;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.ui.attachmentsgallery.AttachHolder;
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.utils.Locator;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.SdkUtils;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import androidx.core.util.Pair;
import ru.pelraro.ads.ui.message.MessageBannerActionTracker;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdBannerMapper;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DateFormat;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import android.os.Parcelable;
import androidx.fragment.app.FragmentManager;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.writemail.WriteActivity;
import android.util.DisplayMetrics;
import android.widget.Space;
import android.widget.Toast;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.utils.UriUtils;
import android.print.PrintDocumentAdapter;
import org.json.JSONException;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.util.printing.PdfPrinter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.content.Loader;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.printing.PdfPrintLoader;
import java.util.Date;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import android.graphics.RectF;
import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerArbiterBinder;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;
import ru.pelraro.ui.fragments.mailbox.mutations.MutationKt;
import ru.pelraro.ui.fragments.view.AbstractMailsItemView;
import ru.pelraro.ui.fragments.view.MailsBannerView;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The fragment implements many callback interfaces, so the view model, plates, mutations,
 * JavaScript bridges, dialogs and ad binders all call back into this one instance and share its
 * fields: messageContent, headerInfo, state and the view references set in createContentView.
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
	 * Each footer section supplies the delegate used to add its cell. BLANK_FRAME uses BlankFrame
	 * and every other section uses Default.
	 */
    // Footer sections in declaration order. All use the default add delegate except BLANK_FRAME,
    // which supplies its own.
    enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

        /**
         * Fixed per constant when the enum is loaded; getDelegate hands out the same instance for
         * every cell added under that section.
         */
        @NonNull
        private final AddFooterComponentDelegate mDelegate;

        /**
         * Each of the four constants declared without an argument comes through here and gets its
         * own Default instance.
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

    /**
     * Taken from the activity in onCreate; ads, features, folders, observers and the appended mail
     * scripts all go through it.
     */
    private CommonDataManager dataManager;
    /**
     * Despite its name, this view shows the flag icon (createFlagIcon) and setFlagged drives it; a
     * click runs ToggleFlagUnflagListener.
     */
    private CheckableImageView checkView;
    /**
     * Despite its name, this view shows the unread icon (createUnreadIcon) and setNewMarkChecked
     * drives it; a click runs ReadUnreadAction.
     */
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
    private MailFooter mailFooter;
    private ViewGroup footerContainer;
    private LinearLayout attachmentsContainer;
    private ViewGroup bannerContainer;
    /**
     * The hosting activity cast in onAttach; it is told when the mail loads, resumes or prepares
     * its menu, supplies the top padding for action mode and decides whether this mail is the
     * current one.
     */
    private MailViewListener mailViewListener;

    @Inject
    AuthOperationExecutor authOperationExecutor;

    /**
     * Set in onCreate to true only when the fragment is recreated from a saved state; it goes to
     * ToolbarPromoManager and into the pair reported by getImagePolicyPair.
     */
    private boolean imagesEnabled;

    private View accessDeniedBlock;
    /**
     * The scrolling container built by the layout; it takes bodyContainer as header, the footer
     * container as footer and scrollRegistry as its scroll listener.
     */
    private MailMessageContainer messageContainer;
    /**
     * The container's own web view, set in createContentView and destroyed and set to null in
     * onDestroyView, so late callbacks must check it.
     */
    private MailWebView webView;

    private View attachContainer;
    /**
     * Built by startPrint for each print request and read by onCreateLoader when the loader with
     * id 7 is restarted.
     */
    private PdfPrintAdapter pdfPrintAdapter;
    private View enterPasswordButton;
    private View showImagesButton;

    private LinearLayout contentContainer;
    private View placeholderView;
    private View ccAddressDivider;
    /**
     * Obtained in onCreate before any other setup, so every later load, mark, save or render call
     * has it.
     */
    private MailViewViewModel viewModel;

    private MailApplication application;
    private View retryButton;
    private View attachBlock;
    private TextView attachCountLabel;
    private RecyclerView attachesRecyclerView;
    private AttachmentsAdapter attachmentsAdapter;
    private ToggleButton toggleButton;
    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);
    /**
     * Null until onMessageContentLoaded; LOADED_CONTENT_OK drops it again when its id is not the
     * header's message id, so most readers check it for null.
     */
    @Nullable
    private MailMessageContent messageContent;
    private ToolbarManager toolbarManager;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    /**
     * Set only when ads are enabled and consent is given; otherwise null, and showBottomAd then
     * shows nothing.
     */
    @Nullable
    private BannersContent bottomBanners;
    /**
     * Also nulled when there is no data manager or banners are off in the configuration, so
     * showTopAd hides the top container.
     */
    @Nullable
    private BannersContent topBanners;
    /**
     * The four lists are filled together by bindAttachments; collectAllAttaches and
     * updateAttachAdapter concatenate them in this order, so none may be null by then.
     */
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private Collection<AttachCloudStock> cloudStockAttaches;
    private MetaContact metaContact;
    private PhishingViewDelegate phishingDelegate;

    private NotificationPromoPlate notificationPromoPlate;

    /**
     * The sender string of the loaded content; downloads, caches and the gallery take it as the
     * key together with the message id.
     */
    private String fromAddress;

    /**
     * Remembers the last cloud save so a retry from the snackbar or from a dialog result repeats
     * it with the same folder and attach.
     */
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();
    private ProgressDialog progressDialog;

    /**
     * The content's own attachment count; together with the money attaches it decides whether the
     * attachment container is shown.
     */
    private int attachCount;

    private CalendarCreateEventDelegate calendarCreateEventDelegate;

    /**
     * Starts as an empty list so hasAnyAttachments and hasVisibleMoneyAttaches can call isEmpty
     * before any content is bound.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
    /**
     * Written to and read from the saved state under "selected_attach"; onCreate casts the
     * restored value to Attach.
     */
    private AttachInformation selectedAttach = null;

    /**
     * Written only by applyState; setState instead asks the current state, which may defer or, in
     * INITIALIZATION_ERROR, drop the request.
     */
    private State state = State.INITIALIZATION_STARTED;
    /**
     * A state asked for while the fragment was not resumed; onResume applies and clears it, and a
     * view creation failure or a web view init error discards it.
     */
    private State pendingState = null;
    /**
     * Every posted runnable of the fragment goes through this main-thread handler, so release can
     * cancel them all with one call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Watches the money attachments content type; registered when the view is created and
     * unregistered in onDestroyView, it reloads the money attaches of the loaded message by its
     * generated id.
     */
    private final ResourceObserver mailMoneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            // A change before any content is loaded has nothing to reload, so it is ignored.
            if (messageContent != null) {
                viewModel.reloadMoneyAttaches(messageContent.getGeneratedId());
            }
        }
    };

    /**
     * The container's single scroll listener; toolbar, analytics and ad listeners are registered
     * with it under ScrollRegistry positions.
     */
    private ScrollRegistry scrollRegistry = new ScrollRegistry();

    private ViewHidingHelper viewHidingHelper;
    private ToolBarAnimator.ShowRule toolBarShowRule;
    /**
     * Measures how long the body is on screen: started when the content is shown, paused when the
     * page is deactivated or paused, and reported on leave or destroy.
     */
    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    /**
     * Holds the banner adapters of the read view; they are released before the state is saved and
     * refreshed on resume.
     */
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private final CancelMoneyTransactionProcessor cancelTransactionProcessor = new CancelMoneyTransactionProcessor();
    /**
     * Copied from the first loaded smart reply; canShowDefaultSmartReply also needs the smart
     * reply cell in the footer.
     */
    private boolean defaultSmartReply = false;

    private ToolBarAnimator toolBarAnimator;

    /**
     * Only removed from the handler in onDetach; it redraws the web view when run.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };

    /**
     * Set by setContactNew and cleared after a contact was added; the footer offers adding the
     * sender only while it is true.
     */
    private boolean canShowDetails = false;
    /**
     * The body is rendered only once this is true: it starts from the arguments' primary flag, or
     * updateContentHeight raises it on the first content height.
     */
    private boolean bodyRendered = false;
    private boolean platesAttached;
    private boolean printRequested;
    private boolean permissionRequested;
    private boolean smartReplyShown;
    /**
     * True between onActionModeStarted and onActionModeFinished; hasBackHandler reports it so back
     * closes the text selection first.
     */
    private boolean webActionModeActive;
    @NonNull
    private Resolution menuResolution = new Resolution(new HashMap<>());
    @Nullable
    private AnalyticsEventListener analyticsEventListener;
    private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

    /**
     * Retrying after a load error reloads without the password dialog; the button of the access
     * denied block reloads with it.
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
     * The analytics event carries the current loading policy before the presenter starts loading
     * the images.
     */
    private View.OnClickListener showImagesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).showImagesBtnPressed(getLoadingPolicyFactory().toString());
            imagePresenter.startLoading();
        }
    };

    /**
     * safeCast yields null for an item that is not a money attach, and deleteMoneyAttach ignores
     * null, so only money items open the cancel dialog.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachmentCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int pos) {
            MailAttacheMoney money = CastUtils.safeCast(attachmentsAdapter.getItem(pos), MailAttacheMoney.class);
            deleteMoneyAttach(money);
        }
    };

    /**
     * Holds the arguments of the latest save-to-cloud request; as a click listener it repeats that
     * request, choosing the single-attach dialog when an attach was stored and the whole-message
     * upload otherwise.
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
         * Returns itself, so the snackbar retry and the dialog result retry share the stored
         * arguments.
         */
        View.OnClickListener asClickListener() {
            return this;
        }

        @Override
        public void onClick(View v) {
            // A click before any cloud save was asked for does nothing.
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
     * Keeps the target of a pending "save as" between startSaveAs and the chosen destination
     * arriving in saveToUri or saveToFolder; the last target set wins.
     */
    private class SaveAsActionConfiguration {
        private SaveAsCallback callback;

        void setAttachTarget(AttachInformation attach) {
            callback = new AttachSaveAsCallback(attach);
        }

        void setImageTarget(String imageUrl) {
            callback = new BodyImageSaveAsCallback(imageUrl);
        }

        void save(Uri uri) {
            // Read once into a local, so the null check and the call see the same callback.
            SaveAsCallback callback = this.callback;
            if (callback != null) {
                callback.saveTo(uri);
            }
        }

  }

    @Nullable
    private DeepFastReply deepFastReply;

    /**
     * Created in createContentView after bindHeader, so footer methods need the view to exist
     * first.
     */
    private MailFooterConfiguration<FooterSections> footerConfiguration;

    /**
     * Null until bindAdBanner; a non-null binder stops a second bind, and releaseMessageBanner
     * destroys its banner and nulls it.
     */
    private GoogleMessageBannerBinder googleBannerBinder;
    /**
     * The message banner holder; while it exists, onPause requests a message ad and pauses its
     * banner and onResume resumes it.
     */
    private MessageBannerHolder bannerHolder;

    /**
     * The category model last shown on the plate, so updateCategoryPlate can tell a changed
     * category from a repeat.
     */
    private CategoryViewModel categoryModel;

    private DkimDelegate dkimDelegate;

    /**
     * Created in onAttach and cleared in onDetach; it holds the fragment only weakly.
     */
    private PdfPrintWebViewClient pdfPrintWebViewClient;

    /**
     * Added to the action bar once per options menu and removed in onDestroyOptionsMenu, so
     * repeated menu creation adds no duplicates.
     */
    private OnMenuListener menuListener;
    /**
     * Decided per loaded content: AMP must be enabled in the configuration and the content must
     * have an AMP body; resetAmpWebView sets it back to false.
     */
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
    /**
     * From the saved state or the arguments; onHeaderInfoUpdated replaces it with the observed
     * header.
     */
    private HeaderInfo headerInfo;

    /**
     * Each opening of the overflow menu is reported to analytics, and every visibility change goes
     * on to the toolbar promo manager.
     */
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
     * The toolbar style is applied before the back icon is taken from its configuration; an
     * activity that is not a NavigationIconSetter keeps its icon.
     */
    private void updateNavigationIcon() {
        toolbarManager.applyToolbarStyle();
        if (getActivity() instanceof NavigationIconSetter) {
            int navigationIcon = toolbarManager.getConfiguration().getBackIcon();
            ((NavigationIconSetter) getActivity()).setNavigationIcon(AppCompatResources.getDrawable(getActivity(), navigationIcon));
        }
    }

    private boolean isCurrentFragment() {
        return getCurrentMailViewFragment() == this;
    }

    /**
     * The body image becomes the save-as target before the view model is asked, so the chosen
     * destination saves this image under the suggested name attach.png.
     */
    private void saveBodyImageAs(String imageUrl) {
        saveAsConfiguration.setImageTarget(imageUrl);
        startSaveAs("attach.png", "image/png");
    }

    private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

    private void setSubjectText(String subject) {
        // A null or empty subject shows the placeholder string, and the long press copies that
        // shown text.
        if (TextUtils.isEmpty(subject)) {
            subject = getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject);
        }
        subjectView.setText(subject);
        subjectView.setOnLongClickListener(new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_subject, subject));
    }

    private List<Mutation> createMutations() {
        // Each mutation gets this fragment as host; the integers run from 5 down to 1 in list
        // order.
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

    private boolean canShowDefaultSmartReply() {
        // A default smart reply counts only when the smart reply cell is in the footer.
        return hasSmartReplyFooter() && defaultSmartReply;
    }

    private void refreshMailAttaches() {
        // Without loaded content the header fields may not match any attachments, so nothing is
        // sent.
        if (messageContent != null) {
            viewModel.updateAttaches(collectAllAttaches(), getHeaderInfo().getMailMessageId(), fromAddress);
        }
    }

    private boolean hasEmptyAttach() {
        // A null list counts as having no empty attach; one empty attach is enough for true, and
        // the gallery gets the answer as an extra.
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

    @Nullable
    private String getPaymentsMetaString() {
        // Null when no header is set; getMailPaymentsMeta parses the string it returns.
        HeaderInfo info = headerInfo;
        if (info != null) {
            return info.getMailPaymentsMeta();
        }
        return null;
    }

    private boolean hasFolderGrant(GrantsEnum grant) {
        // Dereferences the header, so it needs headerInfo to be set.
        return FolderGrantsManager.hasGrant(getHeaderInfo().getFolderId(), grant);
    }

    private void onReadMsgAdClicked(BannersAdapterOld.StaticBannerHolder adInfo) {
        openBannerAd(adInfo, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private void shareText(String selectedText) {
        // Plain text ACTION_SEND started directly, without a chooser.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, selectedText);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void copyUrlToClipboard(String selectedText) {
        // Copies the URL with its clipboard label and shows the URL toast.
        new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_url, selectedText,
                com.my.mail.R.string.copied_to_clipboard_toast_url).copyToClipboard(getActivity());
    }

    private static boolean isWebUrlExtra(String extra, int hitResultType) {
        // True only for an image hit whose extra matches Patterns.WEB_URL as a whole; an anchor
        // hit gives false even when its extra is a valid URL.
        return extra != null && isImageHitType(hitResultType) && Patterns.WEB_URL.matcher(extra).matches();
    }

    // Hit test result types of an image and of an image inside a link
    private static boolean isImageHitType(int type) {
        return type == 5 || type == 8;
    }

    private void updateFlagState() {
        // The important toggle is adjusted only in shared folders; without the MARK_AS_IMPORTANT
        // grant it turns inactive and drops to alpha 123 out of 255.
        boolean isImportantVisible = FolderGrantsManager.isSharedFolder(getHeaderInfo().getFolderId());
        if (isImportantVisible) {
            boolean hasImportantGrant = hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT);
            checkView.setActive(hasImportantGrant);
            checkView.setImageAlpha(hasImportantGrant ? 255 : 123);
        }
    }

    private void startSaveAs(String fileName, String fileType) {
        // The access checker is built from the app context and the mailbox context, so the save
        // can ask for folder access if needed.
        viewModel.saveAs(fileName, fileType, new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));
    }

    private boolean isConfigFlagEnabled() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().isMailViewFlagEnabled();
    }

    private boolean isMailWebViewUrl(@NonNull String url) {
        // matches() must cover the whole URL; a URL that only contains a read-message part does
        // not count.
        return MailWebViewClient.readMessagePattern.matcher(url).matches();
    }

    private void openAttachmentGallery(AttachInformation info, int pos) {
        // The cast holds because attachesRecyclerView is the attachments gallery, which gets a
        // horizontal LinearLayoutManager in createContentView.
        int firstVisiblePosition = ((LinearLayoutManager) attachesRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((LinearLayoutManager) attachesRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        Intent intent = new Intent(getActivity(), AttachmentGalleryActivity.class);
        intent.putExtra("visible_attachments", createAttachHolder(pos, info));
        intent.putExtra("current_visible_attach_position", pos);
        // Needs headerInfo and messageContent; the visible range lets the gallery know which list
        // items are on screen.
        intent.putExtra("mail_id", headerInfo.getMailMessageId());
        intent.putExtra("mail_account", headerInfo.getAccountName());
        intent.putExtra("folder_id", headerInfo.getFolderId());
        intent.putExtra("from", fromAddress);
        intent.putExtra("start_position", pos);
        intent.putExtra("attachments_count", messageContent.getAttachCount());
        intent.putExtra("first_visible_position", firstVisiblePosition);
        intent.putExtra("last_visible_position", lastVisiblePosition);
        intent.putExtra("has_empty_attach", hasEmptyAttach());
        // CLEAR_TOP with NO_ANIMATION, plus overridePendingTransition(0, 0), opens the gallery
        // with no transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        startActivityForResultSafe(intent, RequestCode.ATTACHMENTS_ACTIVITY);
    }

    private boolean isFastReplyEnabled() {
        // An activity without SmartReplyInterface has no fast reply mode, so fast reply counts as
        // off.
        if (!(getActivity() instanceof SmartReplyInterface)) {
            return false;
        }
        return ((SmartReplyInterface) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
    }

    private void initBannerHolder() {
        // requireActivity throws when the fragment is not attached, so this must run while
        // attached.
        bannerHolder = new MessageBannerHolder(requireActivity());
    }

    @Nullable
    private MetaContact getMetaContact() {
        MailMessageContent content = getMessageContent();
        // Parsed lazily and kept once found; empty meta leaves it null, so the parse is tried
        // again on the next call.
        if (metaContact == null && content != null) {
            String meta = content.getContactMeta();
            if (!TextUtils.isEmpty(meta)) {
                metaContact = MetaContact.parse(meta);
            }
        }
        return metaContact;
    }

    private RecyclerView recyclerView;

    private View retryBlock;

    private LinearLayout contentLayout;

    private ViewGroup topAdContainer;

    /**
     * StateListDrawable picks the first entry whose states all match, so the order matters:
     * checked and enabled, then checked only, then enabled only, then the wildcard. A checked but
     * disabled view gets the second entry.
     */
    public static Drawable createUnreadIcon(Context context) {
        final StateListDrawable iconDrawable = new StateListDrawable();
        // mutate gives this entry its own drawable state, so tinting it does not tint other uses
        // of the same resource.
        Drawable mutate = AppCompatResources.getDrawable(context, R.drawable.ic_unread_checked).mutate();
        mutate.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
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

    /**
     * Same four entries and order as createUnreadIcon, with the flag drawables and the flag colour
     * for the checked states.
     */
    public static Drawable createFlagIcon(Context context) {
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
        // The window position of the thumbnail and its visible part in local coordinates; a
        // thumbnail clipped by the list edge gives a visible rect smaller than its width and
        // height.
        AttachmentGalleryActivity.PreviewInfo previewInfo = new AttachmentGalleryActivity.PreviewInfo();
        ImageView previewImageView = (ImageView) rootView.findViewById(R.id.attachment_thumbnail);
        int[] pos = new int[2];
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
        // Only anchor hits count here; an image hit with a URL extra is handled by isWebUrlExtra.
        return link != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE && Patterns.WEB_URL.matcher(link).matches();
    }

    private void openLink(String link, int type) {
        // An image link that is not one of the mail's own read-message URLs opens in the image
        // viewer; every other link opens in a custom tab.
        if (isImageLink(link, type)
                && isImageUrl(link)) {
            startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(link)));
        } else {
            new CustomTab(link).open(requireActivity());
        }
    }

    /**
     * Keeps the toolbar from showing near the top or bottom of a loaded mail; the band at each end
     * is the toolbar's minimum height.
     */
    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }

        @Override
        public boolean isShowAllowed() {
            // Before the mail is loaded the toolbar may always show.
            return !isMailLoaded() || (!isAtTop() && !isAtBottom());
        }

        public boolean isAtBottom() {
            // At the bottom when within one toolbar height of the end: with a max scroll of 1000,
            // a toolbar of 56 and a scroll of 950, 944 < 950 gives true.
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            // With a toolbar of 56, a scroll of 30 counts as the top and 60 does not.
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }

        public boolean shouldShow() {
            // When the toolbar cannot hide at all, it should always show.
            return !canHideToolbar() || !isAtTop() && !isAtBottom();
        }

  }

    private void showProtectedFolderState() {
        // The access denied screen: the body, header buttons and attachments go away, the subject
        // falls back to the placeholder, every mutation is removed and the menu is rebuilt without
        // content.
        showBodyContent();
        dismissProgressDialog();
        retryBlock.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        accessDeniedBlock.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        ((TextView) accessDeniedBlock.findViewById(R.id.message_in_protected_folder)).setText(getProtectedFolderName());
        contentLayout.setVisibility(View.GONE);
        flagView.setEnabled(false);
        checkView.setEnabled(false);
        mailViewListener.onUrlSelected(headerInfo.getMailMessageId());
        attachContainer.setVisibility(View.GONE);
        setSubjectText(null);
        for (Mutation mutation : getMutations()) {
            mutation.remove();
        }
        buildMenuResolution();
    }

    private EditorFactory createEditorFactory() {
        // A header standing for a single message is edited as its thread; any other header is
        // edited as the mail with its message id, or an empty id without a header.
        if(isSingleMessageHeader()) {
            EditOperationContextImpl editContext = new EditOperationContextImpl(getFolderIds(),isNewsletterMail());
            return new EditorFactory.ThreadEditorFactory(Collections.singletonList(getThreadId()), editContext);
        }
        EditOperationContextImpl editContext = new EditOperationContextImpl(isNewsletterMail());
        return new EditorFactory.MailsEditorFactory(getMailMessageIdOrEmpty(), editContext);
    }

    private AttachmentGalleryActivity.PreviewInfo getAttachPreviewInfo(AttachInformation attach, int position) {
        // Null unless the item is bound, has a thumbnail and the thumbnail is already loaded, so
        // only a visible loaded preview gets its coordinates.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(position);
        View attachItem = holder == null ? null : holder.itemView;
        if (attachItem != null && attach.hasThumbnail() && AttachViewBinder.isThumbnailLoaded(getContext(), attachItem, attach)) {
            return buildPreviewInfo(attachItem);
        }
        return null;
    }

    // Only the first attach link is checked.
    private boolean hasAttachFileId() {
        // An empty list gives false, so its links are reloaded; the list itself must not be null.
        Iterator<AttachLink> iterator = attachLinks.iterator();
        return iterator.hasNext() && iterator.next().getFileId() != null;
    }

    private void printMessage() {
        // The header must be set for its folder id; the print result comes back through
        // printMessage(MailMessageContent).
        viewModel.print(getMailMessageIdOrEmpty(), getHeaderInfo().getFolderId());
        MailAppDependencies.analytics(getContext()).messageAction("Print", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void showTopAd() {
        // Without allowed top banners the container is hidden; the view event is sent only if the
        // panel is visible afterwards.
        if (topBanners != null && isBannerAllowed(topBanners)) {
            showBanner(topBanners, new TopAdBlockProvider());
        } else {
            topAdContainer.setVisibility(View.GONE);
        }

        if (isBottomPanelVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    // Only the first banner of the content is shown.
    private void showBanner(BannersContent bannersContent, ReadEmailAdAdapter.AdHostProvider provider) {
        // The adapter is created by the banner storage for the location of the content and
        // refreshed at once.
        Iterator<AdvertisingBanner> iterator = bannersContent.getBanners().iterator();
        if (iterator.hasNext()) {
            AdvertisingBanner banner = iterator.next();
            adBannerStorage.createAdapter(getActivity(), banner, provider, bannersContent.getLocation().getType()).refreshBanner();
        }
    }

    private void showBottomAd() {
        // There is no else branch, so a bottom cell added earlier stays in the footer.
        if (bottomBanners != null && isBannerAllowed(bottomBanners)) {
            showBanner(bottomBanners, new BottomAdBlockProvider());
        }
    }

    private View createSmartReplyView(List<String> smartReplies) {
        // Inflated without a parent; the footer configuration adds it as a cell.
        View smartReplyView = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        SmartReplyView recyclerView = smartReplyView.findViewById(R.id.smart_reply_recycler_view);

        // The flow layout wraps the reply chips over lines; auto measure lets the view take the
        // height of its rows.
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SmartReplyAdapter(smartReplies, smartReplyActionDelegate));

        int horizontalSpaceBetweenLines = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
        int verticalSpaceBetweenLines = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
        recyclerView.addItemDecoration(new SpacingItemDecorator(horizontalSpaceBetweenLines, verticalSpaceBetweenLines));

        return smartReplyView;
    }

    private boolean isContainerAtMax(int tempContainerScroll, int pointContainerMaxScroll) {
        // Inclusive, so reaching the exact maximum scroll already counts.
        return tempContainerScroll >= pointContainerMaxScroll;
    }

    @Nullable
    private ProgressDialogFragment findSaveAllAttachesDialog() {
        // Looks in the activity's fragment manager under the tag showSaveAllAttachesDialog uses.
        return (ProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("save_all_attaches_dialog");
    }

    private void showAddressPopup(View anchor, @NotNull AddressViewModel address) {
        // Drops down from the tapped bubble at no offset; its actions come back through
        // BubbleActionsListener.
        new BubblePopupWindow(getActivity(), address, this).showAsDropDown(anchor, 0, 0);
    }

    private static boolean hasExtraOfType(String extra, int type) {
        // True for an email hit, or for a web URL anchor whose mailto parameter decodes.
        return getLinkFromExtra(extra, type) != null;
    }

    private void readArguments() {
        // Runs once: a header restored from the saved state in onCreate, or one read earlier, is
        // kept.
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
        // The primary flag can only raise bodyRendered, never clear it.
        if (!bodyRendered) {
            bodyRendered = getArguments().getBoolean("extra_is_primary_fragment");
        }
    }

    private boolean isMenuItemAllowed(int menuItem) {
        // Each action maps to the folder grant it needs; changing the category depends on the
        // folder not being restricted, and anything unlisted is allowed.
        switch (menuItem) {
            case R.id.toolbar_mailview_action_create_event:
                return hasFolderGrant(GrantsEnum.CREATE_EVENT);
            case R.id.toolbar_mailview_action_redirect:
                return hasFolderGrant(GrantsEnum.REDIRECT_EVERYWHERE);
            case R.id.toolbar_mailview_action_change_cat:
                return !FolderGrantsManager.isRestrictedFolder(headerInfo.getFolderId());
            case R.id.toolbar_mailview_action_delete:
                return hasFolderGrant(GrantsEnum.REMOVE);
            case R.id.toolbar_mailview_action_spam:
            case R.id.toolbar_mailview_action_unspam:
                return hasFolderGrant(GrantsEnum.MOVE_TO_SPAM);
            case R.id.toolbar_mailview_action_archive:
                return hasFolderGrant(GrantsEnum.MOVE_TO_ARCHIVE);
            case R.id.toolbar_mailview_action_print:
            case R.id.toolbar_mailview_action_save_as_pdf:
                return hasFolderGrant(GrantsEnum.PRINT);
            case R.id.toolbar_mailview_action_save_all_attachments:
            case R.id.toolbar_mailview_action_share_all_attachments:
                return hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT);
            case R.id.toolbar_mailview_action_move:
                return hasFolderGrant(GrantsEnum.MOVE);
            default:
                return true;
        }
    }

    private MailViewImagePresenter createImagePresenter(ImageLoaderModeManager loader, ContentImagesView contentImagesView) {
        // The fragment itself is the ContentImagesView, so the presenter answers through
        // showImages, showImagesBlocked and hideImages.
        return new MailViewImagePresenterImpl(loader, contentImagesView);
    }

    private NewMailParameters buildNewMailParameters() {
        return new NewMailParameters.Builder()
                .setHeaderInfo(getHeaderInfo())
                .build();
    }

    private void processDeeplinkSmartReplies() {
        try {
            Configuration configuration = getConfiguration();
            HeaderInfo headerInfo = getHeaderInfo();

            // Skipped when the feature is off, no header is set, or the reply was already computed
            // for this very message.
            if (!configuration.isDeeplinkSmartRepliesEnabled() || headerInfo == null ||
                    (deepFastReply != null && deepFastReply.getMessageId().equals(headerInfo.getMailMessageId()))) {
                return;
            }

            List<Configuration.DeeplinkSmartReply> smartReplies = configuration.getDeeplinkSmartReplies();

            if (smartReplies == null || smartReplies.isEmpty()) {
                return;
            }

            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(headerInfo.getFrom());

            if (tokens.length != 1) {
                return;
            }

            String senderEmail = tokens[0].getAddress();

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
        // Only a loaded or rendered mail is re-rendered; the AMP body is loaded as is, while the
        // HTML body gets the palette and scripts.
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            if(ampAvailable) {
                loadHtmlBody(content.getAmpBody());
            } else {
                loadBodyWithPalette(messageContent.getFormattedBodyHtml());
            }
        }
    }

    private void showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType fromView) {
        // The dialog reports to this fragment with request code CHANGE_CATEGORY.
        SelectCategoryDialog fragment = SelectCategoryDialog.newInstance(getHeaderInfo(), fromView);
        fragment.setTargetWithRequestCode(this, RequestCode.CHANGE_CATEGORY);
        fragment.show(getFragmentManager(), "CHANGE_CATEGORY_DLG");
        IsMetaThreadsEnabledForCurrentAccountEvaluator threadFlagEvaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        String metathread = threadFlagEvaluator.evaluate(null);
        String plateType = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
        // The analytics event is skipped when the evaluator asks to abort.
        if (!threadFlagEvaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertActionClick(fromView.toString(), metathread, plateType);
        }
    }

    private ToolBarAnimator.ShowRule getShowRule() {
        // Created once, so the rule added in onAttach is the same object removed in onDetach.
        if (toolBarShowRule == null) {
            toolBarShowRule = new ToolBarShowRule();
        }
        return toolBarShowRule;
    }

    private AbstractAccessDialogFragment createConfirmDialog(EditorFactory editorFactory) {
        // The confirmation is asked only for a newsletter with the remove-after-spam feature on;
        // otherwise the unsubscribe completion dialog opens at once.
        if(!isOperationConfirmEnabled() || !checkRemoveAfterSpam(editorFactory)) {
            return UnsubscribeCompleteDialog.newInstance(editorFactory);
        }
        return OperationConfirmDialog.newInstance(
                new EditOperationFactory(editorFactory).createUnsubscribeEditOperation(),
                isNewsletterMail(), false);
    }

    private boolean isMetaThreadsFeatureEnabled() {
        return ThreadPreferenceActivity.isMetaThreadEnabledForCurrentAccount(getContext());
    }

    private void updateFooter() {
        // The footer state is applied only for a loaded mail with content; padding and attaching
        // the container happen in any case.
        if (isMailLoaded() && getMessageContent() != null) {
            resolveFooterState().apply(getContext(), headerInfo.getFrom(), getMetaContact(), this, footerConfiguration);
        }
        footerConfiguration.setFooterPadding(getFabBlockHeight());

        messageContainer.setFooter(footerConfiguration.getContainer());
    }
	/**
	 * The header view inflated in createContentView and handed to the container; notices, plates,
	 * DKIM and reminder views are added to it.
	 */
	private ViewGroup bodyContainer;
	/**
	 * Set by sendReadReceipt and not cleared anywhere in this class, so money attaches stop
	 * counting as visible after the first refresh.
	 */
	private boolean isPendingAction;

	private void openContactInfo(AddressViewModel vm) {
		// The card gets the bubble's email, name, full and muted flags, and reports back under
		// CONTACT_INFO.
		final ContactInfo info = new ContactInfo(vm.getEmail(), vm.getName());
		info.setFull(vm.isFull());
		info.setMuted(vm.isMuted());
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		intent.putExtra("contactInfo", info);
		intent.putExtra("from", "MailView");
		startActivityForResultSafe(intent, RequestCode.CONTACT_INFO);
	}

	private void removeFragmentByTag(String tag) {
		// A detached fragment has no fragment manager to search, so nothing is removed.
		Fragment fragment = isAdded() ?
				getFragmentManager().findFragmentByTag(tag) : null;
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	private SmartReplyFragmentParams buildSmartReplyParams(boolean launchFromSmartReply) {
		// The reply screen learns whether smart replies exist, were seen, are in a stage, or offer
		// a default.
		return new SmartReplyFragmentParams.Builder()
				.setHasSmartReply(hasSmartReplyFooter())
				.setBeenViewedSmartReply(isSmartReplyShown())
				.setIsLaunchFromSmartReply(launchFromSmartReply)
				.setHasStageSmartReply(isSmartReplyStage())
				.setIsDefault(canShowDefaultSmartReply()).build();
	}

	private boolean checkRemoveAfterSpam(EditorFactory editorFactory) {
		// The flag says whether the edited mails contain newsletters.
		return dataManager.isFeatureEnabled(MailFeature.removeAfterSpamFeature,
				new MailFeature.RemoveAfterSpamParams(getContext(), editorFactory.hasNewsletters()));
	}

	private void sendReadReceipt() {
		// Requests a refresh of the money attaches for the content's id and sender; the flag keeps
		// bindAttachments from asking again.
		isPendingAction = true;
		dataManager.refreshMoneyAttaches(messageContent.getId(), messageContent.getFrom());
	}

	private void showContextMenu(WebViewMenu.Creator creator) {
		// Added as a dialog fragment targeting this one; the chosen item comes back under
		// CONTEXT_MENU and goes to onWebViewMenuItemSelected.
		final ResultReceiverDialog dialog = creator.create();
		dialog.setTargetWithRequestCode(this, RequestCode.CONTEXT_MENU);
		getFragmentManager()
				.beginTransaction()
				.add(dialog, "CONTEXT_MENU_FRAGMENT")
				.commitAllowingStateLoss();

	}

	public static boolean hasEnoughSpaceForAttachment(final String account, final AttachInformation attach, final Context context) {
		DirectoryRepository dirs = DirectoryRepository.from(context);
		File directory = dirs.findAccountDir(account);
		// The account folder is created when missing; a folder that cannot be made gives false.
		if (directory != null && (directory.exists() || directory.mkdirs())) {
			long availaible = MemoryUtils.getAvailableBytes(directory);
			// Strictly less: a 10 MB attach with exactly 10 MB free gives false.
			return attach.getFileSizeInBytes() < availaible;
		}
		return false;
	}

	private void replyToMessage() {
		// Smart replies are loaded only when replying is possible and not blocked; they arrive in
		// onSmartRepliesLoaded.
		if (canReply() && !isReplyBlocked()) {
			ReplyContainer replyContainer = new ReplyContainer(headerInfo.getMailMessageId(),
					headerInfo.getTo(), headerInfo.getCc());
			getPresenterFactory().createFastReplyPresenter(this).loadSmartReplies(replyContainer, null);
		}
	}

	private void deleteMessage() {
		// Permanent removal from the trash for one mail, with the undo listener built for folder
		// id -1.
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogComplereFactory = new WaitForActionDialogComplereFactory();
		EditorFactory factory = createEditorFactory();
		new RemoveFromTrashOperation.Builder().setEditorFactory(factory).setUndoProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(-1L))
				.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG).setMoveDialogFactory(dialogComplereFactory)
				.setTarget(this, RequestCode.REMOVE_FROM_TRASH_DIALOG).setFragmentManager(getActivity().getSupportFragmentManager())
				.build().sendEditorResult();
		MailAppDependencies.analytics(getContext()).messageAction("Delete", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());

	}

	private boolean isDescendantOf(@NonNull View view, @NonNull ViewGroup parent) {
		// Starts from the parent, so a view is not its own descendant.
		for (ViewParent current = view.getParent(); current != null; current = current.getParent()) {
			if (current == parent) {
				return true;
			}
		}
		return false;
	}

	private void showSdCardNotReadyDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
		dialog.setTitle(R.string.app_name);
		// The listener does nothing; the button only closes the dialog.
		dialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int whichButton) {
			}
		});
		dialog.create().show();
	}

	private void setButtonsEnabled(boolean isEnabled) {
		flagView.setEnabled(isEnabled);
		checkView.setEnabled(isEnabled);
	}

	/**
	 * If setHiddenBlockGone() refuses the change, the toggle is flipped back so it matches the
	 * header. Otherwise the width is the horizontal padding plus the width of the uppercase label.
	 * For example, 16 + 16 padding and a 80.7 px label give a width of 112, since the float is
	 * truncated to int.
	 */
	private void handleToggleChange(CompoundButton buttonView, boolean isChecked) {
		if (setHiddenBlockGone(!isChecked)) {
			// The new width is set only after setHiddenBlockGone accepted the change.
			ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
			int textMaxWidth = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
			String text = isChecked ? toggleButton.getTextOn().toString() : toggleButton.getTextOff().toString();
			textMaxWidth += toggleButton.getPaint().measureText(text.toUpperCase());
			layoutParams.width = (int) textMaxWidth;
			buttonView.setLayoutParams(layoutParams);
			// The view model hears only of toggles that really changed the block.
			viewModel.onToggleChanged(isChecked);
		} else {
			buttonView.setChecked(!isChecked);
		}
	}

	@SuppressLint("NewApi")
	private void loadHtmlBody(String body) {
		// The alternate base host is used only for non-AMP mail when the IMAP-only feature or the
		// authenticator configuration is active.
		boolean isNull = !ampAvailable && (CommonDataManager.getInstance(getContext()).getFeatureChecker()
				.isFeatureEnabled(MailFeature.imapOnlyFeatureB, new Void[0])
				|| AuthenticatorConfig.getInstance().isActive());
		String baseUrl = "https://" + (isNull ? getString(R.string.null_webview_base_host) : getString(R.string.webview_base_host));
		// Loaded as UTF-8 HTML with no history URL, so relative links resolve against the chosen
		// https host.
		webView.loadDataWithBaseURL(baseUrl, body, "text/html", "utf-8", null);

		PerformanceMonitor monitor = PerformanceMonitor.getInstance(getContext());
		// Ends the content load trace and starts the render trace, which onMessageLoaded or
		// onMessageHeightComputed stops.
		monitor.getLoadContentTrace().stop();
		monitor.getRenderHtmlTrace().start();
	}

	private void setMenuItemEnabled(Menu menu, int id, boolean isEnable) {
		MenuItem item = menu.findItem(id);
		// Menus without the item, for example other toolbar configurations, are skipped.
		if (item == null) {
			return;
		}
		item.setEnabled(isEnable);
		// In a restricted folder, an action without its grant stays enabled but looks grey: a gray
		// title span and an icon alpha of 123; selecting it shows the disabled notification.
		if (FolderGrantsManager.isRestrictedFolder(getHeaderInfo().getFolderId())) {
			if (!isMenuItemAllowed(id)) {
				// greyed out look for actions not granted in this folder
				Drawable icon = item.getIcon();
				String title = item.getTitle().toString();
				SpannableString spannable = new SpannableString(title);
				spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				item.setTitle(spannable);
				if (icon != null) {
					icon.setAlpha(123);
				}
			}
		}
	}

	private UndoListenerFabric createUndoListenerFabric() {
		return new UndoListenerMailViewFabric();
	}

	private List resolveAdParamsKeys() {
		return new AdParamsKeysResolver(requireContext()).buildParams();
	}

	private void showDkimPlate() {
		if (messageContent != null && dkimDelegate.shouldShowPlate(messageContent.getDkim())) {
			dkimDelegate.showPlate(LayoutInflater.from(getContext()), bodyContainer);
		}
	}

	private void updateToolbarMenu(Menu menu) {
		MailMessageContent content = getMessageContent();
		// Every content action is off until content is loaded, and stays off while access is
		// denied.
		boolean isEnabled = content == null || state == State.ACCESS_DENIED ? false : true;
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, isEnabled);
		// Saving to the cloud also needs attachments with the ATTACHMENT disposition.
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_to_cloud, isEnabled && hasAttachments());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_as_pdf, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unsubscribe, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_all_attachments, isEnabled && !isAttachmentsActionBlocked());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_share_all_attachments, isEnabled && !isAttachmentsActionBlocked());
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_mute, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unmute, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_remind, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_toggle_dark_mode, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_create_event, isEnabled);
		// Translation is offered only for loaded content without an AMP body.
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_translate_letter, messageContent == null ||
				!TextUtils.isEmpty(messageContent.getAmpBody()) ? false : true);
	}

	private void showToolbar() {
		// Shown with animation.
		toolBarAnimator.setVisible(true, true);
	}

	@Nullable
	private String getHitTestExtra() {
		WebView.HitTestResult result = webView.getHitTestResult();
		// A missing result gives null, which every menu check treats as no link.
		return result != null ? result.getExtra() : null;
	}

	private void refreshAttachLinks() {
		// Dereferences messageContent; links are reloaded only when the content names a link
		// group.
		if (messageContent.getAttachLinkGroupId() != null) {
			viewModel.loadAttachLinks(getMessageContent());
		}
	}

	private void moveToTrash() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogComplereFactory = new WaitForActionDialogComplereFactory();
		// The trash folder comes from the grants manager, with the mailbox trash id as the
		// fallback; undo is tied to that folder.
		long folderId = FolderGrantsManager.getTrashFolderId(getFolderId(), MailBoxFolder.trashFolderId());
		new MoveTrashOperation.Builder().setFolderId(folderId).setUndoProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(folderId))
				.setEditorFactory(createEditorFactory()).setTarget(this, RequestCode.REMOVE_DIALOG)
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.REMOVE_DIALOG).setMoveDialogFactory(dialogComplereFactory).build().sendEditorResult();
		MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	@Nullable
	private int getHitTestType() {
		WebView.HitTestResult result = webView.getHitTestResult();
		// No result gives 0, the unknown hit type, which matches no menu.
		return result != null ? result.getType() : 0;
	}

	private void archiveMessage() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		// The archive folder comes from the grants manager with 500010 as the fallback; undo is
		// tied to it.
		long folderId = FolderGrantsManager.getArchiveFolderId(getFolderId(), 500010L);
		new MoveArchiveOperation.Builder().setFolderId(folderId).setTarget(this, RequestCode.ARCHIVE_MAIL_DIALOG)
				.setUndoProvider(stringProvider).setUndoListener(createUndoListenerFabric().getForFolder(folderId))
				.setEditorFactory(createEditorFactory()).setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG).build().sendEditorResult();
		MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
	}

	private void showLoadedState() {
		// The attachment container is hidden here; showBodyContent shows it again when attachments
		// exist.
		attachContainer.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		retryBlock.setVisibility(View.GONE);

		retryButton.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

	}

	private void startIntentSafely(Intent intent) {
		// A null intent is ignored; a missing handler or a refused start shows an error instead of
		// crashing.
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException | SecurityException error) {
				AbstractErrorReporter.from(requireContext()).createBuilder()
						.setTextResource(R.string.application_unavailable_to_open_this_file).show();
			}
		}
	}

	private void muteSender(@Nullable String sender, boolean mute) {
		// A null or empty sender skips the mute, but the analytics event is still sent.
		if (!TextUtils.isEmpty(sender)) {
			viewModel.setContactMuted(sender, mute);
		}
		MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", mute);
	}

	private void showSnackbar(SnackbarParams params) {
		// An activity that queues snackbars gets it; otherwise it is shown on this fragment.
		if (getActivity() instanceof SnackbarUpdater) {
			((SnackbarUpdater) getActivity()).queueSnackbar(params);
		} else {
			SnackbarWrapper.from(this).show(params);
		}
	}

	@Nullable
	private ActionBar getActionBarOrNull() {
		FragmentActivity activity = getActivity();
		// Assumes the host activity is an AppCompatActivity; null while detached.
		return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
	}

	private void handleTransactionResult(Intent data, boolean withFilter) {
		// A result without a category drops the mail's category; otherwise the chosen category is
		// applied, with or without the sender filter.
		MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
		if (category == null) {
			CommonDataManager.getInstance(getContext()).dropMailCategory(getHeaderInfo().getMailMessageId(), withFilter);
		} else {
			CommonDataManager.getInstance(getContext()).applyTransaction(category, getHeaderInfo().getMailMessageId(), withFilter);
		}
	}

	private void logAttachments() {
		// A debug line with the count and the size of each list, or "null" for a missing one, plus
		// the sender.
		StringBuilder builder = new StringBuilder();
		builder.append("setAttachments: ");
		builder.append("mAttachCount = ").append(attachCount);

		if (attaches != null) {
			builder.append("mAttachments.size() = ").append(attaches.size());
		} else {
			builder.append("mAttachments = null");
		}
		builder.append("; ");

		if (attachLinks != null) {
			builder.append("mAttachLink.size() = ").append(attachLinks.size());
		} else {
			builder.append("mAttachLink = null");
		}
		builder.append("; ");

		if (cloudAttaches != null) {
			builder.append("mAttachsCloud.size() = ").append(cloudAttaches.size());
		} else {
			builder.append("mAttachsCloud = null");
		}
		if (cloudStockAttaches != null) {
			builder.append("mAttachCloudStock.size() = ").append(cloudStockAttaches.size());
		} else {
			builder.append("mAttachCloudStock = null");
		}
		builder.append("; ").append("mFrom = ").append(fromAddress).append(";");
		LOG.d(builder.toString());
	}

	private void deleteOrMoveToTrash() {
		// Outside the trash a mail moves to the trash; inside it, it is deleted for good.
		if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
			moveToTrash();
		} else {
			deleteMessage();
		}
	}

	private void resetAmpWebView() {
		// Falls back from AMP to the regular body: the load stops, mixed content returns to the
		// configured mode, the page is blanked and renderBody goes the HTML way because
		// ampAvailable is now false.
		try {
			if (webView != null) {
				webView.stopLoading();
				webView.getSettings().setMixedContentMode(getMixedContentMode());
				webView.loadUrl("about:blank");
				ampAvailable = false;
				renderBody();
			}
		} catch (RuntimeException ex) {
			LOG.e("Web view init error on switch from amp", ex);
			onWebViewInitError();
		}
		// The AMP error is reported even when the web view was already gone.
		MailAppDependencies.analytics(getAppContext()).ampLoadingError();
	}

	private void showErrorState(boolean retryButtonVisible) {
		// The error view clears the status text, shows the body area and the retry block, and
		// hides the web view.
		setStatusMessage(null);
		showBodyContent();
		dismissProgressDialog();
		retryBlock.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);

		// The retry button is only turned on here; showLoadedState turns it off.
		if (retryButtonVisible) {
			retryButton.setVisibility(View.VISIBLE);
		}
		mailViewListener.onImageLoaded(headerInfo.getMailMessageId());
		webView.setVisibility(View.GONE);
	}

    private boolean isLoaderActive() {
        // Id 7 is the print loader, used by initAttachmentsLoader, restartAttachmentsLoader and
        // onLoadFinished alike.
        return getLoaderManager().getLoader(7) != null;
    }

    private void requestMessageAd() {
        ((MailApplication) getAppContext()).getDataManager().getAdsManager().forLocation(AdLocation.Type.MESSAGE).sync();
    }

    private void requestReadEmailAd() {
        // Marks the read screen visited for the ads manager before the top and bottom banners are
        // shown.
        dataManager.getAdsManager().markScreenVisited(AdsManager.Screen.READ_EMAIL);
    }
    /**
     * Restored from the saved state or the system setting, flipped by the menu;
     * getDarkThemeEnabled ignores it for AMP mail.
     */
    private boolean darkModeOn;

    private void trackFinesUrlView() {
        MailAppDependencies.analytics(getAppContext()).finesURLIdSigView();
    }

    private void trackCategoryAlertView() {
        // The analytics event is skipped when the evaluator asks to abort.
        final IsMetaThreadsEnabledForCurrentAccountEvaluator evaluator = new IsMetaThreadsEnabledForCurrentAccountEvaluator(getContext());
        final String status = evaluator.evaluate(null);
        final String plateType = new ChangeCategoryPlateTypeEvaluator(getCategoryViewModel()).evaluate(null);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertView(status, plateType);
        }
    }

    private void renderMessage() {
        // Needs content and the inflated subject view, so it does nothing before createContentView
        // or without content.
        if (messageContent == null) {
            return;
        }
        if (subjectView == null) {
            return;
        }

        LOG.d("loaded messageContent = " + messageContent.getId());
        // The header is rebuilt from the content merged into the current header, so the shown data
        // matches the loaded message.
        HeaderInfo mailHeader = buildHeaderInfo(messageContent);
        bindHeader(mailHeader);
        // Attachments are bound only with the VIEW_ATTACHMENT grant; without it the attachment
        // lists stay unset.
        if (hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT)) {
            bindAttachments();
        }
        renderBody();
        toolbarPromoManager.updateResolution(buildMenuResolution());
        // Stored only while access is granted.
        saveMessageContent();
    }


    private void releaseMessageBanner() {
        if (googleBannerBinder != null) {
            // The banner is destroyed before the binder is dropped, and nulling it lets
            // bindAdBanner bind again.
            googleBannerBinder.getBanner().destroy();
            googleBannerBinder = null;
        }
    }


    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        // Keeps the order of the replies, so the first entry matches the one defaultSmartReply
        // came from.
        List<String> smartRepliesContent = new ArrayList<>();

        for (SmartReply smartReply : smartReplies) {
            smartRepliesContent.add(smartReply.getSmartReplyContent());
        }
        return smartRepliesContent;
    }

    private void showMarkSpamDialog() {
        // 950 is the spam folder
        final ResultReceiverDialog dialog = ConfirmMarkSpamDialog.createInstance(
                createEditorFactory(),
                isThreadOperation(),
                new MailsUndoStringProvider(1),
                createUndoListenerFabric().getForFolder(950L));

        // The result carries this request code; no target fragment is set here.
        dialog.setRequestCode(RequestCode.SPAM_DIALOG);

        getFragmentManager().beginTransaction()
                .add(dialog, "MarkSpam").
                commitAllowingStateLoss();

        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }


    private Collection<AttachInformation> collectAllAttaches() {
        // All four lists must be set, which bindAttachments does; money attaches are left out.
        Collection<AttachInformation> allAttaches = new ArrayList<AttachInformation>();
        allAttaches.addAll(attaches);
        allAttaches.addAll(attachLinks);
        allAttaches.addAll(cloudAttaches);
        allAttaches.addAll(cloudStockAttaches);
        return allAttaches;
    }

    private boolean hasReplacedSignature() {
        MailMessageContent content = getMessageContent();
        // The marker attribute in the formatted body shows that a signature was replaced.
        return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    private void markFlagged() {
        // Marks the mail or its thread through the view model; the flag icon follows the observed
        // header.
        viewModel.mark(createEditorFactory(), MarkOperation.FLAG_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void toggleDarkTheme() {
        try {
            // Flipped before it is applied; the web view then gets the effective value, so AMP
            // mail stays light.
            darkModeOn = !darkModeOn;
            webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
            // The menu is rebuilt so the dark mode item shows the new state.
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
        // Any setting other than light or dark is reported as "system".
        if (setting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        } else if (setting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        }
        return "system";
    }

    private MailFooterState resolveFooterState() {
        Context context = getContext();
        // No context means no unsubscribe check, so the footer falls back to the other states.
        boolean canUnsubscribe = context != null &&
                new MailViewMenuBuilder.UnsubscribeAction(context).isAvailable(headerInfo, messageContent);

        // Unsubscribe wins over adding the contact; without either the footer is disabled.
        if (canUnsubscribe) {
            return MailFooterState.UNSUBSCRIBE;
        } else if (isReadyToDisplay()) {
            return MailFooterState.ADD_CONTACT;
        }
        return MailFooterState.DISABLED;
    }

    private boolean isSingleMessageHeader() {
        // Single means the header is set, not comparable with a mail message and not grouping
        // several messages.
        return headerInfo != null && !headerInfo.isComparableWithMailMessage() && !headerInfo.hasMultipleMessages();
    }

    private void markAsRead() {
        // Unsetting the unread mark is the read operation.
        viewModel.mark(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void markUnflagged() {
        viewModel.mark(createEditorFactory(), MarkOperation.FLAG_UNSET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    /**
     * A tap on an address bubble is tracked and opens the contact card.
     */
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

    /**
     * A long tap is tracked and opens the address popup under the bubble; returning true consumes
     * it.
     */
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
     * Two equal ways to build the fragment: both put the header and the primary flag under the
     * keys readArguments reads, and both pick the subclass for the same folder.
     */
    private static final class FragmentsFactory {
        private static MailViewFragment create(HeaderInfo headerInfo) {
            // 500000 is the sent folder
            if (headerInfo != null &&
                    headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            }
            return new MailViewFragment();
        }

        /**
         * Builds a non-primary fragment.
         */
        private static MailViewFragment create2(@NotNull HeaderInfo headerInfo) {
            return createWithArguments(headerInfo, false);
        }

        private static MailViewFragment createWithArguments(@NotNull HeaderInfo headerInfo, boolean isNeedInitializeWebViewBody) {
            final Bundle args = new Bundle();
            args.putParcelable("extra_mail_header_info", headerInfo);
            args.putBoolean("extra_is_primary_fragment", isNeedInitializeWebViewBody);

            MailViewFragment fragment = create(headerInfo);
            fragment.setArguments(args);
            return fragment;
        }

        private static MailViewFragment instantiate(final HeaderInfo headerInfo) {
            // 500000 is the id of the sent folder
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            } else {
                return new MailViewFragment();
            }
        }

        private static MailViewFragment createDefault(@NotNull final HeaderInfo headerInfo) {
            // Builds a non-primary fragment through the second path.
            return create(headerInfo, false);
        }

        private static MailViewFragment create(@NotNull final HeaderInfo headerInfo, final boolean isFragmentPrimary) {
            final Bundle arguments = new Bundle();
            arguments.putParcelable("extra_mail_header_info", headerInfo);
            arguments.putBoolean("extra_is_primary_fragment", isFragmentPrimary);
            final MailViewFragment mailViewFragment = instantiate(headerInfo);
            mailViewFragment.setArguments(arguments);
            return mailViewFragment;
        }

  }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo) {
        // The fragment is not primary, so its body waits for updateContentHeight or
        // onBecamePrimary.
        return FragmentsFactory.create2(headerInfo);
    }

    private static LinearLayout.LayoutParams createWrapContentLayoutParams() {
        // A new instance for each child, since layout params are kept by the view they are set on.
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    private boolean isSmartReplyStage() {
        // A stage needs the smart reply cell and content that reports a smart reply stage.
        return hasSmartReplyFooter() && messageContent != null && messageContent.isSmartReplyStage();
    }

    private View createBubbleView(@NotNull final AddressViewModel address) {
        // Inflated without a parent; bindAddresses adds it with wrap-content params.
        BubbleView bubbleView = (BubbleView) getActivity().getLayoutInflater().inflate(com.my.mail.R.layout.bubble_item, null);
        bubbleView.setInvalid(false);
        bubbleView.setOnClickListener(new BubbleClickListener(address));
        bubbleView.setOnLongClickListener(new BubbleLongClickListener(address));
        TextView title = bubbleView.findViewById(com.vk.qr.R.id.text);
        boolean maybePhishing = messageContent != null && messageContent.isMaybePhishing();
        boolean phishingAllow = getConfiguration().getPhishingConfig().isEnabled();
        boolean addressCheckSuccess = headerInfo != null && headerInfo.getFrom() != null && headerInfo.getFrom().contains(address.getEmail());
        boolean trustedMail = headerInfo != null && PhishingProvider.isTrusted(getContext(), headerInfo.getMailMessageId());
        // The raw address is shown in the negative colour only when the content may be phishing,
        // the check is enabled, the From field contains this address and the mail is not marked
        // trusted.
        if (maybePhishing && phishingAllow && addressCheckSuccess && !trustedMail) {
            title.setText(address.getEmail());
            title.setTextColor(
                    MaterialColors.getColor(title, com.my.mail.R.attr.vkuiColorTextNegative)
            );
        } else {
            title.setText(address.getDisplayName());
        }

        // The mute icon shows only for muted addresses.
        bubbleView.findViewById(com.my.mail.R.id.mute_icon).setVisibility(address.isMuted() ? View.VISIBLE : View.GONE);
        ImageView left = bubbleView.findViewById(com.my.mail.R.id.left_icon);
        // The avatar is loaded for the address's email into the left icon.
        Locator.from(application)
                .locate(ImageLoaderRepository.class)
                .getImageLoader(address.getEmail())
                .loadAvatar(left, address.getName(), getActivity(), null);
        return bubbleView;
    }

    private void markNotSpam() {
        MailsUndoStringProvider provider = new MailsUndoStringProvider(1);
        // Moves the mail out of spam with its own not-spam undo listener, reporting under
        // NO_SPAM_DIALOG.
        new MarkNoSpamOperation.Builder()
                .setTarget(this, RequestCode.NO_SPAM_DIALOG)
                .setEditorFactory(createEditorFactory())
                .setUndoProvider(provider)
                .setUndoListener(createUndoListenerFabric().getNotSpamListener())
                .setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build().sendEditorResult();

        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private boolean attachPlateView(@NotNull View plateView, ViewGroup paymentPlateContainer) {
        try {
            // A view with a parent cannot be added to another group, so it is detached first.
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
        // The application set in onCreate, so this is null before that.
        return application;
    }

    private boolean hasSmartReplyFooter() {
        // The cell exists only after onSmartRepliesLoaded added it.
        return footerConfiguration.containsCell(FooterSections.SMART_REPLY);
    }

    private boolean hasAnyAttachments() {
        // Either the content's own attachments or money attaches.
        return attachCount > 0 || !attachMoney.isEmpty();
    }

    private boolean hasVisibleMoneyAttaches() {
        // After the first refresh request isPendingAction stays true, so this turns false.
        return !attachMoney.isEmpty() && !isPendingAction;
    }

    private void downloadAttaches() {
        if (messageContent != null) {
            // The downloads destination is resolved for each request; without a context nothing
            // happens.
            Context context = getContext();
            if (context == null) {
                return;
            }

            Uri folderToSave = DestinationToDownloads.resolve(context);

            viewModel.downloadAttaches(collectAllAttaches(), getHeaderInfo().getMailMessageId(), fromAddress, folderToSave);
        }
    }

    private void saveAttachesToCloud() {
        // The folder chooser is used only when the feature exists and the configuration enables
        // it; otherwise the default cloud folder is used.
        final CloudFolderChooserFeature chooserFeature =
                Features.Companion.getFeature(CloudFolderChooserFeature.class);
        final boolean isSaveFolderChooserEnabled = getConfiguration().getCloudConfig().isSaveFolderChooserEnabled();
        if (chooserFeature != null && isSaveFolderChooserEnabled) {
            // The chosen folder returns under GET_CLOUD_PATH_FOR_ATTACHES.
            startActivityForResultSafe(chooserFeature.createChooserIntent(requireContext()), RequestCode.GET_CLOUD_PATH_FOR_ATTACHES);
        } else {
            saveAttachmentsToCloud(getString(com.my.mail.R.string.cloud_folder_to_save));
        }
    }

    private void saveAsPdf() {
        // Saving as PDF in app, used on releases before P; the access checker can ask for folder
        // access.
        viewModel.saveAsPdf(getMailMessageIdOrEmpty(), getHeaderInfo().getFolderId(), DirectoryRepository.from(getAppContext()), new MailboxAccessChecker(getAppContext(), dataManager.getMailboxContext(), dataManager));

        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private void saveAttachToCloud(@NonNull final Attach attach) {
        final CloudFolderChooserFeature chooserFeature =
                Features.Companion.getFeature(CloudFolderChooserFeature.class);
        final boolean isSaveFolderChooserEnabled = getConfiguration().getCloudConfig().isSaveFolderChooserEnabled();
        if (chooserFeature != null && isSaveFolderChooserEnabled) {
            final Intent intent = chooserFeature.createChooserIntent(requireContext());
            // The attach rides in the chooser intent and comes back with the result under
            // GET_CLOUD_PATH_FOR_ONE_ATTACH.
            intent.putExtra("EXTRA.HIDDEN.ATTACH", (Serializable) attach);
            startActivityForResultSafe(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
        } else {
            showSaveAttachToCloudDialog(getString(com.my.mail.R.string.cloud_folder_to_save), attach);
        }
    }

    private void markAsUnread() {
        // Setting the unread mark is the unread operation.
        viewModel.mark(createEditorFactory(), MarkOperation.UNREAD_SET);
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailMessageIdOrEmpty(), getAccount());
    }

    private AttachHolder createAttachHolder(int position, AttachInformation att) {
        // The preview coordinates are null unless the thumbnail is on screen and loaded.
        return new AttachHolder(att, getAttachPreviewInfo(att, position), true);
    }

    private void updateAttachAdapter() {
        // Before bindAttachments created the adapter there is nothing to update.
        if (attachmentsAdapter == null) {
            return;
        }
        // Same order as bindAttachments: attaches, links, cloud, cloud stock, then the money view
        // models.
        List allAttaches = new ArrayList<>();
        allAttaches.addAll(attaches);
        allAttaches.addAll(attachLinks);
        allAttaches.addAll(cloudAttaches);
        allAttaches.addAll(cloudStockAttaches);
        allAttaches.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
        attachmentsAdapter.setAttachments(allAttaches);
    }

    private Runnable[] createAttachActions(final AttachInformation att) {
        // The array index is the item chosen in showAttachDialog, so the dialog's items must
        // follow this order: download, save as, my files, cloud, cloud folder.
        return new Runnable[]{
                //download
                new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }

                        // Saves this single attach of the loaded message to the downloads
                        // destination.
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
                        // The attach becomes the save-as target before the destination is asked
                        // for.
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
                        // Cast to Attach, since a cloud folder save needs an attach.
                        saveAttachToCloud((Attach) att);
                    }
                }
        };
    }

    private void hideAccessDeniedBlock() {
        // A missing block is reported to analytics.
        if (accessDeniedBlock == null) {
            MailAppDependencies.analytics(getAppContext()).viewIsNull("mAccessDeniedBlock");
        }

        accessDeniedBlock.setVisibility(View.GONE);
        // The menu is rebuilt so actions that need access follow the block's state.
        buildMenuResolution();
    }

    private void addToContacts() {
        MetaContact contact = getMetaContact();
        // Nothing happens without a parsed contact or the contacts permission;
        // onRequestPermissionsResult calls this again after any permission answer.
        if (contact != null && Permission.READ_CONTACTS.isGranted(getActivity())) {
            Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("email", contact.getEmail());
            // Name and phone are added only when present; saving finishes the editor.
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

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo, final boolean isFragmentPrimary) {
        // The caller decides whether this is the primary page whose body renders at once.
        return FragmentsFactory.create(headerInfo, isFragmentPrimary);
    }

    @Keep
    private boolean hasHtmlThumbnail() {
        // True when any attach of the content has a non-empty HTML thumbnail; sent with the
        // message view event.
        final MailMessageContent content = getMessageContent();
        if (content != null) {
            for (Attach attach : content.getAttachList()) {
                if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    private View getChangeCategoryView() {
        // Found by its tag, or inflated and put first in the notice block.
        View changeCategoryDlgView = attachmentsContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (changeCategoryDlgView == null) {
            changeCategoryDlgView = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, attachmentsContainer, false);
            changeCategoryDlgView.setTag("CHANGE_CATEGORY_DLG");
            attachmentsContainer.addView(changeCategoryDlgView, 0);
        }
        return changeCategoryDlgView;
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {
        /**
         * Opens the category dialog as coming from the plate.
         */
        @Override
        public void onClick(View view) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }

  }

    private void showSaveAttachToCloudDialog(@NonNull String folder, @NonNull Attach attach) {
        // Only one save dialog at a time: while one is under the tag, the request is ignored.
        SaveToCloudBaseProgress saveToCloudBaseProgress = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (saveToCloudBaseProgress == null) {
            // Stored first, so a retry repeats this attach and folder.
            saveToCloudConfiguration.setFolderAndAttach(folder, attach);
            ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.newInstanceForAttach(getResources(), attach, folder);
            dialog.setTargetWithRequestCode(this, RequestCode.SAVE_TO_CLOUD);
            getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    private void updatePaddingForActionMode(final boolean isActionMode) {
        // The top padding comes from the hosting listener for the action mode state; without a
        // header or listener nothing changes.
        if (bodyContainer != null && mailViewListener != null) {
            final int padding = mailViewListener.getContentPadding(isActionMode);
            bodyContainer.setPadding(bodyContainer.getPaddingLeft(), padding, bodyContainer.getPaddingRight(), bodyContainer.getPaddingBottom());
            webView.requestLayout();
        }
    }

    private void fillImageMenu(WebViewMenu.Creator creator, String baseUri, String extra, int extraType) {
        // The link items come first, then the title and the image items.
        fillLinkMenu(creator, extra, extraType); // prepend link
        creator.setTitle(baseUri);
        creator.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, extraType);
    }

    private void setupWebView() {
        setupWebView(webView);
        // Mixed content follows the configuration; setupAmpWebView switches it to compatibility
        // mode for AMP.
        webView.getSettings().setMixedContentMode(getMixedContentMode());

        // The user agent is taken from the host provider of the new mail API.
        final String userAgent = new PreferenceHostProvider(getActivity().getApplicationContext(),
                "new_mail_api", com.my.mail.R.string.new_mail_api_default_scheme, com.my.mail.R.string.new_mail_api_default_host).getUserAgent();
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                LOG.d("Console message: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Registered so a long press reaches onCreateContextMenu.
        registerForContextMenu(webView);
    }

    private Uri toShareableUri(@NonNull final Uri uri) {
        Uri shareUri = uri;
        if (shareUri.getScheme() == null && SdkUtils.isAtLeastNougat()) {
            final File localFile = new File(shareUri.getPath());
            shareUri = MailFileProvider.getUri(getAppContext(), localFile);
        }
        return shareUri;
    }

    private void saveAttachmentsToCloud(String folderPath) {
        // Without attachments of the ATTACHMENT disposition the user is told none can be saved,
        // using the attach count for the plural.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            final String noAttachments = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unsupported_attachments,
                    messageContent.getAttachCount());
            AppReporter.from(getActivity()).createBuilder().setText(noAttachments).show();
        } else {
            // Only one save dialog at a time, under the same tag as a single attach save.
            final SaveToCloudBaseProgress saveToCloudBaseProgress = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (saveToCloudBaseProgress == null) {
                saveToCloudConfiguration.setFolder(folderPath);
                final ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.newInstanceForMessage(getResources(), messageContent, folderPath);
                dialog.setTargetWithRequestCode(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
                getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
            }
        }
        // The analytics event is sent in both branches.
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    private void setNewMarkChecked(boolean checked) {
        // The view is re-enabled whatever it showed before.
        flagView.setChecked(checked);
        flagView.setEnabled(true);
    }

    @Keep
    private boolean isThreadEnabled() {
        return ThreadPreferenceActivity.isThreadsEnabledForCurrentAccount(getActivity());
    }

    private void fillImageLinkMenu(WebViewMenu.Creator creator, String baseUri, String extra, int extraType) {
        // The link opens first in the list, then the image actions.
        creator.setTitle(baseUri);
        creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, extraType);
    }

    private void trackContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void trackReadDuration(final long duration) {
        // The duration is turned into a reported value unless the evaluator aborts.
        MessageReadDurationEvaluator durationEvaluator = new MessageReadDurationEvaluator();
        String readDuration = durationEvaluator.evaluate(duration);
        if (!durationEvaluator.abort()) {
            MailAppDependencies.analytics(getAppContext()).messageViewRead(readDuration);
        }
    }

    private void restoreDarkTheme(final Bundle savedInstanceState) {
        // A saved state overrides the system setting, so rotation keeps the user's toggle.
        boolean darkModeOn = DarkThemeUtils.isDarkThemeEnabled(getContext());
        darkModeOn = savedInstanceState != null ? savedInstanceState.getBoolean("extra_dark_theme_in_mail", darkModeOn) : darkModeOn;
        this.darkModeOn = darkModeOn;
    }

    private void fillLinkMenu(WebViewMenu.Creator creator, String extra, int extraType) {
        // Open, copy and share of the link.
        creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_link_copy, com.my.mail.R.string.action_link_copy, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_link_share, com.my.mail.R.string.action_link_share, extra, extraType);
    }

    private Configuration getConfiguration() {
        // Located through the current context on each call.
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    private void trackContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void updateScrollAnalytics(int bodyTop) {
        // Nothing is sent without a listener or with a body top below 1.
        if (analyticsEventListener == null || bodyTop < 1) {
            LOG.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
            return;
        }

        // An attachment container that was never measured is measured now, at most the parent's
        // width and at most (1 << 30) - 1 high, the largest size a MeasureSpec holds.
        if (attachmentsAdapter != null && attachmentsAdapter.getItemCount() > 0 &&
                attachContainer.getMeasuredHeight() == 0) {
            View parentView = (View) attachContainer.getParent();
            attachContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(parentView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        }
        final int scrollYTop = messageContainer.getScrollContainerY();
        // The bottom is body top plus header, attachments and footer, beyond the visible height:
        // 300 + 1200 + 100 + 400 = 2000 in a 1500 high container gives 500, and a shorter total
        // gives 0.
        int scrollYBottom = bodyTop + bodyContainer.getHeight() + attachContainer.getMeasuredHeight()
                + footerConfiguration.getContainer().getHeight();
        scrollYBottom = scrollYBottom > messageContainer.getHeight() ?
                scrollYBottom - messageContainer.getHeight() : 0;
        sendScrollEvents(scrollYTop, scrollYBottom);
    }

    private void fillEmailMenu(WebViewMenu.Creator creator, String extra, int extraType) {
        // Copy, write to and search by the address.
        creator.addItem(com.my.mail.R.id.action_email_copy, com.my.mail.R.string.action_email_copy, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_email_send, com.my.mail.R.string.action_email_send, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_email_find, com.my.mail.R.string.action_email_find, extra, extraType);
    }

    private MailViewFragment getCurrentMailViewFragment() {
        // Only an added fragment asks its activity, which must implement
        // CurrentMailViewFragmentInterface.
        return (isAdded()) ? ((CurrentMailViewFragmentInterface) getActivity()).getCurrentMailViewFragment() : null;
    }

    private void sendScrollEvents(int webViewTop, int containerBottom) {
        // Each event decides itself whether its threshold was reached.
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(webViewTop, containerBottom, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(webViewTop, containerBottom, this);
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent content) {
        return HeaderInfoBuilder.fromContentAndHeader(content, headerInfo);
    }

    private void inflateHiddenBlock() {
        // The hidden block is inflated once; later calls only rebind the To and CC rows.
        if (headerContainer == null) {
            LayoutInflater.from(getContext()).inflate(getHiddenFromToLayout(), contentLayout, true);
            headerContainer = contentLayout.findViewById(com.my.mail.R.id.hidden_block);
            bindAddressBlocks();
            viewHidingHelper = new ViewHidingHelper(headerContainer);
        } else {
            bindAddressBlocks();
        }
    }

    private void trackSmartReplyOpened() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        // The stage event is sent in addition only for a smart reply stage.
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyStage(), isSmartReplyShown());
        if (isSmartReplyStage()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(isSmartReplyShown());
        }
    }

    private void loadBodyWithPalette(String body) {
        // Dark mode follows getDarkThemeEnabled; background and link colours come from the theme.
        final MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), com.my.mail.R.color.bg),
                ContextCompat.getColor(requireContext(), com.my.mail.R.color.link));

        // The body is loaded at once without scripts; when the data manager returns the version
        // with scripts, that one is loaded over it.
        dataManager.appendScriptsToMailBody(palette, body, new DataManager.Callback<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void handle(final DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call) {
                call.call(new DataManager.AppendScriptsToMailBodyListener() {
                    @Override
                    public void onScriptsAppended(final String htmlWithEmbeddedScripts) {
                        loadHtmlBody(htmlWithEmbeddedScripts);
                    }
                });
            }
        });
        loadHtmlBody(body);
    }

    private int getMixedContentMode() {
        // Never allow unless the configuration allows mixed content, then always.
        return !getConfiguration().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }

    private void trackMessageLeave(final long duration) {
        // The leave event carries account, message id and duration; the read duration follows.
        MailAppDependencies.analytics(getAppContext()).messageLeave(getAccount(), getMailMessageId(), duration);
        trackReadDuration(duration);
    }

    private void showUploadErrorSnackbar() {
        // The plural follows the content's attach count; the retry action repeats the stored cloud
        // save.
        final String noAttachments = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unable_to_upload,
                getMessageContent().getAttachCount());
        showSnackbar(new SnackbarParams()
                .setMessage(noAttachments)
                .setAction(getString(com.my.mail.R.string.retry), saveToCloudConfiguration.asClickListener())
                .setDuration(1500));
    }

    private void setState(State state) {
        // The current state decides: most defer until resumed, and INITIALIZATION_ERROR drops it.
        LOG.d("Apply pending state " + state + " this = " + this);
        this.state.applyPendingState(this, state);
    }

    private void initAttachmentsLoader() {
        // Reconnects to a running print loader under id 7.
        getLoaderManager().initLoader(7, null, this);
    }

    private void trackReplyWithoutSmartReply(boolean canEdit, boolean canDefaultReply) {
        // Sent when the user replies without a smart reply although the cell exists.
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyStage(), canEdit, canDefaultReply);
    }

    @Nullable
    private static String getLinkFromExtra(String extra, int extraType) {
        // An email hit is already the address.
        if (extra != null && extraType == WebView.HitTestResult.EMAIL_TYPE) {
            return extra;
        }
        if (isWebUrl(extra, extraType)) {
            String decodedParam = MailWebViewClient.decodeMailtoParam(extra);
            if (decodedParam != null) {
                // For a web anchor, the first seven characters of the decoded mailto value are
                // dropped.
                return decodedParam.substring(7);
            }
        }

        return null;
    }

    private void restartAttachmentsLoader() {
        // Restarting makes onCreateLoader build a new print loader with the latest adapter.
        getLoaderManager().restartLoader(7, null, this);
    }

    private void openBannerAd(BannersAdapterOld.StaticBannerHolder view, AdLocation.Type type) {
        // An open event for the banner's current provider at the given location.
        dataManager.getAdsManager().createTracker(type)
                .withProvider(view.getBanner().getCurrentProvider())
                .open()
                .send();
    }

    private boolean isSmartReplyShown() {
        // Shown means the scroll analytics recorded the smart reply shown event for this message.
        if (hasSmartReplyFooter() && analyticsEventListener != null) {
            final String mailMessageId = headerInfo.getMailMessageId();
            return this.analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mailMessageId);
        }
        return false;
    }

    private void trackContactTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }

    private void bindCategoryView(@NonNull View categoryView,
                                  @DrawableRes int leftIcon,
                                  @ColorInt int leftIconTintCol,
                                  @StringRes int text,
                                  boolean isTextBold, boolean isAllCaps,
                                  @ColorInt int textColor,
                                  @DrawableRes int rightIcon,
                                  @ColorInt int rightIconTintCol) {
        // The left icon is tinted on a mutated copy so the shared vector stays unchanged.
        ImageView categoryIconView = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_icon);
        Drawable leftDrawable = VectorDrawableCompat.create(getResources(), leftIcon, null).mutate();
        Colorizer.tint(leftDrawable, leftIconTintCol);
        categoryIconView.setImageDrawable(leftDrawable);
        FontTextView categoryNameView = (FontTextView) categoryView.findViewById(com.my.mail.R.id.category_name);
        categoryNameView.setText(text);
        if (isTextBold) {
            categoryNameView.setFont(FontTextView.fontFor(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            categoryNameView.setFont(FontTextView.fontFor(Fonts.ROBOTO_REGULAR_TTF));
        }
        categoryNameView.setAllCaps(isAllCaps);
        categoryNameView.setTextColor(textColor);
        ImageView categorySwitchView = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_switch);
        // A right icon of -1 hides the switch; otherwise it shows and opens the category dialog
        // too.
        if (rightIcon != -1) {
            categorySwitchView.setVisibility(View.VISIBLE);
            Drawable rightDrawable = VectorDrawableCompat.create(getResources(), rightIcon, null).mutate();
            Colorizer.tint(rightDrawable, rightIconTintCol);
            categorySwitchView.setImageDrawable(rightDrawable);
            categorySwitchView.setClickable(true);
            categorySwitchView.setOnClickListener(new ChangeCategoryClickListener());
        } else {
            categorySwitchView.setVisibility(View.GONE);
        }
        categoryView.setOnClickListener(new ChangeCategoryClickListener());
    }

    private int getFabBlockHeight() {
        // The floating button plus two margins plus the ad padding: 56 + 2 * 16 + 8 = 96 px for
        // such dimens.
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.fab_size_normal) + 2 * getResources().
                getDimensionPixelSize(com.my.mail.R.dimen.reply_menu_margin) + getResources().getDimensionPixelSize(com.my.mail.R.dimen.ads_in_letter_bottom_padding);
    }

    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }
	/**
	 * The same gallery as attachmentsGallery, assigned in initDelegates.
	 */
	private RecyclerView attachmentsRecyclerView;
	/**
	 * Whether the first address is a known contact; with senderMuted it decides when the menu is
	 * rebuilt.
	 */
	private boolean comparable;
	private boolean senderMuted;
	/**
	 * Set by showLoadError and read when LOAD_ERROR applies, to show the retry button.
	 */
	private boolean retryPossible;

	@Override
	public void onTabSelected(String nextTab) {
		// ignore action
	}

	@Override
	public void onTabReselected(String nextTab) {
		// ignore action
	}

	/**
	 * Each scroll asks the binder's impression handler whether the banner is seen now, and keeps
	 * listening.
	 */
	private static class AdScrollListener implements ScrollRegistry.OnScrollListener {
		@NonNull
		private GoogleMessageBannerBinder.ImpressionHandler handler;

		AdScrollListener(@NonNull GoogleMessageBannerBinder.ImpressionHandler handler) {
			this.handler = handler;
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer mailMessageContainer, int heightDiff,
				int contentHeight) {
			handler.checkImpression();
			return ScrollRegistry.ListenerState.LISTENING;
		}

  }

	private int getSmartReplyCenter() {
		// The middle of the smart reply cell within the footer: offset 400 and height 120 give
		// 460.
		final FooterSections smartReply = FooterSections.SMART_REPLY;
		return footerConfiguration.getCellOffset(smartReply) + footerConfiguration.getCellHeight(smartReply) / 2;
	}

	@Nullable
	protected View getLetterHeaderView(@NonNull LetterViewType type) {
		// The From row holds the toggle block; other rows get null, and showLetterAddresses puts a
		// Space there.
		if (type.equals(LetterViewType.FROM)) {
			return getAttachBlock();
		}
		return null;
	}

	@Nullable
	protected View createLetterView(@NonNull LetterViewType type) {
		// Null makes attachLetterView hide the row.
		return null;
	}

	@Nullable
	private Resolution buildMenuResolution() {
		Activity activity = getActivity();
		// Without an activity or header the menu stays as it was and null is returned.
		if (activity == null || headerInfo == null) {
			return null;
		}
		LetterReminderDelegate letterReminderDelegate = MailViewFragment.this.letterReminderDelegate;
		boolean hasReminder = letterReminderDelegate != null && letterReminderDelegate.hasReminder();
		// The menu follows the header, the content, the sender's contact and mute state, the
		// reminder, dark mode and AMP.
		menuResolution = new MailViewMenuBuilder(activity)
				.build(headerInfo, messageContent, comparable, senderMuted, hasReminder, getDarkThemeEnabled(), isAmpAvailable());
		// invalidateOptionsMenu leads to onPrepareOptionsMenu, which applies the new resolution.
		activity.invalidateOptionsMenu();
		return menuResolution;
	}

	private void onContactAddSuccess() {
		// Adding the contact is done, so the footer stops offering it.
		canShowDetails = false;
		updateFooter();
		MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
	}

	private boolean canInsertContact() {
		// Checks that some contacts app can insert or edit a contact.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		return PackageManagerUtil.from(getActivity())
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.orElse(null)
				.get() != null;
	}

	/**
	 * Sets specified attach links.
	 *
	 * @param links - list of the computed AttachLinks
	 */
	private void setAttachLinks(Collection<AttachLink> links) {
		attachLinks = links;
	}

	private void renderMessageContent(String content) {
		// A fragment not added, a destroyed web view or missing content is reported and nothing is
		// rendered.
		if (isNotReadyForRendering()) {
			return;
		}
		LOG.d("Setting message content to the WebView");
		try {
			// Cache and history are cleared, and the tag names the message, so the web view holds
			// nothing of another message.
			webView.clearCache(true);
			webView.clearHistory();
			webView.setTag(headerInfo.getMailMessageId());
			attachWebViewClient(webView, messageContent, new MessageContentInlineAttachProvider(messageContent),
					new MailWebViewClient.AMPCallback() {
						@Override
						public void onAmpFailed() {
							// The AMP failure may come from another thread, so the reset is posted
							// to the main thread.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									resetAmpWebView();
								}
							});
						}
					});
			prepareImages();
			loadHtmlBody(content);
			webView.refreshDrawableState();
		} catch (RuntimeException e) {
			LOG.e("Web view init error on content ready", e);
			onWebViewInitError();
		}
		// AMP waits for onLoadingFinished before the body shows.
		if (!ampAvailable) {
			showBodyContent();
		}
		updateFooter();
		requestReadEmailAd();
		showTopAd();
		showBottomAd();
		// Only debug builds load the sender's notification state here.
		if (BuildVariantHelper.isDebug()) {
			updateSenderInfo();
		}
	}

	private void setAttachMoney(Collection<AttachMoney> attachMoney) {
		this.attachMoney = attachMoney;
	}

	private boolean hasAttachments() {
		// No content means no attachments.
		if (messageContent == null) {
			return false;
		}
		return !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
	}

	private boolean isBannerAllowed(BannersContent banner) {
		final AdsManager adsManager = dataManager.getAdsManager();
		// The ads manager decides whether the read screen may show this banner content.
		return adsManager.shouldShowOnScreen(AdsManager.Screen.READ_EMAIL, banner);
	}

	private void bindAttachments() {
		// Every list is taken from the content first, so the later concatenations find them set.
		attachCount = messageContent.getAttachCount();
		attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
		attachLinks = messageContent.getAttachLinksList();
		cloudAttaches = messageContent.getAttachmentsCloud();
		cloudStockAttaches = messageContent.getAttachmentsCloudStock();
		attachMoney = messageContent.getAttachMoney();
		fromAddress = messageContent.getFrom();

		logAttachments();
		if (hasAnyAttachments()) {
			attachmentsRecyclerView.setVisibility(View.VISIBLE);
			attachmentsRecyclerView.setItemAnimator(new SimpleAnimation());
			// The decoration is added only once, even when attachments are bound again.
			if (attachmentsRecyclerView.getItemDecorationCount() == 0) {
				attachmentsRecyclerView.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
			}
			final List allAttachInfos = new ArrayList<>();
			allAttachInfos.addAll(attaches);
			if (!attachLinks.isEmpty()) {
				allAttachInfos.addAll(attachLinks);
				// Links without a file id are reloaded, and onAttachLinksLoaded updates the
				// adapter later.
				if (!hasAttachFileId()) {
					refreshAttachLinks();
				}
			}
			// Visible money attaches ask for a refresh once, since the flag then stays set.
			if (hasVisibleMoneyAttaches()) {
				sendReadReceipt();
			}

			allAttachInfos.addAll(cloudAttaches);
			allAttachInfos.addAll(cloudStockAttaches);

			List allAttachViewModels = new ArrayList<>();
			allAttachViewModels.addAll(allAttachInfos);
			allAttachViewModels.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
			// A new adapter for each bind, with the money view models after the other attachments.
			attachmentsAdapter = new AttachmentsAdapter(getActivity(), allAttachViewModels,
					getHeaderInfo().getAccountName(), this, deleteAttachmentCallback, AttachLocation.MAIL_READ);
			attachmentsRecyclerView.setAdapter(attachmentsAdapter);
			attachContainer.setVisibility(View.VISIBLE);
			// The label counts the attachment infos and the money attaches together.
			attachCountLabel.setText(AttachmentHelper.getAttachmentsLabel(requireContext(),
					allAttachInfos.size() + attachMoney.size(), allAttachInfos));
		} else {
			attachmentsRecyclerView.setVisibility(View.GONE);
		}
	}

	private void showCancelTransactionDialog(AttachMoneyViewModel attacheMoney) {
		ResultReceiverDialog resultReceiverDialog;
		// The dialog asks to cancel the "SENT" transaction of this money attach; its answer comes
		// back under CANCEL_TRANSACTION.
		resultReceiverDialog = CancelMoneyTransactionDialog.newInstanceWithText(attacheMoney.getId(), "SENT");
		resultReceiverDialog.setTargetWithRequestCode(this, RequestCode.CANCEL_TRANSACTION);
		getFragmentManager().beginTransaction()
				.add(resultReceiverDialog, "cancel_money")
				.commitAllowingStateLoss();
	}

	private boolean isSettingsAllowed() {
		// Settings count as allowed when available to the activity or enabled in the
		// configuration.
		return BaseSettingsActivity.isSettingsAvailable(getActivity()) || getConfiguration().isSettingsEnabled();
	}

	private void saveAttachImage(String link) {
		// The image is saved to the downloads folder under attach.png; without a context nothing
		// happens.
		Context context = getContext();
		if (context == null) {
			return;
		}
		Uri destination = DestinationToDownloads.getDownloadsUri(context);
		viewModel.saveImage(getHeaderInfo().getAccountName(), link, destination, "attach.png");
	}

	private void updateToggleMinWidth() {
		// The block gets the wider of the two uppercase labels plus padding, so switching labels
		// never shrinks it: 32 padding, "HIDE" at 40.2 and "SHOW" at 44.9 give 76.
		int toggleButtonInsets = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
		float widthHide = toggleButton.getPaint()
				.measureText(getString(com.my.mail.R.string.mailbox_hide).toUpperCase());
		float widthShow = toggleButton.getPaint()
				.measureText(getString(com.my.mail.R.string.mailbox_show).toUpperCase());
		int minWidth = (int) (toggleButtonInsets + Math.max(widthHide, widthShow));
		attachBlock.setMinimumWidth(minWidth);
	}

	private boolean isNotReadyForRendering() {
		// All three conditions are reported together before any early return.
		final boolean notAdded = !isAdded();
		final boolean noWebView = webView == null;
		final boolean noContent = messageContent == null;
		boolean unableToRender = notAdded || noWebView || noContent;
		if (unableToRender) {
			MailAppDependencies.analytics(getContext()).onMailViewNotReadyForRendering(notAdded, noWebView, noContent);
		}
		return unableToRender;
	}

	private Boolean isBottomPanelVisible() {
		// Despite its name it checks the top ad container, and only while ads are enabled with
		// consent.
		return isAdEnabled() && (topAdContainer.getVisibility() == View.VISIBLE);
	}

	private void saveAttachToDisk(String link) {
		// Like saveAttachImage, but the view model downloads the image instead of saving it.
		Context context = getContext();
		if (context == null) {
			return;
		}
		Uri destination = DestinationToDownloads.getDownloadsUri(context);
		viewModel.downloadImage(getHeaderInfo().getAccountName(), link, destination, "attach.png");
	}

	private void renderBody() {
		// Renders only after bodyRendered was raised and content exists, so a non-primary page
		// waits for updateContentHeight.
		if (bodyRendered && messageContent != null) {
			if (ampAvailable) {
				viewModel.renderAmpBody(messageContent.getAmpBody());
			} else {
				MailPalette mailPalette = new MailPalette(getDarkThemeEnabled(),
						ContextCompat.getColor(getContext(), com.my.mail.R.color.bg),
						ContextCompat.getColor(getContext(), com.my.mail.R.color.link));
				viewModel.renderHtmlBody(mailPalette, messageContent.getFormattedBodyHtml());
			}
		}
	}

	private boolean isChangeCategoryDialogShown() {
		// The category notice counts only when present and visible.
		final View changeCategoryDialog = attachmentsContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
		return changeCategoryDialog != null && changeCategoryDialog.getVisibility() == View.VISIBLE;
	}

	private void bindHeader(HeaderInfo headerInfo) {
		// The subject, buttons, flag, new mark, date and address rows all follow the given header.
		setSubjectText(headerInfo.getSubject());
		setButtonsEnabled(headerInfo.isComparableWithMailMessage());
		buildMenuResolution();
		setFlagged(headerInfo.isFlagged());
		setNewMarkChecked(headerInfo.isNew());
		String time = DateFormat.getInstance().formatTimestamp(headerInfo.getTime(),
				getActivity().getApplicationContext());
		titleView.setText(time);
		// The long press copies the formatted date.
		titleView.setOnLongClickListener(new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_date, time));
		showFromAddress(headerInfo);
		setupToggleListener();
		inflateHiddenBlock();
	}

	private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate(Activity activity) {
		// The activity must implement ToolbarAnimatorFactory; the cast fails otherwise.
		ToolbarAnimatorFactory factory = CastUtils.cast(activity, ToolbarAnimatorFactory.class);
		return factory.getScrollListenerDelegate();
	}

	private boolean isChangeCategoryAllowed() {
		// The feature check gets the context and the folder of the header.
		return dataManager.isFeatureEnabled(MailFeature.changeCategoryFeature,
				new MailFeature.ChangeCategoryParams[] {
						new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo().getFolderId())
				});
	}

	private void onOptionMenuViewed() {
		Context appContext = getAppContext();
		MailAppDependencies.analytics(appContext).messageOptionMenuView();
	}

	private void setupToggleListener() {
		// The listener is set only after the toggle block exists.
		if (attachBlock != null) {
			toggleButton.setOnCheckedChangeListener(new MailViewCheckedChangeListener(this));
		}
	}

	private void prepareImages() {
		// Only a mail with images or inline attaches asks the presenter whether loading is
		// allowed.
		if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
			imagePresenter.isLoadAllowed();
		}
	}

	@Override
	public void addContentView(@NotNull View contentView) {
		// Content views of mutations and delegates go into the notice block.
		attachmentsContainer.addView(contentView);
	}

	@Override
	public void showLoadError(boolean canRetry) {
		// Kept for LOAD_ERROR, which reads it when it applies.
		retryPossible = canRetry;
		setState(State.LOAD_ERROR);
	}

	Pair<Boolean, String> getImagePolicyPair() {
		// Whether images are enabled, with the name of the current loading policy.
		return new Pair<>(imagesEnabled, getLoadingPolicyFactory().toString());
	}

	@Nullable
	@Override
	public String getPaymentsLabel() {
		// Null when the meta is missing or does not parse.
		MailPaymentsMeta paymentsMeta = getMailPaymentsMeta();
		return paymentsMeta != null ? paymentsMeta.getLabel() : null;
	}

	public MailMessageContainer getMessageContainer() {
		return messageContainer;
	}

	public void updateContentHeight() {
		// The first content height renders the body once; later calls only update the scroll
		// analytics.
		if (!bodyRendered) {
			bodyRendered = true;
			renderBody();
		}
		MailMessageContainer messageContainer = this.messageContainer;
		if (messageContainer != null) {
			updateScrollAnalytics(messageContainer.getContentHeight());
		}
	}

	@Override
	public void onAttachLongClick(int position) {
		// The item must be an AttachInformation; empty attaches and a detached fragment get no
		// preview.
		AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(position);
		if (isAdded() && !attachInformation.isEmpty()) {
			viewModel.showAttachPreview(attachInformation);
			MailAppDependencies.analytics(getContext())
					.onAttachPreviewFromMailLongClicked(getMailMessageIdOrEmpty(), getAccount());
		}
	}

	@NonNull
	public String getMailMessageIdOrEmpty() {
		// Without a header the id is empty, never null.
		if (headerInfo == null) {
			return "";
		}
		return headerInfo.getMailMessageId();
	}

	public void onAttachClick(AttachInformation attach, int position) {
		// The free space check runs only when the file is not cached already.
		if (!AttachmentHelper.isCachedFileExists(getContext(), headerInfo.getAccountName(),
				headerInfo.getMailMessageId(), fromAddress, attach)
				&& !hasEnoughSpaceForAttachment(headerInfo.getAccountName(), attach, getAppContext())) {
			showSdCardNotReadyDialog();
		} else {
			openAttach(attach, position);
		}
	}

	@Override
	public void onAddressesChanged(@NonNull List<AddressViewModel> addresses) {
		// Expects a non-empty list, because only the first address decides comparability and
		// muting. An empty list throws IndexOutOfBoundsException.
		boolean updatedComparable = addresses.get(0).isKnownContact();
		boolean updatedMuted = addresses.get(0).isMuted();
		// The menu is rebuilt only when comparability or muting flips. Otherwise the cached
		// resolution is passed on again. A rebuild can hand on null when there is no activity or
		// header.
		if (comparable != updatedComparable || senderMuted != updatedMuted) {
			comparable = updatedComparable;
			senderMuted = updatedMuted;
			toolbarPromoManager.onResolutionChanged(buildMenuResolution());
		} else {
			this.toolbarPromoManager
					.onResolutionChanged(menuResolution);
		}
	}

	/**
	 * The only right checked is marking as read.
	 */
	public boolean hasAllPermissions() {
		return canMarkAsRead();
	}

	@NonNull
	@Override
	public PushPromoViewDelegate getPushPromoDelegate() {
		return pushPromoDelegate;
	}

	@Override
	public void onRetryFromError(boolean canRetry) {
		showLoadError(canRetry);
	}

	public void bindAdBanner(@NonNull AdvertisingParameters parameters, @NonNull AdvertisingBanner contentType) {
		// Binds once; the cell is added before binding so the holder already sits in the footer.
		if (googleBannerBinder == null) {
			footerConfiguration.addCell(bannerHolder.getContainer(), FooterSections.DFP_AD_BAR);
			AdAnalyticsImpl googleAdAnalytics = new AdAnalyticsImpl(requireContext(),
					MailAppDependencies.analytics(requireContext()));
			MailViewAdListener clickListener = new MailViewAdListener(this);
			final AdsManager adsManager =
					((MailApplication) requireActivity().getApplicationContext()).getDataManager().getAdsManager();
			// Open, click and close of the banner are tracked for the message location.
			final MessageBannerActionTracker adActionsTracker = new MessageBannerActionTracker() {
				@Override
				public void onOpen() {
					adsManager.createTracker(AdLocation.Type.MESSAGE)
							.withProvider(contentType.getCurrentProvider())
							.open();
				}

				@Override
				public void onClick() {
					adsManager.createTracker(AdLocation.Type.MESSAGE)
							.withBannerId(contentType.getBannersContent().getId())
							.trackClick();
				}

				@Override
				public void onClose() {
					adsManager.createTracker(AdLocation.Type.MESSAGE)
							.withProvider(contentType.getCurrentProvider())
							.trackClose();
				}
			};
			googleBannerBinder = new GoogleMessageBannerBinder(
					parameters.getSegment(),
					AdBannerMapper.map(contentType.getBannersContent()),
					googleAdAnalytics,
					clickListener,
					AdsLoaderStrategyResolver.resolve(requireContext()),
					adActionsTracker
			);
			googleBannerBinder.bind(bannerHolder);
			// Each scroll lets the binder check whether the banner counts as an impression.
			scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD,
					new AdScrollListener(googleBannerBinder.getImpressionHandler()));
			// The footer padding is refreshed for the new cell.
			footerConfiguration.setFooterPadding(getFabBlockHeight());
		}
	}

	public ViewGroup getAttachmentsContainer() {
		return attachmentsContainer;
	}

	@NonNull
	@Override
	public MailCategoryFeedbackViewDelegate getCategoryFeedbackDelegate() {
		return categoryFeedbackDelegate;
	}

    /**
     * Declared but not read in this class.
     */
    private boolean trackLoading;
	/**
	 * The header's notice block; initDelegates makes it the attachments container and adds the
	 * category and promo containers to it.
	 */
	private LinearLayout noticeContainer;

	private RecyclerView attachmentsGallery;

	/**
	 * The five plate delegates are created in onAttach and restored, saved, refreshed and
	 * destroyed together.
	 */
	private AbstractPlateDelegate receiptPlateDelegate;
	private AbstractPlateDelegate billPlateDelegate;
	private AbstractPlateDelegate finesPlateDelegate;
	private AbstractPlateDelegate monetaPlateDelegate;
	/**
	 * The To row, set by initToView.
	 */
	private LetterView letterView;

    // Reports scroll analytics for the message container
    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int x, int y) {
            // The scroll position is the container's scroll plus the vertical delta, reported
            // against the container's maximum scroll.
            if (analyticsEventListener != null) {
                int scrollX = messageContainer.getScrollContainerY() + y;
                int scrollContainerHeight = view.getMaxScrollContainerY();
                sendScrollEvents(scrollX, scrollContainerHeight);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }

  }

	@Override
	public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savesInstanceState) {
		// The order matters: the header is inflated and handed to the container, the web view is
		// set up, views are found, the address rows exist before bindHeader, and the footer
		// configuration and delegates come last.
		LOG.d(System.currentTimeMillis() + " onCreateView start");
		View view = inflater.inflate(getMessageContainerLayout(), container, false);
		// The view is tagged with the hash of the message id, so the header must be set by now.
		view.setTag(com.my.mail.R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));

		// Inflated without a parent; setHeader adds it to the container.
		bodyContainer = (ViewGroup) inflater.inflate(com.my.mail.R.layout.mailview_header, null);
		noticeContainer = (LinearLayout) bodyContainer.findViewById(com.my.mail.R.id.notice_container);
		bannerContainer = (ViewGroup) bodyContainer.findViewById(com.my.mail.R.id.payment_plate_container);
		attachBlock = inflater.inflate(com.my.mail.R.layout.mailview_toggle_view, null);

		messageContainer = (MailMessageContainer) view.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_view);
		messageContainer.setScrollListener(scrollRegistry);
		messageContainer.setNeedDrawBody(true);

		placeholderView = bodyContainer.findViewById(com.my.mail.R.id.show_images_layout);
		if (placeholderView == null) {
            MailAppDependencies.analytics(getAppContext()).viewIsNull("mShowImagesLayout");
		}

		placeholderView.setVisibility(View.GONE);
		placeholderView.setOnClickListener(showImagesListener);

		// The toolbar manager comes from the activity and must be set before the navigation icon
		// is updated.
		toolbarManager = CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
		updateNavigationIcon();

		webView = messageContainer.getWebView();
		// The background follows the effective dark mode before any content loads.
		webView.initBackground(getContext(), getDarkThemeEnabled());
		// The render and form submit bridges are named objects the mail's scripts call.
		webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
		webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAppContext()), "SubmitHandlerJsBridge");
		webView.addActionModeListener(this);
		// An activity that listens to action modes is told too.
		if (getActivity() instanceof MailWebView.ActionModeListener) {
			webView.addActionModeListener((MailWebView.ActionModeListener) getActivity());
		}
		// Invisible until showBodyContent shows it, so an unfinished load is not seen.
		webView.setVisibility(View.INVISIBLE);
		setupWebView();
		messageContainer.setHeader(bodyContainer);

		updatePaddingForActionMode(false);

		contentView = bodyContainer.findViewById(com.my.mail.R.id.progress_bar);
		retryBlock = bodyContainer.findViewById(com.my.mail.R.id.retry_block);
		retryButton = bodyContainer.findViewById(com.my.mail.R.id.retry);
		retryButton.setOnClickListener(retryClickListener);
		accessDeniedBlock = bodyContainer.findViewById(com.my.mail.R.id.access_denied_block);
		accessDeniedBlock.findViewById(com.my.mail.R.id.enter_password).setOnClickListener(enterPasswordListener);
		loadingView = bodyContainer.findViewById(com.my.mail.R.id.unable_to_load_message);

		attachCountLabel = (TextView) bodyContainer.findViewById(com.my.mail.R.id.mailbox_attach_count_label);
		attachContainer = bodyContainer.findViewById(com.my.mail.R.id.mailbox_mailcontent_attachcounter_view);

        subjectView = (TextView) bodyContainer.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_theme);
        titleView = (TextView) bodyContainer.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_date);
		checkView = (CheckableImageView) bodyContainer.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_flagged);

        checkView.setImageDrawable(createFlagIcon(requireContext()));
		checkView.setOnClickListener(new ToggleFlagUnflagListener());

		flagView = (CheckableImageView) bodyContainer.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_readed);
        flagView.setImageDrawable(createUnreadIcon(requireContext()));
		flagView.setOnClickListener(new ReadUnreadAction());

		toggleButton = (ToggleButton) attachBlock.findViewById(com.my.mail.R.id.toggle_btn);
		// Disabled until LOADED_CONTENT_OK turns it on.
		toggleButton.setEnabled(false);
		updateToggleMinWidth();
		contentLayout = (LinearLayout) bodyContainer.findViewById(com.my.mail.R.id.from_to_layout);
		inflater.inflate(getFromToHeaderLayout(), contentLayout, true);
		fromAddrBlock = (RelativeLayout) contentLayout.findViewById(com.my.mail.R.id.from_addr_block_container);
		inflateHiddenBlock();

		// The From, To and CC rows must be found before bindHeader loads addresses into them.
		initFromAddressBlock();
		initToView();
		initCcAddressBlock();

		topAdContainer = (ViewGroup) bodyContainer.findViewById(com.my.mail.R.id.read_msg_ad_block);
		bindHeader(headerInfo);
		attachmentsGallery = (RecyclerView) bodyContainer.findViewById(com.my.mail.R.id.attachments_gallery);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attachmentsGallery.setLayoutManager(layoutManager);
		// Reconnects to a print loader that survived recreation.
		if (isLoaderActive()) {
            initAttachmentsLoader();
		}

		LOG.d(System.currentTimeMillis() + " onCreateView finish");
		// Only a fresh fragment moves to INITIALIZATION_FINISHED; any later state is kept.
		if (state == State.INITIALIZATION_STARTED) {
            applyState(State.INITIALIZATION_FINISHED);
		}

		this.footerConfiguration = new MailFooterConfiguration<FooterSections>(requireActivity(), this);
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED,
                new MessageViewedAnalyticsScrollListener());
        initDelegates();

		translateSection.bindViews(view);

		return view;
	}

	@Nullable
	public String getMailTimeSeconds() {
		// Milliseconds become whole seconds: 12345678 gives "12345"; no header gives null.
		return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
	}

	public boolean isSmartReplyAvailable() {
		// Content must carry smart replies, and either the feature or the account setting must
		// allow them.
		return messageContent != null &&
				messageContent.isSmartReply() &&
				(dataManager.isFeatureEnabled(MailFeature.smartReplyFeature, new Context[]{getAppContext()})
						|| isSmartReplyAllowed());
	}

	@Override
	public boolean isPromoAbsent() {
		if (isAdded()) {
			final FragmentManager fragmentManager = getChildFragmentManager();
			// Pending transactions run first, so a promo added a moment ago counts.
			fragmentManager.executePendingTransactions();
			final Fragment fullscreenPromo = fragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
			final Fragment dialogPromo = fragmentManager.findFragmentByTag("dialog_promote_feature");
			return fullscreenPromo == null && dialogPromo == null;
		}
		return false;
	}

	@Override
	@Nullable
	public MailMessageContent getCurrentMessageContent() {
		return messageContent;
	}

	public boolean isNewsletterMail() {
		return headerInfo != null && headerInfo.isNewsletter();
	}

	protected LetterView getLetterView() {
		return letterView;
	}

	public ViewGroup getHeaderContainer() {
		return bodyContainer;
	}

	@Override
	@Nullable
	public MailItemTransactionCategory getMailCategory() {
		return headerInfo != null ? headerInfo.getMailCategory() : null;
	}

    @Override
    public void showSaveAllAttachesDialog(final @NotNull int titleResId, final @NotNull Cancelable cancelable,
                                          final int attachesSize) {
        // The dialog can cancel the download through the given command; onDownloadProgress finds
        // it by tag.
        final ProgressCancelableDialog progressDialogFragment =
                SaveAttachesDialog.newInstance(getString(titleResId), attachesSize);
        progressDialogFragment.setCancelableCommand(cancelable);
        progressDialogFragment.setTargetFragment(this, RequestCode.PROGRESS.id());
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(progressDialogFragment, "save_all_attaches_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void saveToUri(final @NotNull Uri uri) {
        // The stored target decides whether an attach or a body image is saved.
        saveAsConfiguration.save(uri);
    }

    @Nullable
    @Override
    public FragmentManager getChildFragmentManagerIfAdded() {
        return isAdded() ? getChildFragmentManager() : null;
    }

    @Override
    public void dismissProgressDialogFragment() {
        final ProgressDialogFragment dialog = findSaveAllAttachesDialog();
        // Only a dialog still showing progress is dismissed.
        if (dialog != null && dialog.isProgressShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

	@Override
	public boolean canChangeCategoryOnPlate() {
        // Type ordinals 0 and 1 check the main view types and 2 the additional ones; any other
        // type, or a disallowed change, gives false.
        Configuration configuration = ConfigurationRepository.getRepository(getAppContext()).getConfiguration();
        Configuration.CategoryChangeBehavior behavior = configuration.getCategoryChangeBehavior();
		if (isChangeCategoryAllowed()) {
			// the first two category types share one set of view types, the third has its own
			switch (getCategoryViewModel().getType().ordinal()) {
				case 0:
				case 1:
					return behavior
							.getViewTypes()
							.contains(
									Configuration.CategoryChangeBehavior.ViewType.PLATE);
				case 2:
					return behavior
							.getAdditionalViewTypes()
							.contains(
									Configuration.CategoryChangeBehavior.ViewType.PLATE);
				default:
					return false;
			}
		}
		return false;
	}

    @Override
    public void onFileSaved(@NonNull File file, String mimeType) {
        // The saved file is opened through the provider's content URI.
        openAttachFile(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    public void showFormattedMessage(int resId, @NotNull String... args) {
        // The format is filled with the string arguments.
        String text = String.format(getResources().getString(resId), args);
        AppReporter.from(requireContext()).createBuilder().setText(text).show();
    }

    @Override
    public void shareFiles(@NonNull List<? extends File> files) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");

        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(MailFileProvider.getUri(getAppContext(), file));
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The chooser has an empty title.
        startActivity(Intent.createChooser(intent, ""));
    }

    @Override
    public void showInfoMessage(int messageRes) {
        AppReporter.from(requireContext()).createBuilder().setTextResource(messageRes).show();
    }

    public void onDelegateActionRequested() {
        // The delegate's action is replying.
        performDelegateAction();
    }

    @Override
    public void onMarkSpamClick() {
        showMarkSpamDialog();
    }

    public void redirectMessage() {
        final Context context = getContext();
        // The write screen opens in redirect mode with the current header.
        final Intent intent = WriteActivity.createIntentForActionRes(context, com.my.mail.R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(context).messageAction(
                "Redirect",
                isThreadEnabled(),
                getMailMessageId(),
                getAccount());
    }

    @Override
    public void onHeaderInfoUpdated(HeaderInfo headerInfo) {
        try {
            // The new header is set first, so every step below reads it.
            this.headerInfo = headerInfo;
            updateFooter();

            // The header buttons are updated only after the view was created.
            if (flagView != null && checkView != null) {
                setButtonsEnabled(this.headerInfo.isComparableWithMailMessage());

                updateFlagState();
                setNewMarkChecked(this.headerInfo.isNew());
                setFlagged(this.headerInfo.isFlagged());
            }

            if (isChangeCategoryDialogShown()) {
                updateCategoryPlate();
            }
            // The reminder is set only with meta threads on and a reminder time other than -1.
            if (isMetaThreadsFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
                letterReminderDelegate.setReminderTime(headerInfo.getReminderTime());
            }
            // All five plates follow the new header.
            receiptPlateDelegate.refresh();
            plateDelegate.refresh();
            billPlateDelegate.refresh();
            finesPlateDelegate.refresh();
            monetaPlateDelegate.refresh();
            toolbarPromoManager.updateResolution(buildMenuResolution());
        } catch (Exception e) {
            LOG.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.trackError(e, getAppContext(), lifecycleLogger.getEventLog());
        }
    }

    @Override
    public void showImages() {
        // Shows the "show images" offer and keeps network images from loading until the user asks.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
		if (webView != null) {
			webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        // The offer's view event is skipped when images were already enabled.
        LoadingPolicyEvaluator evaluator = new LoadingPolicyEvaluator(getImagePolicyPair());
        String status = evaluator.evaluate(null);
        if(!evaluator.abort()){
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(status);
        }
	}

    @Override
	public void showPaymentPlate(@NotNull View plate) {
        // The banner container shows only when the plate was added.
        if (attachPlateView(plate, bannerContainer)) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressDialog() {
        // Nulled after dismissing, so a second call does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
	@NotNull
	public AbstractPlateDelegate getReceiptPlateDelegate() {
		return receiptPlateDelegate;
	}

	@Override
	public void onMessageLoaded(int contentHeight) {
		if (messageContainer != null) {
			// Scroll analytics, scroll listeners and the performance traces all update once the
			// message loaded.
			updateScrollAnalytics(messageContainer.getContentHeight());
			scrollRegistry.invalidate(messageContainer);
			final PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getAppContext());
			performanceMonitor.getNewMessageTrace().stop();
			performanceMonitor.getOpenMailByPushTrace().stop();
			performanceMonitor.getRenderHtmlTrace().stop();
			// A replaced signature reports its view event.
			if (hasReplacedSignature()) {
				trackFinesUrlView();
			}
		}
		MailAppDependencies.analytics(getAppContext()).messageViewEvent(hasHtmlThumbnail());
	}

	public void dismissMailDialogs() {
		// Each known dialog tag is removed at once, if present.
		removeFragmentByTag("MoveTrash");
		removeFragmentByTag("MoveFromTrash");
		removeFragmentByTag("MarkSpam");
		removeFragmentByTag("MarkNoSpam");
		removeFragmentByTag("MoveCompleteDialog");
		removeFragmentByTag("FOLDER_SELECTION_DIALOG");
		removeFragmentByTag("MoveArchive");
		removeFragmentByTag("MarkSpamComplete");
		removeFragmentByTag("tag_selsec_emails_spinner");
		removeFragmentByTag("save_all_attaches_dialog");
	}

	public State getState() {
		return state;
	}

	/**
	 * Returns the policy description for analytics; logging is aborted when the policy's flag is set.
	 */
	static class LoadingPolicyEvaluator  implements LogEvaluator<String> {

        /**
         * The pair from getImagePolicyPair: images enabled, then the policy name.
         */
        private Pair<Boolean, String> evaluatorArgs;
        private boolean abortRequested;

        public LoadingPolicyEvaluator(Pair<Boolean, String> evaluatorArgs) {
            this.evaluatorArgs = evaluatorArgs;
        }

        @Override
        public String evaluate(String arg) {
            // Images already enabled abort the event, but the policy name is still returned.
            if(evaluatorArgs.first) {
                abortRequested = true;
            }
            return evaluatorArgs.second;
        }

        @Override
        public boolean abort() {
            return abortRequested;
        }

  }

	private final class ToggleFlagUnflagListener implements View.OnClickListener {
		/**
		 * Clicks while detached are ignored.
		 */
		@Override
		public void onClick(View v) {
			if (getActivity() != null) {
				onMarkImportantClick();
			}
		}

  }

	private final class ReadUnreadAction implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (getActivity() != null) {
				toggleReadState();
			}
		}

  }

	@Override
	protected void handleViewCreateFailure() {
		super.handleViewCreateFailure();
		// A pending state is dropped so onResume cannot leave the error state.
		pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

	@Override
	public void onContactNotificationToggle(String email, boolean needMute) {
		// The view model mutes or unmutes this address's notifications.
		viewModel.setContactNotificationMuted(email, needMute);
		MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", needMute);
	}

    public void showActionDisabledNotification() {
        // Told whenever a folder grant forbids the action.
        AppReporter.from(getAppContext()).createBuilder().setTextResource(R.string.disable_action_notification).show();
    }

	@Override
	public void onAccessDenied() {
		// Goes through setState, so it waits for resume.
		setState(State.ACCESS_DENIED);
	}


	/**
	 * Not assigned in this class; getContentView returns it.
	 */
	private View rootView;

	public void observeMailHeader() {
		// A missing header is logged and nothing is observed.
		HeaderInfo info = headerInfo;
		if (info != null) {
			viewModel.observeHeader(info);
		} else {
			LOG.d("Mail header cannot be observed because it's null");
		}
	}

	@Override
	public void onMessageHeightComputed(int contentHeight) {
		if (messageContainer != null) {
			// The render trace stops and the container takes the measured height; the read timer
			// starts from here.
			PerformanceMonitor.getInstance(getAppContext()).getRenderHtmlTrace().stop();
			messageContainer.setContentHeight(contentHeight);
		}
		readDurabilityDelegate.onContentShown();
	}

	@Override
	public void onFormSubmitPrevented() {
		LOG.d("onSubmitClick");
		// Forms in the mail cannot be submitted; a dialog says so.
		showFormNotSupportedDialog();
	}

	protected View getContentView() {
		return rootView;
	}

	public void scheduleRefresh() {
		// Posted to the main thread, where the views may be touched.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MailViewFragment.this.showBodyContent();
			}
		});
	}

	public void onReplyClick() {
	    // Replying needs the WRITE grant of the folder.
	    if(!hasFolderGrant(GrantsEnum.WRITE)) {
	        showActionDisabledNotification();
	        return;
        }
		// A reply without smart replies is tracked only when the cell exists.
		if (hasSmartReplyFooter()) {
			trackReplyWithoutSmartReply(isSmartReplyShown(), canShowDefaultSmartReply());
		}
        Intent intent = WriteActivity.createIntentForActionRes(getContext(), R.string.action_reply);
		intent.putExtra("reply_all", false);
		// The reply screen gets the smart reply state and the header, with reply_all false.
		intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
		startActivity(intent);
		MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	@Override
	public void onSmartRepliesLoaded(@NotNull String msgId,
									 @NotNull SmartReplyInfo smartReplyInfo,
									 @NotNull String sender) {
		final List<SmartReply> replies = smartReplyInfo.getReplies();
		// An empty list adds no cell.
		if (replies.size() > 0) {
			defaultSmartReply = replies.get(0).isDefault();

			// The delegate must exist before the view, since the adapter gets it.
			smartReplyActionDelegate = new SmartReplyActionDelegate<>(this, getHeaderInfo());
			View view = createSmartReplyView(extractSmartReplies(replies));
			footerConfiguration.addCell(view, MailViewFragment.FooterSections.SMART_REPLY);
			trackSmartReplyOpened();
            // The footer padding is refreshed and the container takes the updated footer.
            footerConfiguration.setFooterPadding(getFabBlockHeight());
			messageContainer.setFooter(footerConfiguration.getContainer());

			smartReplyActionDelegate.setSender(sender);
			smartReplyActionDelegate.onRepliesShown(isSmartReplyStage(), canShowDefaultSmartReply());
		}
	}

	@Nullable
	public View findViewByIdSafe(int id) {
		// Only an added, attached fragment with a view is searched.
		if (isViewAccessible()) {
			View view = getView();
			if (view != null) {
				return view.findViewById(id);
			}
		}
		return null;
	}

	protected WebView getWebView() {
		return webView;
	}

	public void onReplyAllClick() {
		// Like onReplyClick, but for all recipients and with the previous folder.
		if (!hasFolderGrant(GrantsEnum.WRITE)) {
            showActionDisabledNotification();
			return;
		}
		if (hasSmartReplyFooter()) {
			trackReplyWithoutSmartReply(isSmartReplyShown(), canShowDefaultSmartReply());
		}
		Intent intent = WriteActivity.createIntentForActionRes(getContext(), R.string.action_reply);
		intent.putExtra("reply_all", true);
		intent.putExtra("previous_folder", getFolderId());
		intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
		startActivity(intent);
		MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	public void showErrorMessage(final int messageRes) {
		// Used for success messages too, such as a saved file.
		AbstractErrorReporter.from(requireContext())
				.createBuilder()
				.setTextResource(messageRes)
				.show();
	}

	@Override
	@NonNull
	public TrustedMailViewDelegate getTrustedMailDelegate() {
		return trustedMailDelegate;
	}

	public void refreshHeader() {
        // The header rebuilt from content when present, else the current one, refills the From
        // row.
        MailMessageContent content = messageContent;
        showFromAddress(content != null ? buildHeaderInfo(content) : headerInfo);
        inflateHiddenBlock();
	}

	public void restorePaymentPlates(@Nullable Bundle extras) {
		paymentPlatesDelegate.handleExternalExtras(extras);
	}

	@Override
	public void onQuotesStateChanged(boolean isShown) {
		// The web view's height changed when quotes were shown or hidden.
		webView.requestLayout();
		MailAppDependencies.analytics(getAppContext()).messageViewSquashButtonClicked(isShown);
	}

	public void finishWebActionMode() {
		MailWebView view = webView;
		// Read once so a destroyed web view is not touched.
		if (view != null) {
		    view.finishActionMode();
		}
	}

	public void onAddContactClick() {
		Permission permission = Permission.READ_CONTACTS;
		// Without the permission it is requested first; the answer calls addToContacts.
		if (permission.isGranted(getActivity())) {
			addToContacts();
		} else {
			permissionListener.onPermissionRequest(permission);
		}
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
	}

	public void onForwardClick() {
		// Forwarding needs the FORWARD grant.
		if (!hasFolderGrant(GrantsEnum.FORWARD)) {
            showActionDisabledNotification();
			return;
		}
        Intent intent = WriteActivity.createIntentForActionRes(getContext(), R.string.action_forward);
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
		startActivity(intent);
		MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	void updateSenderInfo() {
		MailMessageContent messageContent = getMessageContent();
		// Without content the state is loaded for an empty sender.
		String senderInfo = messageContent != null ? messageContent.getFrom() : "";
		if (getConfiguration().isLocalNotificationFilterEnabled()) {
			viewModel.loadContactNotificationState(senderInfo);
		}
	}

	public void onViewReset() {
		showMarkSpamDialog();
	}

	protected String getProtectedFolderName() {
        long folderId = getHeaderInfo().getFolderId();
		// The folder name comes from the folders manager; without a folder the generic text is
		// used.
		ContextualMailBoxFolder folder = dataManager.getFoldersManager().getFolder(new AccessCallBackHolder(getErrorDelegate(), null), folderId);
		String authorizationRequestedWord = folder != null ? folder.getName(getActivity()) : null;
		return authorizationRequestedWord == null ?
				getString(R.string.message_in_protected_folder) :
				getString(R.string.message_in_protected_folder_template, authorizationRequestedWord);
	}

	@Override
	@NotNull
	public AbstractPlateDelegate getPlateDelegate() {
		return plateDelegate;
	}

	public void scrollToViewIfNeeded(@NonNull View view) {
		// Only views inside the container are scrolled; the view is kept within the middle third
		// of the screen.
		if (isDescendantOf(view, getMessageContainer())) {
			int[] buttonPosition = new int[2];
			view.getLocationOnScreen(buttonPosition);
			int buttonTopY = buttonPosition[1];
			DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
			int screenHeight = displayMetrics.heightPixels;
			int topPadding = screenHeight / 3;
			int bottomPadding = topPadding * 2;

			// With a 1800 px screen the band is 600 to 1200: a view at 300 scrolls by -300, one at
			// 1500 by +300, and one at 900 not at all.
			if (buttonTopY < topPadding) {
				getMessageContainer().scrollBy(0, buttonTopY - topPadding);
			} else if (buttonTopY > bottomPadding) {
				getMessageContainer().scrollBy(0, buttonTopY - bottomPadding);
			}
		}
	}

	@Override
	public void saveToFolder(@NotNull String uri) {
		// A path becomes a file URI for the stored target.
		saveAsConfiguration.save(Uri.fromFile(new File(uri)));
	}

	@Override
	public void onSearchFromSender(String fromField) {
		// The search screen opens with a From search for the address.
		startActivity(new Intent(getActivity(), SearchActivity.class)
				.putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(fromField))
				.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	public CategoryViewModel getCategoryViewModel() {
		// A new model on each call, compared by equals in updateCategoryPlate.
		return CategoryViewModelConverter.fromHeaderInfo(getHeaderInfo(), getAppContext());
	}

	protected void requestPasswordCheck(boolean showPasswordDialog) {
		// The view model loads the message; true lets a protected folder ask for its password.
		viewModel.loadMessage(headerInfo, showPasswordDialog);
	}

	@Override
	public void onPaymentMethodSelected(@NotNull PaymentMethod paymentMethod,
										@Nullable Bundle extras) {
		paymentPlatesDelegate.startPayment(paymentMethod, extras);
	}

	@Nullable
	public Long getFolderIdOrNull() {
		// Boxes the folder id; the header must be set.
		return headerInfo.getFolderId();
	}

	protected boolean setHiddenBlockGone(boolean isGone) {
		boolean isVisible = !isGone;
		// The web view is redrawn because the header above it changes height.
		webView.invalidate();
		boolean currentlyVisible = headerContainer.getVisibility() == View.VISIBLE;
		// Only a real change is passed to the helper, whose answer is returned; asking for the
		// current state gives false, so handleToggleChange flips the toggle back.
		if (currentlyVisible && !isVisible) {
			return viewHidingHelper.hide();
		}

		if (!currentlyVisible && isVisible) {
			return viewHidingHelper.show();
		}

		return false;
	}

	@Override
	public void setFlagChecked(boolean isFlagged) {
		// Despite the name, this sets the toggle button of the hidden block; without it nothing
		// happens.
		ToggleButton toggleButton = this.toggleButton;
		if (toggleButton == null) {
			return;
		}
		toggleButton.setChecked(isFlagged);
	}

	@Override
	public void onMoneyAttached(@NotNull Collection<AttachMoney> attachMoney) {
		// The adapter is rebuilt with the new money attaches.
		setAttachMoney(attachMoney);
		updateAttachAdapter();
	}

	public void onMarkImportantClick() {
		// Without the MARK_AS_IMPORTANT grant nothing is marked; otherwise the flag flips against
		// the header.
		if (!hasFolderGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
            showActionDisabledNotification();
        } else {
            if (headerInfo.isFlagged()) {
                markUnflagged();
            } else {
                markFlagged();
            }
        }
	}

	@Override
	@NotNull
	public String getMessageId() {
		return getMailMessageId();
	}

	@Override
	public void onUnsubscribeClick() {
		showUnsubscribeDialog();
	}

	public void onAttachPreviewClick(int position) {
		// A detached fragment ignores the click; the item must be an AttachInformation.
		if (isAdded()) {
			AttachInformation attachInformation =
					(AttachInformation) attachmentsAdapter.getItem(position);
			onAttachClick(attachInformation, position);
			MailAppDependencies.analytics(getContext())
					.onAttachPreviewFromMailClicked(getMailMessageId(), getAccount());
		}
	}

	public void onMoveClick() {
		// The move dialog gets the folder grants, the current folder and the id 500014.
		ResultReceiverDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder,
				createEditorFactory(), createUndoListenerFabric(),
				new MailsUndoStringProvider(1), new WaitForActionDialogComplereFactory(),
				FolderGrantsManager.getGrants(getHeaderInfo().getFolderId()),
				getHeaderInfo().getFolderId(), 500014L);
		dialog.setRequestCode(RequestCode.MOVE_DIALOG);
		// The chosen folder comes back under MOVE_DIALOG.
		getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	@NotNull
	public String getAccountEmail() {
		return getAccount();
	}

	@Override
	public void bindAddresses(@NonNull LetterViewType letterViewType,
							  @NonNull List<AddressViewModel> addressesModels) {
		// Rows that do not exist are skipped.
		LetterView letterView = letterViewType.getView(this);
		if (letterView == null) {
			return;
		}
		// The row is cleared before one bubble per address is added.
		letterView.clearAddresses();
		for (AddressViewModel addressModel : addressesModels) {
			letterView.addView(createBubbleView(addressModel), createWrapContentLayoutParams());
		}
	}

	@Override
	public void showSaveImageProgress() {
		// Added to the activity's fragment manager with PROGRESS as request code.
		Fragment progressDialog =
				ProgressDialogFragment.newInstance(getResources().getString(R.string.downloading));
		progressDialog.setTargetFragment(this, RequestCode.PROGRESS.id());
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.add(progressDialog, "save_image_progress")
				.commitAllowingStateLoss();
	}

	@Override
	public void showStoragePermissionHint() {
		// The hint shows only when the permission cannot be requested anymore.
		if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
			Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
		}
	}

	public void showUnsubscribeDialog() {
		// The request code comes from the unsubscribe action, so onMailResult treats the result as
		// an entity action.
		ResultReceiverDialog dialog = createConfirmDialog(createEditorFactory());
		dialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
		getFragmentManager().beginTransaction().add(dialog, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	public void toggleReadState() {
		// A new mail is marked read and a read one unread; the trusted mail delegate tracks which.
		if (headerInfo.isNew()) {
			markAsRead();
			trustedMailDelegate.trackAction(TrustedAnalyticsType.MarkAsRead.INSTANCE, getMessageContent());
		} else {
			markAsUnread();
			trustedMailDelegate.trackAction(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getMessageContent());
		}
	}

	@Override
	public void setupAmpWebView(@NonNull String ampBody, @NonNull String assets) {
		// Two bridges serve AMP: events and the AMP page itself, which gets the body and the
		// sender and recipients.
		webView.addJavascriptInterface(new WebEventsInterface(getAppContext(), getConfiguration().getAmpConfig().getEventsSettings(),
				this), "MailRuWebviewInterface");
		MailMessageContent content = getMessageContent();
		webView.addJavascriptInterface(new AmpBridge(getConfiguration().getAmpConfig(), ampBody,
				content != null ? content.getFrom() : fromAddress,
				content != null ? content.getTo() : "", this), "AmpBridge");
		// Compatibility mode for the AMP page; resetAmpWebView restores the configured mode.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		renderMessageContent(assets);
	}

	@Override
	public void showLetterAddresses(@NotNull LetterViewType letterViewType, boolean hasAddresses) {
		// The row is created when missing.
		letterViewType.initView(this);
		LetterView letterView = letterViewType.getView(this);
		// A row still missing is tracked with the views and lifecycle state, and nothing is shown.
		if (letterView == null) {
			MailViewFragmentErrorTracker.trackError(getContext(), Descriptions.composite(
					Descriptions.constant("LetterViewType: " + letterViewType),
					Descriptions.constant("With addresses: " + hasAddresses),
					Descriptions.constant("Header is null: " + (bodyContainer == null)),
					Descriptions.constant("Fragment view is null: " + (getView() == null)),
					Descriptions.constant("Fragment state: " + getLifecycle().getCurrentState().name()),
					Descriptions.constant(lifecycleLogger.getEventLog())
			));
			return;
		}
		View letterHeaderLabel = letterView.findViewById(R.id.mail_view_header_to_label_root);
		// The label view is inflated when the row has none.
		if (letterHeaderLabel == null) {
			letterHeaderLabel = LayoutInflater.from(getActivity())
					.inflate(R.layout.mailview_header_to_label, null);
		}
		((TextView) letterHeaderLabel
				.findViewById(R.id.label)).setText(letterViewType.getLabelRes());
		View letterHeaderView = getLetterHeaderView(letterViewType);
		if (letterHeaderView == null) {
			letterHeaderView = new Space(getActivity());
		}
		letterView.setHeaderViews(letterHeaderLabel, letterHeaderView);
		letterView.setVisibility(View.VISIBLE);
	}

	@Override
	public void removeHeaderView(@NotNull android.view.View headerView) {
		// The banner container hides once its last child is gone.
		bannerContainer.removeView(headerView);
		if (bannerContainer.getChildCount() == 0) {
			bannerContainer.setVisibility(View.GONE);
		}
	}

	public AnalyticsProvider getAnalyticsProvider() {
		return analyticsProvider;
	}

	@Override
	@Nullable
	public MailMessageContent getMessageContent() {
		return messageContent;
	}

	@Override
	public void onFileSaved(@NonNull final Uri fileUri, @NonNull final String url) {
		// A content URI has no folder to name, so a plain success message is shown; a file path
		// names its parent folder, and no path shows nothing.
		if (UriUtils.isContentUri(fileUri)) {
			showErrorMessage(R.string.file_saved_successfully);
		} else {
			final String path = fileUri.getPath();
			if (path == null) {
				return;
			}
			showMessageFormatted(R.string.file_saved_in_folder, new File(path).getParent());
		}
	}

	public boolean hasMultipleRecipients() {
		// True for more than one recipient.
		return getMessageContent() != null && getMessageContent().getRecipientsCount() > 1;
	}

	@Override
	public void onPhishingReported() {
		// The mail is marked as reported before the header rows are rebuilt.
		PhishingProvider.markReported(
				getContext(),
				headerInfo.getMailMessageId()
		);
		refreshHeader();
	}

	@NotNull
	@Override
	public AbstractPlateDelegate getPrimaryPlateDelegate() {
		return primaryPlateDelegate;
	}

	@NotNull
	@Override
	public AbstractPlateDelegate getExtraPlateDelegate() {
		return extraPlateDelegate;
	}

	/**
	 * Bill, fines and payment-service plates, reached by role through these getters.
	 */
	private AbstractPlateDelegate primaryPlateDelegate, extraPlateDelegate, secondaryPlateDelegate;

	private View toAddressDivider;

	/**
	 * Turns each vertical scroll into toolbar animation and keeps listening.
	 */
	public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

		private final ToolBarAnimator.InnerScrollListener innerListener;

		public MailMessageContainerOnScrollListener(Context ctx, ToolBarAnimator.InnerScrollListenerDelegate callback) {
			innerListener = new ToolBarAnimator.InnerScrollListener(ctx, callback);
		}

		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer mailMessageContainer, int deltaX, int deltaY) {
			innerListener.onScroll(deltaY);
			return ScrollRegistry.ListenerState.LISTENING;
		}

  }

	@Nullable
	public Attach findAttachByPartId(String partId) {
		// Reads the adapter, so attachments must have been bound.
		List entities = attachmentsAdapter.getAttachments();
		if (entities != null) {
			LOG.d("Receipt view attachments size: " + entities.size());
			for (int i = 0; i < entities.size(); i++) {
				AttachableEntity entity = (AttachableEntity) entities.get(i);
				// Only Attach entities carry part ids; links, cloud and money items are skipped.
				if (entity instanceof Attach) {
					Attach attach = (Attach) entity;
					if (attach.getPartId().equals(partId)) {
						return attach;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void hidePlates() {
		// The payment plates delegate hides or shows all its plates.
		paymentPlatesDelegate.hidePlates();
	}

	@Override
	public void onSomeStateRefresh() {
		// A state refresh falls back from AMP.
		resetAmpWebView();
	}

	@Override
	public void onContentLoading() {
		// Goes through setState, so it waits for resume.
		setState(State.LOADING_CONTENT);
	}

	void setFlagged(boolean flagged) {
		// The flag view is re-enabled whatever it showed before.
		checkView.setChecked(flagged);
		checkView.setEnabled(true);
	}

	@Override
	public void showPlates() {
		paymentPlatesDelegate.showPlates();
	}

	@Override
	public void onMoveRequested() {
		// Like the delete action: trash outside the trash, permanent delete inside.
		deleteOrMoveToTrash();
	}

	public void startPrint(PrintDocumentAdapter printDocumentAdapter) {
		// Restarting the loader turns the adapter into a PDF; onLoadFinished shows the result.
		pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printDocumentAdapter);
		restartAttachmentsLoader();
	}

	@Keep
	@NonNull
	public String getAccount() {
		// Without a header the account is empty, never null.
		return headerInfo == null ? "" : headerInfo.getAccountName();
	}

	@Override
	public long getFolderId() {
		// Without a header the folder is -1.
		return headerInfo == null ? -1 : headerInfo.getFolderId();
	}

	@Override
	@Nullable
	public MailPaymentsMeta getMailPaymentsMeta() {
		// Bad JSON is logged and gives null.
		try {
			return MailPaymentsMetaUtils.parse(getPaymentsMetaString());
		} catch (JSONException e) {
			LOG.w("Getting MailPaymentsMeta failed!", e);
			return null;
		}
	}

	@Override
	@Nullable
	public String getSubject() {
		return headerInfo != null ? headerInfo.getSubject() : null;
	}

	protected void loadFolderActions() {
		// The action builder uses the app context and the data manager.
		viewModel.loadFolderActions(headerInfo.getFolderId(), new ActionBuilderImpl<>(getAppContext(), dataManager));
	}

	@Override
	public void shareToAddress(String rfc822Token) {
		// The share activity opens a new mail to this address.
		Intent intent = WriteActivity
				.createIntentForAction(getContext(), Intent.ACTION_SEND)
				.setClass(getActivity(), SharingActivity.class)
				.addCategory(Intent.CATEGORY_DEFAULT)
				.setType("text/plain")
				.putExtra(Intent.EXTRA_EMAIL, new String[]{rfc822Token});
		startActivity(intent);
	}

	@Override
	public MailFooter createFooter(MailInfo mailInfo, View.OnClickListener clickListener) {
		// One footer view is reused and rebound on each call.
		if (mailFooter == null) {
			mailFooter = new MailFooter(getContext());
		}
		mailFooter.bind(mailInfo, clickListener);
		return mailFooter;
	}

	@Override
	public void showAttachDialog(@NonNull List<? extends AttachDialogItem> attachDialogItems, AttachInformation attachInformation) {
		// Titles follow the item order, and the chosen index runs the action at that position.
		List<String> stringList = new ArrayList<>();
		for (AttachDialogItem item : attachDialogItems) {
			stringList.add(item.getItemTitle(getContext()));
		}
		final Runnable[] actions = createAttachActions(attachInformation);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(attachInformation.getFullName());
		builder.setItems(stringList.toArray(new String[stringList.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				actions[which].run();
			}
		});
		builder.show();
	}

	public void onBottomAction() {
		performBottomAction();
	}

	void showBodyContent() {
		// Without a web view nothing changes.
		if (webView != null) {
			contentView.setVisibility(View.GONE);
			// The attachment container follows whether any attachments exist.
			if (hasAnyAttachments()) {
				attachContainer.setVisibility(View.VISIBLE);
			} else {
				attachContainer.setVisibility(View.GONE);
			}
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void printMessage(@Nullable MailMessageContent messageContent) {
		// The printer renders the content with the print client, whose onPageFinished starts the
		// print.
		if (messageContent != null) {
			new PdfPrinter(getAppContext(), messageContent).attachWebViewClient(pdfPrintWebViewClient);
		}
	}

	@Override
	public void removeBlockView(@NotNull View blockView) {
		// Removes a content view added to the notice block.
		attachmentsContainer.removeView(blockView);
	}

	@NonNull
	@Override
	public PhishingViewDelegate getPhishingDelegate() {
		return phishingDelegate;
	}

	protected LetterView getCcAddressBlock() {
		return ccAddressBlock;
	}

	@NotNull
	@Override
	public AbstractPlateDelegate getSecondaryPlateDelegate() {
		return secondaryPlateDelegate;
	}

	protected View getCcAddressDivider() {
		return ccAddressDivider;
	}

	protected void initCcAddressDivider() {
		// The CC divider of the header.
		ccAddressDivider = bodyContainer.findViewById(com.my.mail.R.id.cc_addr_block_top_divider);
	}

	@Override
	public void setContactNew(boolean isNew) {
		// Whether the sender is a new contact decides if the footer offers adding it.
		canShowDetails = isNew;
		updateFooter();
	}

	@NonNull
	@Override
	public ParentModeratePlateViewDelegate getParentModerateDelegate() {
		return parentModerateDelegate;
	}

	public void postScrollUpdate() {
		// Posted so the listeners see the layout after it is done.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MailViewFragment.this.updateScrollState();
			}
		});
	}

	protected void initCcAddressBlock() {
		ccAddressBlock = (LetterView) bodyContainer.findViewById(com.my.mail.R.id.cc_addr_block);
	}

	public void initToolbarScrolling() {
		// Needs an activity and a container.
		if (getActivity() == null || messageContainer == null) {
			return;
		}
		// The activity must implement ToolbarAnimatorFactory.
		toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
		ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate = getInnerScrollListenerDelegate(
				getActivity());
		scrollRegistry.register(ScrollRegistry.Position.TOOLBAR,
				new MailMessageContainerOnScrollListener(getActivity(),
						scrollListenerDelegate));
		// Taps on the mail end a text selection; the container drives the toolbar animator.
		messageContainer.setClickListener(new MailViewClickedListener(this));
		messageContainer.setToolbarAnimator(toolBarAnimator);
	}

	@Nullable
	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	public void showErrorSnackbar(@NonNull String errorMessage) {
		// Shown for 1500 ms.
		showSnackbar(new SnackbarParams().setMessage(errorMessage).setDuration(1500));
	}

	@Override
	public void openAttachFile(@NonNull Uri fileUri, @Nullable String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Read and persistable read rights go with the shared URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		intent.setDataAndType(toShareableUri(fileUri), type);
		startIntentSafely(intent);
	}

	@Override
	public void onContentReady(@NonNull MailMessageContent content, @Nullable BannersContent topBannersContent, @Nullable BannersContent bottomBannersContent) {
		// The loaded content follows the same path as the callback.
		onMessageContentLoaded(content, topBannersContent, bottomBannersContent);
	}

	protected void initFromAddressBlock() {
		// The From row of the header.
		fromAddressBlock = (LetterView) bodyContainer.findViewById(com.my.mail.R.id.from_addr_block);
	}

	public void saveMessageContent() {
		// Saved only while access is granted.
		if (isAccessGranted()) {
			MailMessageContent messageContentForCopy = messageContent;
			if (messageContentForCopy != null) {
				dataManager.saveMessageContent(messageContentForCopy);
			}
		}
	}

	public boolean canMarkAsRead() {
		// Read only when this mail is the current one, the fragment is resumed and access is
		// granted.
		return mailViewListener.isCurrentMail(headerInfo.getMailMessageId()) && isResumed() && isAccessGranted();
	}

	@NotNull
	@Override
	public String getAccountName() {
		// The same value as getAccount.
		return getAccount();
	}

	public void addReminderView(View reminderView) {
		ViewGroup container = bodyContainer;
		// With the DKIM plate present the reminder goes after it, otherwise on top.
		container.addView(reminderView, dkimDelegate.isDkimViewAdded(container) ? 1 : 0);
	}

	public DeepFastReply getFastReply() {
		return deepFastReply;
	}

	public void onMessageShown() {
		// The footer updates and the message banner is destroyed once shown.
		updateFooter();
		releaseMessageBanner();
		if (isBottomPanelVisible()) {
			MailAppDependencies.analytics(getContext()).adsReadMsgView();
		}
	}

	public void showMoveCompleteDialog() {
		// Undo is tied to folder 500017 and the dialog gets folder 0.
		UndoPreparedListener undoPreparedListener = createUndoListenerFabric().getForFolder(500017L);
		EditorFactory factory = createEditorFactory();
		MailsUndoStringProvider textProvider = new MailsUndoStringProvider(1);
		ResultReceiverDialog dialog = new WaitForActionDialogComplereFactory().createMoveCompleteDialog(0L, factory, textProvider, undoPreparedListener);
		dialog.setRequestCode(RequestCode.MOVE_MAIL);
		getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
	}

	@Override
	public void onMailResult(RequestCode requestCode, int resultCode, Intent data) {
		// The payment result goes only to the payment plates and returns before the base handling.
		switch (requestCode) {
		case GOOGLE_PAY:
			paymentPlatesDelegate.handlePaymentResult(resultCode, data);
			return;
		default:
			break;
		}

		// Cancelled results still carry actions: a deleted mail leaves the screen and a cloud save
		// may ask for a retry.
		if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case ATTACHMENTS_ACTIVITY:
				if (data != null && data.getBooleanExtra("mail_deleted", false)) {
					AppReporter.from(getContext())
							.createBuilder()
							.setTextResource(com.my.mail.R.string.unable_to_load_message)
							.show();
					getActivity().onBackPressed();
				}
				break;
			case SAVE_ATTACHMENTS_TO_CLOUD:
			case SAVE_TO_CLOUD:
				if (data != null && data.getBooleanExtra("retry", false)) {
					saveToCloudConfiguration.asClickListener().onClick(getView());
				}
				break;
			case ADD_CONTACT:
				// The content must be loaded, since its sender is passed.
				viewModel.onAddContactCancelled(getMessageContent().getFrom());
				break;
			case CHANGE_CATEGORY_WITH_FILTER:
				// A cancelled category dialog still applies its category, without the filter.
				changeCategory(data, false);
				break;
			case CONTACT_INFO:
				refreshHeader();
				break;
			default:
				break;
			}
		}

		if (resultCode == Activity.RESULT_OK) {
			// An action on this page's mail goes on to the screen, as the list's results do: it
			// moves on to the next page and hands the result to it, which offers the undo.
			EditorFactory edited = data != null ? (EditorFactory) data.getSerializableExtra("editor_factory") : null;
			// An entity action with an edited header goes to the activity; otherwise the undo
			// offer is handled here.
			if (EntityAction.from(requestCode) != null && edited != null) {
				if (edited.isHeaderEdited(getHeaderInfo())) {
					((ResultReceiverDialog.DialogResultReceiver) getActivity()).onDialogResult(requestCode, resultCode, data);
				} else {
					handleUndoIntent(data);
				}
			}
			switch (requestCode) {
			default:
				break;
			case MOVE_MAIL:
				// A move to a folder of -1 or above counts only from 0; -1 means no folder came
				// back.
				long folderId = data != null ? data.getLongExtra("extra_folder_to", -1L) : -1L;
				if (folderId > -1L) {
					MoveToAnalyticsManager.trackMoveToFolder(requireContext(), folderId);
				}
				break;
			case CHANGE_CATEGORY_WITH_FILTER:
				changeCategory(data, true);
				break;
			case CONTEXT_MENU:
				onWebViewMenuItemSelected(WebViewMenu.getItemFromIntent(data));
				break;
			case SAVE_ATTACHMENT:
				FileBrowserIntentProcessorCompat fileBrowserProcessor = new FileBrowserIntentProcessorCompat();
				fileBrowserProcessor.process(data, this);
				break;
			case ADD_CONTACT:
				onContactAddSuccess();
				break;
			case UNSUBSCRIBE_MAIL:
				updateFooter();
				break;
			case CANCEL_TRANSACTION:
				// The transaction id comes from the dialog result, which must carry data.
				String transactionId = data.getStringExtra("extra_tr_id");
				cancelTransactionProcessor.cancelMoneyTransaction(attachmentsAdapter, transactionId);
				break;
			case LETTER_REMINDER:
				letterReminderDelegate.onReminderResult(data);
				break;
			case GET_CLOUD_PATH_FOR_ATTACHES: {
				final CloudFolderChooserFeature folderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
				final String folderPath;
				// Without the chooser feature the default cloud folder is used.
				if (folderChooserFeature != null) {
					folderPath = folderChooserFeature.getFolderPath(data);
				} else {
					folderPath = getString(com.my.mail.R.string.cloud_folder_to_save);
				}
				saveAttachmentsToCloud(folderPath);
				break;
			}
			case GET_CLOUD_PATH_FOR_ONE_ATTACH: {
				final CloudFolderChooserFeature folderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
				final String folderPath;
				if (folderChooserFeature != null) {
					folderPath = folderChooserFeature.getFolderPath(data);
				} else {
					folderPath = getString(com.my.mail.R.string.cloud_folder_to_save);
				}
				// The attach comes back from the chooser intent's extra.
				showSaveAttachToCloudDialog(folderPath, (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH"));
				break;
			}
			}
		}

		// Every result other than the payment one also reaches the base class and its detachables.
		super.onMailResult(requestCode, resultCode, data);
		handleResultData(data);
	}

	protected void bindAddressBlocks() {
		// The To and CC rows are found again, since the hidden block may have been inflated since.
		initToView();
		initCcAddressBlock();
		if (messageContent != null) {
			loadLetter(LetterViewType.TO, messageContent.getTo());
			loadLetter(LetterViewType.CC, messageContent.getCC());
			initCcAddressDivider();
			// A missing divider is reported.
			if (ccAddressDivider == null) {
				MailAppDependencies.analytics(getAppContext()).viewIsNull("mCcAddrBlockDivider");
			}
			// The CC divider shows only for a non-empty CC.
			ccAddressDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC())
					? View.GONE : View.VISIBLE);
			findToAddrTopDivider();
			if (toAddressDivider == null) {
				MailAppDependencies.analytics(getAppContext()).viewIsNull("mToAddrBlockDivider");
			}
			// The To divider shows only for a non-empty To.
			toAddressDivider.setVisibility(!TextUtils.isEmpty(messageContent.getTo())
					? View.VISIBLE : View.GONE);
		}
	}

	public void resumeReadTimer() {
		// Reports the leave with the duration so far while the timer tracks.
		if (readDurabilityDelegate.isTracking()) {
			trackMessageLeave(readDurabilityDelegate.getDuration());
		}
	}

	public void showMessageFormatted(int messageResId, String... params) {
		// The parameters fill the string's format.
		String message = String.format(getResources().getString(messageResId), (Object[]) params);
		AbstractErrorReporter.from(requireContext())
				.createBuilder()
				.setText(message)
				.show();
	}

	public void shareFile(@NonNull Uri fileUri, @Nullable String type) {
		// Sent directly without a chooser, with the stream URI and type.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.putExtra("android.intent.extra.STREAM", fileUri);
		intent.setType(type);
		startIntentSafely(intent);
	}

	protected View getAttachBlock() {
		return attachBlock;
	}

	public void pauseReadTimer() {
		// The duration measured so far is kept.
		readDurabilityDelegate.pause();
	}

	/**
	 * The page became the one shown by the pager: read time counts again once the body is there.
	 */
	public void activate() {
		if (bodyRendered && messageContent != null) {
			readDurabilityDelegate.onContentShown();
		}
	}

	/**
	 * The page is no longer the one shown: read time stops and a text selection is closed.
	 */
	public void deactivate() {
		pauseReadTimer();
		finishWebActionMode();
	}

	/**
	 * The pager made this page its primary one: its body is rendered now if it was not.
	 */
	public void onBecamePrimary() {
		updateContentHeight();
	}

	/**
	 * Back belongs to the mail view while a text selection is open in its body.
	 */
	public boolean hasBackHandler() {
		return webActionModeActive;
	}

	public void pauseContent() {
		// The web view is paused and the read timer stopped.
		if (webView != null) {
			webView.onPause();
		}
		pauseReadTimer();
	}

	public void resumeContent() {
		// The web view resumes and the read timer starts again when the body is there.
		if (webView != null) {
			webView.onResume();
		}
		activate();
	}

	/**
	 * Scrolls the view into the comfortable band of the screen, then clicks it.
	 */
	public void performClick(@NonNull View view) {
		scrollToViewIfNeeded(view);
		view.performClick();
	}

	/**
	 * Frees what the fragment holds beyond its views before it is removed: the message banner and
	 * the work posted to the main thread.
	 */
	public void release() {
		finishWebActionMode();
		// The message banner is destroyed and every posted runnable is cancelled.
		releaseMessageBanner();
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Scrolls the mail down to the smart replies of its footer, when it has them.
	 */
	public void showSmartReplies() {
		final MailMessageContainer container = messageContainer;
		if (container != null && hasSmartReplyFooter()) {
			container.post(new Runnable() {
				@Override
				public void run() {
					// Posted so the scroll happens after layout.
					container.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * The address row the header shows first; it holds the toggle of the hidden block.
	 */
	protected LetterView getHeaderView() {
		return getLetterView();
	}

	@Override
	public void onActionModeFinished() {
		// The padding returns to the normal value.
		webActionModeActive = false;
		updatePaddingForActionMode(false);
	}

	@Override
	public void onActionModeStarted() {
		webActionModeActive = true;
		updatePaddingForActionMode(true);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement MailViewListener; the cast fails otherwise.
        mailViewListener = CastUtils.cast(activity, MailViewListener.class);
        pdfPrintWebViewClient = new PdfPrintWebViewClient(this);
        // The same show rule object is removed in onDetach.
        getInnerScrollListenerDelegate(activity).addShowRule(getShowRule());
        PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        // The plate delegates are created here because onCreate restores their saved state.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(), InteractorObtainers.from(this), getInteractorAccessor(activity), authOperationExecutor);
        PaymentPlatesPresenterFactory adapterFactory = paymentPlatesDelegate.getPresenterFactory();
        receiptPlateDelegate = plateDelegatesFactory.createReceiptPlateDelegate(this, this, requireActivity(), this, adapterFactory);
        plateDelegate = plateDelegatesFactory.createPaymentPlateDelegate(this, this, requireActivity(), adapterFactory);
        billPlateDelegate = plateDelegatesFactory.createBillPlateDelegate(this, this, requireActivity(), adapterFactory);
        finesPlateDelegate = plateDelegatesFactory.createFinesPlateDelegate(this, this, requireActivity(), adapterFactory);
        monetaPlateDelegate = plateDelegatesFactory.createMonetaPlateDelegate(this, this, requireActivity(), this, adapterFactory);
        phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
        parentModerateDelegate = new ParentModeratePlateViewDelegate(requireActivity(), this, this, getConfiguration().getParentalControlConfig().isEnabled());
        trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);
        taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);
        // The bill, fines and payment-service plates are the ones the mutations reach by role.
        primaryPlateDelegate = billPlateDelegate;
        secondaryPlateDelegate = finesPlateDelegate;
        extraPlateDelegate = monetaPlateDelegate;
        LOG.d("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes first, so the rest of onCreate can use it.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, getInteractorAccessor(requireActivity()));
        imagesEnabled = savedInstanceState != null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        imagePresenter = createImagePresenter(new ImageLoaderModeManagerImpl(preferences, getContext()), this);
        final MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());
        categoryFeedbackDelegate = new MailCategoryFeedbackViewDelegate(requireActivity(), preferences, analytics, this, this, ViewModelObtainerKt.createObtainer(this), getInteractorInvoker());
        pushPromoDelegate = new PushPromoViewDelegate(requireActivity(), analytics, this, this, ViewModelObtainerKt.createObtainer(this), getConfiguration());
        // The saved plates and the saved header are restored before readArguments, which then
        // keeps the restored header.
        if (savedInstanceState != null) {
            // The saved attach is cast to Attach.
            selectedAttach = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State imageLoaderState = savedInstanceState.getParcelable("extra_image_loader_state");
            if (imageLoaderState != null) {
                imagePresenter.restoreState(imageLoaderState);
            }
            receiptPlateDelegate.onRestoreInstanceState(savedInstanceState);
            plateDelegate.onRestoreInstanceState(savedInstanceState);
            billPlateDelegate.onRestoreInstanceState(savedInstanceState);
            finesPlateDelegate.onRestoreInstanceState(savedInstanceState);
            monetaPlateDelegate.onRestoreInstanceState(savedInstanceState);
            headerInfo = savedInstanceState.getParcelable("extra_mail_header_info");
        }
        restoreDarkTheme(savedInstanceState);

        // The application and the data manager are set before anything that reads them.
        application = (MailApplication) getActivity().getApplicationContext();
        toolbarPromoManager = new ToolbarPromoManager(this, imagesEnabled);
        dialogPromoManager = DialogPromoManager.Companion.create(getAppContext());
        dataManager = CommonDataManager.from(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getAppContext());
        readArguments();
        setHasOptionsMenu(true);
        letterReminderDelegate = new LetterReminderDelegate(this);
        calendarCreateEventDelegate = new CalendarCreateEventDelegate(this, dataManager, analytics, dataManager.getMailboxContext());
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        // The translate section is tied to the message id of the header.
        translateSection = new TranslateSection(this, new ViewModelObtainer(this, this, null), getMailMessageId(), getInteractorInvoker());
        buildMenuResolution();
        // Deeplink smart replies are matched once the header is known.
        processDeeplinkSmartReplies();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the web view has a context menu here.
        if (v.getId() == webView.getId()) {
            final WebViewMenu.Creator menuCreator = new WebViewMenu.Creator();
            String extra = getHitTestExtra();
            int type = getHitTestType();
            // Email comes first, because a mailto anchor is also a web URL anchor; then links;
            // then images, split by whether the URL is the mail's own.
            if (hasExtraOfType(extra, type)) {
                fillEmailMenu(menuCreator, extra, type);
            } else if (isWebUrl(extra, type)) {
                fillLinkMenu(menuCreator, extra, type);
            } else if (isWebUrlExtra(extra, type)) {
                if (isDirectUrl(extra)) {
                    fillImageLinkMenu(menuCreator, extra, extra, type);
                } else {
                    fillImageMenu(menuCreator, extra, extra, type);
                }
            } else {
                // Any other hit shows no menu.
                return;
            }
            showContextMenu(menuCreator);
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Needs loaded content; an empty subject gets the placeholder.
        String mailSubject = getMessageContent().getSubject();
        if (TextUtils.isEmpty(mailSubject)) {
            mailSubject = getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject);
        }

        return new PdfPrintLoader(getAppContext(), pdfPrintAdapter, mailSubject);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the visible fragment builds the menu, so neighbouring pages do not add their items.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getConfiguration().getMailViewActionsMenu(), menu);
            inflater.inflate(com.my.mail.R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getActionBarOrNull();
            // The listener is added once.
            if (actionBar != null && menuListener == null) {
                actionBar.addOnMenuVisibilityListener(menuListener = new OnMenuListener());
            }

            // Every icon is tinted with the toolbar's action icon colour.
            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getConfiguration().getActionIconColor(false));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy");
        // The image presenter stops, and an unfinished read duration is reported.
        imagePresenter.onDestroy();
        if (readDurabilityDelegate.isStarted()) {
            trackReadDuration(readDurabilityDelegate.getDuration());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        // The listener is removed and nulled, so the next menu adds it again.
        if (menuListener != null) {
            ActionBar actionBar = getActionBarOrNull();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuListener);
            }
            menuListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        LOG.d("onDestroyView");
        // The progress dialog and the observer go before the web view is taken out and destroyed.
        dismissProgressDialog();
        dataManager.unregisterObserver(mailMoneyAttachmentsObserver);
        if (webView != null) {
            // The web view leaves its parent before it is destroyed.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;

        // Each plate delegate drops its views.
        receiptPlateDelegate.onDestroyView();
        plateDelegate.onDestroyView();
        billPlateDelegate.onDestroyView();
        finesPlateDelegate.onDestroyView();
        monetaPlateDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The invalidate runnable, the show rule and the print client's fragment reference are all
        // released.
        mainHandler.removeCallbacks(invalidateRunnable);
        getInnerScrollListenerDelegate(getActivity()).removeShowRule(getShowRule());
        pdfPrintWebViewClient.clearFragment();
        LOG.d("onDetach");
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
        //nothing to do
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // A disallowed action is consumed with a notice instead of running.
        if (!isMenuItemAllowed(itemId)) {
            showActionDisabledNotification();
            return true;
        }

        // The promo manager hears of every allowed item.
        toolbarPromoManager.onMenuItemSelected(itemId);

        switch (itemId) {
            case com.my.mail.R.id.toolbar_mailview_action_delete:
                LOG.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                deleteOrMoveToTrash();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Delete.INSTANCE, getMessageContent());
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_spam:
                showMarkSpamDialog();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Spam.INSTANCE, getMessageContent());
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_unspam:
                markNotSpam();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_change_cat:
                showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_move:
                onMoveClick();
                MoveToAnalyticsManager.trackMoveClick(messageContent);
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_archive:
                archiveMessage();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Archive.INSTANCE, getMessageContent());
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_remind:
                letterReminderDelegate.showReminderDialog();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_create_event:
                calendarCreateEventDelegate.createEvent(headerInfo, messageContent);
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_mute:
                muteSender(fromAddress, true);
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_unmute:
                muteSender(fromAddress, false);
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_save_all_attachments:
                downloadAttaches();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_share_all_attachments:
                shareAllAttaches();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_toggle_dark_mode:
                toggleDarkTheme();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_unsubscribe:
                showUnsubscribeDialog();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_save_as_pdf:
                // From P on, save as PDF goes through printing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    printMessage();
                } else {
                    saveAsPdf();
                }
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_redirect:
                redirectMessage();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_print:
                printMessage();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_save_to_cloud:
                saveAttachesToCloud();
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_translate_letter:
                MailAppDependencies.analytics(requireContext()).onMailTranslateMenuOptionClicked();
                MailMessageContent loadedContent = messageContent;
                // Without content there is nothing to translate.
                if (loadedContent == null) {
                    return true;
                }
                String html = loadedContent.getFormattedBodyHtml();
                if (!TextUtils.isEmpty(html)) {
                    translateSection.translateMessage(html);
                }
                return true;
            case android.R.id.home:
                // Home leaves the mail as cancelled.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        // The state pauses the web view first.
        state.onPause(this);
        getActivity().overridePendingTransition(0, com.my.mail.R.anim.fade_out);
        // While a banner holder exists, a message ad is requested and the banner paused.
        if (bannerHolder != null) {
            requestMessageAd();
            bannerHolder.getBanner().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only the visible page prepares the menu.
        if (isVisible()) {
            mailViewListener.onMenuPrepared();

            LOG.d(new LogBuilder("onPrepareOptionsMenu")
                    .addString("subject", headerInfo.getSubject()).build());

            ResolutionApplier resolutionApplier = new ResolutionApplier(getAppContext());
            // The resolution is applied first, then the translate item, then the enabled state.
            resolutionApplier.apply(menu, menuResolution);
            toolbarPromoManager.prepareMenu(menu);

            if (getConfiguration().isTranslateLetterEnabled()) {
                MenuItem translateMenuItem = menu.findItem(com.my.mail.R.id.toolbar_mailview_action_translate_letter);
                if (translateMenuItem != null) {
                    translateMenuItem.setVisible(true);
                }
            }
            updateToolbarMenu(menu);
            toolbarPromoManager.updateResolution(menuResolution);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called after any answer; addToContacts checks the permission again.
        addToContacts();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        // The state's resume runs before the base class resumes.
        state.onResume(this);
        super.onResume();

        // A state that arrived while paused is applied now.
        if (pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.onResume();

        if (bannerHolder != null) {
            bannerHolder.getBanner().resume();
        }
        adBannerStorage.refreshAdapters();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle outState) {
        // The banner adapters are released before saving.
        adBannerStorage.releaseAdapters();
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_attach", selectedAttach);
        outState.putBoolean("menu_visibility", isMenuVisible());
        outState.putBoolean("extra_dark_theme_in_mail", darkModeOn);
        outState.putParcelable("extra_mail_header_info", headerInfo);
        outState.putParcelable("extra_image_loader_state", imagePresenter.saveState());
        receiptPlateDelegate.onSaveInstanceState(outState);
        plateDelegate.onSaveInstanceState(outState);
        billPlateDelegate.onSaveInstanceState(outState);
        finesPlateDelegate.onSaveInstanceState(outState);
        monetaPlateDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // The state's hook runs before the base class.
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean canShowFooter() {
        // Loaded with access granted.
        return isFooterAllowed();
    }

    protected void applyState(State state) {
        LOG.d("Apply state " + state + " this = " + this);
        // Sets and applies the state directly, unlike setState.
        this.state = state;
        state.apply(this);
    }

    protected void loadLetter(LetterViewType configViewArg, @Nullable String abookContactJson) {
        // The view model loads the row's addresses from the given field.
        viewModel.loadLetter(configViewArg, abookContactJson);
    }

    @Override
    public void onContentLoadingStarted() {
        onContentLoading();
    }

    public long[] getFolderIds() {
        // One folder, or none without a header.
        return headerInfo == null ? new long[0] : new long[]{ headerInfo.getFolderId() };
    }

    protected void findToAddrTopDivider() {
        toAddressDivider = bodyContainer.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }

    private LinearLayout categoryContainer;
    private RelativeLayout notificationPromoContainer;
    private boolean isSMLRunning;

    protected void showFromAddress(HeaderInfo mailHeader) {
        // The From row follows the header's From field.
        loadLetter(LetterViewType.FROM, mailHeader.getFrom());
    }

    protected void initToView() {
        // The To row of the header.
        letterView = (LetterView) bodyContainer.findViewById(com.my.mail.R.id.to_addr_block);
    }

    public void setAnalyticsEventListener(AnalyticsEventListener analyticsEventListener) {
        this.analyticsEventListener = analyticsEventListener;
        // The listener also goes to the analytics provider.
        analyticsProvider.setEventListener(analyticsEventListener);
    }

    @Override
    public void showImagesBlocked() {
        // The offer goes away and images load automatically.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void onMessageContentLoaded(MailMessageContent content,
                                @Nullable BannersContent topBanners,
                                @Nullable BannersContent bottomBanners) {
        // Content is set before the checks, so the banners and AMP decision read it.
        messageContent = content;
        Locator locator = Locator.from(getContext());
        ConfigurationRepository configurationRepository = locator.locate(ConfigurationRepository.class);
        boolean isBannerEnabled = BaseSettingsActivity.isAdsEnabled(getContext()) && ConsentManagerDependencies.isConsentGiven(getContext());
        // Top banners need a data manager, banners enabled in the configuration, ads enabled and
        // consent.
        this.topBanners = dataManager == null || !configurationRepository.getConfiguration().isBannersEnabled() || !isBannerEnabled ? null : topBanners;
        // Bottom banners need only ads enabled and consent.
        this.bottomBanners = !isBannerEnabled ? null : bottomBanners;
        // AMP needs the configuration and a non-empty AMP body.
        ampAvailable = getConfiguration().getAmpConfig().isAmpEnabled() && (messageContent != null && !TextUtils.isEmpty(messageContent.getAmpBody()));
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        buildMenuResolution();
        // Goes through setState, so it waits for resume.
        setState(State.LOADED_CONTENT_OK);
    }

    @Override
    @NotNull
    public TaxiDelegate getTaxiDelegate() {
        return taxiDelegate;
    }

    @Override
    public boolean isNotificationPromoShown() {
        // Needs an activity, the From row, content and the plate's own decision.
        return getActivity() != null && (fromAddressBlock != null) && messageContent != null
                && notificationPromoPlate.shouldShow(messageContent.getId(), messageContent.isNewsletter());
    }

    public boolean isReadyToDisplay() {
        // The footer may offer adding the sender only with settings allowed, a new contact,
        // content and a contacts app.
        return isSettingsAllowed()
                && canShowDetails
                && getMessageContent() != null
                && canInsertContact();
    }

    @Override
    public void openAttachByPartId(@NotNull String partId) {
        // A part id without a matching attach is logged and nothing opens.
        Attach attach = findAttachByPartId(partId);
        if (attach == null) {
            LOG.w("Attach is null!! Part ID = " + partId);
            return;
        }
        openAttach(attach, 0);
    }

    @Override
    public void showNotificationPromo() {
        // Inflated into the promo container; closing hides it and tells the plate.
        View promoView = getActivity().getLayoutInflater()
                .inflate(com.my.mail.R.layout.notification_filter_promo, notificationPromoContainer, true)
                .findViewById(com.my.mail.R.id.notification_promo_view);
        promoView.findViewById(com.my.mail.R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackContactNotificationClose();
                promoView.setVisibility(View.GONE);
                notificationPromoPlate.onClosed();
            }
        });
        notificationPromoPlate.onShown();
        trackContactNotificationView();
    }

    @Override
    public void hideNotificationPromo() {
        // Every view of the promo container goes.
        notificationPromoContainer.removeAllViews();
    }

    @Override
    public void hideCategoryPlate() {
        // Every view of the category container goes.
        categoryContainer.removeAllViews();
    }

    @Override
    public void updateCategoryPlate() {
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getAppContext())
                .getConfiguration().getCategoryChangeBehavior();
        // Without the change feature nothing changes, including the stored model.
        if (isChangeCategoryAllowed()) {
            CategoryViewModel model = getCategoryViewModel();
            boolean plateShown;
            // Ordinals 0 and 1 show the category with an arrow, 2 shows "add category" without
            // one, and any other type throws.
            switch (model.getType().ordinal()) {
                case 0:
                case 1:
                    if (behavior.getViewTypes()
                            .contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        showCategoryPlate(getCategoryPlateView(), model.getIcon(), model.getIconTintColor(),
                                model.getName(), false, false,
                                ContextCompat.getColor(requireContext(), com.my.mail.R.color.text),
                                com.my.mail.R.drawable.ic_arrow_down,
                                getResources().getColor(com.my.mail.R.color.icon_secondary));
                        plateShown = true;
                    } else {
                        categoryContainer.removeAllViews();
                        plateShown = false;
                    }
                    break;
                case 2:
                    if (behavior.getAdditionalViewTypes()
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
            // Only a shown plate with a new model reports a change; the first plate counts as new.
            if (plateShown && !model.equals(categoryModel)) {
                onCategoryChanged();
            }
            categoryModel = model;
        }
    }

    @Override
    public void openSecurityLettersLink() {
        // Opens the security letters link from the resources.
        startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(getResources().getString(com.my.mail.R.string.security_letters_link))));
    }

    @Override
    public void showTranslation(@NonNull String translatedText) {
        // The translated text is rendered like a body, with palette and scripts.
        loadBodyWithPalette(translatedText);
    }

    @Override
    public void showOriginal() {
        // The original is rendered again from the loaded content.
        renderBody(messageContent);
    }

    @Override
    public void showTranslationError(@NonNull String message) {
        // Shown for 1500 ms.
        showErrorSnackbar(message);
    }

    protected LetterView getFromView() {
        return fromAddressBlock;
    }

    public boolean isAmpAvailable() {
        return ampAvailable;
    }

    @Override
    public void onSaveFileRequested(@NonNull String fullFileName, @NonNull String mimeType) {
        // The file browser opens for the name and type, reporting under SAVE_ATTACHMENT.
        startMailActivityForResult(new FileBrowserIntentProcessorCompat().createIntent(getContext(), mimeType, fullFileName),
                RequestCode.SAVE_ATTACHMENT);
        getActivity()
                .overridePendingTransition(com.my.mail.R.anim.open_up_activity, com.my.mail.R.anim.close_up_activity);
    }

    @Override
    public void onAttachLinksLoaded(@Nullable Collection<AttachLink> attachLinks) {
        // The adapter is rebuilt with the new links.
        setAttachLinks(attachLinks);
        updateAttachAdapter();
    }

    protected int getFromToHeaderLayout() {
        // The From and To layout of the header.
        return com.my.mail.R.layout.mailview_header_from_to;
    }

    public boolean onWebViewMenuItemSelected(WebViewMenu.Item item) {
        // Email items use the address from the extra; image and link items use the extra itself.
        switch (item.getId()) {
            case com.my.mail.R.id.action_email_copy:
                copyEmail(getLinkFromExtra(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_find:
                onSearchFromSender(getLinkFromExtra(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_email_send:
                shareToAddress(getLinkFromExtra(item.getExtra(), item.getType()));
                return true;
            case com.my.mail.R.id.action_image_open:
                openImage(item.getExtra());
                return true;
            case com.my.mail.R.id.action_image_save: {
                Context context = getContext();
                // Without a context nothing is saved and false is returned.
                if (context == null) {
                    return false;
                }
                Uri uri = DestinationToDownloads.getDownloadsUri(context);
                viewModel.saveImage(getHeaderInfo().getAccountName(), item.getExtra(), uri, "attach.png");
                return true;
            }
            case com.my.mail.R.id.action_image_save_as:
                saveBodyImageAs(item.getExtra());
                return true;
            case com.my.mail.R.id.action_image_share:
                shareImage(item.getExtra());
                return true;
            case com.my.mail.R.id.action_link_copy:
                copyUrlToClipboard(item.getExtra());
                return true;
            case com.my.mail.R.id.action_link_open:
                openLink(item.getExtra(), item.getType());
                return true;
            case com.my.mail.R.id.action_link_share:
                shareText(item.getExtra());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDateTimeSelected(Date startDate, Date selectedDate, String tabName) {
        // The reminder is set at the chosen time.
        letterReminderDelegate.setReminderTime(selectedDate.getTime());
    }

    @Override
    public void onDownloadProgress(@NonNull String attachName, int progressValue) {
        ProgressDialogFragment fragment = findSaveAllAttachesDialog();
        // Only a dialog still showing progress is updated.
        if (fragment != null && fragment.isProgressShowing()) {
            TextView messageView = fragment.getMessageView();
            // The name is cut at the end to fit the message view's width.
            CharSequence ellipsizedName = TextUtils.ellipsize(attachName, messageView.getPaint(), messageView.getWidth(),
                    TextUtils.TruncateAt.END);
            // "%s%n%s" puts the text and the name on two lines.
            fragment.setMessage(String.format("%s%n%s",
                    getResources().getString(com.my.mail.R.string.downloading_attachment), ellipsizedName));
            fragment.setProgress(progressValue);
        }
    }

    protected int getHiddenFromToLayout() {
        // The hidden From and To layout.
        return com.my.mail.R.layout.hidden_block_from_to;
    }

    @Override
    @NotNull
    public String getThreadId() {
        // Without a header the thread id is empty.
        return headerInfo == null ? "" : headerInfo.getThreadId();
    }

    public void refreshContent() {
        try {
            renderBody(messageContent);
        } catch (RuntimeException e) {
            LOG.e("Web view init error on refresh content", e);
            onWebViewInitError();
        }
    }

    @Override
    public void onScriptsAppended(@NonNull String content) {
        // Missing content is reported before rendering, which then stops.
        if (messageContent == null) {
            MailAppDependencies.analytics(getAppContext()).onMailViewAppendScriptsFinishedWithContentNull();
        }
        renderMessageContent(content);
    }

    @Override
    public void showDialogPromo() {
        // A promo is shown only when none is there.
        if (isPromoAbsent()) {
            dialogPromoManager.showPromo(this);
        }
    }

    @Override
    public void copyEmail(String email) {
        // Copies the address with feedback.
        new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_email,
                email,
                com.my.mail.R.string.copied_to_clipboard_toast_email).copyWithFeedback(getActivity());
    }

    public void clearNotification() {
        final String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        // Clears this mail's notification for its account.
        if (messageId != null) {
            ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(Collections.singletonList(headerInfo.getMailMessageId()))
                    .build();
            NotificationHandler.from(requireActivity())
                    .clearNotification(params);
        }
    }

    ImageLoaderModeManagerImpl.LoadingPolicyFactory getLoadingPolicyFactory() {
        // The policy comes from the default preferences.
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory.from(
                PreferenceManager.getDefaultSharedPreferences(getAppContext()));
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String toast) {
        // The loader is destroyed and its text shown as a toast.
        getLoaderManager().destroyLoader(loader.getId());
        AppReporter.from(getContext()).createBuilder().asToast().setText(toast).show();
    }

    public void restorePlates(@Nullable Bundle args) {
        paymentPlatesDelegate.restoreState(args);
    }

    public void scheduleUpdate() {
        // Posted to the main thread.
        mainHandler.post(new MailViewRunnable(this));
    }

    @Nullable
    @Override
    public PromoteMenuHelper.ToolbarActivity getToolbarActivity() {
        // The activity must implement ToolbarActivity.
        return (PromoteMenuHelper.ToolbarActivity) getActivity();
    }

    @NonNull
    @Override
    public TransitionDetachableFactory createDetachableFactory() {
        // Detachable factory for the mail view.
        return new TransitionDetachableFactory.MailViewFactory<>(getContext());
    }

    protected void dismissNotificationIfNeeded() {
        String messageId = headerInfo == null ? null : headerInfo.getMailMessageId();
        // Cleared only when the listener asks for it.
        if (messageId != null && mailViewListener != null && mailViewListener.shouldOverrideUrl(messageId)) {
            clearNotification();
        }
    }

    @Override
    public void attachLetterView(@NotNull LetterViewType letterViewType) {
        // Rows that do not exist are skipped.
        LetterView letterView = letterViewType.getView(this);
        if (letterView == null) {
            return;
        }
        letterView.clear();
        // A null content view hides the row.
        View contentView = createLetterView(letterViewType);
        if (contentView != null) {
            letterView.addView(contentView, createWrapContentLayoutParams());
        } else {
            letterView.setVisibility(View.GONE);
        }
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLongClickable(true);
        // An initial scale of 1 with the wide viewport and overview mode fits the page to the
        // width.
        webView.setInitialScale(1);
        WebSettings settings = webView.getSettings();
        // Resources are always fetched from the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Zoom uses the built-in controls but shows no zoom buttons.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // Mail scripts and the JavaScript bridges need JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
    }

    protected int getMessageContainerLayout() {
        // The container layout.
        return com.my.mail.R.layout.mailview_message_container;
    }

    public boolean isContentAvailable() {
        // Content exists and the web view did not fail.
        return messageContent != null && (state != State.INITIALIZATION_ERROR);
    }

    public void markAsReadIfNew() {
        // The mark is unchecked at once, before the view model applies the operation.
        if (headerInfo.isNew()) {
            setNewMarkChecked(false);
            viewModel.applyMarkOperation(createEditorFactory(), MarkOperation.UNREAD_UNSET);
        }
    }

    public enum LetterViewType {
        /**
         * Each row maps to its getter, a lazy initializer and its label.
         */
        TO(com.my.mail.R.string.mailbox_to) {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getLetterView();
            }

            @Override
            public void initView(MailViewFragment fragment) {
                // The row is found only when missing.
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

    /**
     * Ignores every callback; used when the owning fragment does not implement
     * GetMessageEventCallback.
     */
    // A no-op callback for when message events must be accepted but ignored.
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

        @Override
        public void onMessageCleared() {
        }

        @Override
        public void onMessageRefreshed() {
        }

        @Override
        public void setLoadingState(boolean isRetryPossible) {

        }

        @Override
        public void onMessageContentLoaded(MailMessageContent content,
                                           @Nullable BannersContent topBannersContent,
                                           @Nullable BannersContent bottomBannersContent) {

        }

  }

    enum ScrollAnalyticEvent {
        /**
         * Sends the scroll event once the scroll reaches the container's maximum.
         */
        MESSAGE_VIEW_SCROLL {
            @Override
            public void sendEventIfNeeded(int tempContainerScroll, int pointContainerMaxScroll, MailViewFragment fragment) {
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

            // The maximum is moved up by the footer below the smart reply centre: 2000 - (600 -
            // 460) = 1860.
            private int computeAdjustedScroll(int containerMaxScroll, MailViewFragment fragment) {
                return containerMaxScroll - (fragment.footerConfiguration.getContainer().getHeight() - fragment.getSmartReplyCenter());
            }

            @Override
            public void sendEventIfNeeded(int webViewScroll, int containerMaxScroll, MailViewFragment fragment) {
                // Needs the listener and the smart reply cell.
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

    /**
     * Puts the top banner into the top container of the header.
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
            topAdContainer.removeAllViews();
        }

        @Override
        public boolean hasAdsToShow() {
            // The fragment has ads to show while added.
            return isAdded();
        }

        @Override
        public void attachArbiter(BannerArbiterBinder arbiter) {
            scrollRegistry.register(ScrollRegistry.Position.TOP_AD_BLOCK,
                    new TopBarAdBlockScrollListener(getContext(), AdLocation.Type.MSG_BODY, arbiter));

        }

        @Override
        public void attachHolder(BannersAdapterOld.StaticBannerHolder holder) {
            // The old banner goes before the new one is added and shown.
            topAdContainer.removeAllViews();
            holder.itemView.setLayoutParams(createLayoutParams());
            topAdContainer.addView(holder.itemView);
            topAdContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onBannerItemClick(BannersAdapterOld.BannerHolder holder, TrackAction data) {
                    onReadMsgAdClicked((BannersAdapterOld.StaticBannerHolder) holder);
                }
            };
        }
    }

    /**
     * Puts the bottom banner into a footer cell.
     */
    private class BottomAdBlockProvider implements ReadEmailAdAdapter.AdHostProvider {

        /**
         * Read at construction, so the fragment must be attached.
         */
        private final int bottomBannerPadding = getResources().getDimensionPixelSize(com.my.mail.R.dimen.bottom_banner_vertical_padding);

        BottomAdBlockProvider() {
        }

        @Override
        public void bindHolder(ReadEmailAdAdapter.BannerType type, BannersAdapterOld.StaticBannerHolder holder) {
            // Default banners get a top divider; big banners get a clear background.
            if (type == ReadEmailAdAdapter.BannerType.DEFAULT_BANNER) {
                MailsBannerView bannerView = holder.itemView.findViewById(com.my.mail.R.id.item_view_base_internal);
                bannerView.setDividerAlignment(AbstractMailsItemView.DividerAlignment.TOP);
            } else if (type == ReadEmailAdAdapter.BannerType.BIG_GOOGLE_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_RB_BANNER
                    || type == ReadEmailAdAdapter.BannerType.BIG_MY_TARGET_BANNER) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }

        @Override
        public void onAdsHidden() {
            // Hiding the ads removes the footer cell.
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
            // The cell is added and the padding refreshed.
            footerConfiguration.addCell(holder.itemView, FooterSections.BOTTOM_AD_BAR);
            footerConfiguration.setFooterPadding(getFabBlockHeight());
        }

        @Override
        public OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> getClickListener() {
            return new OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>() {
                @Override
                public void onBannerItemClick(BannersAdapterOld.BannerHolder holder, TrackAction data) {
                    openBannerAd((BannersAdapterOld.StaticBannerHolder) holder, AdLocation.Type.MESSAGEBELOW);
                }
            };
        }
    }

    private class TopBarAdBlockScrollListener extends AdBlockScrollListener {

        TopBarAdBlockScrollListener(Context context, AdLocation.Type locationType, BannerArbiterBinder arbiter) {
            super(context, locationType, arbiter);
        }

        @Override
        void onBannerPositioned(BannersAdapterOld.BannerHolder holder, RectF outRect) {
            // The band is clamped to the visible height: height 1500, header bottom 1800 and a 200
            // banner give 1500 to 1500, an empty band.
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
            // The footer computes where the banner lies.
            footerConfiguration.calculateOutRect(holder.itemView, outRect);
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
            // Saves this attach to the chosen folder.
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
            // Saves the body image under the suggested name.
            viewModel.saveBodyImage(getHeaderInfo().getAccountName(),
                    imageUrl, folderUri, SUGGESTED_BODY_IMAGE_NAME);
        }
    }

    /**
     * The screen states; apply draws a state, the hooks run on view creation, resume and pause,
     * and applyPendingState decides when a requested state applies.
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
                // Only hides the access denied block; loading starts in onViewCreated.
                fragment.hideAccessDeniedBlock();
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                super.onViewCreated(fragment);
                // Loading starts only with nothing pending and no content.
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

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                // The error state ignores view creation, pending states, pause and resume.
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
                // The loading view hides the access block and shows the content view.
                fragment.hideAccessDeniedBlock();
                fragment.showLoadedState();
            }
        },
        LOADED_CONTENT_OK {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showLoadedState();

                // Drop content that belongs to another message
                if ((fragment.messageContent != null) && (!fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId()))) {
                    MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                    fragment.messageContent = null;
                }
                // The header shows, DKIM and access are handled, the message renders and the
                // footer updates.
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.showDkimPlate();
                fragment.hideAccessDeniedBlock();
                fragment.renderMessage();
                fragment.updateFooter();
                if (fragment.getMessageContent() != null) {
                    fragment.viewModel.onSenderLoaded(fragment.getMessageContent().getFrom());
                }
                // The listener learns the message loaded.
                fragment.mailViewListener.onMailMessageLoaded(fragment.headerInfo.getMailMessageId());
                fragment.toggleButton.setEnabled(true);
                // Smart replies are loaded and the mutations applied.
                fragment.replyToMessage();
                MutationKt.applyMutations(fragment.getMutations());
                // Goes straight to RENDERED.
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
                // The retry button follows retryPossible.
                fragment.showErrorState(fragment.retryPossible);
            }
        },
        ACCESS_DENIED {
            @Override
            void apply(MailViewFragment fragment) {
                // The access denied screen.
                fragment.showProtectedFolderState();
            }
        };

        abstract void apply(MailViewFragment fragment);

        public void onViewCreated(MailViewFragment fragment) {
            // The header is observed and the money observer registered.
            fragment.observeMailHeader();
            fragment.dataManager.registerObserver(fragment.mailMoneyAttachmentsObserver);
            // Content loaded before the view existed is shown now.
            if (fragment.messageContent != null) {
                fragment.setState(LOADED_CONTENT_OK);
            }

            fragment.dismissNotificationIfNeeded();
        }

        public void onResume(MailViewFragment fragment) {
            // Resume marks the mail read if current and rebuilds the menu, then hooks up the
            // toolbar.
            fragment.updateOnResume();
            fragment.initToolbarScrolling();

            if (fragment.messageContent != null) {
                // Resumes the web view only with content.
                fragment.webView.onResume();
            }
            fragment.mailViewListener.onMailViewResumed();
        }

        public void onPause(MailViewFragment fragment) {
            // Pauses the web view.
            fragment.webView.onPause();
        }

        // Applies the state now if resumed, otherwise keeps it for later
        public void applyPendingState(MailViewFragment fragment, State pendingState) {
            if (fragment.isResumed()) {
                fragment.applyState(pendingState);
            } else {
                fragment.pendingState = pendingState;
            }
        }
    }

    /**
     * The folder and, for a single attach, the attach of a cloud save.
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

    /**
     * The access event that loads a message and reports to the owning fragment through
     * GetMessageEventCallback, with each report wrapped in a serializable runnable.
     */
    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends
            TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
        private final static Log LOG = Log.getLog(GetMessageEvent.class);

        private static final long serialVersionUID = 9074578488588399815L;
        private final HeaderInfo mHeaderInfo;
        private final boolean mShowPasswordDialog;

        public GetMessageEvent(AbstractAccessFragment fragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
            super(fragment);
            mHeaderInfo = headerInfo;
            mShowPasswordDialog = showPasswordDialog;
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {
                @Override
                public void onMessageLoadFinished(boolean isRetryPossible) {
                    // A result counts only once the event is logically complete.
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageErrorPending(isRetryPossible));
                    }
                }

                @Override
                public void onMessageContentLoaded(MailMessageContent content, BannersContent topBannersContent, BannersContent bottomBannersContent) {
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, content));
                    }
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadMessage(holder, mHeaderInfo, RequestInitiator.MANUAL, this,
                    SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        @NonNull
        protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment owner) {
            return createCompleteListener();
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
            return fragment instanceof GetMessageEventCallback ? (GetMessageEventCallback) fragment :
                    new GetMessageEventCallbackStub();
        }

        public HeaderInfo getHeaderInfo() {
            return mHeaderInfo;
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
            call.call(createCompleteListener());
        }

        @Override
        public boolean onCancelled() {
            // Cancelling is always accepted.
            return true;
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
            // With the password dialog the base class handles the denial; otherwise the message is
            // cleared and the event completes.
            if (mShowPasswordDialog) {
                super.onFolderAccessDenied(callback, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }
        }

        private class OnFolderAccessDeniedPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = 2828645178678382091L;

            @Override
            public void run() {

                // The owner clears the message.
                getFragmentAsInterface(getOwner()).onMessageCleared();
            }
        }

        private class OnGetMessageErrorPending implements TransitionAccessEvent.SerializableRunnable {


            private static final long serialVersionUID = -4970961458129144187L;

            private boolean mIsRetryPossible;

            OnGetMessageErrorPending(boolean isRetryPossible) {
                this.mIsRetryPossible = isRetryPossible;
            }

            @Override
            public void run() {
                // The owner shows the error, then the event completes.
                getFragmentAsInterface(getOwner()).setLoadingState(mIsRetryPossible);
                onEventComplete();
            }
        }

        private class OnGetMessageSuccessPending implements TransitionAccessEvent.SerializableRunnable {

            private transient Command<?, ?> cmd;
            private static final long serialVersionUID = -4970961458129144187L;

            private final MailMessageContent mMailMessageContent;
            @Nullable
            private final BannersContent mTopBannersContent;
            @Nullable
            private final BannersContent mBottomBannersContent;

            OnGetMessageSuccessPending(@Nullable BannersContent topBannersContent, BannersContent bottomBannersContent,
                                       MailMessageContent content) {
                this.mMailMessageContent = content;
                this.mTopBannersContent = topBannersContent;
                this.mBottomBannersContent = bottomBannersContent;
            }

            @Override
            public void run() {
                // The owner gets the content and banners, then the event completes.
                getFragmentAsInterface(getOwner()).onMessageContentLoaded(mMailMessageContent, mTopBannersContent, mBottomBannersContent);
                onEventComplete();
            }
        }

        private class OnGetMessageStartedPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = 2237817037150862987L;

            @Override
            public void run() {
                // The owner hears the load started.
                getFragmentAsInterface(getOwner()).onMessageRefreshed();
            }
        }
    }

    /**
     * Null until getMutations creates them.
     */
    @Nullable
    private List<Mutation> mutations;

    /**
     * The mutations are created once per fragment, so the ones applied on render are the same
     * objects that are removed when access is denied.
     */
    List<Mutation> getMutations() {
        // Created once and cached.
        if (mutations == null) {
            mutations = createMutations();
        }
        return mutations;
    }

    public String getMailMessageId() {
        // Same as getMailMessageIdOrEmpty.
        return getMailMessageIdOrEmpty();
    }

    /**
     * Loaded means the content arrived without error; rendering may still be going on.
     */
    boolean isMailLoaded() {
        // Both states count.
        return state == State.LOADED_CONTENT_OK || state == State.RENDERED;
    }

    /**
     * Like startIntentSafely, but for a result: a missing handler is reported instead of crashing.
     */
    private void startActivityForResultSafe(Intent intent, RequestCode requestCode) {
        try {
            // The start goes through the base class with the request code.
            startMailActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException error) {
            AbstractErrorReporter.from(requireContext()).createBuilder()
                    .setTextResource(R.string.application_unavailable_to_open_this_file).show();
        }
    }

    /**
     * Saving and sharing all attachments need the folder's right to view attachments.
     */
    private boolean isAttachmentsActionBlocked() {
        // Needs the VIEW_ATTACHMENT grant.
        return !hasFolderGrant(GrantsEnum.VIEW_ATTACHMENT);
    }

    /**
     * A web view that fails to initialise leaves the fragment in the initialisation error state,
     * the same as a content load error.
     */
    private void onWebViewInitError() {
        // A pending state is dropped before the error applies.
        pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

    /**
     * Only an image hit whose extra is a web URL counts as an image link.
     */
    private static boolean isImageLink(String link, int type) {
        // Same test as isWebUrlExtra.
        return isWebUrlExtra(link, type);
    }

    /**
     * Images of the mail itself (readmsg URLs) are not opened or offered as direct links.
     */
    private boolean isImageUrl(String link) {
        // Same test as isDirectUrl.
        return !isMailWebViewUrl(link);
    }

    private boolean isDirectUrl(String url) {
        // The mail's own URLs are not direct.
        return !isMailWebViewUrl(url);
    }

    private void openImage(String url) {
        // Opens one image in the viewer.
        startActivity(ImageViewerActivity.Companion.createIntent(requireContext(), Collections.singletonList(url)));
    }

    private void shareImage(String url) {
        // Shares the URL as text.
        shareText(url);
    }

    private void openAttach(AttachInformation attach, int position) {
        // Opens the gallery at the position.
        openAttachmentGallery(attach, position);
    }

    /**
     * Applies the category the confirmation dialog was about; the flag says whether the user also
     * asked for it (with the sender's filter) or only dismissed the question. No category in the
     * result means the mail leaves its category.
     */
    private void changeCategory(@Nullable Intent data, boolean withFilter) {
        if (headerInfo == null) {
            // Without a header nothing is applied.
            return;
        }
        MailItemTransactionCategory category = data == null ? null
                : (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
        // A missing category applies NO_CATEGORIES.
        dataManager.applyTransaction(category != null ? category : MailItemTransactionCategory.NO_CATEGORIES,
                headerInfo.getMailMessageId(), withFilter);
    }

    /**
     * A result may carry pending access events (detachables) back from the screen or dialog that
     * answered; they are added the same way as those of the activity's intent.
     */
    private void handleResultData(@Nullable Intent data) {
        if (data != null) {
            // The detachables come from the result's intent.
            getAccessorComponent().addFromIntent(data, createDetachableFactory());
        }
    }

    /**
     * Whether the loaded content carries smart replies at all, whatever the feature settings.
     */
    boolean hasSmartReplyContent() {
        // Content with smart replies.
        return messageContent != null && messageContent.isSmartReply();
    }

    static void onMailCheckedChanged(MailViewFragment fragment, CompoundButton view, boolean isChecked) {
        // Static entry point for the toggle listener.
        fragment.handleToggleChange(view, isChecked);
    }

    /**
     * A tap on the letter ends a text selection in the web view.
     */
    static void onMailClicked(MailViewFragment fragment) {
        // Ends the text selection.
        fragment.finishWebActionMode();
    }

    static void onDelayedRefresh(MailViewFragment fragment) {
        // Static entry point for the delayed refresh.
        fragment.refreshContent();
    }

    static List getGoogleSettings(MailViewFragment fragment) {
        // The ad parameter keys.
        return fragment.resolveAdParamsKeys();
    }

    /**
     * A tap on an attachment in the list is a tap on its preview.
     */
    @Override
    public void onAttachClick(int position) {
        // A tap on the item opens its preview.
        onAttachPreviewClick(position);
    }

    /**
     * The message could not be got; the flag says whether a retry makes sense.
     */
    @Override
    public void setLoadingState(boolean isRetryPossible) {
        // Shows the error with retry.
        showLoadError(isRetryPossible);
    }

    @Override
    public void onMessageRefreshed() {
        // The refresh starts loading.
        onContentLoading();
    }

    /**
     * The folder of the message became inaccessible, so its content is taken away.
     */
    @Override
    public void onMessageCleared() {
        // The message is cleared by denying access.
        onAccessDenied();
    }

    /**
     * Takes the "show images" offer away; loading the images is up to showImagesBlocked.
     */
    @Override
    public void hideImages() {
        if (placeholderView != null) {
            // Only hides the offer.
            placeholderView.setVisibility(View.GONE);
        }
    }

    /**
     * The letter's page has its DOM: the body is rendered (once) and the content height reported.
     */
    @Override
    public void onDOMContentLoaded() {
        // Renders the body once and reports the height.
        updateContentHeight();
    }

    /**
     * The AMP page reports (from the web view's JavaScript thread) that its content is loaded; the
     * content is shown on the main thread.
     */
    @Override
    public void onLoadingFinished() {
        // Shows the body on the main thread.
        scheduleRefresh();
    }

    /**
     * The host swapped its toolbar animator for (or back from) a web action mode; the container
     * takes up the new one.
     */
    public void onActionModeChanged() {
        // Re-hooks the toolbar.
        initToolbarScrolling();
    }

    /**
     * Prints a mail: when its page finishes, a print adapter starts the print; the fragment is
     * held weakly.
     */
    private static class PdfPrintWebViewClient extends WebViewClient {

        /**
         * A weak reference, so the client does not keep a destroyed fragment.
         */
        private final WeakReference<MailViewFragment> fragmentRef;

        private PdfPrintWebViewClient(MailViewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private Context getOwnerContext() {
            MailViewFragment fragment = fragmentRef.get();

            // Without the fragment there is no context.
            if (fragment == null) {
                return null;
            }

            return fragment.getAppContext();
        }

        public void clearFragment() {
            fragmentRef.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LOG.d("PdfPrintWebViewClient onPageFinished");

            MailViewFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            // The page is ready to print.
            fragment.startPrint(view.createPrintDocumentAdapter());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL loads inside the web view.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The print logo is read from the assets.
            if (url.endsWith("print_logo.png")) {
                WebResourceResponse response = null;
                try {
                    // The stream is read by the WebView, so it is left open here
                    InputStream inputStream = getOwnerContext().getAssets().open("print_logo.png");
                    response = new WebResourceResponse("image/*", "UTF-8", inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * The views the plates, notices and promos are put into, once the header is inflated: the
     * notice block of the header takes the content blocks, the category plate and the promo, and
     * the attachments gallery is the attachments list.
     */
    private void initDelegates() {
        // The notice block becomes the attachments container, and the gallery serves as all three
        // attachment lists.
        attachmentsContainer = noticeContainer;
        recyclerView = attachmentsGallery;
        attachesRecyclerView = attachmentsGallery;
        attachmentsRecyclerView = attachmentsGallery;
        // The category and promo containers are added to the notice block.
        categoryContainer = new LinearLayout(requireActivity());
        noticeContainer.addView(categoryContainer);
        notificationPromoContainer = new RelativeLayout(requireActivity());
        noticeContainer.addView(notificationPromoContainer);
    }

    private boolean isAccessGranted() {
        // Denied or failed states have no access.
        return state != State.ACCESS_DENIED && state != State.INITIALIZATION_ERROR;
    }

    private boolean isViewAccessible() {
        // Added, attached and with a view.
        return isAdded() && !isDetached() && getView() != null;
    }

    /**
     * A header standing for a single mail of a thread is edited as that thread.
     */
    private boolean isThreadOperation() {
        // Same as a single message header.
        return isSingleMessageHeader();
    }

    /**
     * The toolbar may hide only over a loaded mail taller than the screen.
     */
    private boolean canHideToolbar() {
        return isMailLoaded() && messageContainer != null && messageContainer.getMaxScrollContainerY() > 0;
    }

    private boolean canReply() {
        // Needs a header, content and fast reply.
        return headerInfo != null && messageContent != null && isFastReplyEnabled();
    }

    /**
     * Replies are blocked in a shared folder without the grant to reply from it.
     */
    private boolean isReplyBlocked() {
        // Blocked in a shared folder without the REPLY grant.
        return headerInfo != null && FolderGrantsManager.isSharedFolder(headerInfo.getFolderId())
                && !hasFolderGrant(GrantsEnum.REPLY);
    }

    private boolean isSmartReplyAllowed() {
        // Needs a header and the account setting.
        return headerInfo != null && dataManager.isSmartReplyEnabled(headerInfo.getAccountName());
    }

    private boolean isFooterAllowed() {
        // Loaded with access.
        return isMailLoaded() && isAccessGranted();
    }

    private boolean isAdEnabled() {
        // Ads enabled and consent given.
        return BaseSettingsActivity.isAdsEnabled(getContext()) && ConsentManagerDependencies.isConsentGiven(getContext());
    }

    /**
     * The text over the loading area; null clears it.
     */
    private void setStatusMessage(@Nullable String message) {
        // Sets text only when the view is a TextView.
        if (loadingView instanceof TextView) {
            ((TextView) loadingView).setText(message);
        }
    }

    private void updateScrollState() {
        // Re-runs the scroll listeners.
        if (messageContainer != null) {
            scrollRegistry.invalidate(messageContainer);
        }
    }

    /**
     * Back on screen: the mail counts as read once it is the current one, and the menu follows its
     * state.
     */
    private void updateOnResume() {
        // Marks read only with header, content and the read conditions met.
        if (headerInfo != null && messageContent != null && canMarkAsRead()) {
            markAsReadIfNew();
        }
        buildMenuResolution();
    }

    private void deleteMoneyAttach(@Nullable MailAttacheMoney money) {
        // A null money attach does nothing.
        if (money != null) {
            showCancelTransactionDialog(money);
        }
    }

    /**
     * Every attachment is downloaded and handed to a share.
     */
    private void shareAllAttaches() {
        if (messageContent != null) {
            // Every attachment is shared for the message.
            viewModel.shareAttaches(collectAllAttaches(), getMailMessageIdOrEmpty(), fromAddress);
        }
    }

    private View getCategoryPlateView() {
        // Found by its tag, or created and added.
        View plate = categoryContainer.findViewWithTag("CATEGORY_PLATE");
        if (plate == null) {
            plate = new TextView(requireActivity());
            plate.setTag("CATEGORY_PLATE");
            categoryContainer.addView(plate);
        }
        return plate;
    }

    /**
     * The plate with the mail's category; a tap offers changing (or adding) it.
     */
    private void showCategoryPlate(View plateView, @DrawableRes int iconRes, @ColorInt int iconTint, @StringRes int nameRes,
                                   boolean addCategory, boolean highlighted, @ColorInt int textColor,
                                   @DrawableRes int arrowRes, @ColorInt int arrowTint) {
        TextView plate = (TextView) plateView;
        // The plate shows the name, colour, weight, icon and arrow; a tap opens the category
        // dialog.
        plate.setText(nameRes);
        plate.setTextColor(textColor);
        plate.setTypeface(null, highlighted ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        Drawable icon = tinted(iconRes, iconTint);
        // An arrow of -1 shows none.
        Drawable arrow = arrowRes != -1 ? tinted(arrowRes, arrowTint) : null;
        plate.setCompoundDrawablesWithIntrinsicBounds(icon, null, arrow, null);
        plate.setOnClickListener(v -> showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE));
        // The add plate reports its view.
        if (addCategory) {
            MailAppDependencies.analytics(getAppContext()).addCategoryAlertView("add", "plate");
        }
    }

    @Nullable
    private Drawable tinted(@DrawableRes int res, @ColorInt int tint) {
        // The drawable is mutated before tinting.
        Drawable drawable = AppCompatResources.getDrawable(requireContext(), res);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTint(tint);
        }
        return drawable;
    }

    private void onCategoryChanged() {
        CategoryViewModel model = getCategoryViewModel();
        // Reports the new category type.
        MailAppDependencies.analytics(getAppContext()).addCategoryAlertView(model.getType().name(), "plate");
    }

    /**
     * What a delegate of the mail asks for is the reply to it.
     */
    private void performDelegateAction() {
        // The delegate's action is replying.
        onReplyClick();
    }

    /**
     * The bottom action takes the reader to the end of the mail, where its footer and reply are.
     */
    private void performBottomAction() {
        if (messageContainer != null) {
            // Scrolls to the end of the mail.
            messageContainer.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * Unsubscribing from a newsletter asks first, offering to remove its mails too.
     */
    private boolean isOperationConfirmEnabled() {
        // Only newsletters ask.
        return isNewsletterMail();
    }

    // The reply menu acts on the shown mail through the same actions as the fragment's own
    // reply, reply-all and forward buttons.
    public void replyToSender() {
        // Same as the reply button.
        onReplyClick();
    }

    public void replyAll() {
        // Same as the reply-all button.
        onReplyAllClick();
    }

    public void forwardMessage() {
        // Same as the forward button.
        onForwardClick();
    }

    /**
     * The mail's banner loaded: the footer makes room for it above the floating buttons.
     */
    void onMessageBannerLoaded() {
        // The footer padding is refreshed.
        if (footerConfiguration != null) {
            footerConfiguration.setFooterPadding(getFabBlockHeight());
        }
    }

    /**
     * The mail's banner did not load: its cell leaves the footer.
     */
    void onMessageBannerFailed() {
        // The banner cell is removed and the padding refreshed.
        if (footerConfiguration != null) {
            footerConfiguration.removeCell(FooterSections.DFP_AD_BAR);
            footerConfiguration.setFooterPadding(getFabBlockHeight());
        }
    }
}
