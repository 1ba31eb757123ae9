package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.HashMap;

import javax.inject.Inject;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.menu.ResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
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
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrintLoader;
import ru.pelraro.utils.CastUtils;

@SuppressLint("ValidFragment")
@AndroidEntryPoint
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
public class MailViewFragment extends
        Hilt_MailViewFragment
        implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener,
        LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker,
        ContentImagesView,
        MessageRenderStatusListener,
        Replyable,
        MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener,
        MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener,
        AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView,
        MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private MailViewViewModel viewModel;

    @Inject
    AuthOperationExecutor authOperationExecutor;

    private MailViewImagePresenter imagePresenter;
    private MailWebView webView;
    private AttachInformation selectedAttach = null;
    private TextView titleView;
    private ViewHidingHelper viewHidingHelper;
    private boolean imagesEnabled;

    private PdfPrintWebViewClient pdfPrintWebViewClient;
    private MailViewListener mailViewListener;
    private PdfPrintAdapter pdfPrintAdapter;

    private CommonDataManager dataManager;
    private MailApplication application;
    @Nullable
    private MailMessageContent messageContent;
    private ViewGroup bodyContainer;
    private MessageBannerHolder bannerHolder;
    private LetterReminderDelegate letterReminderDelegate;
    private CalendarCreateEventDelegate calendarCreateEventDelegate;
    private DkimDelegate dkimDelegate;
    private TranslateSection translateSection;

    private HeaderInfo headerInfo;
    private AbstractPlateDelegate plateDelegate;
    private AbstractPlateDelegate plateDelegate1;
    private AbstractPlateDelegate plateDelegate2;
    private AbstractPlateDelegate plateDelegate3;
    private AbstractPlateDelegate plateDelegate4;
    private TaxiDelegate taxiDelegate;
    private PhishingViewDelegate phishingDelegate;
    private ParentModeratePlateViewDelegate parentModerateDelegate;
    private TrustedMailViewDelegate trustedMailDelegate;
    private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
    private PushPromoViewDelegate pushPromoDelegate;

    private NotificationPromoPlate notificationPromoPlate;
    private ToolbarPromoManager toolbarPromoManager;
    private DialogPromoManager dialogPromoManager;
    private ToolbarManager toolbarManager;
    private boolean darkModeOn;

    private String fromAddress;
    private View rootView;
    private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

    /**
     * The state machine starts in INITIALIZATION_STARTED. pendingState holds a state to apply on
     * the next onResume, and null means none.
     */
    private State state = State.INITIALIZATION_STARTED;
    private State pendingState = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();
    private ReadEmailAdBannerStorage adBannerStorage = new ReadEmailAdBannerStorage();

    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            getWebView().invalidate();
        }
    };

    /**
     * Counts an option-menu view each time the menu opens, and forwards every visibility change
     * (open or close) to the toolbar promo manager.
     */
    private class OnMenuListener implements ActionBar.OnMenuVisibilityListener {

        @Override
        public void onMenuVisibilityChanged(boolean visible) {
            if (visible) {
                onOptionMenuViewed();
            }
            toolbarPromoManager.onMenuVisibilityChanged(visible);
        }
    }

    private OnMenuListener menuListener;
    @NonNull
    private Resolution menuResolution = new Resolution(new HashMap<>());

    /**
     * Reloads money attachments only once message content is loaded; changes before that are
     * ignored. The observer is unregistered in onDestroyView.
     */
    private final ResourceObserver mailMoneyAttachmentsObserver = new ResourceObserver("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mails_money_attachments") {
        @Override
        public void onChanged() {
            if (messageContent != null) {
                viewModel.reloadMoneyAttachments(messageContent.getGeneratedId());
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mailViewListener = CastUtils.cast(activity, MailViewListener.class);
        pdfPrintWebViewClient = new PdfPrintWebViewClient(this);
        getInnerScrollListenerDelegate(activity).addShowRule(getShowRule());
        PlateDelegatesFactory plateDelegatesFactory = new ReadMailPlateDelegatesFactory();
        // The payment plates delegate must exist before the plate delegates below, because they
        // all share its presenter factory.
        paymentPlatesDelegate = new FragmentPaymentPlatesDelegate<>(this, requireActivity(), InteractorObtainers.from(this), createPaymentPresenterFactory(activity), authOperationExecutor);
        PaymentPlatesPresenterFactory adapterFactory = paymentPlatesDelegate.getPresenterFactory();
        plateDelegate1 = plateDelegatesFactory.createReceiptPlateDelegate(this, this, requireActivity(), this, adapterFactory);
        plateDelegate = plateDelegatesFactory.createPaymentPlateDelegate(this, this, requireActivity(), adapterFactory);
        plateDelegate2 = plateDelegatesFactory.createBillPlateDelegate(this, this, requireActivity(), adapterFactory);
        plateDelegate4 = plateDelegatesFactory.createFinesPlateDelegate(this, this, requireActivity(), adapterFactory);
        plateDelegate3 = plateDelegatesFactory.createMonetaPlateDelegate(this, this, requireActivity(), this, adapterFactory);
        phishingDelegate = new PhishingViewDelegate(requireActivity(), this, this);
        parentModerateDelegate = new ParentModeratePlateViewDelegate(requireActivity(), this, this, getConfiguration().getParentModerateConfig().getParams());
        trustedMailDelegate = new TrustedMailViewDelegate(requireActivity(), this, this);
        taxiDelegate = plateDelegatesFactory.createTaxiDelegate(this);
        LOG.d("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained first, before any field it might call back through is set.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, MailViewViewModel.class, this, createPaymentPresenterFactory(requireActivity()));
        // Images start enabled only when the fragment is rebuilt from saved state; a fresh open
        // starts with them off, and the same flag is passed to ToolbarPromoManager below.
        imagesEnabled = savedInstanceState != null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        imagePresenter = createImagePresenter(new ImageLoaderModeManagerImpl(preferences, getContext()), this);
        final MailAppAnalytics analytics = MailAppDependencies.analytics(requireContext().getApplicationContext());
        categoryFeedbackDelegate = new MailCategoryFeedbackViewDelegate(requireActivity(), preferences, analytics, this, this, ViewModelObtainerKt.createObtainer(this), getTranslateAnalytics());
        pushPromoDelegate = new PushPromoViewDelegate(requireActivity(), analytics, this, this, ViewModelObtainerKt.createObtainer(this), getConfiguration());
        // Keys and restore order here must match onSaveInstanceState; the five plate delegates
        // restore in the same order 1, 0, 2, 4, 3 that they save and destroy in.
        if (savedInstanceState != null) {
            // The value is saved as an AttachInformation but read back with a cast to Attach.
            selectedAttach = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State imageLoaderState = savedInstanceState.getParcelable("extra_image_loader_state");
            // A missing image loader state is skipped, and the presenter keeps the state it was
            // created with.
            if (imageLoaderState != null) {
                imagePresenter.restoreState(imageLoaderState);
            }
            plateDelegate1.onRestoreInstanceState(savedInstanceState);
            plateDelegate.onRestoreInstanceState(savedInstanceState);
            plateDelegate2.onRestoreInstanceState(savedInstanceState);
            plateDelegate4.onRestoreInstanceState(savedInstanceState);
            plateDelegate3.onRestoreInstanceState(savedInstanceState);
            headerInfo = savedInstanceState.getParcelable("extra_mail_header_info");
        }
        restoreDarkTheme(savedInstanceState);

        // Assumes the application context is a MailApplication; anything else fails with
        // ClassCastException.
        application = (MailApplication) getActivity().getApplicationContext();
        toolbarPromoManager = new ToolbarPromoManager(this, imagesEnabled);
        dialogPromoManager = DialogPromoManager.Companion.create(getAppContext());
        dataManager = CommonDataManager.from(getActivity());
        notificationPromoPlate = new NotificationPromoPlate(getAppContext());
        // Arguments are read before the delegates below, and translateSection takes
        // getMailMessageId() after this call.
        readArguments();
        setHasOptionsMenu(true);
        letterReminderDelegate = new LetterReminderDelegate(this);
        calendarCreateEventDelegate = new CalendarCreateEventDelegate(this, dataManager, analytics, dataManager.getMailboxContext());
        dkimDelegate = new DkimDelegate(getActivity(), getConfiguration());
        translateSection = new TranslateSection(this, new ViewModelObtainer(this, this, null), getMailMessageId(), getTranslateAnalytics());
        buildMenuResolution();
        processDeeplinkSmartReplies();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == webView.getId()) {
            final WebViewMenu.Creator menuCreator = new WebViewMenu.Creator();
            String extra = getHitTestExtra();
            int type = getHitTestType();
            // Branch order matters: email data is checked before web URLs, and both before address
            // extras. A hit that matches none returns without showing a menu.
            if (hasExtraOfType(extra, type)) {
                fillEmailMenu(menuCreator, extra, type);
            } else if (isWebUrl(extra, type)) {
                fillLinkMenu(menuCreator, extra, type);
            } else if (isAddressExtra(extra, type)) {
                // Direct image URLs get the image-link menu; any other address gets the plain
                // image menu. Both receive the same extra as URL and source.
                if (isDirectUrl(extra)) {
                    fillImageLinkMenu(menuCreator, extra, extra, type);
                } else {
                    fillImageMenu(menuCreator, extra, extra, type);
                }
            } else {
                return;
            }
            showContextMenu(menuCreator);
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        String mailSubject = getCurrentContent().getSubject();
        // Null or empty subjects are replaced by the localized placeholder, so the PDF loader
        // always gets a title.
        if (TextUtils.isEmpty(mailSubject)) {
            mailSubject = getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject);
        }

        return new PdfPrintLoader(getAppContext(), pdfPrintAdapter, mailSubject);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When the fragment is hidden the menu is left as is. When visible, it is cleared and
        // rebuilt from the toolbar configuration plus the additional actions.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(toolbarManager.getToolbarConfiguration().getMenuResId(), menu);
            inflater.inflate(com.my.mail.R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = getActionBarOrNull();
            // Registers the visibility listener at most once. onDestroyOptionsMenu removes it and
            // sets the field to null, so the next menu creation registers it again.
            if (actionBar != null && menuListener == null) {
                actionBar.addOnMenuVisibilityListener(menuListener = new OnMenuListener());
            }

            // Every icon gets the toolbar tint; items without an icon are skipped.
            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, toolbarManager.getToolbarConfiguration().getIconTintColor(false));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy");
        imagePresenter.onDestroy();
        // Read duration is reported only if timing was started, so a letter that was never read
        // sends nothing.
        if (readDurabilityDelegate.isStarted()) {
            trackReadDuration(readDurabilityDelegate.getDuration());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuListener != null) {
            ActionBar actionBar = getActionBarOrNull();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuListener);
            }
            // Cleared even when no action bar is found, so the listener can be registered again
            // later.
            menuListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        LOG.d("onDestroyView");
        dismissProgressDialog();
        dataManager.unregisterObserver(mailMoneyAttachmentsObserver);
        // webView is null after this block, so any callback that can arrive later must null-check
        // it.
        if (webView != null) {
            // The view is removed from its parent before destroy() so the hierarchy holds no
            // destroyed WebView.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;

        // Plate delegates are torn down in the same order they save and restore state.
        plateDelegate1.onDestroyView();
        plateDelegate.onDestroyView();
        plateDelegate2.onDestroyView();
        plateDelegate4.onDestroyView();
        plateDelegate3.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending invalidateRunnable so it cannot reach getWebView() after the fragment
        // has detached.
        mainHandler.removeCallbacks(invalidateRunnable);
        getInnerScrollListenerDelegate(getActivity()).removeShowRule(getShowRule());
        // Breaks the print client's link back to this fragment, which was set in onAttach.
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
        // Disallowed items are consumed here with a notification, so neither the promo manager nor
        // the action switch sees them.
        if (!isMenuItemAllowed(itemId)) {
            showActionDisabledNotification();
            return true;
        }

        toolbarPromoManager.onMenuItemSelected(itemId);

        switch (itemId) {
            case com.my.mail.R.id.toolbar_mailview_action_delete:
                LOG.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                deleteOrMoveToTrash();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Delete.INSTANCE, getCurrentContent());
                return true;
            case com.my.mail.R.id.toolbar_mailview_action_spam:
                showMarkSpamDialog();
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Spam.INSTANCE, getCurrentContent());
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
                trustedMailDelegate.trackAction(TrustedAnalyticsType.Archive.INSTANCE, getCurrentContent());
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
                // From Android P on, "save as PDF" goes through the print flow; older versions use
                // saveAsPdf().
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
                // Works on a local copy of the field. With no loaded content, or an empty
                // formatted body, the item is consumed and nothing is translated.
                MailMessageContent loadedContent = messageContent;
                if (loadedContent == null) {
                    return true;
                }
                String html = loadedContent.getFormattedBodyHtml();
                if (!TextUtils.isEmpty(html)) {
                    translateSection.translate(html);
                }
                return true;
            case android.R.id.home:
                // The result is set to cancelled before back is triggered, so the caller never
                // sees a result from this screen via Home.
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
        state.onPause(this);
        getActivity().overridePendingTransition(0, com.my.mail.R.anim.fade_out);
        if (bannerHolder != null) {
            // A message ad is requested before the banner is paused.
            requestMessageAd();
            bannerHolder.getBanner().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (isVisible()) {
            mailViewListener.onMenuPrepared();

            LOG.d(new LogBuilder("onPrepareOptionsMenu")
                    .addString("subject", headerInfo.getSubject()).build());

            ResolutionApplier resolutionApplier = new ResolutionApplier(getAppContext());
            resolutionApplier.apply(menu, menuResolution);
            toolbarPromoManager.prepareMenu(menu);

            // The translate item is only ever made visible here, never hidden; when the feature is
            // off it keeps whatever the resolution left.
            if (getConfiguration().isTranslateLetterEnabled()) {
                MenuItem translateMenuItem = menu.findItem(com.my.mail.R.id.toolbar_mailview_action_translate_letter);
                if (translateMenuItem != null) {
                    translateMenuItem.setVisible(true);
                }
            }
            // Runs after the resolution and promo preparation; the promo manager then reports back
            // into menuResolution.
            updateToolbarMenu(menu);
            toolbarPromoManager.updateResolution(menuResolution);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // addToContacts() runs for every permission result, whatever the request code or grant
        // outcome.
        addToContacts();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        // The current state handles onResume before super.onResume(); any pendingState is applied
        // only after super returns, so a state queued while the fragment was paused takes effect
        // once it is resumed.
        state.onResume(this);
        super.onResume();

        if (pendingState != null) {
            applyState(pendingState);
            pendingState = null;
        }
        imagePresenter.onResume();

        if (bannerHolder != null) {
            bannerHolder.getBanner().resume();
        }
        adBannerStorage.onResume();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle outState) {
        // The ad banner storage saves its state before the superclass saves the fragment state.
        adBannerStorage.onSaveInstanceState();
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected_attach", selectedAttach);
        outState.putBoolean("menu_visibility", isMenuVisible());
        outState.putBoolean("extra_dark_theme_in_mail", darkModeOn);
        outState.putParcelable("extra_mail_header_info", headerInfo);
        outState.putParcelable("extra_image_loader_state", imagePresenter.saveState());
        plateDelegate1.onSaveInstanceState(outState);
        plateDelegate.onSaveInstanceState(outState);
        plateDelegate2.onSaveInstanceState(outState);
        plateDelegate4.onSaveInstanceState(outState);
        plateDelegate3.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // The state sees onViewCreated before the superclass does; keep this order if moving setup
        // between the two.
        state.onViewCreated(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean canShowFooter() {
        return isFooterAllowed();
    }

    /**
     * The field is assigned before apply() runs, so code reached from state.apply() through this
     * fragment already sees the new state.
     */
    protected void applyState(State state) {
        LOG.d("Apply state " + state + " this = " + this);
        this.state = state;
        state.apply(this);
    }

    protected void loadLetter(LetterViewType configViewArg, @Nullable String abookContactJson) {
        viewModel.loadLetter(configViewArg, abookContactJson);
    }

    @Override
    public void onContentLoadingStarted() {
        onContentLoading();
    }

    public long[] getFolderIds() {
        // Returns an empty array when no header is known yet, otherwise exactly one folder id.
        return headerInfo == null ? new long[0] : new long[]{ headerInfo.getFolderId() };
    }

    protected void findToAddrTopDivider() {
        rootView = bodyContainer.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }
}
