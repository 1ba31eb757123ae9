/*
 * Base for mail list screens that can show the selected mail in a MailViewFragment beside the
 * list, or otherwise hand it to openMessageFromHeader or openMessageEvent. Every selection,
 * whether from the list, an intent, saved state or an activity result, goes through
 * MailHeaderPresenter.bindHeader. bindHeader records selectedHeader and chooses between the side
 * panel and the other opening path. The container and the panel fragment are only looked up in
 * onPostCreate, so isTwoPaneLayout stays false until then. Most callbacks from the panel, the
 * list, quick actions and menus end in updateReplyMenuState. That method recomputes the reply menu
 * buttons from the panel state, the list state and the folder grants.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.adapter.AdapterEventsService;
import ru.pelraro.ui.fragments.mailbox.AbstractUndoHandlerFragment;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.Replyable;
import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoteViewDialog;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;

/**
 * An activity that displays a mail box overview list with fragment with mail message content
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "TwoPanelActivity")
public abstract class TwoPanelActivity extends Hilt_TwoPanelActivity implements MailViewListener, ru.pelraro.ui.MailsFragmentListener,
        ToolbarAnimatorFactory, AdapterEventsService.QuickActionsListener, EditModeListener, PromoteMenuHelper.ToolbarActivity,
        PromoteViewDialog.PromoActivity, SmartReplyInterface, FastReplyResolver {

    /**
     * Set once in onPostCreate from getMailViewContainer. When it is non-null the screen is
     * two-pane, and its id is the container that showMailView replaces the panel fragment into.
     */
    @Nullable
    private ViewGroup twoPanelContainer;

    /**
     * The fragment currently shown in the panel. After recreation it is found again by the tag
     * "MAILVIEWFRAGMENT", showMailView replaces it, and removeMailViewFragment sets it to null.
     */
    @Nullable
    private MailViewFragment mailViewFragment;

    /**
     * The header chosen for display, kept under "selected_mail" across recreation. bindHeader
     * overwrites it, and clears it when the mail could not be kept selected.
     */
    @Nullable
    private HeaderInfo selectedHeader;

    @Nullable
    private RelativeLayoutPosition layoutPosition;

    /**
     * Created lazily by getReplyMenuPresenter and then reused for the life of the activity.
     */
    private ReplyMenuPresenter replyMenuPresenter;

    private BaseReplyMenuFragment replyMenuFragment;
    private BaseAppUpdateManager appUpdateManager;

    /**
     * Set in onDestroy, so clearSelection no longer touches fragments or the toolbar once teardown
     * has begun.
     */
    private boolean destroyed;
    /**
     * True only while onNewIntent runs, which lets canShowMailViewTablet accept a header outside
     * tablet landscape.
     */
    private boolean handlingNewIntent;

    @NotNull
    @Override
    public FastReplyMode getFastReplyMode() {
        // Without a mail view container no fast reply is offered; otherwise the mode depends on
        // the feature flag checked in resolveFastReplyMode.
        return hasMailViewContainer() ? resolveFastReplyMode() : FastReplyMode.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only for APP_UPDATE_TRIGGERED results in handleActivityResult.
        appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
        // On first creation the header comes from the launching intent. After recreation the saved
        // value wins, so a selection made or cleared later survives, including a null one.
        if (savedInstanceState == null) {
            selectedHeader = getIntent().getParcelableExtra("selected_mail");
        } else {
            selectedHeader = savedInstanceState.getParcelable("selected_mail");
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The flag covers super.onNewIntent as well as the code below, and the finally block
        // resets it even when something throws.
        handlingNewIntent = true;
        super.onNewIntent(intent);
        try {
            if (intent.hasExtra("selected_mail")) {
                selectedHeader = intent.getParcelableExtra("selected_mail");
                // The list highlight is updated when applySelectedHeader returns true. That
                // happens when the header was shown in the panel, or when the guard skipped
                // binding. A header that was opened elsewhere makes bindHeader return false, and
                // the list is left as it was.
                if (applySelectedHeader()) {
                    updateFragmentHeader();
                }
            }
            // Undo extras are handled after any header change, by the list fragment, if there is
            // one.
            if (intent.hasExtra("extra_undo")) {
                AbstractUndoHandlerFragment fragment = getMailsFragment();
                if (fragment != null) {
                    fragment.handleUndoIntent(intent);
                }
            }
        } finally {
            handlingNewIntent = false;
        }
    }

    public boolean hasBackHandler() {
        MailViewFragment mailViewFragment = getMailViewFragment();
        return mailViewFragment != null && mailViewFragment.hasBackHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMailView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeMailView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Looked up only after onCreate of this class and its subclasses has completed. After
        // recreation the fragment manager has restored the panel fragment, and the tag lookup
        // reconnects the field to it.
        twoPanelContainer = getMailViewContainer();
        mailViewFragment = (MailViewFragment) getSupportFragmentManager().findFragmentByTag("MAILVIEWFRAGMENT");
        resumeMailView();
        // The layout position is told whether a mail is selected, which here depends only on
        // whether a panel fragment was restored.
        layoutPosition = getRelativeLayoutPosition();
        if (layoutPosition != null) {
            layoutPosition.setMailSelected(mailViewFragment != null);
        }
        // A panel fragment restored into a layout without a container is removed, so the field
        // never points to a fragment that cannot be shown.
        if (!isTwoPaneLayout()) {
            removeMailViewFragment();
        }
        updateReplyMenuState();
    }

    /**
     * Returns true when the editor result may have changed the mail in the panel; onEditorResult
     * then checks whether the panel header was edited.
     */
    protected abstract boolean handleEditorRequest(@NotNull RequestCode requestCode, int resultCode, Intent data);

    @Override
    public void onEditModeChanged(boolean entered) {
        updateReplyMenuState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null, which after recreation restores an empty selection rather than the
        // intent's header.
        outState.putParcelable("selected_mail", selectedHeader);
    }

    private void pauseMailView() {
        if (mailViewFragment != null) {
            mailViewFragment.pauseContent();
        }
    }

    private void resumeMailView() {
        if (mailViewFragment != null) {
            mailViewFragment.resumeContent();
        }
    }

    private void updateFragmentHeader() {
        MailsAbstractFragment fragment = getMailsFragment();
        if (fragment != null) {
            fragment.setHeaderInfo(selectedHeader);
        }
    }

    /**
     * Asks the subclass each time, whereas isTwoPaneLayout relies on the container captured in
     * onPostCreate.
     */
    protected boolean hasMailViewContainer() {
        return getMailViewContainer() != null;
    }

    public boolean isTwoPaneLayout() {
        return twoPanelContainer != null;
    }

    @Override
    public void onUrlSelected(String url) {
        updateReplyMenuState();
    }

    /**
     * The shown mail's content is there: replying and forwarding become possible.
     */
    @Override
    public void onContentReady() {
        invalidateOptionsMenu();
        updateReplyMenuState();
    }

    @Override
    public boolean isCurrentMail(String mailId) {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        // TextUtils.equals treats two nulls as equal, so a panel header without a message id
        // matches a null mailId.
        return headerInfo != null && TextUtils.equals(headerInfo.getMailMessageId(), mailId);
    }

    @Override
    public void onMenuPrepared() {
        updateReplyMenuState();
    }

    @Override
    public void onMailMessageLoaded(String mailId) {
        // Loads of mails other than the one in the panel leave the menu and options untouched.
        if (isCurrentMail(mailId)) {
            invalidateOptionsMenu();
            updateReplyMenuState();
        }
    }

    @Override
    public void onMailViewResumed() {
        updateReplyMenuState();
    }

    @Override
    public void performViewClick(int id) {
        // Does nothing when the panel fragment, its view or the target view is missing.
        MailViewFragment fragment = getMailViewFragment();
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                View targetView = view.findViewById(id);
                if (targetView != null) {
                    fragment.performClick(targetView);
                }
            }
        }
    }

    @Nullable
    @Override
    public Pair<View, int[]> findViewLocation(int id) {
        Fragment fragment = getMailViewFragment();
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                View targetView = view.findViewById(id);
                if (targetView != null) {
                    int[] loc = new int[2];
                    targetView.getLocationInWindow(loc);
                    return new Pair<>(targetView, loc);
                }
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // True only when the url is exactly the message id of the header shown in the panel;
        // without a panel fragment or header it is false.
        MailViewFragment fragment = getMailViewFragment();
        if (fragment != null) {
            HeaderInfo headerInfo = fragment.getHeaderInfo();
            if (headerInfo != null) {
                return url.equals(headerInfo.getMailMessageId());
            }
        }
        return false;
    }

    public boolean isFullscreenMode() {
        return false;
    }

    public boolean isOverlayVisible() {
        return false;
    }

    @Override
    public int getContentPadding(boolean selectionMode) {
        // The padding is the same whether or not selection mode is on.
        return getResources().getDimensionPixelSize(R.dimen.mailview_header_top_margin);
    }

    /**
     * Returns -1 when the layout has no mail view container.
     */
    public int getSlideStackWidth() {
        if (hasMailViewContainer()) {
            return getResources().getDimensionPixelSize(R.dimen.slide_stack_landscape_width);
        }
        return -1;
    }

    public boolean isDualPane() {
        return false;
    }

    public void refreshHeader() {
        applySelectedHeader();
    }

    protected boolean isPanelEnabled() {
        return true;
    }

    @Override
    public void onImageLoaded(String id) {
        updateReplyMenuState();
    }

    /**
     * Events are ignored without a list fragment. When bindHeader shows the mail in the panel, the
     * toolbar is shown and the list highlights the header. Otherwise the highlight is cleared and
     * clearSelection removes any panel fragment.
     */
    @Override
    public void onMessageEvent(MailViewFragment.GetMessageEvent event) {
        MailsAbstractFragment fragment = getMailsFragment();
        if (fragment == null) {
            return;
        }
        if (applyPresenter(new EventPresenter(event))) {
            hideReplyMenu();
            getToolBarAnimator().setVisible(true, true);
            fragment.setHeaderInfo(event.getHeaderInfo());
        } else {
            hideReplyMenu();
            fragment.setHeaderInfo(null);
            clearSelection();
        }
    }

    /**
     * Returns true when nothing was bound. For example, on a phone in portrait outside
     * onNewIntent, canShowMailViewTablet is false, binding is skipped and the result stays true.
     */
    protected boolean applySelectedHeader() {
        boolean applied = true;
        if (selectedHeader != null && canShowMailViewTablet(selectedHeader) && isHeaderAcceptable(selectedHeader)) {
            applied = applyHeaderInfo(selectedHeader);
            onHeaderSelected(selectedHeader);
        }
        return applied;
    }

    /**
     * Returns true only when the header ended up in the side panel.
     */
    private boolean applyPresenter(MailHeaderPresenter<?> presenter) {
        return presenter.bindHeader();
    }

    /**
     * The header is not consulted. Tablet landscape or a running onNewIntent is enough.
     */
    protected boolean canShowMailViewTablet(@NotNull HeaderInfo headerInfo) {
        return isTabletLandscape(this) || handlingNewIntent;
    }

    @Override
    protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent intent) {
        // READ_MAIL results bring back the header last shown by the reading screen.
        // APP_UPDATE_TRIGGERED results go to the update manager. Any other request re-applies the
        // remembered header in the single-pane layout.
        if (requestCode == RequestCode.READ_MAIL) {
            if (resultCode == RESULT_OK) {
                // The returned header may be null if the reader did not put it in the intent, and
                // is then skipped; resolveHeader lets subclasses map it to a current one before it
                // is applied.
                HeaderInfo headerInfo = intent.getParcelableExtra("current_header");
                // Stored before the header is applied, because bindHeader passes
                // getHeaderInfoState to applyState.
                setHeaderInfoState(intent.getParcelableExtra("current_header_state"));
                if (headerInfo != null) {
                    headerInfo = resolveHeader(headerInfo);
                    applyHeaderInfo(headerInfo);
                    onHeaderSelected(headerInfo);
                }
            } else if (resultCode == RESULT_CANCELED) {
                selectedHeader = null;
            }
        } else if (requestCode == RequestCode.APP_UPDATE_TRIGGERED) {
            if (resultCode == RESULT_OK) {
                appUpdateManager.onUpdateButtonClicked();
                appUpdateManager.saveStartUpdateFlow();
            } else {
                appUpdateManager.onNotNowClicked();
            }
        } else {
            // Without a container, bindHeader takes its non-panel path and reopens the remembered
            // mail through applyState.
            if (!isTwoPaneLayout() && selectedHeader != null) {
                applyHeaderInfo(selectedHeader);
            }
        }
        // super and the undo forwarding run for every request code, after the branches above.
        super.handleActivityResult(requestCode, resultCode, intent);
        forwardIntentToFragment(intent);
    }

    @Override
    public void onEditorResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a handled editor request in a two-pane layout with a panel fragment can refresh the
        // panel. The header is read from that fragment's arguments, not from selectedHeader.
        if (handleEditorRequest(requestCode, resultCode, data)) {
            if (isTwoPaneLayout() && getMailViewFragment() != null) {
                HeaderInfo headerInfo = getMailViewFragment().getArguments().getParcelable("extra_mail_header_info");
                EditorFactory factory = (EditorFactory) data.getSerializableExtra("editor_factory");
                if (factory == null) {
                    // An editor result without an "editor_factory" extra ends here with a
                    // NullPointerException whose message lists the intent, its extras and the
                    // request code.
                    throw new NullPointerException("factory == null, Intent=" + data + " Intent.getExtra=" + data
                            .getExtras() + " requestCode=" + requestCode + " EntityAction.from(requestCode)=" + EntityAction
                            .from(requestCode) + " ");
                }
                // The panel is rebound only when the factory reports that the shown header was
                // edited.
                if (headerInfo != null && factory.isHeaderEdited(headerInfo)) {
                    applyEditedHeader(headerInfo, factory);
                }
            }
        }
        // Here the undo forwarding runs before super, the reverse of handleActivityResult.
        forwardIntentToFragment(data);
        super.onEditorResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onDialogResult(requestCode, resultCode, data);
        forwardIntentToFragment(data);
    }

    private void forwardIntentToFragment(Intent intent) {
        AbstractUndoHandlerFragment fragment = getMailsFragment();
        if (fragment != null) {
            fragment.handleUndoIntent(intent);
        }
    }

    private boolean isDifferentMessage(HeaderInfo headerInfo) {
        // Re-selecting the mail already in the panel, with equal message ids, returns false, so
        // bindHeader keeps the existing fragment instead of creating a new one.
        return mailViewFragment == null || mailViewFragment.getHeaderInfo() == null
                || !TextUtils.equals(mailViewFragment.getHeaderInfo().getMailMessageId(), headerInfo.getMailMessageId());
    }

    /**
     * Hook for subclasses to map a header returned by the reading screen to a current one; the
     * base returns it unchanged.
     */
    protected HeaderInfo resolveHeader(HeaderInfo headerInfo) {
        return headerInfo;
    }

    public boolean applyHeaderInfo(HeaderInfo headerInfo) {
        return applyPresenter(new HeaderInfoPresenter(headerInfo));
    }

    @Nullable
    @Override
    protected HeaderInfo getCurrentHeaderInfo() {
        return mailViewFragment != null ? mailViewFragment.getHeaderInfo() : null;
    }

    public void setOptionsMenuEnabled(boolean isEnabled) {
        // Applied both to the layout position and to the panel fragment's options menu, each only
        // if present.
        if (layoutPosition != null) {
            layoutPosition.setMenuEnabled(isEnabled);
        }
        if (mailViewFragment != null) {
            mailViewFragment.setHasOptionsMenu(isEnabled);
        }
    }

    /**
     * Passed as the second argument of ToolBarAnimator.setVisible when the selection is cleared.
     */
    protected abstract boolean canCloseHeader();

    public void refreshHeaderState() {
        applySelectedHeader();
    }

    /**
     * The list fragment maps the edited header to its current one. The mapped header is kept only
     * when it supports the panel. Otherwise both the list highlight and the selection are cleared.
     * A kept header is rebound through onMessageEvent with a synthesized GetMessageEvent.
     */
    public void applyEditedHeader(HeaderInfo headerInfo, EditorFactory factory) {
        MailsAbstractFragment listFragment = getMailsFragment();
        HeaderInfo headerInfoByUuid = listFragment == null ? null : listFragment.resolveHeaderInfo(headerInfo, factory);
        if (headerInfoByUuid != null && headerInfoByUuid.supportMailViewTabletLandscape()) {
            headerInfo = headerInfoByUuid;
        } else {
            headerInfo = null;
        }
        if (listFragment != null) {
            listFragment.setHeaderInfo(headerInfo);
        }
        if (headerInfo == null) {
            clearSelection();
        } else {
            onMessageEvent(new MailViewFragment.GetMessageEvent(listFragment, headerInfo, false));
        }
    }

    @Nullable
    public MailViewFragment getMailViewFragment() {
        return mailViewFragment;
    }

    protected void onHeaderSelected(HeaderInfo headerInfo) {
    }

    @Nullable
    protected MailsAbstractFragment getMailsAbstractFragment() {
        return getMailsFragment();
    }

    protected void removeMailViewFragment() {
        if (mailViewFragment != null) {
            // The fragment is released before removal. commitAllowingStateLoss lets this run after
            // state was saved, and executePendingTransactions applies the removal at once.
            // pauseMailView must run before the field is set to null, because it does nothing when
            // the field is null.
            mailViewFragment.release();
            getSupportFragmentManager().beginTransaction().remove(mailViewFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            pauseMailView();
            mailViewFragment = null;
            if (layoutPosition != null) {
                layoutPosition.setMailSelected(false);
            }
        }
    }

    @Nullable
    protected abstract MailsAbstractFragment getMailsFragment();


    /**
     * CAROUSEL_ONLY when the mail fast reply feature is enabled, otherwise NONE.
     */
    protected FastReplyMode resolveFastReplyMode() {
        return getDataManager().isFeatureEnabled(MailFeature.mailFastReplyFeature, new Context[]{getApplicationContext()})
                ? FastReplyMode.CAROUSEL_ONLY : FastReplyMode.NONE;
    }

    @Override
    public FastReplyViewProxy createFastReplyProxy() {
        // Each call returns a new proxy, and every proxy call looks the reply menu fragment up
        // again.
        return new FastReplyProxy();
    }

    @Override
    public void onQuickActionShown(QuickActionsAdapter.QaHolder item) {
        updateReplyMenuState();
    }

    @Override
    public void onQuickActionHidden(QuickActionsAdapter.QaHolder item) {
        // The presenter state is reset before the buttons are recomputed, so the hidden quick
        // action leaves no state behind.
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.resetState();
        }
        updateReplyMenuState();
    }

    @Nullable
    public HeaderInfo getHeaderInfo2() {
        return getCurrentHeaderInfo();
    }

    @Override
    public DeepFastReply getDeepFastReply() {
        return null;
    }

    /**
     * Only acts when a panel fragment with content exists. State is kept per message id and
     * replaced when another message is copied from. showHeaderInfoState runs at most once per
     * state object, and not while finishing.
     */
    @Override
    public void onTextCopied(String msgId) {
        invalidateOptionsMenu();
        if (mailViewFragment != null && mailViewFragment.getMessageContent() != null) {
            if (getHeaderInfoState() == null || !getHeaderInfoState().getMessageId().equals(msgId)) {
                setHeaderInfoState(new HeaderInfoState(msgId));
            }
            if (!getHeaderInfoState().isShown() && !isFinishing()) {
                showHeaderInfoState();
                getHeaderInfoState().setShown(true);
            }
            mailViewFragment.refreshContent();
        }
        updateReplyMenuState();
    }

    @Nullable
    protected ReplyMenuPresenter getReplyMenuPresenter() {
        // A reply menu fragment already in the manager is reused when its mode matches
        // getReplyMenuMode. Otherwise a new one is put into the reply menu container, if there is
        // one. The presenter is created in every case and cached, so later mode changes are not
        // picked up here.
        if (replyMenuPresenter == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            replyMenuFragment = (BaseReplyMenuFragment) fragmentManager.findFragmentByTag("reply_menu_fragment_tag");
            if (replyMenuFragment == null || replyMenuFragment.getMode() != getReplyMenuMode()) {
                ViewGroup container = getReplyMenuContainer();
                if (container != null) {
                    replyMenuFragment = createReplyMenuFragment();
                    fragmentManager.beginTransaction().replace(container.getId(), replyMenuFragment,
                            "reply_menu_fragment_tag").commitAllowingStateLoss();
                }
            }
            replyMenuPresenter = new ReplyMenuPresenterImpl(replyMenuFragment);
        }
        return replyMenuPresenter;
    }

    @Nullable
    protected BaseReplyMenuFragment getReplyMenuFragment() {
        return replyMenuFragment;
    }

    protected abstract BaseReplyMenuFragment createReplyMenuFragment();

    public void clearSelection() {
        // Has no effect after onDestroy. The order is: pause the panel, forget the header, remove
        // the fragment, refresh the toolbar, then update the menu.
        if (!destroyed) {
            pauseMailView();
            selectedHeader = null;
            removeMailViewFragment();
            ToolBarAnimator toolBarAnimator = getToolBarAnimator();
            // Keeps the toolbar's current visibility and only re-applies it with canCloseHeader.
            toolBarAnimator.setVisible(toolBarAnimator.isVisible(), canCloseHeader());
            updateReplyMenuState();
        }
    }

    protected abstract BaseReplyMenuFragment.Mode getReplyMenuMode();

    @Nullable
    protected abstract ViewGroup getMailViewContainer();

    @Nullable
    protected abstract ViewGroup getReplyMenuContainer();

    @Nullable
    protected abstract RelativeLayoutPosition getRelativeLayoutPosition();

    protected boolean hasGrant(GrantsEnum grant) {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        // With no mail in the panel or a null grant the check passes, so the grant flags only
        // restrict an open mail, by its folder's grants.
        return headerInfo == null || grant == null || FolderGrantsManager.isGranted(headerInfo.getFolderId(), grant);
    }

    @Nullable
    @Override
    public PromoteMenuHelper.ToolbarWrapper getToolbarWrapper() {
        // The toolbar is looked up under getToolbarContainer, the window's decor view unless a
        // subclass overrides it.
        return new PromoteMenuHelper.ToolbarWrapperImpl((CustomToolbar) getToolbarContainer().findViewById(R.id.toolbar));
    }

    public void onFolderChanged(MailBoxFolder mailBoxFolder) {
        MailsAbstractFragment mailsFragment = getMailsFragment();
        if (mailsFragment != null) {
            mailsFragment.notifyDataSetChanged();
        }
    }

    private void updateReplyMenuState() {
        // A missing list fragment counts as busy. Content counts as loaded in the
        // LOADED_CONTENT_OK or RENDERED state. For example, a rendered inbox mail with an idle
        // list and all grants gives updateButtons(true, true, false, false, true, true). The first
        // call may also create the reply menu fragment.
        MailViewFragment mailViewFragment = getMailViewFragment();
        MailsAbstractFragment abstractFragment = getMailsFragment();
        boolean listBusy = abstractFragment == null || abstractFragment.isEditModeActive() || abstractFragment.isListBusy();
        boolean contentLoaded = mailViewFragment != null && (mailViewFragment.getState() == MailViewFragment.State.LOADED_CONTENT_OK
                || mailViewFragment.getState() == MailViewFragment.State.RENDERED);
        ReplyMenuPresenter replyMenuPresenter = getReplyMenuPresenter();
        if (replyMenuPresenter != null) {
            HeaderInfo headerInfo = getCurrentHeaderInfo();
            replyMenuPresenter.updateButtons(mailViewFragment != null, contentLoaded, listBusy,
                    headerInfo != null && ContextualMailBoxFolder.isOutbox(headerInfo.getFolderId()),
                    hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.FORWARD),
                    hasGrant(GrantsEnum.WRITE) && hasGrant(GrantsEnum.REPLY));
        }
    }

    @Override
    public void onPageFinished() {
        // onEditModeChanged ignores its argument and only recomputes the menu state.
        MailsAbstractFragment fragment = getMailsFragment();
        if (fragment != null) {
            onEditModeChanged(fragment.isEditModeActive());
        }
    }

    /**
     * Binds the header carried by a list event, and opens it outside the panel through
     * openMessageEvent.
     */
    class EventPresenter extends MailHeaderPresenter<MailViewFragment.GetMessageEvent> {

        protected EventPresenter(MailViewFragment.GetMessageEvent value) {
            super(value);
        }

        @Override
        HeaderInfo resolveHeaderInfo() {
            return getValue().getHeaderInfo();
        }

        @Override
        boolean applyState(HeaderInfoState headerInfoState) {
            return openMessageEvent(getValue(), headerInfoState);
        }
    }

    /**
     * Binds a header given directly, and opens it outside the panel through openMessageFromHeader.
     */
    class HeaderInfoPresenter extends MailHeaderPresenter<HeaderInfo> {

        protected HeaderInfoPresenter(HeaderInfo value) {
            super(value);
        }

        @Override
        HeaderInfo resolveHeaderInfo() {
            return getValue();
        }

        @Override
        boolean applyState(HeaderInfoState headerInfoState) {
            return openMessageFromHeader(getValue(), headerInfoState);
        }
    }

    private abstract class MailHeaderPresenter<T> {

        private final T value;

        protected MailHeaderPresenter(T value) {
            this.value = value;
        }

        T getValue() {
            return value;
        }

        abstract boolean applyState(HeaderInfoState headerInfoState);

        abstract HeaderInfo resolveHeaderInfo();

        /**
         * Records the header as selected first. It returns true only when the header is shown in
         * the panel. Otherwise the presenter's applyState opens it, provided isPanelEnabled. In
         * both cases the reply menu presenter is refreshed at the end.
         */
        public boolean bindHeader() {
            selectedHeader = resolveHeaderInfo();
            boolean found = true;
            // 500001 is a folder whose mails are not shown in the side panel
            if (twoPanelContainer == null || resolveHeaderInfo().getFolderId() == 500001L
                    || !resolveHeaderInfo().supportMailViewTabletLandscape()) {
                // The selection survives this path only when applyState succeeds in a two-pane
                // layout. A header without panel support on a landscape tablet stays selected,
                // while on a single-pane screen it is cleared.
                if (isPanelEnabled()) {
                    if (!applyState(getHeaderInfoState()) || !isTwoPaneLayout()) {
                        selectedHeader = null;
                    }
                    onMailOpened();
                }
                // Still false when isPanelEnabled is false and nothing was opened.
                found = false;
            } else {
                // A new panel fragment is created only for a different message.
                if (isDifferentMessage(resolveHeaderInfo())) {
                    showMailView();
                    onHeaderChanged(resolveHeaderInfo());
                }
                if (layoutPosition != null) {
                    layoutPosition.setMailSelected(true);
                }
            }

            ReplyMenuPresenter presenter = getReplyMenuPresenter();
            if (presenter != null) {
                presenter.refresh();
            }
            return found;
        }

        private void showMailView() {
            // The old fragment is paused before the replace. The replace is scheduled, not run at
            // once, and the field already points to the new fragment when resumeMailView runs.
            pauseMailView();
            mailViewFragment = MailViewFragment.newInstance(resolveHeaderInfo(), true);
            getSupportFragmentManager().beginTransaction().replace(twoPanelContainer.getId(),
                    mailViewFragment, "MAILVIEWFRAGMENT").commitAllowingStateLoss();
            resumeMailView();
        }
    }

    /**
     * Every call finds the fragment tagged "reply_menu_fragment_tag" again. A fragment that does
     * not implement FastReplyViewProxy makes the calls no-ops, and hasFocusedReply false.
     */
    class FastReplyProxy implements FastReplyViewProxy {
        @Override
        public boolean hasFocusedReply() {
            FastReplyViewProxy proxy = findReplyMenuProxy();
            return proxy != null && proxy.hasFocusedReply();
        }

        @Override
        public void hideReplyKeyboard() {
            FastReplyViewProxy proxy = findReplyMenuProxy();
            if (proxy != null) {
                proxy.hideReplyKeyboard();
            }
        }

        @Override
        public void clearReplyDraft() {
            FastReplyViewProxy proxy = findReplyMenuProxy();
            if (proxy != null) {
                proxy.clearReplyDraft();
            }
        }

        @Override
        public void sendReply(@NotNull String smartReplyText) {
            FastReplyViewProxy proxy = findReplyMenuProxy();
            if (proxy != null) {
                proxy.sendReply(smartReplyText);
            }
        }

        @Nullable
        private FastReplyViewProxy findReplyMenuProxy() {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("reply_menu_fragment_tag");
            if (fragment instanceof FastReplyViewProxy) {
                return (FastReplyViewProxy) fragment;
            }
            return null;
        }
    }

    /**
     * Set from READ_MAIL results and by onTextCopied; bindHeader hands it to applyState.
     */
    private HeaderInfoState headerInfoState;

    public HeaderInfoState getHeaderInfoState() {
        return headerInfoState;
    }

    public void setHeaderInfoState(HeaderInfoState headerInfoState) {
        this.headerInfoState = headerInfoState;
    }

    /**
     * Reports the mail shown in the panel as shown, as the reading screen does for its mail.
     */
    protected void showHeaderInfoState() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        if (headerInfo != null) {
            long folderId = headerInfo.getFolderId();
            // The incoming check comes first, so a folder that is both incoming and a meta folder
            // counts as "inbox".
            String folderCategory = ContextualMailBoxFolder.isIncoming(folderId) ? "inbox"
                    : ContextualMailBoxFolder.isMetaFolder(folderId) ? "metathread" : "other";
            MailAppDependencies.analytics(getApplicationContext()).onMessageShowed(isPushLaunch(), !headerInfo.isNew(), "",
                    headerInfo.getMailMessageId(), headerInfo.getAccountName(), folderCategory, "notSpecified", "",
                    mailViewFragment != null && mailViewFragment.isAmpAvailable());
        }
    }

    public static boolean isTabletLandscape(Context context) {
        // True only on a tablet in landscape orientation.
        return SystemUtils.isTablet(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A screen whose layout has a mail view container can show mails beside its list.
     */
    protected boolean isTwoPanelCapable() {
        return hasMailViewContainer();
    }

    protected boolean isHeaderAcceptable(@NotNull HeaderInfo headerInfo) {
        // Needs both a mail view container and a header that supports the panel.
        return isTwoPanelCapable() && headerInfo.supportMailViewTabletLandscape();
    }

    /**
     * Called once a mail of the list was opened in the reading screen instead of the panel.
     */
    protected void onMailOpened() {
        hideReplyMenu();
    }

    /**
     * Called when the panel starts showing another mail.
     */
    protected void onHeaderChanged(HeaderInfo headerInfo) {
        invalidateOptionsMenu();
    }

    public void onMailIdSelected(String mailId) {
        // The given id is not used; the options menu and reply buttons are refreshed for whatever
        // is shown.
        invalidateOptionsMenu();
        updateReplyMenuState();
    }

    @Nullable
    public HeaderInfo getHeaderInfo() {
        // The last selected header, which can be set while no panel fragment exists.
        return selectedHeader;
    }

    public boolean isMailViewShown() {
        // Requires both a panel fragment and that fragment being visible.
        return mailViewFragment != null && mailViewFragment.isVisible();
    }

    public void setInteractionEnabled(boolean enabled) {
        setOptionsMenuEnabled(enabled);
    }

    protected void refreshToolBarAnimator() {
        getToolBarAnimator().refresh();
    }

    public void onBottomBarAttached() {
        updateReplyMenuState();
    }

    /**
     * Whether the screen offers its reply menu now; what the menu needs to be shown (an open mail
     * for a single mail's menu) the menu checks itself.
     */
    protected boolean canShowReplyMenu() {
        return !isFinishing();
    }

    public int getToolbarHeight(boolean isActionMode) {
        // Returns 0 when the view is missing, and the height is 0 until it has been laid out.
        View toolbar = findViewById(isActionMode ? com.vk.qr.R.id.action_mode_bar : R.id.toolbar);
        return toolbar == null ? 0 : toolbar.getHeight();
    }

    protected View getToolbarContainer() {
        return getWindow().getDecorView();
    }

    public void hideReplyMenu() {
        // May create the reply menu presenter and fragment as a side effect.
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.hideMenu();
        }
    }

    public boolean isFloatingMenuEnabled() {
        return canShowReplyMenu();
    }

    public void onFloatingMenuClosed() {
        updateReplyMenuState();
    }

    @Nullable
    public Replyable getReplyable() {
        return getMailViewFragment();
    }

    @Override
    public boolean isHeaderSelectionEnabled() {
        // Headers can be selected in the list only in the two-pane layout.
        return isTwoPaneLayout();
    }

    @Override
    public void onHomePressed() {
        // The home button behaves exactly like back.
        onBackPressed();
    }

    @Override
    public int getHeaderOffset() {
        return getToolbarHeight(false);
    }

    @Override
    public boolean hasCustomBackHandling() {
        return hasBackHandler();
    }

    /**
     * Once the list is shown, the mail selected before is shown again beside it.
     */
    @Override
    public void onUiReady() {
        applySelectedHeader();
    }

    /**
     * The list screens bring no menu of their own beyond the one of the list.
     */
    @Override
    public int getDefaultMenuId() {
        return -1;
    }

    @Override
    public void onTagSelected(String tag) {
        // The tag is stored on the toolbar view, if the layout has one.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTag(tag);
        }
    }

    /**
     * A list opened from another screen goes back to it; the first screen of the task opens the
     * drawer instead.
     */
    @Override
    public boolean shouldUseArrowAsNavIcon() {
        return !isTaskRoot();
    }

    @Override
    public int getToolbarMinHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public void onSelectionCleared() {
        // Clearing a selection in the list also removes the mail from the panel.
        clearSelection();
    }
}
