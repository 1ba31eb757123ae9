package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;
import java.util.Collection;
import java.util.List;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.AdParamsKeysResolver;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.card.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimDelegate;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.menu.Resolution;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.MemoryUtils;

/**
 * Shows a single mail message and handles its toolbar actions, attachments, AMP or HTML body, and
 * plates.
 */
@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment implements AttachmentsAdapter.OnAttachClickListener,
		MailWebView.ActionModeListener, BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
		GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView,
		MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
		SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
		WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
		DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
		AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner,
		ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider, FileSaver,
		FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
		TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
		PushPromoViewDelegate.PushPromoDelegateOwner {

	private static final Log LOG = Log.getLog(MailViewFragment.class);

	private Collection<Attach> attaches;
	private Collection<AttachLink> attachLinks;
	private Collection<AttachCloud> cloudAttaches;
	private Collection<AttachCloudStock> cloudStockAttaches;
	/**
	 * Null until content is loaded. Methods that dereference it without a check must run only
	 * after loading.
	 */
	@Nullable
	private MailMessageContent messageContent;
	private String fromAddress;
	private int attachCount;

	private View contentView;
	private View contentView2;
	private CheckableImageView checkView;
	private CheckableImageView flagView;
	private HeaderInfo headerInfo;
	private View attachContainer;
	private RecyclerView recyclerView;
	private MailViewListener mailViewListener;
	private CommonDataManager dataManager;
	private DkimDelegate dkimDelegate;
	private MailWebView webView;
	private MailViewViewModel viewModel;
	private ViewGroup bodyContainer;
	private TextView titleView;
	private View accessDeniedBlock;
	/**
	 * Every view starts in the initialization state until loading moves it on.
	 */
	private State state = State.INITIALIZATION_STARTED;
	private View loadingView;
	private ToggleButton toggleButton;
	private boolean isPendingAction;
	private ToolBarAnimator toolBarAnimator;

	private View retryButton;
	private boolean ampAvailable;

	private void openContactInfo(AddressViewModel vm) {
		final ContactInfo info = new ContactInfo(vm.getEmail(), vm.getName());
		info.setFull(vm.isFull());
		info.setMuted(vm.isMuted());
		Intent intent = new Intent(getActivity(), ContactActivity.class);
		intent.putExtra("contactInfo", info);
		intent.putExtra("from", "MailView");
		startActivityWithRequestCode(intent, RequestCode.CONTACT_INFO);
	}

	/**
	 * Without isAdded() there may be no fragment manager, so nothing is removed.
	 * commitAllowingStateLoss avoids an exception after state has been saved.
	 * executePendingTransactions makes the removal take effect before this method returns.
	 */
	private void removeFragmentByTag(String tag) {
		Fragment fragment = isAdded() ?
				getFragmentManager().findFragmentByTag(tag) : null;
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	private SmartReplyFragmentParams buildSmartReplyParams(boolean launchFromSmartReply) {
		return new SmartReplyFragmentParams.Builder()
				.setHasSmartReply(hasSmartReplyFooter())
				.setBeenViewedSmartReply(isSmartReplyShown())
				.setIsLaunchFromSmartReply(launchFromSmartReply)
				.setHasStageSmartReply(isSmartReplyStage())
				.setIsDefault(isDefaultSmartReply()).build();
	}

	/**
	 * Whether the edited messages include newsletters is passed to the feature check.
	 */
	private boolean checkRemoveAfterSpam(EditorFactory editorFactory) {
		return dataManager.isFeatureEnabled(MailFeature.removeAfterSpamFeature,
				new MailFeature.RemoveAfterSpamParams(getContext(), editorFactory.hasNewsletters()));
	}

	/**
	 * messageContent must already be loaded. The pending-action flag is set before the request is
	 * sent.
	 */
	private void sendReadReceipt() {
		isPendingAction = true;
		dataManager.sendReadReceipt(messageContent.getId(), messageContent.getFrom());
	}

	/**
	 * The target and request code route the menu result back to this fragment. The commit is
	 * allowed after state saving, so the dialog may be lost on restore.
	 */
	private void showContextMenu(WebViewMenu.Creator creator) {
		final ResultReceiverDialog dialog = creator.create();
		dialog.setTargetWithRequestCode(this, RequestCode.CONTEXT_MENU);
		getFragmentManager()
				.beginTransaction()
				.add(dialog, "CONTEXT_MENU_FRAGMENT")
				.commitAllowingStateLoss();

	}

	/**
	 * This returns false when the account directory is missing and cannot be created. The size
	 * check is strict, so 100 bytes free and a 100-byte attachment gives false.
	 */
	public static boolean hasEnoughSpaceForAttachment(final String account, final AttachInformation attach, final Context context) {
		DirectoryRepository dirs = DirectoryRepository.from(context);
		File directory = dirs.findAccountDir(account);
		if (directory != null && (directory.exists() || directory.mkdirs())) {
			long availaible = MemoryUtils.getAvailableBytes(directory);
			return attach.getFileSizeInBytes() < availaible;
		}
		return false;
	}

	private void replyToMessage() {
		// Smart replies are requested only when replying is possible and not blocked.
		if (canReply() && !isReplyBlocked()) {
			ReplyContainer replyContainer = new ReplyContainer(headerInfo.getMailMessageId(),
					headerInfo.getTo(), headerInfo.getCc());
			getPresenterFactory().createFastReplyPresenter(this).loadSmartReplies(replyContainer, null);
		}
	}

	private void deleteMessage() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogComplereFactory = new WaitForActionDialogComplereFactory();
		EditorFactory factory = createEditorFactory();
		new RemoveFromTrashOperation.Builder().setEditorFactory(factory).setUndoStringProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(-1L))
				.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG).setDialogFactory(dialogComplereFactory)
				.setAccessorHolder(getAccessorHolder()).setFragmentManager(getActivity().getSupportFragmentManager())
				.build().execute();
		MailAppDependencies.analytics(getContext()).messageAction("Delete", isThreadEnabled(), getMailMessageId4(), getAccount());

	}

	private boolean isDescendantOf(@NonNull View view, @NonNull ViewGroup parent) {
		// The walk starts at the view's parent, so a view is not treated as a descendant of
		// itself.
		for (ViewParent current = view.getParent(); current != null; current = current.getParent()) {
			if (current == parent) {
				return true;
			}
		}
		return false;
	}

	private void showSdCardNotReadyDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage2(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
		dialog.setTitle4(R.string.app_name);
		// The neutral button only dismisses the dialog.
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
	 * If setHeaderVisible() refuses the change, the toggle is flipped back so it matches the
	 * header. Otherwise the width is the horizontal padding plus the width of the uppercase label.
	 * For example, 16 + 16 padding and a 80.7 px label give a width of 112, since the float is
	 * truncated to int.
	 */
	private void handleToggleChange(CompoundButton buttonView, boolean isChecked) {
		if (setHeaderVisible(isChecked)) {
			ViewGroup.LayoutParams layoutParams = buttonView.getLayoutParams();
			int textMaxWidth = toggleButton.getPaddingLeft() + toggleButton.getPaddingRight();
			String text = isChecked ? toggleButton.getTextOn().toString() : toggleButton.getTextOff().toString();
			textMaxWidth += toggleButton.getPaint().measureText(text.toUpperCase());
			layoutParams.width = (int) textMaxWidth;
			buttonView.setLayoutParams(layoutParams);
			viewModel.onToggleChanged(isChecked);
		} else {
			buttonView.setChecked(!isChecked);
		}
	}

	@SuppressLint("NewApi")
	private void loadHtmlBody(String body) {
		// The alternate base host is used only when AMP is not available and either the null-host
		// feature is enabled or AuthenticatorConfig is active. The base URL sets the page origin
		// that relative links in the body resolve against.
		boolean isNull = !ampAvailable && (CommonDataManager.getInstance(getContext()).getFeatureChecker()
				.isFeatureEnabled(MailFeature.nullWebViewHostFeature)
				|| AuthenticatorConfig.getInstance().isActive());
		String baseUrl = "https://" + (isNull ? getString(R.string.null_webview_base_host) : getString(R.string.webview_base_host));
		webView.loadDataWithBaseURL(baseUrl, body, "text/html", "utf-8", null);

		// The content-load trace ends and the render trace begins once the body has been handed to
		// the WebView.
		PerformanceMonitor monitor = PerformanceMonitor.getInstance(getContext());
		monitor.getLoadContentTrace().stop();
		monitor.getRenderHtmlTrace().start();
	}

	/**
	 * Menus that do not contain this id are silently skipped.
	 */
	private void setMenuItemEnabled(Menu menu, int id, boolean isEnable) {
		MenuItem item = menu.findItem(id);
		if (item == null) {
			return;
		}
		item.setEnabled(isEnable);
		// Items not granted in a restricted folder keep the enabled flag passed in. They only get
		// a gray title and an icon alpha of 123 out of 255, roughly half opacity.
		if (FolderGrantsManager.isRestrictedFolder(getHeaderInfo2().getFolderId())) {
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
		return new AdParamsKeysResolver(requireContext()).resolve();
	}

	private void showDkimPlate() {
		// No plate is shown until content is loaded.
		if (messageContent != null && dkimDelegate.shouldShowPlate(messageContent.getDkim())) {
			dkimDelegate.showPlate(LayoutInflater.from(getContext()), bodyContainer);
		}
	}

	/**
	 * Every action is disabled while there is no content or access is denied. Save-to-cloud also
	 * needs attachments, and save/share-all also need attachment actions not to be blocked.
	 */
	private void updateToolbarMenu(Menu menu) {
		MailMessageContent content = getMessageContent();
		boolean isEnabled = content == null || state == State.ACCESS_DENIED ? false : true;
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, isEnabled);
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, isEnabled);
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
		// Translate does not depend on the access state. It is disabled only when there is no
		// content or the message has a non-empty AMP body.
		setMenuItemEnabled(menu, R.id.toolbar_mailview_action_translate_letter, messageContent == null ||
				!TextUtils.isEmpty(messageContent.getAmpBody()) ? false : true);
	}

	private void showToolbar() {
		toolBarAnimator.show(true, true);
	}

	/**
	 * This returns null when the WebView has no hit-test result.
	 */
	@Nullable
	private String getHitTestExtra() {
		WebView.HitTestResult result = webView.getHitTestResult();
		return result != null ? result.getExtra() : null;
	}

	/**
	 * messageContent must be non-null. Attach links are loaded only when the message has a link
	 * group id.
	 */
	private void refreshAttachLinks() {
		if (messageContent.getAttachLinkGroupId() != null) {
			viewModel.loadAttachLinks(getMessageContent());
		}
	}

	private void moveToTrash() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		WaitForActionDialogComplereFactory dialogComplereFactory = new WaitForActionDialogComplereFactory();
		// The target trash folder is resolved from the current folder through FolderGrantsManager,
		// falling back to the standard trash id.
		long folderId = FolderGrantsManager.getTrashFolderId(getFolderId(), MailBoxFolder.trashFolderId());
		new MoveTrashOperation.Builder().setFolderId(folderId).setUndoStringProvider(stringProvider)
				.setUndoListener(createUndoListenerFabric().getForFolder(folderId))
				.setEditorFactory(createEditorFactory()).setAccessorHolder(getAccessorHolder())
				.setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.REMOVE_DIALOG).setDialogFactory(dialogComplereFactory).build().execute();
		MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMailMessageId4(), getAccount());
	}

	/**
	 * This returns 0, the WebView unknown hit-test type, when there is no hit-test result.
	 */
	@Nullable
	private int getHitTestType() {
		WebView.HitTestResult result = webView.getHitTestResult();
		return result != null ? result.getType() : 0;
	}

	private void archiveMessage() {
		MailsUndoStringProvider stringProvider = new MailsUndoStringProvider(1);
		// The archive target is resolved from the current folder through FolderGrantsManager, with
		// a fixed fallback id.
		long folderId = FolderGrantsManager.getArchiveFolderId(getFolderId(), 500010L);
		new MoveArchiveOperation.Builder().setFolderId(folderId).setAccessorHolder(getAccessorHolder())
				.setUndoStringProvider(stringProvider).setUndoListener(createUndoListenerFabric().getForFolder(folderId))
				.setEditorFactory(createEditorFactory()).setFragmentManager(getActivity().getSupportFragmentManager())
				.setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG).build().execute();
		MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailMessageId4(), getAccount());
	}

	/**
	 * Only the main content view stays visible. Attachments, the secondary view, retry,
	 * access-denied and loading views are all hidden.
	 */
	private void showLoadedState() {
		attachContainer.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		contentView2.setVisibility(View.GONE);

		retryButton.setVisibility(View.GONE);
		accessDeniedBlock.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

	}

	/**
	 * A null intent is ignored. If no activity can handle the intent, or permission is denied, an
	 * error message is reported instead of crashing.
	 */
	private void startIntentSafely(Intent intent) {
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException | SecurityException error) {
				AbstractErrorReporter.from(requireContext()).newError()
						.withMessage(R.string.application_unavailable_to_open_this_file).report();
			}
		}
	}

	/**
	 * An empty or null sender skips the mute change, but the analytics event is still sent.
	 */
	private void muteSender(@Nullable String sender, boolean mute) {
		if (!TextUtils.isEmpty(sender)) {
			viewModel.setContactMuted(sender, mute);
		}
		MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", mute);
	}

	/**
	 * A host activity implementing SnackbarUpdater shows the snackbar itself. Otherwise the
	 * fragment shows its own.
	 */
	private void showSnackbar(SnackbarParams params) {
		if (getActivity() instanceof SnackbarUpdater) {
			((SnackbarUpdater) getActivity()).updateSnackbar(params);
		} else {
			SnackbarWrapper.from(this).show(params);
		}
	}

	/**
	 * This returns null when detached. When attached, the host activity is assumed to be an
	 * AppCompatActivity, and any other host fails the cast.
	 */
	@Nullable
	private ActionBar getActionBarOrNull() {
		FragmentActivity activity = getActivity();
		return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
	}

	/**
	 * A missing "transaction_cat" extra resets the category instead of setting one. The data
	 * intent must be non-null.
	 */
	private void handleTransactionResult(Intent data, boolean withFilter) {
		MailItemTransactionCategory category = (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
		if (category == null) {
			CommonDataManager.getInstance(getContext()).resetTransactionCategory(getHeaderInfo2().getMailMessageId(), withFilter);
		} else {
			CommonDataManager.getInstance(getContext()).setTransactionCategory(category, getHeaderInfo2().getMailMessageId(), withFilter);
		}
	}

	private void logAttachments() {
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

	/**
	 * Outside the trash the message is moved to the trash. Inside the trash it goes through
	 * RemoveFromTrashOperation instead.
	 */
	private void deleteOrMoveToTrash() {
		if (!FolderMatcher.isTrash(headerInfo.getFolderId())) {
			moveToTrash();
		} else {
			deleteMessage();
		}
	}

	/**
	 * Order matters here. Loading stops first, then the mixed-content mode is reset and the page
	 * is blanked. ampAvailable is cleared before renderBody(), so the body is rendered as a plain,
	 * non-AMP message. The loading-error analytics event is sent even when webView is null or
	 * setup throws.
	 */
	private void resetAmpWebView() {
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
			onWebViewInitFailed();
		}
		MailAppDependencies.analytics(getAppContext()).ampLoadingError();
	}

	/**
	 * The retry button is only ever made visible here, never hidden, so an earlier visible state
	 * stays. The listener is told images are loaded even though loading failed.
	 */
	private void showErrorState(boolean retryButtonVisible) {
		setStatusMessage(null);
		showMailContent();
		dismissProgressDialog();
		contentView2.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);

		if (retryButtonVisible) {
			retryButton.setVisibility(View.VISIBLE);
		}
		mailViewListener.onImageLoaded(headerInfo.getMailMessageId());
		webView.setVisibility(View.GONE);
	}
}
