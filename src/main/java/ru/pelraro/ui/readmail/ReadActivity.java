/*
 * Shows mails one per page in a swipeable pager and keeps a current header in step with the page
 * shown, writing it back as the activity result. onCreate reads the header from saved state or the
 * intent and builds the toolbar, snackbars and reply menu. It then sends an access event whose
 * access step builds the pager adapter through a tagged accessor fragment and hands it to
 * setPagerAdapter. Page selection and adapter data changes both feed setCurrentHeader, and most
 * callbacks then look up the MailViewFragment matching the current page and refresh the reply
 * menu. Tutorial arrows are rationed by two counters kept in default shared preferences.
 */
package ru.pelraro.ui.readmail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;
import com.bridelio.android.view.web.MailWebView;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendingMessageSnackBarUpdater;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.NotificationPromoPlate;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.OnPageChangeListenerWrapper;
import ru.pelraro.ui.ReplyMenuPresenter;
import ru.pelraro.ui.ReplyMenuPresenterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.ToolbarAnimatorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter;
import ru.pelraro.ui.fragments.adapter.EndlessViewPagerAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.StubMetaThreadActionListener;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.Replyable;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.ScrollableViewPager;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.uikit.animation.ToolbarLayoutAction;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Abstract: subclasses supply the accessor fragment through createReadMailsAccessorFragment. The
 * many interfaces let mail pages, the pager, the toolbar and the snackbar and sending machinery
 * call back into this one activity.
 */
@LogConfig(logTag = "ReadActivity", logLevel = Level.D)
public abstract class ReadActivity extends ReadAnalyticsActivity implements OnPageChangeListenerWrapper.ViewPagerListener,
		ToolbarAnimatorFactory, MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface,
		InterstitialsFragment.OnResumeAppListener, SnackbarUpdater, PromoteMenuHelper.ToolbarActivity,
		PromoteViewDialog.PromoActivity, ToolbarManagerResolver,
		ProgressListener<SendMessageProgressDetachableStatus>, SmartReplyInterface, MailViewListener {

	private static final Log LOG = Log.getLog(ReadActivity.class);
	/**
	 * Assigned in onCreate before any early finish; getFastReplyMode reads feature flags through
	 * it.
	 */
	protected CommonDataManager commonDataManager;
	/**
	 * Assigned only on the onCreate branch that has a header to show.
	 */
	protected SimpleAccessor accessor;
	/**
	 * Set after the first onImageLoaded, so that path tries the tutorial at most once per activity
	 * instance.
	 */
	private boolean tutorialShown;
	/**
	 * Created lazily by getToolBarAnimator, and replaced when action mode starts or ends so it
	 * animates either the action mode bar or the toolbar layout.
	 */
	private ToolBarAnimator toolBarAnimator;
	private ToolBarAnimator.InnerScrollListenerDelegate innerScrollListenerDelegate;
	/**
	 * Created only on the onCreate branch that has a header; the methods that call it directly
	 * rely on that branch having run.
	 */
	private ReplyMenuPresenter replyMenuPresenter;
	private ClipboardManager clipboardManager;
	/**
	 * Added to the clipboard in onResume and removed in onPause, so it is only active while the
	 * activity is in the foreground.
	 */
	private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
	/**
	 * Stays null if onCreate finishes early; the snackbar methods below check for that and return
	 * false or do nothing.
	 */
	private SnackbarUpdaterImpl snackbarUpdater;
	private ToolbarManager toolbarManager;
	/**
	 * Subscribed in onStart and unsubscribed in onStop, so sending progress reaches updateProgress
	 * only while the activity is started.
	 */
	private SendingMessageSnackBarUpdater sendingSnackbarUpdater;
	/**
	 * Always changed through setCurrentHeader, which also passes it to the adapter;
	 * onSaveInstanceState stores it under "current_header".
	 */
	@Nullable
	private HeaderInfo currentHeader;
	private ScrollableViewPager viewPager;
	private EndlessViewPagerAdapter pagerAdapter;
	/**
	 * Starts false and is cleared whenever a mail page is selected.
	 */
	private boolean atEnd = false;
	/**
	 * Set to INTERNAL just before the pager is moved by code; onPageSelected resets it to SWIPE at
	 * the end of each selection.
	 */
	private PageChangeMethod pageChangeMethod = PageChangeMethod.SWIPE;

	/**
	 * Registered on each new adapter and removed from the one it replaces, so only the current
	 * adapter drives onAdapterDataChanged.
	 */
	private final DataSetObserver adapterObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			onAdapterDataChanged();
		}

	};

	/**
	 * Iterable over a fragment list that yields only the MailViewFragment entries, letting
	 * for-each loops skip every other kind of fragment.
	 */
	private static class MailViewFragments implements Iterable<MailViewFragment> {
		private final List<Fragment> fragments;

		private MailViewFragments(List<Fragment> fragments) {
			this.fragments = fragments;
		}

		@NonNull
		@Override
		public Iterator<MailViewFragment> iterator() {
			return new MailViewFragmentsIterator(fragments);
		}
	}

	/**
	 * Looks one element ahead: nextFragment always holds the next matching fragment, so hasNext is
	 * just a null check. For the list [other, mailA, other, mailB] it yields mailA, then mailB,
	 * then stops.
	 */
	public static class MailViewFragmentsIterator implements Iterator<MailViewFragment> {

		private final Iterator<Fragment> fragmentIterator;
		private MailViewFragment nextFragment;

		/**
		 * Primes the look-ahead; for an empty list, or one with no MailViewFragment, hasNext is
		 * false at once.
		 */
		public MailViewFragmentsIterator(List<Fragment> fragments) {
			fragmentIterator = fragments.iterator();
			advanceToNextFragment();
		}

		/**
		 * Skips non-matching fragments and leaves nextFragment null when the list is used up.
		 */
		private void advanceToNextFragment() {
			nextFragment = null;
			while (fragmentIterator.hasNext() && nextFragment == null) {
				Fragment next = fragmentIterator.next();
				if (next instanceof MailViewFragment) {
					nextFragment = (MailViewFragment) next;
				}
			}
		}

		@Override
		public MailViewFragment next() {
			// Called past the end, this returns null instead of throwing NoSuchElementException.
			MailViewFragment current = nextFragment;
			advanceToNextFragment();
			return current;
		}

		@Override
		public boolean hasNext() {
			return nextFragment != null;
		}
	}

	private enum PageChangeMethod {
		SWIPE,
		BUTTON,
		INTERNAL
	}

	/**
	 * Moves the pager back onto the adapter's current header after the data changes. A position of
	 * -1 means the header is no longer among the adapter's headers, so the pager goes to the last
	 * page. If the user was on a page past the headers (atEnd) and a header now follows the
	 * current one, that next mail becomes current and is written as the result. The position is
	 * then read again, because setCurrentHeader has just passed the new header to the adapter.
	 */
	protected void onAdapterDataChanged() {
		// Throws before the adapter exists; setPagerAdapter assigns the field before it fires the
		// observer directly.
		checkAdapterInitialized();
		int newHeaderPosition = pagerAdapter.getCurrentHeaderPosition();
		if (newHeaderPosition == -1) {
			pageChangeMethod = PageChangeMethod.INTERNAL;
			// Passing false jumps without a smooth scroll. For example, with 5 headers and 6 pages
			// this goes to page 5.
			viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
		} else if (viewPager.getCurrentItem() != newHeaderPosition) {
			// Example: 5 headers were loaded, the user sits on page 5 past them, and 5 more
			// arrive. The current position 4 differs from page 5 and 4 + 1 < 10, so mail 5 becomes
			// current.
			if (atEnd && newHeaderPosition + 1 < pagerAdapter.getHeadersCount()) {
				LOG.d("currentHeaderIndex  = " + newHeaderPosition);
				viewPager.setCurrentItem(newHeaderPosition + 1, false);
				HeaderInfo newHeader = pagerAdapter.getHeaderAt(newHeaderPosition + 1);
				setCurrentHeader(newHeader);
				updateReplyMenu();
				setResultWithHeader(RESULT_OK, newHeader);
			}
			// Marked INTERNAL so that, if this move leads to onPageSelected, onPageChangeCompleted
			// does not count it as a swipe.
			pageChangeMethod = PageChangeMethod.INTERNAL;
			viewPager.setCurrentItem(pagerAdapter.getCurrentHeaderPosition(), false);
		}
	}

	/**
	 * False when no fragment matches the current page, for example on a page past the headers or
	 * before the adapter is set.
	 */
	public boolean isMailContentReady() {
		MailViewFragment f = getCurrentMailViewFragment();
		return f != null && f.isContentAvailable();
	}

	/**
	 * Decides whether a close request exits the activity and whether setPagerAdapter adds its own
	 * page change listener.
	 */
	protected boolean isSlideStackEnabled() {
		return SlideStackActivity.hasTwoPanes(getResources());
	}

	/**
	 * The current mail's content is there: replying and forwarding become possible.
	 */
	@Override
	public void onContentReady() {
		invalidateOptionsMenu();
		updateReplyMenu();
	}

	/**
	 * The page of the current mail has been drawn: its menu and reply menu follow what it shows.
	 */
	@Override
	public void onPageFinished() {
		invalidateOptionsMenu();
		updateReplyMenu();
	}

	/**
	 * The pager keeps the neighbours of the current mail alive too; only the page shown counts.
	 */
	@Override
	public boolean isCurrentMail(String mailId) {
		return mailId != null && mailId.equals(getCurrentMailId());
	}

	@Override
	public void onMenuPrepared() {
		updateReplyMenu();
	}

	/**
	 * Neighbouring pages load as well; only the load of the mail being shown rebuilds the menus.
	 */
	@Override
	public void onMailMessageLoaded(String mailId) {
		if (isCurrentMail(mailId)) {
			invalidateOptionsMenu();
			updateReplyMenu();
		}
	}

	@Override
	public void onMailViewResumed() {
		updateReplyMenu();
	}

	@Override
	public void onUrlSelected(String url) {
		// The string received is matched against the current mail id, so only events tagged with
		// the shown mail's id refresh the reply menu; onImageLoaded and onTextCopied use the same
		// test.
		if (url != null && url.equals(getCurrentMailId())) {
			updateReplyMenu();
		}
	}

	@Override
	public boolean showSnackbar(@NotNull SnackbarParams snackbarParams) {
		// False when onCreate finished before building the snackbar updater, as well as when the
		// updater itself declines.
		return snackbarUpdater != null && snackbarUpdater.showSnackbar(snackbarParams);
	}

	/**
	 * Scrolls the current mail page so the view with that id comes into sight. Does nothing if
	 * there is no current fragment, it has no view yet, or the id is not found in it.
	 */
	public void highlightView(int viewId) {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			View fragmentView = fragment.getView();
			if (fragmentView != null) {
				View viewToHighlight = fragmentView.findViewById(viewId);
				if (viewToHighlight != null) {
					fragment.scrollToViewIfNeeded(viewToHighlight);
				}
			}
		}
	}

	/**
	 * Does what a tap on the view of the current mail's page would.
	 */
	@Override
	public void performViewClick(int viewId) {
		// Each lookup may yield null; any missing step ends the chain without a click.
		MailViewFragment fragment = getCurrentMailViewFragment();
		View fragmentView = fragment == null ? null : fragment.getView();
		View viewToClick = fragmentView == null ? null : fragmentView.findViewById(viewId);
		if (viewToClick != null) {
			viewToClick.performClick();
		}
	}

	@Nullable
	@Override
	public Pair<View, int[]> findViewLocation(int viewId) {
		Fragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			View fragmentView = fragment.getView();
			if (fragmentView != null) {
				View viewToHighlight = fragmentView.findViewById(viewId);
				if (viewToHighlight != null) {
					int[] location = new int[2];
					viewToHighlight.getLocationInWindow(location);
					return new Pair<>(viewToHighlight, location);
				}
			}
		}
		return null;
	}

	@Override
	public boolean shouldOverrideUrl(String url) {
		return url.equals(getCurrentMailId());
	}

	/**
	 * Finishes first; after a launch from a push, the mail list is also started.
	 */
	@Override
	public void onReturn() {
		finish();
		navigateBackIfPushed();
	}

	@Override
	public DeepFastReply getDeepFastReply() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		return fragment != null ? fragment.getFastReply() : null;
	}

	public void showSmartReplies() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			fragment.showSmartReplies();
		}
	}

	public void onPrepareFragment() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null) {
			fragment.observeMailHeader();
		}
	}

	/**
	 * GOOGLE_PAY results go only to the current mail page and are dropped when none matches; every
	 * other code goes to the parent class.
	 */
	@Override
	protected void onRequestResult(RequestCode reqCode, int resultCode, Intent data) {
		switch (reqCode) {
			case GOOGLE_PAY:
				MailViewFragment fragment = getCurrentMailViewFragment();
				if (fragment != null) {
					fragment.onMailResult(reqCode, resultCode, data);
				}
				break;
			default:
				super.onRequestResult(reqCode, resultCode, data);
				break;
		}
	}

	/**
	 * Opens the portal activity or the slide-stack list, whichever the portal manager enables.
	 * CLEAR_TOP brings an existing instance forward and clears activities above it. The selected
	 * mail is put in the extras only on two-pane layouts and only when non-null.
	 */
	public void openMailList(@Nullable HeaderInfo selectedHeader) {
		Intent intent = new Intent();
		if (getPortalManager().isPortalEnabled()) {
			intent.setClass(this, MailPortalActivity.class);
		} else {
			intent.setClass(this, SlideStackActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		boolean needSelectFirstItemByDefault = SlideStackActivity.hasTwoPanes(getResources());

		if (needSelectFirstItemByDefault && selectedHeader != null) {
			intent.putExtra("selected_mail", (Parcelable) selectedHeader);
		}
		startActivity(intent);
	}

	@Override
	@Nullable
	public HeaderInfo getHeaderInfo() {
		return currentHeader;
	}

	@Override
	public boolean isFloatingMenuEnabled() {
		return true;
	}

	@Override
	public void updateProgress(SendMessageProgressDetachableStatus status) {
		sendingSnackbarUpdater.onStatusUpdated(status);
	}

	@Override
	public int getContentPadding(boolean isHomeButtonFunctionalityAvailable) {
		return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
	}

	@Override
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	@Override
	public void hideReplyMenu() {
		replyMenuPresenter.hideMenu();
	}

	/**
	 * The flag is set whether or not anything is shown, since showTutorialIfNeeded makes its own
	 * checks.
	 */
	@Override
	public void onImageLoaded(String url) {
		if (!tutorialShown) {
			showTutorialIfNeeded();
			tutorialShown = true;
		}
		if (url != null && url.equals(getCurrentMailId())) {
			updateReplyMenu();
		}
	}

	protected void checkAdapterInitialized() {
		if (pagerAdapter == null) {
			throw new IllegalStateException("adapter not initialized");
		}
	}

	/**
	 * On two-pane layouts, a close request also writes the current header as the result, clears
	 * access and leaves. Otherwise only the parent class handles it.
	 */
	@Override
	public void onCloseRequested() {
		super.onCloseRequested();
		if (isSlideStackEnabled()) {
			setResultWithHeader(RESULT_OK, getHeaderInfo());
			clearAccess();
			exitActivity();
		}
	}

	/**
	 * Built lazily for the normal toolbar; action mode swaps it out directly.
	 */
	@Override
	public ToolBarAnimator getToolBarAnimator() {
		if (toolBarAnimator == null) {
			toolBarAnimator = createToolBarAnimator(false);
		}
		return toolBarAnimator;
	}

	/**
	 * An offscreen limit of 1 keeps one neighbour alive on each side, which is why mail events are
	 * filtered by id. Every layout change re-runs activate/deactivate so only the shown page stays
	 * active.
	 */
	protected void configureViewPager(ScrollableViewPager viewPager) {
		int pageMarginPx = getResources().getDimensionPixelSize(R.dimen.view_pager_page_margin);
		viewPager.setPageMargin(pageMarginPx);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMarginDrawable(R.color.border);
		viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateFragmentsVisibility();
			}
		});
	}

	protected void clearPushNotification() {
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().clearNotification();
		}
	}

	/**
	 * super.onBackPressed skips this class's override and its interstitial handling, then the
	 * push-launch navigation runs.
	 */
	private void exitActivity() {
		super.onBackPressed();
		LOG.d("Perform finish " + this);
		navigateBackIfPushed();
	}

	private void registerClipListener() {
		clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
	}

	/**
	 * Resets the tutorial counter only for a user who has never swiped. Example: swipe_count 0 and
	 * read_tutorial_count 10 gives 0, so the arrows may show again; with swipe_count 1 nothing
	 * changes.
	 */
	public static void resetReadTutorialCount(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getInt("swipe_count", 0) == 0) {
			prefs.edit().putInt("read_tutorial_count", 0).apply();
		}
	}

	protected abstract ReadMailsAccessorFragment createReadMailsAccessorFragment(HeaderInfo mailToLoad);

	/**
	 * Each call replaces the pending result, so the last header written wins. The header is sent
	 * as a Parcelable together with the current header state.
	 */
	private void setResultWithHeader(int result, HeaderInfo currentHeader) {
		Intent data = new Intent();
		data.putExtra("current_header", (Parcelable) currentHeader);
		data.putExtra("current_header_state", getHeaderInfoState());
		setResult(result, data);
	}

	/**
	 * A window feature must be requested before content is set, so onCreate calls this before
	 * super.onCreate.
	 */
	private void enableActionModeOverlay() {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
	}

	/**
	 * Treats the result as being about the shown mail unless it names a different one. There is no
	 * current page → true; no "extra_msg_id_from_complete" → true; current id "a" and extra "b" →
	 * false.
	 */
	private boolean isSameMailResult(Intent data) {
		boolean result = true;
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment == null) {
			return result;
		}
		String messageId = data.getStringExtra("extra_msg_id_from_complete");
		// With a null extra, equals returns false but the null test makes the whole condition
		// false, so result stays true.
		if (!fragment.getHeaderInfo().getMailMessageId().equals(messageId) && messageId != null) {
			result = false;
		}
		return result;
	}

	/**
	 * Without a header or a grant to test, access is allowed; otherwise the grant of the header's
	 * folder decides.
	 */
	private boolean hasGrant(GrantsEnum grant) {
		HeaderInfo headerInfo = getHeaderInfo();
		if (headerInfo != null && grant != null) {
			return FolderGrantsManager.hasGrant(headerInfo.getFolderId(), grant);
		}
		return true;
	}

	private boolean isDifferentMailResult(Intent data) {
		return !isSameMailResult(data);
	}

	/**
	 * True when no state exists yet or the state belongs to another mail id.
	 */
	private boolean needsHeaderStateUpdate() {
		return getHeaderInfoState() == null || !getHeaderInfoState().getMessageId().equals(getCurrentMailId());
	}

	/**
	 * Access event that builds the pager adapter once the access checks pass. The fields are
	 * transient, so they are not kept if the event is serialized.
	 */
	private static class InitViewPagerAdapter extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {
		private static final long serialVersionUID = -4703733790540668149L;
		private final transient Bundle savedState;
		private final transient HeaderInfo headerInfo;

		protected InitViewPagerAdapter(AccessFragment owner, Bundle savedState, HeaderInfo headerInfoFromArguments) {
			super(owner, new Recoverable.False());
			this.savedState = savedState;
			this.headerInfo = headerInfoFromArguments;
		}

		@NonNull
		@Override
		protected EmptyCallHandler getCallHandler(@NonNull AccessFragment accessFragment) {
			return new EmptyCallHandler();
		}

		@Override
		public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
			// The checks run before anything is built, so the adapter is created only after both
			// return normally.
			Context context = getOwnerOrThrow().requireContext();
			new ActionBuilderImpl<>(context, getDataManagerOrThrow())
					.withAccessCallBack(callBackHolder)
					.performChecks();
			// The owner is this activity's access fragment, so its activity is cast back to
			// ReadActivity.
			ReadActivity activity = (ReadActivity) getOwnerOrThrow().getActivity();
			new ActivityAccess(activity)
					.checkResumed();
			// Reuses the tagged accessor fragment that survives recreation, or adds a new one for
			// this header.
			final ReadMailsAccessorFragment headersAccessorFragment = activity.getOrCreateHeadersAccessorFragment(headerInfo);

			// The list adapter is built from the accessor fragment's factories and handlers, with
			// a null argument and a stub meta-thread listener, and the pager adapter wraps it.
			CommonMailListAdapter cmla = new CommonMailListAdapter(
					context,
					headersAccessorFragment.getErrorDelegate(),
					null,
					new StubMetaThreadActionListener(),
					headersAccessorFragment.getPresenterFactory(),
					headersAccessorFragment.getPaymentPlatesPresenterFactory(),
					headersAccessorFragment.getGoToActionHandler(),
					headersAccessorFragment.getGoToActionAnalyticTracker());
			EndlessViewPagerAdapter adapter = new EndlessViewPagerAdapter(
					activity.getApplicationContext(),
					activity.getSupportFragmentManager(), headerInfo, cmla, headersAccessorFragment.getAdapterListener()
			);
			activity.setPagerAdapter(adapter, savedState);
			onEventComplete();
		}
	}

	/**
	 * Order matters. The old adapter is detached and released, the observer is attached to the new
	 * one, items start loading, and the pager is given the adapter. The observer is then fired
	 * once to place the pager on the current header. Saved adapter events are restored only after
	 * getAdapterEventsService can find the adapter. The page change listener is added only on
	 * single-pane layouts.
	 */
	protected void setPagerAdapter(EndlessViewPagerAdapter adapter, Bundle savedInstanceState) {
		if (pagerAdapter != null) {
			pagerAdapter.unregisterDataSetObserver(adapterObserver);
			pagerAdapter.release();
		}
		pagerAdapter = adapter;
		adapter.registerDataSetObserver(adapterObserver);
		getOrCreateHeadersAccessorFragment(getHeaderInfo()).loadItems();
		viewPager.setAdapter(pagerAdapter);
		adapterObserver.onChanged();
		if (savedInstanceState != null) {
			getAdapterEventsService().restoreState(savedInstanceState);
		}
		if (!isSlideStackEnabled()) {
			viewPager.addOnPageChangeListener(new PageChangeListener(this, pagerAdapter));
		}
	}

	/**
	 * Activates the one fragment whose id equals the current mail id and deactivates every other
	 * one; with a null id all are deactivated.
	 */
	private void updateFragmentsVisibility() {
		String currentMailId = getCurrentMailId();
		for (MailViewFragment fragment : getMailViewFragments()) {
			if (currentMailId != null && currentMailId.equals(fragment.getMailMessageId())) {
				fragment.activate();
			} else {
				fragment.deactivate();
			}
		}
	}

	/**
	 * A new wrapper over the fragment manager's list on every call.
	 */
	@NotNull
	public MailViewFragments getMailViewFragments() {
		return new MailViewFragments(getSupportFragmentManager().getFragments());
	}

	private void applyStatusBarStyle() {
		StatusBarConfigurator.configure(this);
	}

	/**
	 * In action mode the animator drives the action mode bar, otherwise the toolbar layout. Both
	 * follow the pager with the settings toolbar offset, and ToolbarLayoutAction is attached to
	 * the same view.
	 */
	private ToolBarAnimator createToolBarAnimator(boolean isActionMode) {
		ToolBarAnimator animator;
		View animationTarget;
		if (isActionMode) {
			animationTarget = findViewById(com.vk.qr.R.id.action_mode_bar);
			animator = ToolBarAnimatorImpl.create(viewPager, animationTarget, BaseSettingsActivity.getToolbarOffset(this));
		} else {
			animationTarget = findToolbarLayout();
			animator = ToolBarAnimatorImpl.create(viewPager, findToolbarLayout(), BaseSettingsActivity.getToolbarOffset(this));
		}
		animator.addAction(new ToolbarLayoutAction(animationTarget));
		return animator;
	}

	@Override
	public void queueSnackbar(@NonNull SnackbarParams snackbarParams) {
		if (snackbarUpdater != null) {
			snackbarUpdater.queueSnackbar(snackbarParams);
		}
	}

	@Override
	public void onSnackbarStateChanged(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
		if (snackbarUpdater != null) {
			snackbarUpdater.onSnackbarStateChanged(oldParams, newParams);
		}
	}

	/**
	 * mailToLoad matters only when no tagged fragment exists yet.
	 */
	@NonNull
	protected ReadMailsAccessorFragment getOrCreateHeadersAccessorFragment(HeaderInfo mailToLoad) {
		ReadMailsAccessorFragment result = findHeadersAccessorFragment();
		if (result == null) {
			result = createHeadersAccessorFragment(mailToLoad);
		}
		return result;
	}

	/**
	 * commitAllowingStateLoss lets this run even after state is saved. executePendingTransactions
	 * then applies it at once, so findFragmentByTag finds the fragment on the next call.
	 */
	private ReadMailsAccessorFragment createHeadersAccessorFragment(HeaderInfo mailToLoad) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		ReadMailsAccessorFragment result = createReadMailsAccessorFragment(mailToLoad);
		transaction.add(result, "headers_accessor_fragment");
		transaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		return result;
	}

	@Nullable
	protected ReadMailsAccessorFragment findHeadersAccessorFragment() {
		return (ReadMailsAccessorFragment) getSupportFragmentManager().findFragmentByTag("headers_accessor_fragment");
	}

	/**
	 * Saved state wins over the intent: a restored activity shows the header it last saved, not
	 * the one it was launched with.
	 */
	private HeaderInfo extractHeaderInfo(Bundle inState) {
		return inState == null ?
				(HeaderInfo) getIntent().getParcelableExtra("extra_mail_header_info") :
				(HeaderInfo) inState.getParcelable("current_header");
	}

	/**
	 * Callers must have checked hasNextHeader, since index + 1 is read without bounds checks. The
	 * adapter is then notified so its observer moves the pager, the new page is refreshed and its
	 * notification cleared, and the reply menu learns the mail changed.
	 */
	protected void moveToNextHeader() {
		checkAdapterInitialized();
		int currentHeaderIndex = getPagerAdapter().getCurrentHeaderPosition();
		setCurrentHeader(getPagerAdapter().getHeaderAt(currentHeaderIndex + 1));
		pagerAdapter.notifyDataSetChanged();
		refreshCurrentFragmentIfNeeded();
		clearPushNotification();
		replyMenuPresenter.onMailChanged();
	}

	public void refreshMailContent() {
		MailViewFragment f = getCurrentMailViewFragment();
		if (f != null) {
			f.refreshContent();
		}
	}

	public void refreshMailViewPage(int id) {
		MailViewFragment f = getCurrentMailViewFragment();
		if (f != null) {
			f.refreshContent();
		}
	}

	/**
	 * Only the page matching the current pager position updates its content height.
	 */
	public void onFragmentReady() {
		MailViewFragment f = getCurrentMailViewFragment();
		if (f != null) {
			f.updateContentHeight();
		}
	}

	/**
	 * Inner class so it reads the toolBarAnimator field at call time; after action mode swaps
	 * animators it drives the new one.
	 */
	public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

		@Override
		public void onToolbarVisibilityChanged(boolean isVisible) {
			toolBarAnimator.setVisible(isVisible, isVisible);
		}

	}

	/**
	 * One delegate is made lazily and reused.
	 */
	@Override
	public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
		if (innerScrollListenerDelegate == null) {
			innerScrollListenerDelegate = new MailsScrollListenerDelegate();
		}
		return innerScrollListenerDelegate;
	}

	/**
	 * May run before the adapter exists, as in onCreate; the first adapter receives the header
	 * through its constructor instead.
	 */
	protected void setCurrentHeader(HeaderInfo header) {
		this.currentHeader = header;
		if (pagerAdapter != null) {
			pagerAdapter.setCurrentHeader(header);
		}
	}

	protected void navigateBackIfPushed() {
		if (isPushLaunch()) {
			LOG.d("Back pressed action when is launch from push");
			openMailList(getHeaderInfo());
		}
	}

	/**
	 * Only RESULT_OK dialog results go on to the entity action handling.
	 */
	@Override
	public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			handleEntityActionResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Handles an entity action on the shown mail by moving on to the next one. Example with 5
	 * headers: acting on index 3 moves to index 4; acting on index 4 finishes with RESULT_CANCELED
	 * carrying the data. Unknown request codes and results about another mail are ignored.
	 */
	protected void handleEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
		EntityAction action = EntityAction.from(requestCode);
		if (action == null) {
			return;
		}
		if (isDifferentMailResult(data)) {
			return;
		}

		if (hasNextHeader()) {
			moveToNextHeader();
			MailViewFragment currentFragment = getCurrentMailViewFragment();
			if (currentFragment != null) {
				// The fragment is looked up after the move, and the result goes to the page that
				// matches the pager at that point.
				currentFragment.onMailResult(requestCode, resultCode, data);
			}
		} else {
			setResult(RESULT_CANCELED, data);
			finish();
			navigateBackIfPushed();
		}
	}

	/**
	 * Run on pause so no page stays active in the background; onResume re-activates the current
	 * one.
	 */
	private void deactivateFragments() {
		for (MailViewFragment fragment : getMailViewFragments()) {
			fragment.deactivate();
		}
	}

	private void unregisterClipListener() {
		clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
	}

	@Keep
	private PageChangeMethod getPageChangeMethod() {
		return pageChangeMethod;
	}

	public void requestStoragePermissions(List<Permission> permissions) {
		requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
	}

	public boolean canLoadMore() {
		return false;
	}

	public EndlessViewPagerAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	@Override
	public void onFloatingMenuClosed() {
	}

	@Nullable
	@Override
	public Replyable getReplyable() {
		return getCurrentMailViewFragment();
	}

	/**
	 * Unwraps the regular adapter; null before an adapter is set or when the wrapped adapter is
	 * not an AbstractCompositeAdapter.
	 */
	public AdapterEventsService getAdapterEventsService() {
		if (pagerAdapter == null) {
			return null;
		}
		RecyclerView.Adapter regularAdapter = pagerAdapter.getRegularAdapter().getWrappedAdapter();
		if (regularAdapter instanceof AbstractCompositeAdapter) {
			return (AdapterEventsService) ((AbstractCompositeAdapter) regularAdapter).getAdapterEventsService();
		} else {
			return null;
		}
	}

	/**
	 * Settled on the last loaded mail: the next mails are asked for before the user pages past it.
	 */
	@Override
	public void onPageChangedIndex(int index) {
		// Example: with 20 headers, index 19 or higher asks for more.
		if (pagerAdapter != null && index >= pagerAdapter.getHeadersCount() - 1) {
			pagerAdapter.requestMoreItems();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//stub
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LOG.d("onPageScrolled, v = " + positionOffset + ", i2 = " + positionOffsetPixels);
	}

	/**
	 * Pages with pos at or past getHeadersCount() set atEnd; onAdapterDataChanged relies on that
	 * flag to advance once more headers arrive. The current header and the result are replaced
	 * only when the mail actually differs.
	 */
	@Override
	public void onPageSelected(int pos) {
		checkAdapterInitialized();
		// Runs first so the page now shown refreshes before notifications and menus are updated.
		refreshCurrentFragmentIfNeeded();
		clearPushNotification();
		if (pos < pagerAdapter.getHeadersCount()) {
			HeaderInfo newHeader = pagerAdapter.getHeaderAt(pos);
			if (!newHeader.getMailMessageId().equals(pagerAdapter.getCurrentMailId())) {
				setCurrentHeader(newHeader);
				setResultWithHeader(RESULT_OK, newHeader);
			}
			atEnd = false;
		} else {
			atEnd = true;
		}

		// Runs before the reset below, so it still sees how this change came about.
		onPageChangeCompleted();
		// Each page change shows the toolbar fully again.
		getToolBarAnimator().setVisible(true, true);
		pageChangeMethod = PageChangeMethod.SWIPE;
		updateReplyMenu();
		if (getCurrentMailViewFragment() != null) {
			getCurrentMailViewFragment().onMessageShown();
			// A mail counts as shown once per id. A rendered page whose id differs from the stored
			// state gets a fresh state marked shown and is tracked; selecting the same mail again
			// skips this.
			if (getCurrentMailViewFragment().getState() == MailViewFragment.State.RENDERED && needsHeaderStateUpdate()) {
				setHeaderInfoState(new HeaderInfoState(getCurrentMailId()));
				getHeaderInfoState().setShown(true);
				trackMessageShown();
			}
		}

		MailAppDependencies.analytics(this)
				.messagePageChange(getPageChangeMethod().toString(), getCurrentMailIdOrEmpty(), getCurrentAccount());
	}

	/**
	 * A swipe raises swipe_count, which stops tutorials after two; a button change may show the
	 * tutorial; INTERNAL changes do neither.
	 */
	private void onPageChangeCompleted() {
		if (pageChangeMethod == PageChangeMethod.SWIPE) {
			incrementSwipeCount();
		} else if (pageChangeMethod == PageChangeMethod.BUTTON) {
			showTutorialIfNeeded();
		}
	}

	/**
	 * Arrows appear only in directions the user can page, and the counter rises once per showing
	 * even when both arrows run. On a middle mail both arrows run and the count rises by 1; with
	 * no page on either side nothing runs and nothing is counted.
	 */
	private void showTutorialIfNeeded() {
		if (shouldShowTutorial()) {
			if (hasPreviousHeader()) {
				animateTutorialView(findViewById(R.id.tutorial_left));
			}
			if (canSwipeForward()) {
				animateTutorialView(findViewById(R.id.tutorial_right));
			}
			if (hasPreviousHeader() || canSwipeForward()) {
				incrementTutorialCount();
			}
		}
	}

	/**
	 * Both counters default to 0. Example: swipe_count 1 and read_tutorial_count 9 → true;
	 * swipe_count 2 → false, whatever the other count.
	 */
	private boolean shouldShowTutorial() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getInt("swipe_count", 0) < 2
				&& prefs.getInt("read_tutorial_count", 0) < 10;
	}

	/**
	 * The listener makes the view visible for the length of the animation and hides it at the end.
	 */
	private void animateTutorialView(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.read_tutorial_anim);
		animation.setAnimationListener(new TutorialAnimationListener(view));
		view.startAnimation(animation);
	}

	/**
	 * apply writes to disk in the background but updates the in-memory values at once, so the next
	 * shouldShowTutorial already sees the new count.
	 */
	private void incrementTutorialCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int count = prefs.getInt("read_tutorial_count", 0);
		prefs.edit().putInt("read_tutorial_count", ++count).apply();
	}

	private void incrementSwipeCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int count = prefs.getInt("swipe_count", 0);
		prefs.edit().putInt("swipe_count", ++count).apply();
	}

	private static class TutorialAnimationListener implements Animation.AnimationListener {
		private View view;

		private TutorialAnimationListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			//stub
		}

	}

	/**
	 * Reports the page as the adapter's current header position rather than the raw pager
	 * position.
	 */
	private static class PageChangeListener extends OnPageChangeListenerWrapper {

		private final EndlessViewPagerAdapter adapter;
		private String lastMailId;

		public PageChangeListener(ViewPagerListener listener, EndlessViewPagerAdapter adapter) {
			super(listener);
			this.adapter = adapter;
		}

		@Override
		protected int getPageIndex() {
			String currentMailId = adapter.getCurrentMailId();
			return adapter.findHeaderPosition(currentMailId);
		}

		/**
		 * Returns true only when scrolling settles on a mail id different from the last one
		 * reported. The first non-idle state records the starting id, so a drag that settles back
		 * on the same mail reports nothing.
		 */
		@Override
		protected boolean shouldNotifyState(int currentState) {
			if (currentState == ViewPager.SCROLL_STATE_IDLE) {
				String currentMailId = adapter.getCurrentMailId();
				if (!TextUtils.equals(currentMailId, lastMailId)) {
					lastMailId = currentMailId;
					return true;
				}
			} else if (lastMailId == null) {
				lastMailId = adapter.getCurrentMailId();
			}
			return false;
		}
	}

	/**
	 * Must run before the adapter event, since setPagerAdapter uses viewPager; onCreate keeps that
	 * order.
	 */
	private void setupViewPager() {
		viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
		configureViewPager(viewPager);
	}

	/**
	 * Builds the toolbar manager from the theme configuration, removes the action bar elevation,
	 * and shows the shadow view as the configuration says.
	 */
	private void setupToolbar() {
		CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ThemeToolbarConfiguration toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(
				getApplicationContext())
				.createConfiguration();
		toolbarManager = new ToolbarManagerFactory().createSupportToolbarManager(this, toolbarConfiguration, toolbar);
		toolbarManager.applyToolbarPadding();
		toolbarManager.applyToolbarStyle();
		getSupportActionBar().setElevation(0.0f);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.action_bar_shadow).setVisibility(toolbarConfiguration.getVisibleShadowVisibility());
	}

	/**
	 * The new animator is created before refresh, so the refresh applies to the action mode bar
	 * rather than the hidden toolbar; onActionModeFinished does the reverse.
	 */
	@Override
	public void onActionModeStarted() {
		getSupportActionBar().hide();
		toolBarAnimator = createToolBarAnimator(true);
		getCurrentMailViewFragment().onActionModeChanged();
		replyMenuPresenter.onActionModeStarted();
		toolBarAnimator.refresh();
	}

	@Override
	public void onActionModeFinished() {
		getSupportActionBar().show();
		toolBarAnimator = createToolBarAnimator(false);
		getCurrentMailViewFragment().onActionModeChanged();
		replyMenuPresenter.onActionModeFinished();
		toolBarAnimator.refresh();
	}

	private View findToolbarLayout() {
		return findViewById(R.id.toolbar_layout);
	}

	/**
	 * The result is set to RESULT_CANCELED first. If an added "INTERSTITIAL" fragment can show,
	 * the activity stays open here; otherwise it exits at once.
	 */
	@Override
	public void onBackPressed() {
		LOG.d("On back pressed " + this);
		setResult(RESULT_CANCELED, null);
		InterstitialsFragment interstitialFragment = (InterstitialsFragment) findFragmentByTag("INTERSTITIAL");
		if (interstitialFragment == null || !interstitialFragment.isAdded()) {
			exitActivity();
		} else {
			if (!interstitialFragment.showIfReady()) {
				LOG.d("Interstitial fragment is not ready for show");
				exitActivity();
			}
		}
	}

	@NonNull
	public View getViewPagerView() {
		return viewPager;
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getToolBarAnimator().refresh();
	}

	/**
	 * Several steps run before the header check, so later code can rely on them even when the
	 * activity finishes early.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede super.onCreate; window features cannot be requested once content exists.
		enableActionModeOverlay();
		super.onCreate(savedInstanceState);
		commonDataManager = CommonDataManager.from(this);
		HeaderInfo headerInfo = extractHeaderInfo(savedInstanceState);
		setCurrentHeader(headerInfo);

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Built before the early returns so onPause and onResume always have a listener to remove
		// and add.
		clipChangedListener = new RemoveSoftHyphensListener(clipboardManager);

		// Without a WebView no mail can be shown: a deeplink is navigated and the activity
		// finishes before any layout exists.
		if (!WebViewUtils.isWebViewAvailable()) {
			getDeeplinkInteractor().navigate(InternalDeeplinkNavigation.WEBVIEW_NOT_AVAILABLE);
			finish();
			return;
		}

		// No header from either saved state or the intent: finish and open the list with nothing
		// selected.
		if (getHeaderInfo() == null) {
			finish();
			openMailList(null);
		} else {
			// After a push launch, the open, content and render timers start here, and the promo
			// plate is told which mail was opened.
			if (isPushLaunch()) {
				PerformanceMonitor performanceMonitor = PerformanceMonitor.getInstance(getApplicationContext());
				performanceMonitor.getOpenMailTimer().start();
				performanceMonitor.getMailContentTimer().start();
				performanceMonitor.getMailRenderTimer().start();
				String messageId = headerInfo.getMailMessageId();
				final NotificationPromoPlate promoPlate = new NotificationPromoPlate(getApplicationContext());
				promoPlate.onMailOpened(messageId);
			}
			setContentView(R.layout.read_activity);
			// Lays content out as though the navigation bar were hidden, keeping the layout stable
			// when system bars change.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
			sendingSnackbarUpdater = new SendingMessageSnackBarUpdater(this, snackbarUpdater);
			setupToolbar();
			applyStatusBarStyle();

			// The reply menu fragment comes from the layout's container, so it exists once
			// setContentView has run.
			ReplyMenuFragment floatingMenuFragment = (ReplyMenuFragment) getSupportFragmentManager()
					.findFragmentById(R.id.floating_menu_fragment_container);
			replyMenuPresenter = new ReplyMenuPresenterImpl(floatingMenuFragment);
			replyMenuPresenter.onCreate();

			accessor = getSimpleAccessor();
			sendAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));

			getSupportActionBar().setTitle("");

			setupViewPager();
			// Adapter creation waits for the access event, which runs only after its access checks
			// pass.
			sendAccessEvent(new InitViewPagerAdapter(getAccessFragment(), savedInstanceState, headerInfo));
			InterstitialsFragment.show(this, new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.READ)), false);
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing the adapter here matches the release in setPagerAdapter when it is replaced.
		super.onDestroy();
		if (pagerAdapter != null) {
			pagerAdapter.release();
		}
		LOG.d("onDestroy");
	}

	/**
	 * Resets the folder id to 0 and always finishes; after a push launch the portal or list is
	 * started first with the same flags as openMailList.
	 */
	@Override
	public void onFolderLoginCancelled(MailBoxFolder lastFolder) {
		getDataManager().setFolderId(0L);
		if (isPushLaunch()) {
			Intent intent = new Intent();
			if (getPortalManager().isPortalEnabled()) {
				intent.setClass(this, MailPortalActivity.class);
			} else {
				intent.setClass(this, SlideStackActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls, such as extractHeaderInfo, read the newest intent.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterClipListener();
		deactivateFragments();
	}

	@Override
	protected void onResume() {
		// Refreshes the toolbar animator, turns the clipboard listener on and activates only the
		// current page, undoing onPause.
		super.onResume();
		getToolBarAnimator().refresh();
		registerClipListener();
		updateFragmentsVisibility();
		if (isPushLaunch()) {
			SessionTracker.getInstance(getApplicationContext()).onLaunchFromPush();
		}
	}

	/**
	 * Throws IllegalArgumentException when there is no header. The saved header is read back by
	 * extractHeaderInfo, and saved adapter events are restored in setPagerAdapter.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getHeaderInfo() == null) {
			throw new IllegalArgumentException("OnSaveInstanceState mAdapter.getCurrentHeader is null");
		}
		outState.putParcelable("current_header", getHeaderInfo());
		AdapterEventsService adapterEventsService = getAdapterEventsService();
		if (adapterEventsService != null) {
			adapterEventsService.saveState(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		sendingSnackbarUpdater.subscribe(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sendingSnackbarUpdater.unsubscribe();
	}

	@Override
	@Nullable
	public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
		// A new wrapper around the toolbar view on every call.
		return new PromoteMenuHelper.ToolbarWrapperImpl((Toolbar) findViewById(R.id.toolbar));
	}

	/**
	 * Pages whose content is not yet available are left to finish loading instead of being
	 * refreshed.
	 */
	protected void refreshCurrentFragmentIfNeeded() {
		MailViewFragment fragment = getCurrentMailViewFragment();
		if (fragment != null && fragment.isContentAvailable()) {
			fragment.refreshContent();
		}
	}

	/**
	 * Pager pages at or beyond getHeadersCount() are not mail pages. For them, and before the
	 * adapter is set, this returns null. A fragment is matched to the page by comparing headers
	 * with compareTo, not by identity.
	 */
	@Override
	public MailViewFragment getCurrentMailViewFragment() {
		// Linear search over all mail fragments each call, so callers that call it repeatedly
		// repeat the search.
		if (pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getHeadersCount()) {
			HeaderInfo pagerHeader = pagerAdapter.getHeaderAt(viewPager.getCurrentItem());
			for (MailViewFragment fragment : getMailViewFragments()) {
				if (fragment.getHeaderInfo() != null && pagerHeader.compareTo(fragment.getHeaderInfo()) == 0) {
					return fragment;
				}
			}
		}
		return null;
	}

	@Nullable
	public HeaderInfo getSelectedHeader() {
		return currentHeader;
	}

	/**
	 * With content present, this makes sure a state exists for this mail, tracks it as shown once
	 * unless the activity is finishing, refreshes the page and may show the tutorial. The menus
	 * are refreshed whenever the id matches, even without content.
	 */
	@Override
	public void onTextCopied(String url) {
		if (url != null && url.equals(getCurrentMailId())) {
			MailViewFragment mailViewFragment = getCurrentMailViewFragment();
			if (mailViewFragment != null && mailViewFragment.getMessageContent() != null) {
				if (getHeaderInfoState() == null || !getHeaderInfoState().getMessageId().equals(url)) {
					setHeaderInfoState(new HeaderInfoState(url));
				}
				if (!getHeaderInfoState().isShown() && !isFinishing()) {
					trackMessageShown();
					getHeaderInfoState().setShown(true);
				}
				mailViewFragment.refreshContent();
				showTutorialIfNeeded();
			}
			invalidateOptionsMenu();
			updateReplyMenu();
		}
	}

	@Override
	@NotNull
	public FastReplyMode getFastReplyMode() {
		// Only BOTH or NONE come from here, depending on the fast reply feature flag.
		if (commonDataManager.isFeatureEnabled(MailFeature.mailFastReplyFeature, new Context[]{getApplicationContext()})) {
			return FastReplyMode.BOTH;
		}
		return FastReplyMode.NONE;
	}

	/**
	 * False before the adapter exists, when the position is -1, or on the last header. With 5
	 * headers: position 3 → true, position 4 → false.
	 */
	private boolean hasNextHeader() {
		EndlessViewPagerAdapter pagerAdapter = getPagerAdapter();
		if (pagerAdapter == null) {
			return false;
		}
		int currentHeaderIndex = getPagerAdapter().getCurrentHeaderPosition();
		return currentHeaderIndex >= 0 && currentHeaderIndex < getPagerAdapter().getHeadersCount() - 1;
	}

	/**
	 * Counts all pager pages, including those past the headers. Example: 5 headers and 6 pages at
	 * item 4 → true, though hasNextHeader would be false.
	 */
	protected boolean canSwipeForward() {
		return pagerAdapter != null && viewPager.getCurrentItem() < pagerAdapter.getCount() - 1;
	}

	protected boolean hasPreviousHeader() {
		return pagerAdapter != null && pagerAdapter.getCurrentHeaderPosition() > 0;
	}

	/**
	 * Does nothing without a current page. Content counts as loaded in the LOADED_CONTENT_OK or
	 * RENDERED state. Forwarding needs the WRITE and FORWARD grants, and replying needs WRITE and
	 * REPLY; a missing header allows both.
	 */
	private void updateReplyMenu() {
		MailViewFragment mailViewFragment = getCurrentMailViewFragment();
		if (mailViewFragment == null) {
			return;
		}
		HeaderInfo headerInfo = getHeaderInfo();
		boolean isOutbox = headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId());
		boolean isContentLoaded = mailViewFragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK
				|| mailViewFragment.getState() == MailViewFragment.State.RENDERED;
		replyMenuPresenter.updateMenuState(true, isContentLoaded, false, isOutbox,
				hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.FORWARD),
				hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.REPLY));
	}
}
