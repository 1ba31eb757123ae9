package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ProgressCancelableDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SaveAttachesDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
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
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateSection;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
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

    @NotNull
    private State state = State.INITIALIZATION_STARTED;
    @Nullable
    private State pendingState = null;

	@Nullable
	private MailMessageContent messageContent;

    private boolean trackLoading;
    private int attachCount;

    private HeaderInfo headerInfo;
    private CommonDataManager dataManager;
    private ProgressDialog progressDialog;

	private ScrollRegistry scrollRegistry = new ScrollRegistry();
	private Collection<Attach> attaches;
	private Collection<AttachCloud> cloudAttaches;
	private Collection<AttachCloudStock> cloudStockAttaches;
	private ViewGroup bodyContainer;
	private LinearLayout noticeContainer;
	private View contentView;
	private View contentView2;
	private View accessDeniedBlock;
	private View loadingView;
	private ViewGroup topAdContainer;
	private ViewGroup bannerContainer;
	private View placeholderView;

	private MailMessageContainer messageContainer;
	private LinearLayout contentLayout;
	private RelativeLayout fromAddrBlock;
	private MailWebView webView;

	@Nullable
	private BannersContent bottomBanners;

	private View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Retry checks again without asking for a password; the access-denied button below
			// passes true to ask for one.
			requestPasswordCheck(false);
		}
	};

	private View.OnClickListener enterPasswordListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			requestPasswordCheck(true);
		}
	};

	private View.OnClickListener showImagesListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MailAppDependencies.analytics(getContext())
					.showImagesBtnPressed(getLoadingPolicyFactory().toString());
			imagePresenter.loadImages();
		}
	};

	private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

	private CheckableImageView flagView;
	private CheckableImageView checkView;
	private View attachBlock;

	private ToggleButton toggleButton;
	private MailFooterConfiguration<FooterSections> footerConfiguration;

	private View retryButton;

	private TextView subjectView;
	private TextView titleView;
	private TextView attachCountLabel;

    private ToolbarManager toolbarManager;

	private ToolBarAnimator.ShowRule toolBarShowRule;

	private View attachContainer;

	private RecyclerView attachmentsGallery;

	private LetterReminderDelegate letterReminderDelegate;

	private AbstractPlateDelegate plateDelegate1;
	private AbstractPlateDelegate plateDelegate;
	private AbstractPlateDelegate plateDelegate2;
	private AbstractPlateDelegate plateDelegate4;
	private AbstractPlateDelegate plateDelegate3;
	private LetterView letterView;
	private ToolbarPromoManager toolbarPromoManager;
	private TranslateSection translateSection;

    private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

    private class MessageViewedAnalyticsScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int x, int y) {
            if (analyticsEventListener != null) {
                // The vertical position is the container's scroll offset plus the y reported for
                // the view.
                int scrollX = messageContainer.getScrollContainerY() + y;
                int scrollContainerHeight = view.getMaxScrollContainerY();
                sendScrollEvents(scrollX, scrollContainerHeight);
            }
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

	@Override
	public View onCreateContentView(LayoutInflater inflater, final ViewGroup container, Bundle savesInstanceState) {
		LOG.d(System.currentTimeMillis() + " onCreateView start");
		View view = inflater.inflate(getLayoutResId(), container, false);
		// The tag is the boxed hash of the message id, so two messages whose ids hash alike get
		// the same tag.
		view.setTag(com.my.mail.R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));

		bodyContainer = (ViewGroup) inflater.inflate(com.my.mail.R.layout.mailview_header, null);
		noticeContainer = (LinearLayout) bodyContainer.findViewById(com.my.mail.R.id.notice_container);
		bannerContainer = (ViewGroup) bodyContainer.findViewById(com.my.mail.R.id.payment_plate_container);
		attachBlock = inflater.inflate(com.my.mail.R.layout.mailview_toggle_view, null);

		messageContainer = (MailMessageContainer) view.findViewById(com.my.mail.R.id.mailbox_mailmessage_content_view);
		// The registry is attached before any content is set, so scroll callbacks from the first
		// layout already reach the registered listeners.
		messageContainer.setScrollListener(scrollRegistry);
		messageContainer.setNeedDrawBody(true);

		placeholderView = bodyContainer.findViewById(com.my.mail.R.id.show_images_layout);
		if (placeholderView == null) {
            MailAppDependencies.analytics(getAppContext()).viewIsNull("mShowImagesLayout");
		}

		// The placeholder starts hidden; showImages() is what reveals it and blocks network images
		// in the web view.
		placeholderView.setVisibility(View.GONE);
		placeholderView.setOnClickListener(showImagesListener);

		toolbarManager = CastUtils.cast(requireActivity(), ToolbarManagerResolver.class).getToolbarManager();
		setupToolbar();

		webView = messageContainer.getWebView();
		webView.initBackground(getContext(), getDarkThemeEnabled());
		// These names are the global objects page script calls, so renaming either one breaks the
		// script side without any compile error.
		webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
		webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAppContext()), "SubmitHandlerJsBridge");
		webView.addActionModeListener(this);
		if (getActivity() instanceof MailWebView.ActionModeListener) {
			webView.addActionModeListener((MailWebView.ActionModeListener) getActivity());
		}
		// The web view starts invisible here, with the header set on the container right after.
		webView.setVisibility(View.INVISIBLE);
		configureWebView();
		messageContainer.setHeader(bodyContainer);

		updatePaddingForActionMode(false);

		contentView = bodyContainer.findViewById(com.my.mail.R.id.progress_bar);
		contentView2 = bodyContainer.findViewById(com.my.mail.R.id.retry_block);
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
		// The toggle starts disabled.
		toggleButton.setEnabled(false);
		updateToggleMinWidth();
		contentLayout = (LinearLayout) bodyContainer.findViewById(com.my.mail.R.id.from_to_layout);
		inflater.inflate(getHeaderLayoutRes(), contentLayout, true);
		fromAddrBlock = (RelativeLayout) contentLayout.findViewById(com.my.mail.R.id.from_addr_block_container);
		inflateHiddenBlock();

		initFromAddressBlock();
		initToView();
		initCcAddressBlock();

		topAdContainer = (ViewGroup) bodyContainer.findViewById(com.my.mail.R.id.read_msg_ad_block);
		bindHeader(headerInfo);
		attachmentsGallery = (RecyclerView) bodyContainer.findViewById(com.my.mail.R.id.attachments_gallery);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		attachmentsGallery.setLayoutManager(layoutManager);
		// The attachments loader is only started when one is already active, so a recreated view
		// picks up the running load.
		if (isLoaderActive()) {
            initAttachmentsLoader();
		}

		LOG.d(System.currentTimeMillis() + " onCreateView finish");
		// The state only advances from INITIALIZATION_STARTED, so recreating the view after
		// loading or an error does not reset the state.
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

	@Override
	@Nullable
	public String getMailTimeSeconds() {
		// Integer division truncates, so a time of 1700000000999 becomes "1700000000". It returns
		// null when no header is set yet.
		return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
	}

	public long getFolderId() {
		return getHeaderInfo().getFolderId();
	}

    @Override
	public boolean isSmartReplyAvailable() {
		// Content must be loaded and marked for smart reply. Either the feature flag or the local
		// allowance is then enough.
		return messageContent != null &&
				messageContent.isSmartReply() &&
				(dataManager.isFeatureEnabled(MailFeature.smartReplyFeature, new Context[]{getAppContext()})
						|| isSmartReplyAllowed());
	}

	@Override
	public boolean isPromoAbsent() {
		// A detached fragment reports a promo as present, which keeps promos from being shown
		// while it has no child manager.
		if (isAdded()) {
			final FragmentManager fragmentManager = getChildFragmentManager();
			// Pending transactions are flushed so a promo committed a moment ago is found by its
			// tag.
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
        final ProgressCancelableDialog progressDialogFragment =
                SaveAttachesDialog.newInstance(getString(titleResId), attachesSize);
        progressDialogFragment.setCancelableCommand(cancelable);
        progressDialogFragment.setTargetFragment(this, RequestCode.PROGRESS.id());
        // Committing with state loss lets this run after state is saved, but the dialog is then
        // not restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(progressDialogFragment, "save_all_attaches_dialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void saveToUri(final @NotNull Uri uri) {
        saveAsConfiguration.save(uri);
    }

    @Nullable
    @Override
    public FragmentManager getChildFragmentManagerIfAdded() {
        // getChildFragmentManager() throws when the fragment is not attached, so callers get null
        // instead.
        return isAdded() ? getChildFragmentManager() : null;
    }

    @Override
    public void dismissProgressDialogFragment() {
        final ProgressDialogFragment dialog = findSaveAllAttachesDialog();
        // The dialog is dismissed only while its progress is showing; otherwise it is left in
        // place.
        if (dialog != null && dialog.isProgressShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

	@Override
	public boolean canChangeCategoryOnPlate() {
        Configuration configuration = ConfigurationRepository.getRepository(getAppContext()).getConfiguration();
        Configuration.CategoryChangeBehavior behavior = configuration.getCategoryChangeBehavior();
		// No plate is offered at all when changing category is disallowed.
		if (isChangeCategoryAllowed()) {
			// the first two category types share one set of view types, the third has its own
			switch (getCategoryViewModel().getType().ordinal()) {
				// The match is on ordinal, so reordering the type enum silently changes which view
				// types apply.
				case 0:
				case 1:
					return behavior
							.getRegularViewTypes()
							.contains(
									Configuration.CategoryChangeBehavior.ViewType.PLATE);
				case 2:
					return behavior
							.getExtendedViewTypes()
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
        openFile(MailFileProvider.getUri(getAppContext(), file), mimeType);
    }

    @Override
    public void showFormattedMessage(int resId, @NotNull String... args) {
        // The args fill the resource's format specifiers in order; a count mismatch throws at
        // runtime.
        String text = String.format(getResources().getString(resId), args);
        AppReporter.getInstance(requireContext()).newMessage().text(text).show();
    }

    @Override
    public void shareFiles(@NonNull List<? extends File> files) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // The wildcard type lets files of mixed kinds go into one share.
        intent.setType("*/*");

        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Each file is shared through the provider URI rather than a raw file path.
            uris.add(MailFileProvider.getUri(getAppContext(), file));
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, ""));
    }

    @Override
    public void showInfoMessage(int messageRes) {
        AppReporter.getInstance(requireContext()).newMessage().textRes(messageRes).show();
    }

    @Override
    public void onDelegateActionRequested() {
        performDelegateAction();
    }

    @Override
    public void onMarkSpamClick() {
        showMarkSpamDialog();
    }

    public void redirectMessage() {
        final Context context = getContext();
        final Intent intent = WriteActivity.createIntentForActionRes(context, com.my.mail.R.string.action_redirect);
        // The cast picks the Parcelable overload of putExtra.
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
        // Any failure is logged and tracked instead of thrown. Steps after the failing one are
        // skipped for this update.
        try {
            this.headerInfo = headerInfo;
            updateFooter();

            // The header widgets exist only after the content view is created, so earlier updates
            // skip them.
            if (flagView != null && checkView != null) {
                setButtonsEnabled(this.headerInfo.isComparableWithMailMessage());

                updateHeaderControls();
                setNewMarkChecked(this.headerInfo.isNew());
                setFlagged(this.headerInfo.isFlagged());
            }

            if (isChangeCategoryDialogShown()) {
                updateCategoryPlate();
            }
            // A reminder time of -1 means no reminder, and the delegate is left untouched.
            if (isMetaThreadsFeatureEnabled() && headerInfo.getReminderTime() != -1L) {
                letterReminderDelegate.setReminderTime(headerInfo.getReminderTime());
            }
            // Every plate delegate is refreshed on each header change, since all of them read
            // header data.
            plateDelegate1.refresh();
            plateDelegate.refresh();
            plateDelegate2.refresh();
            plateDelegate4.refresh();
            plateDelegate3.refresh();
            toolbarPromoManager.updateResolution(buildMenuResolution());
        } catch (Exception e) {
            LOG.e("Error while updating header info", e);
            MailViewFragmentErrorTracker.trackError(e, getAppContext(), lifecycleLogger.getEventLog());
        }
    }

    @Override
    public void showImages() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
		if (webView != null) {
			// While the placeholder is shown, images are neither loaded automatically nor fetched
			// from the network.
			webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        LoadingPolicyEvaluator evaluator = new LoadingPolicyEvaluator(getImagePolicyPair());
        String status = evaluator.evaluate(null);
        // Analytics are skipped when the policy pair's flag is true, because the evaluator then
        // requests an abort.
        if(!evaluator.abort()){
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(status);
        }
	}

    @Override
	public void showPaymentPlate(@NotNull View plate) {
        // The container is only made visible when the plate was actually attached.
        if (attachPlateView(plate, bannerContainer)) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second call a no-op.
            progressDialog = null;
        }
    }

    @Override
	@NotNull
	public AbstractPlateDelegate getPlateDelegate1() {
		return plateDelegate1;
	}

	@Override
	public void onMessageLoaded(int contentHeight) {
		// The traces and scroll analytics need the container. The view event is sent even without
		// it.
		if (messageContainer != null) {
			updateScrollAnalytics(messageContainer.getContentHeight());
			scrollRegistry.invalidate(messageContainer);
			final PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getAppContext());
			performanceMonitor.getNewMessageTrace().stop();
			performanceMonitor.getOpenMailByPushTrace().stop();
			performanceMonitor.getRenderHtmlTrace().stop();
			if (hasReplacedSignature()) {
				trackFinesUrlView();
			}
		}
		MailAppDependencies.analytics(getAppContext()).messageViewEvent(hasHtmlThumbnail());
	}

	public void dismissMailDialogs() {
		removeFragmentByTag("MoveTrash");
		removeFragmentByTag("MoveFromTrash");
		removeFragmentByTag("MarkSpam");
		removeFragmentByTag("MarkNoSpam");
		removeFragmentByTag("MoveCompleteDialog");
		removeFragmentByTag("FOLDER_SELECTION_DIALOG");
		removeFragmentByTag("MoveArchive");
		removeFragmentByTag("MarkSpamComplete");
		removeFragmentByTag("tag_selsec_emails_spinner");
		// This tag must match the one used when the save-all dialog is added.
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
         * A pair whose first value is true makes abort() return true, but only after evaluate()
         * has run. The argument to evaluate() is ignored.
         */
        private Pair<Boolean, String> evaluatorArgs;
        private boolean abortRequested;

        public LoadingPolicyEvaluator(Pair<Boolean, String> evaluatorArgs) {
            this.evaluatorArgs = evaluatorArgs;
        }

        @Override
        public String evaluate(String arg) {
            // Once set, the abort request is never cleared for this instance.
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
		@Override
		public void onClick(View v) {
			// Clicks that arrive after the fragment has left its activity are ignored.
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
	protected void onContentLoadError() {
		super.onContentLoadError();
		// The pending state is dropped so it cannot override the error state later.
		pendingState = null;
        applyState(State.INITIALIZATION_ERROR);
    }

}
