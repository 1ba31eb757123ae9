package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.CancelMoneyTransactionProcessor;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.AttachDialogItem;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.MoveToAnalyticsManager;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.reminder.LetterReminderDelegate;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.printing.PdfPrintAdapter;
import ru.pelraro.util.printing.PdfPrinter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.view.letterview.LetterView;

/**
 * Fragment that shows a single mail message. Message content, header data and plate state for that
 * message are held here. The fragment also serves as the owner or listener for the many delegates,
 * plates, dialogs and web view callbacks it implements.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
		BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker,
		ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
		FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
		DateTimePickerDialog.DateTimePickerObserver,
		WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener,
		ToolbarPromoManager.MailView, DialogPromoManager.MailView, MailMessageContentProvider,
		AbstractPlateDelegate.PlateOwner, AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
		PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
		MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener,
		MailViewViewModel.View, TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
		PushPromoViewDelegate.PushPromoDelegateOwner {

	private static final Log LOG = Log.getLog(MailViewFragment.class);

	@NotNull
	@Override
	public AbstractPlateDelegate getPrimaryPlateDelegate() {
		return primaryPlateDelegate;
	}

	private MailMessageContainer messageContainer;

	private ViewGroup bodyContainer;

	private AttachmentsAdapter attachmentsAdapter;

	private ToolBarAnimator toolBarAnimator;

	private View attachContainer;

	@Nullable
	private MailMessageContent messageContent;

	private CommonDataManager dataManager;

	private boolean comparable;

	private FragmentPermissionListener permissionListener = new FragmentPermissionListener(this);

	private HeaderInfo headerInfo;

	private LinearLayout attachmentsContainer;

	private View attachBlock;

	private TextView titleView;

	private MailFooter mailFooter;

	private MailViewListener mailViewListener;

	private PhishingViewDelegate phishingDelegate;

	private ParentModeratePlateViewDelegate parentModerateDelegate;

	private View contentView;

	private CheckableImageView checkView;

	@Nullable
	private DeepFastReply deepFastReply;

	private MailWebView webView;

	private MailViewViewModel viewModel;

	private PdfPrintAdapter pdfPrintAdapter;

	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread whichever
	 * thread posts it.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private DkimDelegate dkimDelegate;

	private PdfPrintWebViewClient pdfPrintWebViewClient;

	private LetterReminderDelegate letterReminderDelegate;

	private FragmentPaymentPlatesDelegate<MailViewFragment> paymentPlatesDelegate;

	private AbstractPlateDelegate primaryPlateDelegate, extraPlateDelegate, secondaryPlateDelegate;

	private TrustedMailViewDelegate trustedMailDelegate;

	private PushPromoViewDelegate pushPromoDelegate;

	private MailCategoryFeedbackViewDelegate categoryFeedbackDelegate;

	private ScrollRegistry scrollRegistry = new ScrollRegistry();

	private ReadDurabilityDelegate readDurabilityDelegate = new ReadDurabilityDelegate();

	private final CancelMoneyTransactionProcessor cancelTransactionProcessor = new CancelMoneyTransactionProcessor();

	private LetterView fromAddressBlock;

	private LetterView ccAddressBlock;

	private View ccAddressDivider;

	private View toAddressDivider;

	private boolean canShowDetails = false;

	public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

		private final ToolBarAnimator.InnerScrollListener innerListener;

		public MailMessageContainerOnScrollListener(Context ctx, ToolBarAnimator.InnerScrollListenerDelegate callback) {
			innerListener = new ToolBarAnimator.InnerScrollListener(ctx, callback);
		}

		/**
		 * Only the vertical delta reaches the toolbar animator; horizontal scrolling is ignored.
		 * Returning LISTENING keeps this listener registered for later scroll events.
		 */
		@Override
		public ScrollRegistry.ListenerState onScrolled(MailMessageContainer mailMessageContainer, int deltaX, int deltaY) {
			innerListener.onScroll(deltaY);
			return ScrollRegistry.ListenerState.LISTENING;
		}
	}

	/**
	 * Linear scan of the adapter's current list for the first Attach whose part id equals the
	 * argument. Entities that are not Attach are skipped. Returns null when the adapter has no
	 * list or nothing matches.
	 */
	@Nullable
	public Attach findAttachByPartId(String partId) {
		List entities = attachmentsAdapter.getAttachments();
		if (entities != null) {
			LOG.d("Receipt view attachments size: " + entities.size());
			for (int i = 0; i < entities.size(); i++) {
				AttachableEntity entity = (AttachableEntity) entities.get(i);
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
		paymentPlatesDelegate.hidePlates();
	}

	@Override
	public void onSomeStateRefresh() {
		resetAmpWebView();
	}

	@Override
	public void onContentLoading() {
		setState(State.LOADING_CONTENT);
	}

	void setFlagged(boolean flagged) {
		checkView.setChecked(flagged);
		checkView.setEnabled(true);
	}

	@Override
	public void showPlates() {
		paymentPlatesDelegate.showPlates();
	}

	@Override
	public void onMoveRequested() {
		deleteOrMoveToTrash();
	}

	/**
	 * The print adapter is stored before the attachments loader restarts, so it is already in
	 * place when the restart happens.
	 */
	public void startPrint(PrintDocumentAdapter printDocumentAdapter) {
		pdfPrintAdapter = new PdfPrintAdapter(getActivity(), printDocumentAdapter);
		restartAttachmentsLoader();
	}

	@Keep
	@NonNull
	public String getAccount() {
		// Returns an empty string rather than null to honour @NonNull while no header is bound.
		// @Keep stops code shrinking from removing or renaming this method.
		return headerInfo == null ? "" : headerInfo.getAccountName();
	}

	@Override
	public long getFolderId() {
		// -1 means no header is bound yet.
		return headerInfo == null ? -1 : headerInfo.getFolderId();
	}

	@Override
	@Nullable
	public MailPaymentsMeta getMailPaymentsMeta() {
		// A payments JSON that fails to parse is logged and treated the same as having no payments
		// meta.
		try {
			return MailPaymentsMetaUtils.parse(getPaymentsJson());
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
		viewModel.loadFolderActions(headerInfo.getFolderId(), new ActionBuilderImpl<>(getAppContext(), dataManager));
	}

	@Override
	public void shareToAddress(String rfc822Token) {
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
		// The footer is created once and reused. Each call rebinds it to the given mail info and
		// listener and returns the same instance.
		if (mailFooter == null) {
			mailFooter = new MailFooter(getContext());
		}
		mailFooter.bind(mailInfo, clickListener);
		return mailFooter;
	}

	@Override
	public void showAttachDialog(@NonNull List<? extends AttachDialogItem> attachDialogItems, AttachInformation attachInformation) {
		List<String> stringList = new ArrayList<>();
		for (AttachDialogItem item : attachDialogItems) {
			stringList.add(item.getItemTitle(getContext()));
		}
		// Actions are picked by the clicked row index. createAttachActions must return them in the
		// same order and count as attachDialogItems. Otherwise a click runs the wrong action or
		// indexes past the array.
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

	@Override
	public void onBottomAction() {
		performBottomAction();
	}

	/**
	 * Does nothing until the web view exists. Otherwise it swaps the content view for the web view
	 * and shows the attachment container only when there are attachments.
	 */
	void showBodyContent() {
		if (webView != null) {
			contentView.setVisibility(View.GONE);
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
		if (messageContent != null) {
			new PdfPrinter(getAppContext(), messageContent).attachWebViewClient(pdfPrintWebViewClient);
		}
	}

	@Override
	public void removeBlockView(@NotNull View blockView) {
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
		ccAddressDivider = bodyContainer.findViewById(com.my.mail.R.id.cc_addr_block_top_divider);
	}

	@Override
	public void setContactNew(boolean isNew) {
		// Whether contact details may be shown follows the contact's new flag. The footer is
		// redrawn to reflect it.
		canShowDetails = isNew;
		updateFooter();
	}

	@NonNull
	@Override
	public ParentModeratePlateViewDelegate getParentModerateDelegate() {
		return parentModerateDelegate;
	}

	@Override
	public void postScrollUpdate() {
		// Posting defers the scroll update until the main thread finishes its current work instead
		// of running it inside the caller.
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

	/**
	 * Skipped when the fragment is detached or the container is not inflated yet. The host
	 * activity must implement ToolbarAnimatorFactory, or the cast throws ClassCastException.
	 */
	public void initToolbarScrolling() {
		if (getActivity() == null || messageContainer == null) {
			return;
		}
		toolBarAnimator = ((ToolbarAnimatorFactory) getActivity()).getToolBarAnimator();
		ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate = getInnerScrollListenerDelegate(
				getActivity());
		scrollRegistry.register(ScrollRegistry.Position.TOOLBAR,
				new MailMessageContainerOnScrollListener(getActivity(),
						scrollListenerDelegate));
		messageContainer.setClickListener(new MailViewClickedListener(this));
		messageContainer.setToolbarAnimator(toolBarAnimator);
	}

	@Override
	@Nullable
	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}

	@Override
	public void onAccessDenied() {
		setState(State.ACCESS_DENIED);
	}

	@Override
	public void showErrorSnackbar(@NonNull String errorMessage) {
		// Error snackbars stay visible for 1500 ms.
		showSnackbar(new SnackbarParams().setMessage(errorMessage).setDuration(1500));
	}

	@Override
	public void openAttachFile(@NonNull Uri fileUri, @Nullable String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The receiving app gets read access, and a persistable grant, to the shareable form of
		// the uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		intent.setDataAndType(toShareableUri(fileUri), type);
		startIntentSafely(intent);
	}

	@Override
	public void onContentReady(@NonNull MailMessageContent content, @Nullable BannersContent topBannersContent, @Nullable BannersContent bottomBannersContent) {
		onMessageLoaded(content, topBannersContent, bottomBannersContent);
	}

	protected void initFromAddressBlock() {
		fromAddressBlock = (LetterView) bodyContainer.findViewById(com.my.mail.R.id.from_addr_block);
	}

	public void saveMessageContent() {
		if (isAccessGranted()) {
			// The field is read once into a local, so the null check and the save both see the
			// same reference.
			MailMessageContent messageContentForCopy = messageContent;
			if (messageContentForCopy != null) {
				dataManager.putMessageContent(messageContentForCopy);
			}
		}
	}

	@Override
	public boolean canMarkAsRead() {
		// headerInfo must already be bound here. Marking as read also requires that this is the
		// current mail, that the fragment is resumed and that access is granted.
		return mailViewListener.isCurrentMail(headerInfo.getMailMessageId()) && isResumed() && isAccessGranted();
	}

	@NotNull
	@Override
	public String getAccountName() {
		return getAccount();
	}

	public void addReminderView(View reminderView) {
		ViewGroup container = bodyContainer;
		// With the DKIM view already at index 0, the reminder goes right after it; otherwise it
		// becomes the first child.
		container.addView(reminderView, dkimDelegate.isDkimViewAdded(container) ? 1 : 0);
	}

	public DeepFastReply getFastReply() {
		return deepFastReply;
	}

	public void onMessageShown() {
		updateFooter();
		releaseMessageBanner();
		// The ad read-view event is sent only when the bottom panel is visible.
		if (isBottomPanelVisible()) {
			MailAppDependencies.analytics(getContext()).adsReadMsgView();
		}
	}

	@Override
	public void showMoveCompleteDialog() {
		UndoPreparedListener undoPreparedListener = createUndoListenerFabric().getForFolder(500017L);
		EditorFactory factory = createEditorFactory();
		MailsUndoStringProvider textProvider = new MailsUndoStringProvider(1);
		ResultReceiverDialog dialog = new WaitForActionDialogComplereFactory().createMoveCompleteDialog(0L, factory, textProvider, undoPreparedListener);
		dialog.setRequestCode(RequestCode.MOVE_MAIL);
		// Committing with state loss avoids IllegalStateException after onSaveInstanceState. The
		// dialog may then be lost if the state is restored.
		getFragmentManager().beginTransaction().add(dialog, "MoveCompleteDialog").commitAllowingStateLoss();
	}

	/**
	 * Google Pay results are handled only by the payment delegate and return early, skipping super
	 * and handleResultData. Every other code goes through the cancel and OK branches, then super,
	 * then handleResultData.
	 */
	@Override
	public void onFragmentResult(RequestCode requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case GOOGLE_PAY:
			paymentPlatesDelegate.handlePaymentResult(resultCode, data);
			return;
		default:
			break;
		}

		if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case ATTACHMENTS_ACTIVITY:
				// A cancelled attachments screen that reports the mail as deleted shows an error
				// and leaves this screen.
				if (data != null && data.getBooleanExtra("mail_deleted", false)) {
					AppReporter.from(getContext())
							.builder()
							.withMessageRes(com.my.mail.R.string.unable_to_load_message)
							.build()
							.show();
					getActivity().onBackPressed();
				}
				break;
			case SAVE_ATTACHMENTS_TO_CLOUD:
			case SAVE_TO_CLOUD:
				if (data != null && data.getBooleanExtra("retry", false)) {
					retrySaveToCloud();
				}
				break;
			case ADD_CONTACT:
				viewModel.onAddContactCancelled(getMailMessageContent().getFrom());
				break;
			// Category change is applied on both cancel and OK. The boolean tells the two outcomes
			// apart.
			case CHANGE_CATEGORY_WITH_FILTER:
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
			switch (requestCode) {
			default:
				break;
			case MOVE_MAIL:
				// -1 stands for no target folder, and only folder ids above -1 are tracked.
				long folderId = data != null ? data.getLongExtra("extra_folder_to", -1L) : -1L;
				if (folderId > -1L) {
					MoveToAnalyticsManager.trackMoveToFolder(requireContext(), folderId);
				}
				break;
			case CHANGE_CATEGORY_WITH_FILTER:
				changeCategory(data, true);
				break;
			case CONTEXT_MENU:
				onWebMenuItemClick(WebViewMenu.getItemFromIntent(data));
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
				// This branch reads the transaction id from data without a null check, so data
				// must be present.
				String transactionId = data.getStringExtra("extra_tr_id");
				cancelTransactionProcessor.cancelTransaction(attachmentsAdapter, transactionId);
				break;
			case LETTER_REMINDER:
				letterReminderDelegate.onReminderResult(data);
				break;
			case GET_CLOUD_PATH_FOR_ATTACHES: {
				final CloudFolderChooserFeature folderChooserFeature = Features.Companion.getFeature(CloudFolderChooserFeature.class);
				final String folderPath;
				// Without the folder chooser feature, attachments go to the default cloud folder
				// string.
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
				// The single attachment to save comes back in the result intent under the hidden
				// extra.
				showSaveAttachToCloudDialog(folderPath, (Attach) data.getSerializableExtra("EXTRA.HIDDEN.ATTACH"));
				break;
			}
			}
		}

		super.onFragmentResult(requestCode, resultCode, data);
		handleResultData(data);
	}

	protected void bindAddressBlocks() {
		initToView();
		initCcAddressBlock();
		// The To and CC views are looked up even without content, but they are only filled and
		// their dividers only updated when content exists.
		if (messageContent != null) {
			loadLetter(LetterViewType.TO, messageContent.getTo());
			loadLetter(LetterViewType.CC, messageContent.getCC());
			initCcAddressDivider();
			if (ccAddressDivider == null) {
				// A missing divider view is reported to analytics by name before its visibility is
				// set.
				MailAppDependencies.analytics(getAppContext()).viewIsNull("mCcAddrBlockDivider");
			}
			// TextUtils.isEmpty treats null as empty, so a null CC hides the divider.
			ccAddressDivider.setVisibility(TextUtils.isEmpty(messageContent.getCC())
					? View.GONE : View.VISIBLE);
			findToAddrTopDivider();
			if (toAddressDivider == null) {
				MailAppDependencies.analytics(getAppContext()).viewIsNull("mToAddrBlockDivider");
			}
			toAddressDivider.setVisibility(!TextUtils.isEmpty(messageContent.getTo())
					? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Reports the elapsed read time only while the delegate is tracking. This method does not
	 * itself restart tracking.
	 */
	public void resumeReadTimer() {
		if (readDurabilityDelegate.isTracking()) {
			trackMessageLeave(readDurabilityDelegate.getDuration());
		}
	}

	@Override
	public void showMessageFormatted(int messageResId, String... params) {
		// The cast spreads params as separate format arguments. Their number must cover the
		// placeholders in the resource, or String.format throws.
		String message = String.format(getResources().getString(messageResId), (Object[]) params);
		AbstractErrorReporter.from(requireContext())
				.builder()
				.withMessage(message)
				.build()
				.show();
	}

	@Override
	public void shareFile(@NonNull Uri fileUri, @Nullable String type) {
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
		readDurabilityDelegate.pause();
	}

	@Override
	public void onActionModeFinished() {
		updatePaddingForActionMode(false);
	}

	@Override
	public void onActionModeStarted() {
		updatePaddingForActionMode(true);
	}

}
