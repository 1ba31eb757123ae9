/*
 * Shows the messages of one mail thread, read from the "thread_representation" intent extra, in a
 * ThreadMessagesFragment tagged "thread_messages_fragment", and wires the toolbar, snackbars and
 * reply menu around it. onCreate builds the thread model first, because hasGrant reads its folder
 * id, then sets up the layout, toolbar, fallback snackbar host and fragment. Reply, reply-all and
 * forward each check a folder grant, pick the shown header or else the first one in the list, and
 * fill a ReplyIntentBuilder. They then send it in a ReplyMenuAccessEvent, which checks folder
 * access before it starts the compose screen. A data observer is registered in onResumeFragments
 * and removed in onPause; it reopens or closes the toolbar content when the list turns empty or
 * non-empty.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.RepresentationToThreadModelMapper;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.BuildHeaderInfoVisitor;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.FloatingMenuInfoHolder;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.Replyable;
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.CustomToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;

@LogConfig(logLevel = Level.D, logTag = "ThreadMessagesActivity")
public class ThreadMessagesActivity extends TwoPanelActivity implements FloatingMenuInfoHolder, SetTagInterface,
		BaseReplyMenuFragment.ReplyMenuInterface, Replyable, ViewTreeObserver.OnGlobalLayoutListener, SnackbarUpdater,
		ToolbarManagerResolver, NavigationIconSetter, CustomToolbarResolver, ToolbarConfigurationResolver {

	/**
	 * Access event that opens the compose screen only after the action builder's folder check for
	 * the header's folder passes. The event declares a serialVersionUID, so its fields are kept in
	 * serializable form: the intent is held as a ReplyIntentBuilder and is built only when the
	 * action runs.
	 */
	private static class ReplyMenuAccessEvent
			extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {

		private static final long serialVersionUID = 2072031423763589698L;
		private ThreadMessagesActivity.ReplyIntentBuilder mIntentBuilder;
		private HeaderInfo mHeaderInfo;

		protected ReplyMenuAccessEvent(AbstractAccessFragment owner,
				HeaderInfo header,
				ThreadMessagesActivity.ReplyIntentBuilder intentBuilder) {
			super(owner);
			mHeaderInfo = header;
			mIntentBuilder = intentBuilder;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			// The action runs with the holder's callback, and the intent is built against the
			// owner's current activity at run time; if the fragment has no activity, nothing is
			// started.
			new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
					.withAccessCallBack(holder).withFolderAccessCheck(mHeaderInfo.getFolderId()).doAction(new ActionBuilder.AccessAction() {
				@Override
				public void run() {
					Activity activity = getOwnerOrThrow().getActivity();
					if (activity != null) {
						activity.startActivity(mIntentBuilder.build(activity));
					}
				}
			});
			// The event is marked complete as soon as doAction returns.
			onEventComplete();
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment owner) {
			return new EmptyCallHandler();
		}

		@Override
		public boolean onCancelled() {
			return false;
		}
	}

	/**
	 * Serializable recipe for a WriteActivity intent: an action string plus extras, which must be
	 * Serializable so the recipe can travel inside the access event. Adding an extra under an
	 * existing key replaces the earlier value.
	 */
	private static class ReplyIntentBuilder implements Serializable{

		private static final long serialVersionUID = -4253441806827110403L;

		private final String mAction;

		private final Map<String, Serializable>  mExtras = new HashMap<String, Serializable>();

		private ReplyIntentBuilder(String action) {
			mAction = action;
		}

		public void addExtra(String key, Serializable value) {
			mExtras.put(key, value);
		}

		public Intent build(Context context) {
			Intent intent = WriteActivity.createIntentForAction(context, mAction);
			// HashMap iteration order is unspecified, but the keys are distinct, so the resulting
			// intent does not depend on it.
			for (Map.Entry<String, Serializable> entry : mExtras.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}

			return intent;
		}

		public String getAction() {
			return mAction;
		}

		public Map<String, Serializable> getExtras() {
			return mExtras;
		}
	}

	/**
	 * Registered with the messages fragment in onResumeFragments and unregistered in onPause, so
	 * it only reacts while the activity is resumed.
	 */
	private RecyclerView.AdapterDataObserver headersListObserver = new MailHeadersListChangeListener();
	private SnackbarUpdaterImpl snackbarUpdater;
	private ThreadModel threadModel;
	private ThreadMessagesFragment messagesFragment;
	private ToolBarAnimator toolBarAnimator;
	private MailsScrollListenerDelegate scrollListenerDelegate;
	private CustomToolbar toolbar;
	private ToolbarManager toolbarManager;

	private class MailHeadersListChangeListener extends RecyclerView.AdapterDataObserver {

		public MailHeadersListChangeListener() {
		}

		/**
		 * Item count seen at the previous change, starting at 0 so that the first non-empty list
		 * counts as a transition.
		 */
		private int itemCount = 0;

		@Override
		public void onChanged() {
			int currentCount = findMessagesFragment().getMailItems().size();
			// Only the empty/non-empty transitions matter: going from 0 to 3 items calls
			// onContentReady, 3 to 5 does not, and 5 to 0 calls it again.
			if ((itemCount == 0 && currentCount > 0) || (itemCount > 0 && currentCount == 0)) {
				//open/close appbar on content related to view state
				onContentReady();
			}
			itemCount = currentCount;
		}
	}

	private MailThreadRepresentation getThreadRepresentation() {
		return getIntent().getExtras().getParcelable("thread_representation");
	}

	protected boolean isSingleThreadMode() {
		return true;
	}

	private NewMailParameters createNewMailParameters(HeaderInfo headerInfo) {
		return new NewMailParameters.Builder().setHeaderInfo(headerInfo).build();
	}

	@Override
	public void onSnackbarStateChanged(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams params) {
		getSnackbarUpdater().onSnackbarStateChanged(oldParams, params);
	}

	@Override
	public void replyAll() {
		// Without the WRITE grant on the thread's folder, only a notice is shown and no compose
		// screen opens.
		if (!hasGrant(GrantsEnum.WRITE)) {
			showDisabledActionNotification();
			return;
		}
		// Uses the header shown in the mail view, or the first list item when none is shown; with
		// an empty list, nothing is sent.
		HeaderInfo headerInfo = getCurrentOrFirstHeaderInfo();
		if (headerInfo != null) {
			MailAppDependencies.analytics(getApplicationContext())
					.messageInThreadAction(headerInfo.getMailMessageId(), "ReplyAll", headerInfo.getAccountName());
			ReplyIntentBuilder intentBuilder = new ReplyIntentBuilder(getString(R.string.action_reply));
			// reply_all true is the only extra that differs from replyToSender; both use the reply
			// action string.
			intentBuilder.addExtra("reply_all", true);
			intentBuilder.addExtra("previous_folder", getPreviousFolderId());
			intentBuilder.addExtra("extra_new_mail_params", createNewMailParameters(headerInfo));
			startReplyAccessEvent(headerInfo, intentBuilder);
		}
	}

	/**
	 * The thread's reply menu acts on the thread: on the mail shown or, with none shown, the first.
	 */
	@Nullable
	@Override
	public Replyable getReplyable() {
		return this;
	}

	@Override
	public boolean canUseFastReply() {
		// Fast reply is offered only in the two-pane layout.
		return isTwoPaneLayout();
	}

	public long getPreviousFolderId() {
		long previousFolder;
		// The folder comes from the first list item, not the selected one, and is -1 when the
		// fragment is absent or the list is empty.
		HeaderInfo headerInfo = getFirstHeaderInfo();
		if (headerInfo != null) {
			previousFolder = headerInfo.getFolderId();
		} else {
			previousFolder = -1;
		}
		return previousFolder;
	}

	@Override
	public void onEditModeChanged(boolean isEditModeOn) {
		super.onEditModeChanged(isEditModeOn);
		// Entering edit mode forces the toolbar visible; leaving it does not hide the toolbar.
		if (isEditModeOn) {
			getToolBarAnimator().setVisible(true, true);
		}
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if (replyMenuPresenter != null) {
			HeaderInfo headerInfo = getCurrentHeaderInfo();
			// With no current header, isOutbox is false.
			boolean isOutbox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
			replyMenuPresenter.onEditModeChanged(isEditModeOn, isOutbox);
		}
		// The options menu stays disabled for as long as edit mode is on.
		setOptionsMenuEnabled(!isEditModeOn);
	}

	@Override
	public boolean showSnackbar(@NotNull SnackbarParams params) {
		return getSnackbarUpdater().showSnackbar(params);
	}

	@NonNull
	protected View getRootView() {
		return findViewById(R.id.fragment_root_view);
	}

	@Override
	public int getMenuHeight() {
		final BaseReplyMenuFragment menuFragment = getReplyMenuFragment();
		// Returns 0 when no reply menu fragment exists.
		return menuFragment != null ? menuFragment.getMenuHeight() : 0;
	}

	@Override
	protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		ThreadMessagesFragment threadMessagesFragment = findMessagesFragment();
        if(threadMessagesFragment != null) {
            // The messages fragment sees the result before the base class handles it.
            threadMessagesFragment.onMailResult(requestCode, resultCode, data);
        }
		super.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	private SnackbarUpdater getSnackbarUpdater() {
		// Prefers the messages fragment as snackbar host and falls back to the activity's own
		// updater bound to the fragment container, for example before the fragment has been added.
		return findMessagesFragment() != null ? findMessagesFragment() : snackbarUpdater;
	}

	private ThreadMessagesFragment findMessagesFragment() {
		return (ThreadMessagesFragment) getSupportFragmentManager().findFragmentByTag("thread_messages_fragment");
	}

	public void showDisabledActionNotification() {
		AppReporter.from(getApplicationContext()).createBuilder().setTextResource(R.string.disable_action_notification).show();
	}

	private ThreadModel buildThreadModel() {
		MailThreadRepresentation threadRepresentation = getIntent().getExtras().getParcelable("thread_representation");
		// The thread model is tied to the login of the current profile.
		return RepresentationToThreadModelMapper.mapToThreadModel(threadRepresentation,
				CommonDataManager.getInstance(this).getCurrentProfileLogin());
	}

	@Nullable
	private HeaderInfo getFirstHeaderInfo() {
		HeaderInfo headerInfo = null;
		ThreadMessagesFragment messagesFragment = findMessagesFragment();
		if (messagesFragment == null) {
			return null;
		}
		List<MailListItem<?>> items = messagesFragment.getMailItems();
		if (!items.isEmpty()) {
			MailListItem<?> listItem = items.get(0);
			// The header is built from the item at index 0 by a visitor.
			headerInfo = listItem.acceptVisitor(new BuildHeaderInfoVisitor());
		}

		return headerInfo;
	}

	@Nullable
	private HeaderInfo getCurrentOrFirstHeaderInfo() {
		HeaderInfo headerInfo = getCurrentHeaderInfo();
		if (headerInfo == null) {
			headerInfo = getFirstHeaderInfo();
		}
		return headerInfo;
	}

	@Override
	public void onContentReady() {
		boolean isOpen;
		boolean isOpenCandidate;
		ToolBarAnimator toolBarAnimator = getToolBarAnimator();
		ThreadMessagesFragment messagesFragment = findMessagesFragment();

		// The toolbar content opens when the list has items, or during edit mode or selection even
		// with an empty list; for example, an empty list with no edit mode and no selection passes
		// false.
		isOpenCandidate = !messagesFragment.getMailItems().isEmpty();

		isOpen = messagesFragment.isEditModeActive() || messagesFragment.hasSelectedItems();

		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if(replyMenuPresenter != null){
			replyMenuPresenter.onContentChanged();
		}

		// The current visibility is passed back unchanged; only the content-open flag is
		// recomputed.
		toolBarAnimator.setVisible(toolBarAnimator.isVisible(), isOpen || isOpenCandidate);
	}

	@Override
	public ToolBarAnimator getToolBarAnimator() {
		// Created lazily on first use, because it needs views that exist only after
		// setContentView; the offset comes from the settings activity.
		if (toolBarAnimator == null) {
			View root = findViewById(R.id.toolbar_layout);
			toolBarAnimator = ToolBarAnimatorImpl.create(findViewById(R.id.fragment_root_view), root, BaseSettingsActivity.getToolbarOffset(this));
			toolBarAnimator.addAction(new ToolbarLayoutAction(root));
		}
		return toolBarAnimator;
	}

	@Override
	protected void handleIntentSetup() throws AccessibilityException {
		// Only a push launch switches the profile and folder to the thread's account and folder.
		if (isPushLaunch()) {
			MailThreadRepresentation threadRepresentation = getThreadRepresentation();
			if (threadRepresentation != null) {
				selectProfileAndFolder(threadRepresentation.getMailThread().getAccountName(), threadRepresentation.getFolderId());
			}
		}
	}

	@Override
	public void setNavigationIcon(@Nullable Drawable drawable) {
		toolbar.setNavigationIcon(drawable);
	}

	@Override
	protected boolean isPanelEnabled() {
		// Reads the field set in onCreate; the panel is disabled while the fragment is in edit
		// mode.
		return super.isPanelEnabled() && !messagesFragment.isEditModeActive();
	}

	@Override
	protected HeaderInfo resolveHeader(HeaderInfo headerInfo) {
		return HeaderInfoBuilder.readThreadMessage(headerInfo);
	}

	@Override
	public boolean isFullscreenMode() {
		// Fullscreen needs the fast-reply-in-thread feature and a layout without a mail view
		// container.
		return getDataManager().isFeatureEnabled(MailFeature.mailFastReplyInThreadFeature, getApplicationContext()) &&
				!hasMailViewContainer();
	}

	@Nullable
	@Override
	protected BaseReplyMenuFragment createReplyMenuFragment() {
		BaseReplyMenuFragment result;
		// Follows getReplyMenuMode: a bottom-line menu when a mail view container exists,
		// otherwise the floating-button menu.
		if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
			result = new BottomLineReplyMenuFragment();
		} else {
			result = new ReplyMenuFragment();
		}
		return result;
	}

	@Override
	public void setToolbarTag(String toolbarTag) {
		View toolbarView = findViewById(R.id.toolbar);
		if (toolbarView != null) {
			toolbarView.setTag(toolbarTag);
		}
	}

	public View getRecyclerView() {
		View view;
		// In two-pane layout the mail view container is returned; otherwise it is the recycler
		// view inside the fragment's view, or null if the fragment or its view is missing.
		if (isTwoPaneLayout()) {
			view = getMailViewContainer();
		} else {
			Fragment mailsFragment = findMessagesFragment();
			view = mailsFragment == null ? null : mailsFragment.getView();
			if (view != null) {
				view = view.findViewById(R.id.recycler_view);
			}
		}
		return view;
	}

	@NotNull
	@Override
	protected MailsAbstractFragment getMailsFragment() {
		return messagesFragment;
	}

	@Override
	public void queueSnackbar(@NonNull SnackbarParams params) {
		getSnackbarUpdater().queueSnackbar(params);
	}

	@Nullable
	@Override
	protected ViewGroup getMailViewContainer() {
		return (ViewGroup) findViewById(R.id.message_fragment_container);
	}

	@Override
	public void replyToSender() {
		if (!hasGrant(GrantsEnum.WRITE)) {
			showDisabledActionNotification();
			return;
		}
		HeaderInfo headerInfo = getCurrentOrFirstHeaderInfo();
		if (headerInfo != null) {
			MailAppDependencies.analytics(getApplicationContext())
					.messageInThreadAction(headerInfo.getMailMessageId(), "Reply", headerInfo.getAccountName());
			ReplyIntentBuilder intentBuilder = new ReplyIntentBuilder(getString(R.string.action_reply));
			intentBuilder.addExtra("reply_all", false);
			intentBuilder.addExtra("previous_folder", getPreviousFolderId());
			intentBuilder.addExtra("extra_new_mail_params", createNewMailParameters(headerInfo));
			startReplyAccessEvent(headerInfo, intentBuilder);
		}
	}

	@Nullable
	@Override
	protected ViewGroup getReplyMenuContainer() {
		return (ViewGroup) findViewById(R.id.floating_menu_fragment);
	}

	@Nullable
	@Override
	protected RelativeLayoutPosition getRelativeLayoutPosition() {
		View view = findViewById(R.id.fragment_root_view);
		return view instanceof RelativeLayoutPosition ? (RelativeLayoutPosition) view : null;
	}

	@NotNull
	@Override
	public FastReplyMode getFastReplyMode() {
		// With a mail view container the mode is resolved by the base class; otherwise the feature
		// flag chooses between EDIT_ONLY and NONE.
		if (hasMailViewContainer()) {
			return resolveFastReplyMode();
		}
		return getDataManager().isFeatureEnabled(MailFeature.mailFastReplyInThreadFeature, getApplicationContext())
				? FastReplyMode.EDIT_ONLY : FastReplyMode.NONE;
	}

	@Override
	protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
		if (hasMailViewContainer()) {
			return BaseReplyMenuFragment.Mode.BOTTOM_LINE;
		} else {
			return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
		}
	}

	@Override
	public CustomToolbar getToolbar() {
		return (CustomToolbar) findViewById(R.id.toolbar);
	}

	public void onUpNavigation() {
		// A push launch goes through onBackPressed so the main screen is opened; otherwise the
		// activity just finishes.
		if (isPushLaunch()) {
			onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public int getToolbarMinHeight() {
		return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
	}

	@Override
	protected boolean hasGrant(GrantsEnum grant) {
		// Grants are checked against the thread model's folder, so this is valid only after
		// onCreate has built the model.
		return FolderGrantsManager.hasGrant(threadModel.getFolderId(), grant);
	}

	@Override
	public void onBackPressed() {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		// The reply menu gets the first chance to consume back; only if it declines does the
		// activity navigate.
		if (replyMenuPresenter == null || !replyMenuPresenter.onBackPressed()) {
			if (isPushLaunch()) {
				Intent intent = new Intent();
				if (getPortalManager().isPortalEnabled()) {
					intent.setClass(this, MailPortalActivity.class);
				} else {
					intent.setClass(this, SlideStackActivity.class);
				}
				// CLEAR_TOP brings an existing instance of the target activity to the front and
				// drops activities above it, and NO_ANIMATION suppresses the transition.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
			} else {
				super.onBackPressed();
				// A normal back closes the screen with a fade-out exit and no enter animation.
				overridePendingTransition(0, R.anim.fade_out);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before anything that calls hasGrant, which reads this model's folder.
		threadModel = buildThreadModel();
		setContentView(R.layout.thread_messages_activity);
		setupToolbar();
		configureStatusBar();
		snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.thread_messages_fragment_container), LayoutInflater.from(this), this);
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		if(replyMenuPresenter != null){
			replyMenuPresenter.onCreate();
		}
		// On first creation a new fragment is added; after recreation the restored fragment is
		// found by tag instead, so no second copy is added.
		if (savedInstanceState == null) {
			messagesFragment = ThreadMessagesFragment.newInstance(threadModel);
			getSupportFragmentManager().beginTransaction().replace(R.id.thread_messages_fragment_container, messagesFragment, "thread_messages_fragment").commitAllowingStateLoss();
		} else {
			messagesFragment = (ThreadMessagesFragment) getSupportFragmentManager().findFragmentByTag("thread_messages_fragment");
		}
		View root = getRootView();
		// Waits for layout so the reply menu can be given a measured container.
		root.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// The same account-change event is sent again in onNewIntent.
		sendAccessEvent(new ChangeAccountAccessEvent(getAccessFragment()));
		MailAppDependencies.analytics(this).threadMessagesView(isPushLaunch());
	}

	@Override
	public void onGlobalLayout() {
		ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
		View container = findViewById(R.id.thread_messages_fragment_container);
		// The listener is removed only once the presenter exists and the container has a non-zero
		// size, so onContainerMeasured runs once; until then it fires on every layout pass.
		if (replyMenuPresenter != null && container != null && container.getHeight() > 0 && container.getWidth() > 0) {
			getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			replyMenuPresenter.onContainerMeasured(container);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sendAccessEvent(new ChangeAccountAccessEvent(getAccessFragment()));
	}

	@Override
	protected boolean handleEditorRequest(RequestCode requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results count; unknown request codes give false.
		if (Activity.RESULT_OK == resultCode) {
			EntityAction selectedDialog = EntityAction.from(requestCode);
			if (selectedDialog == EntityAction.MOVE) {
				// A move returns true only when the target folder does not show threads; a missing
				// extra is read as -1.
				return !MailBoxFolder.isThreadEnabled(data.getLongExtra("extra_folder_to", -1L));
			}
			return selectedDialog != null;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResumeFragments.
		findMessagesFragment().unregisterDataObserver(headersListObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The toolbar animation state is reset before the selected header is applied again.
		getToolBarAnimator().reset();
		applySelectedHeader();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		findMessagesFragment().registerDataObserver(headersListObserver);
		// Changes made while paused were not observed, so the toolbar is synced with the current
		// list here.
		onContentReady();
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	@Override
	public void forwardMessage() {
		// Forward needs the FORWARD grant and carries only the new-mail parameters: no reply_all
		// and no previous folder.
		if (!hasGrant(GrantsEnum.FORWARD)) {
			showDisabledActionNotification();
			return;
		}
		HeaderInfo headerInfo = getCurrentOrFirstHeaderInfo();
		if (headerInfo != null) {
			MailAppDependencies.analytics(getApplicationContext())
					.messageInThreadAction(headerInfo.getMailMessageId(), "Forward", headerInfo.getAccountName());
			ReplyIntentBuilder intentBuilder = new ReplyIntentBuilder(getString(R.string.action_forward));
			intentBuilder.addExtra("extra_new_mail_params", createNewMailParameters(headerInfo));
			startReplyAccessEvent(headerInfo, intentBuilder);
		}
	}

	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		// Created lazily and reused for all later calls.
		if (scrollListenerDelegate == null) {
			scrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return scrollListenerDelegate;
	}

	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

		@Override
		public void onToolbarVisibilityChanged(boolean isVisible) {
			// The toolbar content is shown only when the toolbar is visible and the list has
			// items.
			boolean withContent = isVisible && !findMessagesFragment().getMailItems().isEmpty();
			getToolBarAnimator().setVisible(isVisible, withContent);
		}
	}

	@Override
	protected void onHeaderSelected(HeaderInfo headerInfo) {
		super.onHeaderSelected(headerInfo);
		// Keeps the list fragment in step with the header selected in the base class.
		if (messagesFragment != null) {
			messagesFragment.setHeaderInfo(headerInfo);
		}
	}

	@Nullable
	@Override
	public HeaderInfo getReplyHeaderInfo() {
		// With a mail view container, only the shown header is used and the result may be null;
		// otherwise the first list item is the fallback.
		return hasMailViewContainer() ? getCurrentHeaderInfo() : getCurrentOrFirstHeaderInfo();
	}

	@Override
	protected boolean canCloseHeader(){
		// A header can be closed when a mail view fragment exists or the list still has items.
		return getMailViewFragment() != null || !findMessagesFragment().getMailItems().isEmpty();
	}

	private void setupToolbar() {
		// Assigns the toolbar field that setNavigationIcon relies on.
		setSupportActionBar(toolbar = (CustomToolbar) findViewById(R.id.toolbar));
		ThemeToolbarConfiguration toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).createConfiguration();
		toolbarManager = new ToolbarManagerFactory().createSupportToolbarManager(this, toolbarConfiguration, toolbar);
		// The shadow visibility comes from the theme configuration.
		findViewById(R.id.toolbar_shadow).setVisibility(toolbarConfiguration.getVisibleShadowVisibility());
	}

	private void startReplyAccessEvent(HeaderInfo headerInfo, ReplyIntentBuilder intentBuilder) {
		sendAccessEvent(new ReplyMenuAccessEvent(getAccessFragment(), headerInfo, intentBuilder));
	}

	@NotNull
	@Override
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		// Valid only after setupToolbar has created the manager in onCreate.
		return toolbarManager.getConfiguration();
	}
}
