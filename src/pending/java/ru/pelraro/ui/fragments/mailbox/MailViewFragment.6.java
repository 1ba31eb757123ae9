package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.ads.ui.message.GoogleMessageBannerBinder;
import ru.pelraro.ads.ui.message.MessageBannerActionTracker;
import ru.pelraro.ads.ui.message.MessageBannerHolder;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AdsLoaderStrategyResolver;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdAnalyticsImpl;
import ru.pelraro.ui.fragments.adapter.ad.wrapper.AdBannerMapper;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.MailViewMenuBuilder;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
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
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.DateFormat;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Shows one mail message: header, WebView body (HTML or AMP), attachments, footer cells, ads and
 * plates. It implements the callbacks of all these parts.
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

	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

	private CommonDataManager dataManager;
	@Nullable
	private MailMessageContent messageContent;
	private Collection<Attach> attaches;
	private Collection<AttachLink> attachLinks;
	private Collection<AttachCloud> cloudAttaches;
	private Collection<AttachCloudStock> cloudStockAttaches;
	/**
	 * Starts empty so that size() works before bindAttachments. The other attachment collections
	 * stay null until then.
	 */
	private Collection<AttachMoney> attachMoney = new ArrayList<>();
	private int attachCount;
	private MailViewImagePresenter imagePresenter;
	private LinearLayout attachmentsContainer;
	private ViewGroup topAdContainer;
	private MailMessageContainer messageContainer;
	private ScrollRegistry scrollRegistry = new ScrollRegistry();
	private MailWebView webView;
	private AttachmentsAdapter attachmentsAdapter;
	private RecyclerView attachmentsRecyclerView;
	private View attachContainer;
	private HeaderInfo headerInfo;
	private ToggleButton toggleButton;
	private TextView titleView;
	private TextView attachCountLabel;
	private boolean imagesEnabled;
	private MessageBannerHolder bannerHolder;
	private LetterReminderDelegate letterReminderDelegate;
	private GoogleMessageBannerBinder googleBannerBinder;
	private MailViewViewModel viewModel;
	private boolean ampAvailable;
	private MailFooterConfiguration<FooterSections> footerConfiguration;
	private String fromAddress;
	private boolean comparable;
	private boolean retryPossible;
	private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;
	private PushPromoViewDelegate pushPromoDelegate;
	private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;
	private ToolbarPromoManager toolbarPromoManager;
	private View attachBlock;

	private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final CancelMoneyTransactionProcessor cancelTransactionProcessor = new CancelMoneyTransactionProcessor();
	private boolean canShowDetails = false;

	private boolean bodyRendered = false;

	@NonNull
	private Resolution menuResolution = new Resolution(new HashMap<>());

	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry restarts the password check with false.
			requestPasswordCheck(false);
		}
	};

	@Override
	public void onTabSelected(String nextTab) {
		// ignore action
	}

	@Override
	public void onTabReselected(String nextTab) {
		// ignore action
	}

	/**
	 * Every section uses the default footer delegate except BLANK_FRAME, which uses a blank frame.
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
	 * Checks the banner impression each time the message container scrolls.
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
		final FooterSections smartReply = FooterSections.SMART_REPLY;
		// Returns the vertical centre of the smart-reply cell, using integer division. For
		// example, offset 1200 and height 301 give 1200 + 150 = 1350.
		return footerConfiguration.getCellOffset(smartReply) + footerConfiguration.getCellHeight(smartReply) / 2;
	}

	@Nullable
	protected View getLetterHeaderView(@NonNull LetterViewType type) {
		if (type.equals(LetterViewType.FROM)) {
			return getAttachBlock();
		}
		return null;
	}

	@Nullable
	protected View createLetterView(@NonNull LetterViewType type) {
		return null;
	}

	@Nullable
	private Resolution buildMenuResolution() {
		Activity activity = getActivity();
		if (activity == null || headerInfo == null) {
			return null;
		}
		LetterReminderDelegate letterReminderDelegate = MailViewFragment.this.letterReminderDelegate;
		boolean hasReminder = letterReminderDelegate != null && letterReminderDelegate.hasReminder();
		menuResolution = new MailViewMenuBuilder(activity)
				.build(headerInfo, messageContent, comparable, hasReminder, getDarkThemeEnabled(), isAmpAvailable());
		activity.invalidateOptionsMenu();
		return menuResolution;
	}

	private void onContactAddSuccess() {
		// canShowDetails is cleared before updateFooter, so the redrawn footer already sees the
		// new value.
		canShowDetails = false;
		updateFooter();
		MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
	}

	private boolean canInsertContact() {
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
		if (isNotReadyForRendering()) {
			return;
		}
		LOG.d("Setting message content to the WebView");
		// A RuntimeException while setting up the WebView is logged and passed to
		// onWebViewInitError. The footer, ads and debug sender info below still run after it.
		try {
			// Cache and history are cleared before each load, so the previous message's state does
			// not carry over. The tag then marks the view with the id of the message now being
			// loaded.
			webView.clearCache(true);
			webView.clearHistory();
			webView.setTag(headerInfo.getMailMessageId());
			setupWebView(webView, messageContent, new MessageContentInlineAttachProvider(messageContent),
					new MailWebViewClient.AMPCallback() {
						@Override
						public void onAmpFailed() {
							// Posting to the main-looper handler makes resetAmpWebView run on the
							// main thread, whatever thread reports the AMP failure, and only after
							// the current callback has returned.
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
		// When AMP is available the content is not shown from here.
		if (!ampAvailable) {
			showMailContent();
		}
		updateFooter();
		requestReadEmailAd();
		showTopAd();
		showBottomAd();
		if (BuildVariantHelper.isDebug()) {
			updateSenderInfo();
		}
	}

	private void setAttachMoney(Collection<AttachMoney> attachMoney) {
		this.attachMoney = attachMoney;
	}

	private boolean hasAttachments() {
		if (messageContent == null) {
			return false;
		}
		return !messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty();
	}

	private boolean isBannerAllowed(BannersContent banner) {
		final AdsManager adsManager = dataManager.getAdsManager();
		return adsManager.canShowBanner(AdsManager.Screen.READ_EMAIL, banner);
	}

	private void bindAttachments() {
		// Requires messageContent to be non-null. All attachment collections and the from address
		// are replaced from it on each bind.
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
			attachmentsRecyclerView.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
			// Order in the list is files, links, cloud, then cloud stock. Money view models are
			// appended after these in a separate list.
			final List allAttachInfos = new ArrayList<>();
			allAttachInfos.addAll(attaches);
			if (!attachLinks.isEmpty()) {
				allAttachInfos.addAll(attachLinks);
				// Links are refreshed only when they lack a file id, and only if there are any
				// links.
				if (!hasAttachFileId()) {
					refreshAttachLinks();
				}
			}
			// A read receipt is sent only when visible money attachments exist.
			if (hasVisibleMoneyAttaches()) {
				sendReadReceipt();
			}

			allAttachInfos.addAll(cloudAttaches);
			allAttachInfos.addAll(cloudStockAttaches);

			List allAttachViewModels = new ArrayList<>();
			allAttachViewModels.addAll(allAttachInfos);
			allAttachViewModels.addAll(MoneyToViewModelConverter.convertAll(attachMoney));
			attachmentsAdapter = new AttachmentsAdapter(getActivity(), allAttachViewModels,
					getHeaderInfo().getAccountName(), this, deleteAttachmentCallback, AttachLocation.MAIL_READ);
			attachmentsRecyclerView.setAdapter(attachmentsAdapter);
			attachContainer.setVisibility(View.VISIBLE);
			// The label count is the infos plus the money items. For example, 2 files, 1 link, no
			// cloud and 1 money item give 3 + 1 = 4.
			attachCountLabel.setText(AttachmentHelper.getAttachmentsLabel(requireContext(),
					allAttachInfos.size() + attachMoney.size(), allAttachInfos));
		} else {
			attachmentsRecyclerView.setVisibility(View.GONE);
		}
	}

	private void showCancelTransactionDialog(AttachMoneyViewModel attacheMoney) {
		ResultReceiverDialog resultReceiverDialog;
		resultReceiverDialog = CancelMoneyTransactionDialog.newInstanceWithText(attacheMoney.getId(), "SENT");
		resultReceiverDialog.setTargetWithRequestCode(this, RequestCode.CANCEL_TRANSACTION);
		// The state-loss commit lets the dialog be added after the state has been saved. In that
		// case it may not survive a restore.
		getFragmentManager().beginTransaction()
				.add(resultReceiverDialog, "cancel_money")
				.commitAllowingStateLoss();
	}

	private boolean isSettingsAllowed() {
		return BaseSettingsActivity.isSettingsAvailable(getActivity()) || getConfiguration().isSettingsEnabled();
	}

	private void saveAttachImage(String link) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		Uri destination = DestinationToDownloads.getDownloadsUri(context);
		// Saves through the view model into Downloads under the fixed name "attach.png".
		viewModel.saveImage(getHeaderInfo().getAccountName(), link, destination, "attach.png");
	}

	private void updateToggleMinWidth() {
		int toggleButtonInsets = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
		float widthHide = toggleButton.getPaint()
				.measureText(getString(com.my.mail.R.string.mailbox_hide).toUpperCase());
		float widthShow = toggleButton.getPaint()
				.measureText(getString(com.my.mail.R.string.mailbox_show).toUpperCase());
		// Sized to the wider of the two upper-cased labels plus horizontal padding, so switching
		// between show and hide does not change the width. For example, padding 16 + 16 with label
		// widths 80.4 and 96.7 gives 128.7, which truncates to 128.
		int minWidth = (int) (toggleButtonInsets + Math.max(widthHide, widthShow));
		attachBlock.setMinimumWidth(minWidth);
	}

	/**
	 * Returns true when the fragment is not added, the WebView is missing, or there is no content.
	 * Analytics gets the three flags separately, so each cause can be told apart.
	 */
	private boolean isNotReadyForRendering() {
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
		return isAdEnabled() && (topAdContainer.getVisibility() == View.VISIBLE);
	}

	private void saveAttachToDisk(String link) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		Uri destination = DestinationToDownloads.getDownloadsUri(context);
		// Same destination and file name as saveAttachImage, but goes through downloadImage
		// instead of saveImage.
		viewModel.downloadImage(getHeaderInfo().getAccountName(), link, destination, "attach.png");
	}

	private void renderBody() {
		// The body is rendered only after updateContentHeight has set bodyRendered and while
		// content is present. Otherwise this does nothing.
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
		// The dialog is looked up by its view tag, and it counts as shown only if it is also
		// visible.
		final View changeCategoryDialog = attachmentsContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
		return changeCategoryDialog != null && changeCategoryDialog.getVisibility() == View.VISIBLE;
	}

	private void bindHeader(HeaderInfo headerInfo) {
		setSubject(headerInfo.getSubject());
		setButtonsEnabled(headerInfo.isComparableWithMailMessage());
		updateToolbarActions();
		setFlagged(headerInfo.isFlagged());
		setNewMarkChecked(headerInfo.isNew());
		// The same formatted text is both displayed and copied on long click.
		String time = DateFormat.getInstance().formatTimestamp(headerInfo.getTime(),
				getActivity().getApplicationContext());
		titleView.setText(time);
		titleView.setOnLongClickListener(new CopyToClipboardListener(com.my.mail.R.string.clipboard_label_date, time));
		showFromAddress(headerInfo);
		setupToggleListener();
		inflateHiddenBlock();
	}

	private ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate(Activity activity) {
		ToolbarAnimatorFactory factory = CastUtils.cast(activity, ToolbarAnimatorFactory.class);
		return factory.getScrollListenerDelegate();
	}

	private boolean isChangeCategoryAllowed() {
		return dataManager.isFeatureSupported(MailFeature.changeCategoryFeature,
				new MailFeature.ChangeCategoryParams[] {
						new MailFeature.ChangeCategoryParams(getContext(), getHeaderInfo().getFolderId())
				});
	}

	private void onOptionMenuViewed() {
		Context appContext = getAppContext();
		MailAppDependencies.analytics(appContext).messageOptionMenuView();
	}

	private void setupToggleListener() {
		// The toggle listener is attached only once the attach block exists.
		if (attachBlock != null) {
			toggleButton.setOnCheckedChangeListener(new MailViewCheckedChangeListener(this));
		}
	}

	private void prepareImages() {
		// The image presenter is told only when the content has images or inline attachments.
		if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
			imagePresenter.onContentHasImages();
		}
	}

	@Override
	public void addContentView(@NotNull View contentView) {
		attachmentsContainer.addView(contentView);
	}

	@Override
	public void showLoadError(boolean canRetry) {
		retryPossible = canRetry;
		setState(State.LOAD_ERROR);
	}

	Pair<Boolean, String> getImagePolicyPair() {
		return new Pair<>(imagesEnabled, getLoadingPolicyFactory().toString());
	}

	@Nullable
	@Override
	public String getPaymentsLabel() {
		MailPaymentsMeta paymentsMeta = getMailPaymentsMeta();
		return paymentsMeta != null ? paymentsMeta.getLabel() : null;
	}

	public MailMessageContainer getMessageContainer() {
		return messageContainer;
	}

	/**
	 * The first call sets bodyRendered and renders the body once. Later calls only report scroll
	 * analytics for the current content height.
	 */
	public void updateContentHeight() {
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
		AttachInformation attachInformation = (AttachInformation) attachmentsAdapter.getItem(position);
		// The preview opens only while the fragment is added and the attachment info is not empty.
		if (isAdded() && !attachInformation.isEmpty()) {
			viewModel.showAttachPreview(attachInformation);
			MailAppDependencies.analytics(getContext())
					.onAttachPreviewFromMailLongClicked(getMailMessageIdOrEmpty(), getAccount());
		}
	}

	@NonNull
	public String getMailMessageIdOrEmpty() {
		// Returns an empty string, never null, while there is no header.
		if (headerInfo == null) {
			return "";
		}
		return headerInfo.getMailMessageId();
	}

	public void onAttachClick(AttachInformation attach, int position) {
		// Shows the storage dialog only when no cached copy exists and there is not enough space.
		// A cached file opens even when space is short.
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
		// Expects a non-empty list, because only the first address decides comparability. An empty
		// list throws IndexOutOfBoundsException.
		boolean updatedComparable = addresses.get(0).isKnownContact();
		// The menu is rebuilt only when comparability flips. Otherwise the cached resolution is
		// passed on again. A rebuild can hand on null when there is no activity or header.
		if (comparable != updatedComparable) {
			comparable = updatedComparable;
			toolbarPromoManager.onResolutionChanged(buildMenuResolution());
		} else {
			this.toolbarPromoManager
					.onResolutionChanged(menuResolution);
		}
	}

	@Override
	public boolean hasAllPermissions() {
		// Permission state is taken to be whatever canMarkAsRead returns.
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

	@Override
	public void bindAdBanner(@NonNull AdvertisingParameters parameters, @NonNull AdvertisingBanner contentType) {
		// Binds at most once. While a binder exists, later calls are ignored and their parameters
		// are dropped.
		if (googleBannerBinder == null) {
			footerConfiguration.addCell(bannerHolder.getContainer(), FooterSections.DFP_AD_BAR);
			AdAnalyticsImpl googleAdAnalytics = new AdAnalyticsImpl(requireContext(),
					MailAppDependencies.analytics(requireContext()));
			MailViewAdListener clickListener = new MailViewAdListener(this);
			final AdsManager adsManager =
					((MailApplication) requireActivity().getApplicationContext()).getDataManager().getAdsManager();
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
			// The listener returns LISTENING, so it stays registered and the impression check runs
			// on every scroll.
			scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD,
					new AdScrollListener(googleBannerBinder.getImpressionHandler()));
			// The bottom offset is set after the ad cell has been added to the footer.
			footerConfiguration.setBottomOffset(getFabBlockHeight());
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
}
