package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import com.my.mail.R;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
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
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.MessagePrinter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner {

	private static final Log LOG = Log.getLog(MailViewFragment.class);

	/**
	 * Each footer section supplies the delegate used to add its cell. BLANK_FRAME uses BlankFrame
	 * and every other section uses Default.
	 */
	enum FooterSections implements AddFooterComponentDelegate.DelegateProvider {
		SMART_REPLY, CARD,
		DFP_AD_BAR, BOTTOM_AD_BAR, BLANK_FRAME(new AddFooterComponentDelegate.BlankFrame());

		@NonNull
		private final AddFooterComponentDelegate mDelegate;

		FooterSections() {
			this(new AddFooterComponentDelegate.Default());
		}

		@NonNull
		@Override
		public AddFooterComponentDelegate getDelegate() {
			return mDelegate;
		}

		FooterSections(AddFooterComponentDelegate delegate) {
			mDelegate = delegate;
		}
	}

	private AbstractPlateDelegate plateDelegate, plateDelegate2;
	private final FragmentLifecycleLogger lifecycleLogger = new FragmentLifecycleLogger(this);

	@Override
	public void onContactNotificationToggle(String email, boolean needMute) {
		mailViewViewModel.setContactNotificationMuted(email, needMute);
		MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", needMute);
	}

    public void showActionDisabledNotification() {
        AppReporter.from(getAppContext()).builder().message(R.string.disable_action_notification).warning().show();
    }

	@Override
	public void onAccessDenied() {
		setState(State.ACCESS_DENIED);
	}

	@Nullable
	private MailMessageContent messageContent;

	private HeaderInfo headerInfo;

	private AttachmentsAdapter attachmentsAdapter;

	private ViewHidingHelper viewHidingHelper;

	private String fromAddress;

	private CommonDataManager dataManager;

	private MailViewViewModel mailViewViewModel;

	private DkimDelegate dkimDelegate;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private TextView titleView;

	private ToggleButton toggleButton;

	private View headerContainer;
	private ViewGroup bodyContainer;

	private MailMessageContainer messageContainer;

	private MailWebView webView;

	private ViewGroup bannerContainer;

	private View rootView;

	private MailFooterConfiguration<FooterSections> footerConfiguration;

	private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);

	public void observeMailHeader() {
		// A local copy is checked for null, and the observer receives that same reference.
		HeaderInfo info = headerInfo;
		if (info != null) {
			mailViewViewModel.observeHeader(info);
		} else {
			LOG.d("Mail header cannot be observed because it's null");
		}
	}

	@Override
	public void onMessageHeightComputed(int contentHeight) {
		// Without a container, neither the render timer nor the height is touched. The
		// read-durability delegate is still told the content was shown.
		if (messageContainer != null) {
			PerformanceMonitor.getInstance(getAppContext()).getRenderTimer().stop();
			messageContainer.setContentHeight(contentHeight);
		}
		readDurabilityDelegate.onContentShown();
	}

	@Override
	public void onSubmitClick() {
		LOG.d("onSubmitClick");
		submitAccessForm();
	}

	protected View getContentView() {
		return rootView;
	}

	@Override
	public void scheduleRefresh() {
		// Posting to the main looper runs showMailContent on the UI thread whatever thread calls
		// this. It also runs after the current message finishes rather than inline.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MailViewFragment.this.showMailContent();
			}
		});
	}

	private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();

	public void onReplyClick() {
	    // Without the write grant the user only gets a notice, and no composer is opened or
	    // tracked.
	    if(!hasGrant(GrantsEnum.WRITE)) {
	        showActionDisabledNotification();
	        return;
        }
		// Reply-without-smart-reply is tracked only when a smart-reply footer exists.
		if (hasSmartReplyFooter()) {
			trackReplyWithoutSmartReply(isSmartReplyShown(), isDefaultSmartReply());
		}
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
		intent.putExtra("reply_all", false);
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
		// Nothing is added to the footer when there are no replies. The default flag is taken from
		// the first reply only.
		if (replies.size() > 0) {
			defaultSmartReply = replies.get(0).isDefault();

			smartReplyActionDelegate = new SmartReplyActionDelegate<>(this, getMailHeaderInfo());
			View view = createSmartReplyView(extractSmartReplies(replies));
			// The cell is added before the padding is set and the footer is attached, so the
			// attached container already holds the smart-reply cell.
			footerConfiguration.addCell(view, MailViewFragment.FooterSections.SMART_REPLY);
			trackSmartReplyOpened();
            footerConfiguration.setFooterPadding(getFabBlockHeight());
			messageContainer.setFooter(footerConfiguration.getContainer());

			// The sender is set on the new delegate before onRepliesShown reports the shown
			// replies.
			smartReplyActionDelegate.setSender(sender);
			smartReplyActionDelegate.onRepliesShown(isSmartReplyStage(), isDefaultSmartReply());
		}
	}

	private boolean defaultSmartReply = false;

	private SmartReplyActionDelegate<MailViewFragment> smartReplyActionDelegate;

	@Override
	@Nullable
	public View findViewByIdSafe(int id) {
		// Returns null when the view is not accessible or not yet created.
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

	private AnalyticsProviderImpl analyticsProvider = new AnalyticsProviderImpl();

	public void onReplyAllClick() {
		if (!hasGrant(GrantsEnum.WRITE)) {
            showActionDisabledNotification();
			return;
		}
		if (hasSmartReplyFooter()) {
			trackReplyWithoutSmartReply(isSmartReplyShown(), isDefaultSmartReply());
		}
		Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
		intent.putExtra("reply_all", true);
		// Unlike plain reply, reply-all also passes the current folder id.
		intent.putExtra("previous_folder", getCurrentFolderId());
		intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
		startActivity(intent);
		MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	public void showErrorMessage(final int messageRes) {
		AbstractErrorReporter.from(requireContext())
				.builder()
				.message(messageRes)
				.success()
				.show();
	}

	@Override
	@NonNull
	public TrustedMailViewDelegate getTrustedMailDelegate() {
		return trustedMailDelegate;
	}

	@Override
	public void refreshHeader() {
        MailMessageContent content = messageContent;
        // A header built from loaded content is preferred. The stored headerInfo is used only
        // while no content is loaded.
        showFromAddress(content != null ? buildHeaderInfo(content) : headerInfo);
        inflateHiddenBlock();
	}

	@Override
	public void restorePaymentPlates(@Nullable Bundle extras) {
		paymentPlatesDelegate.handleExternalExtras(extras);
	}

	@Override
	public void onQuotesStateChanged(boolean isShown) {
		webView.requestLayout();
		MailAppDependencies.analytics(getAppContext()).messageViewSquashButtonClicked(isShown);
	}

	public void finishWebActionMode() {
		// The web view is null before the view is created and after it is released, and the call
		// is skipped then.
		MailWebView view = webView;
		if (view != null) {
		    view.finishActionMode();
		}
	}

	private PhishingViewDelegate phishingDelegate;

	private TrustedMailViewDelegate trustedMailDelegate;

	public void onAddContactClick() {
		Permission permission = Permission.READ_CONTACTS;
		// Contacts are added directly only if permission is already granted. Otherwise a request
		// is made, and the click is tracked in both cases.
		if (permission.isGranted(getActivity())) {
			addToContacts();
		} else {
			permissionListener.request(permission);
		}
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
	}

	public void onForwardClick() {
		// Forwarding needs its own grant, separate from the write grant used for replies.
		if (!hasGrant(GrantsEnum.FORWARD)) {
            showActionDisabledNotification();
			return;
		}
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_forward);
		intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
		startActivity(intent);
		MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	void updateSenderInfo() {
		MailMessageContent messageContent = getMailContent();
		// With no content, an empty sender string is passed. Nothing is loaded while contact
		// notifications are disabled in settings.
		String senderInfo = messageContent != null ? messageContent.getFrom() : "";
		if (BaseSettingsActivity.isContactNotificationsEnabled(getAppContext())) {
			mailViewViewModel.loadContactNotificationState(senderInfo);
		}
	}

	@Override
	public void onViewReset() {
		showMarkSpamDialog();
	}

	protected String getProtectedFolderName() {
        long folderId = getMailHeaderInfo().getFolderId();
		ContextualMailBoxFolder folder = dataManager.getFoldersManager().getFolder(new AccessCallBackHolder(getAccessStateHandler(), null), folderId);
		String authorizationRequestedWord = folder != null ? folder.getName(getActivity()) : null;
		// Falls back to the generic protected-folder text when the folder is not found or has no
		// name.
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
		// Only views inside the message container are scrolled, because scrollBy acts on that
		// container and would not move anything outside it.
		if (isDescendantOf(view, getMessageContainer())) {
			int[] buttonPosition = new int[2];
			view.getLocationOnScreen(buttonPosition);
			int buttonTopY = buttonPosition[1];
			DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
			int screenHeight = displayMetrics.heightPixels;
			// Thirds of the screen height form a comfort band. With heightPixels 1800, topPadding
			// is 600 and bottomPadding is 1200. A view whose top is at 300 scrolls by -300, and
			// one at 1500 scrolls by +300, so either one lands on the band edge. A top anywhere
			// from 600 to 1200 causes no scroll.
			int topPadding = screenHeight / 3;
			int bottomPadding = topPadding * 2;

			if (buttonTopY < topPadding) {
				getMessageContainer().scrollBy(0, buttonTopY - topPadding);
			} else if (buttonTopY > bottomPadding) {
				getMessageContainer().scrollBy(0, buttonTopY - bottomPadding);
			}
		}
	}

	@Override
	public void onSaveToFolder(@NotNull String uri) {
		// The given string is treated as a file path and wrapped as a file URI.
		saveAsConfiguration.save(Uri.fromFile(new File(uri)));
	}

	@Override
	public void onSearchFromSender(String fromField) {
		startActivity(new Intent(getActivity(), SearchActivity.class)
				.putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(fromField))
				.putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString())
				.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	public CategoryViewModel getCategoryViewModel() {
		return CategoryViewModelConverter.fromHeaderInfo(getMailHeaderInfo(), getAppContext());
	}

	protected void requestPasswordCheck(boolean showPasswordDialog) {
		mailViewViewModel.loadMessage(headerInfo, showPasswordDialog);
	}

	@Override
	public void onPaymentMethodSelected(@NotNull PaymentMethod paymentMethod,
										@Nullable Bundle extras) {
		paymentPlatesDelegate.startPayment(paymentMethod, extras);
	}

	@Override
	@Nullable
	public Long getFolderIdOrNull() {
		return headerInfo.getFolderId();
	}

	protected boolean setHeaderVisible(boolean isVisible) {
		webView.invalidate();
		// The helper is called only on an actual visibility change. Asking for the current state
		// returns false, while the web view is invalidated in every case.
		boolean currentlyVisible = headerContainer.getVisibility() == View.VISIBLE;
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
		// The button can be null when no view is bound, and the call is then ignored.
		ToggleButton toggleButton = this.toggleButton;
		if (toggleButton == null) {
			return;
		}
		toggleButton.setChecked(isFlagged);
	}

	@Override
	public void onMoneyAttached(@NotNull Collection<AttachMoney> attachMoney) {
		setAttachMoney(attachMoney);
		updateAttachAdapter();
	}

	public void onMarkImportantClick() {
		// Without the grant the flag is left unchanged. With it, the flag flips relative to the
		// current header state.
		if (!hasGrant(GrantsEnum.MARK_AS_IMPORTANT)) {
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

	@Override
	public void onAttachPreviewClick(int position) {
		// The click is ignored once the fragment is detached, since the adapter and context may no
		// longer be usable.
		if (isAdded()) {
			AttachInformation attachInformation =
					(AttachInformation) attachmentsAdapter.getItem(position);
			onAttachClick(attachInformation, position);
			MailAppDependencies.analytics(getContext())
					.onAttachPreviewFromMailClicked(getMailMessageId(), getAccount());
		}
	}

	public void onMoveClick() {
		ResultReceiverDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder,
				createEditorFactory(), createUndoListenerFabric(),
				new MailsUndoStringProvider(1), new WaitForActionDialogComplereFactory(),
				FolderGrantsManager.getGrants(getMailHeaderInfo().getFolderId()),
				getMailHeaderInfo().getFolderId(), 500014L);
		dialog.setRequestCode(RequestCode.MOVE_DIALOG);
		// commitAllowingStateLoss lets the dialog be added even after state was saved, at the cost
		// that it may not survive a restore.
		getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	@Override
	@NotNull
	public String getAccountEmail() {
		return getAccount();
	}

	@Override
	public void bindAddresses(@NonNull LetterViewType letterViewType,
							  @NonNull List<AddressViewModel> addressesModels) {
		LetterView letterView = letterViewType.getView(this);
		// No addresses are bound when the view for this type is unavailable.
		if (letterView == null) {
			return;
		}
		// Existing addresses are cleared first, so binding again replaces the bubbles instead of
		// appending duplicates.
		letterView.clearAddresses();
		for (AddressViewModel addressModel : addressesModels) {
			letterView.addView(createBubbleView(addressModel), createWrapContentLayoutParams());
		}
	}

	@Override
	public void showSaveImageProgress() {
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
		// The hint is a toast shown only when the storage permission can no longer be requested.
		if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
			Toast.makeText(getContext(), getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
		}
	}

	public void showUnsubscribeDialog() {
		ResultReceiverDialog dialog = createConfirmDialog(createEditorFactory());
		dialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
		getFragmentManager().beginTransaction().add(dialog, "UnsubscribeCompleteDialog").commitAllowingStateLoss();
		MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMailMessageId(), getAccount());
	}

	public void toggleReadState() {
		// Flips the read state from the header's new flag and tracks the matching trusted-mail
		// action.
		if (headerInfo.isNew()) {
			markAsRead();
			trustedMailDelegate.trackAction(TrustedAnalyticsType.MarkAsRead.INSTANCE, getMailContent());
		} else {
			markAsUnread();
			trustedMailDelegate.trackAction(TrustedAnalyticsType.MarkAsUnread.INSTANCE, getMailContent());
		}
	}

	@Override
	public void setupAmpWebView(@NonNull String ampBody, @NonNull String assets) {
		// A WebView exposes JavaScript interfaces only to pages loaded after they are added. Both
		// bridges and the mixed-content mode must therefore be set before renderMessageContent
		// loads the AMP body.
		webView.addJavascriptInterface(new WebEventsInterface(getAppContext(), getConfiguration().getAmpConfig().getEventsSettings(),
				this), "MailRuWebviewInterface");
		MailMessageContent content = getMailContent();
		// Without loaded content, the sender falls back to fromAddress and the recipient to an
		// empty string.
		webView.addJavascriptInterface(new AmpBridge(getConfiguration().getAmpBridgeConfig(), ampBody,
				content != null ? content.getFrom() : fromAddress,
				content != null ? content.getTo() : "", this), "AmpBridge");
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		renderMessageContent(assets);
	}

	@Override
	public void printMessage(@NonNull final MailMessageContent content) {
		new MessagePrinter(getContext(), content).print(getActivity());
	}

	@Override
	public void showLetterAddresses(@NotNull LetterViewType letterViewType, boolean hasAddresses) {
		letterViewType.initView(this);
		LetterView letterView = letterViewType.getView(this);
		// A missing letter view is reported with lifecycle diagnostics instead of failing. Nothing
		// else is shown for this type.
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
		// An existing label inside the letter view is reused. Otherwise a fresh one is inflated
		// with no parent, and setHeaderViews places it.
		if (letterHeaderLabel == null) {
			letterHeaderLabel = LayoutInflater.from(getActivity())
					.inflate(R.layout.mailview_header_to_label, null);
		}
		((TextView) letterHeaderLabel
				.findViewById(R.id.label)).setText(letterViewType.getLabelRes());
		View letterHeaderView = getLetterHeaderView(letterViewType);
		// An empty Space stands in when the type has no header view, so setHeaderViews always
		// receives two views.
		if (letterHeaderView == null) {
			letterHeaderView = new Space(getActivity());
		}
		letterView.setHeaderViews(letterHeaderLabel, letterHeaderView);
		letterView.setVisibility(View.VISIBLE);
	}

	@Override
	public void removeHeaderView(@NotNull android.view.View headerView) {
		bannerContainer.removeView(headerView);
		// The banner container is hidden once its last child is removed, so no empty area is left.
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

	private SaveAsActionConfiguration saveAsConfiguration = new SaveAsActionConfiguration();

	@Override
	public void onFileSaved(@NonNull final Uri fileUri, @NonNull final String url) {
		// A content URI has no usable file path, so only a generic success message is shown. For a
		// file URI the parent directory is named instead. A null path shows nothing.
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

	private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

	public boolean hasMultipleRecipients() {
		// True only for loaded content with two or more recipients.
		return getMailContent() != null && getMailContent().getRecipientsCount() > 1;
	}

	@Override
	public void onPhishingReported() {
		PhishingProvider.markReported(
				getContext(),
				headerInfo.getMailMessageId()
		);
		// The header is rebuilt after the message is marked reported, so it can reflect the new
		// state.
		refreshHeader();
	}
}
