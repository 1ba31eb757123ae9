/*
 * Drives the hints drawn over the mail list. These are a pulsing circle over the top row's avatar,
 * an edit-mode spotlight drawn by an external listener, and a swipe hint attached to the second
 * visible row. The MailsTutorialPresenter created in restoreState decides what to show and calls
 * back through this class's View, QuickActionsTutorialProvider and EditModeTutorialProvider roles.
 * This class finds the target rows through the fragment's LinearLayoutManager and adds or removes
 * hint views inside them. An adapter observer re-anchors hints when the data changes, and a scroll
 * listener drops the swipe hint once the list scrolls past position 1. restoreState must run
 * before anything that touches presenter.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.qr.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.ui.EditModeTutorialListener;
import ru.pelraro.ui.EditModeTutorialResolver;
import ru.pelraro.ui.NavDrawerResolver;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PresenterFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.utils.Locator;

public class MailsListTutorialDelegate implements MailsTutorialPresenter.View, QuickActionsTutorialProvider, EditModeTutorialProvider {
    private final MailsFragment mailsFragment;
    private final TutorialManager tutorialManager;
    @Nullable
    private MailsDecoration mailsDecoration;
    @Nullable
    private MailsAdapterObserver adapterObserver;
    @Nullable
    private EditModeTutorialProvider editModeProvider;
    @Nullable
    private EditModeTutorialListener editModeListener;
    @Nullable
    private QuickActionsTutorialView quickActionsTutorialView;
    @Nullable
    private PulsarCircleView pulsarCircleView;
    @Nullable
    private RecyclerViewOnScrollPositionDetector scrollPositionDetector;

    /**
     * Set false when a pulsar or spotlight is shown, and true by dismissPulsar and
     * startEditModeTutorial.
     */
    private boolean tutorialActive;
    private boolean tutorialAllowed;
    /**
     * Becomes true whenever state is restored from a bundle, because saveState always writes true
     * under its key.
     */
    private boolean wasScreenOrientationChanged;
    /**
     * True while the row being swiped carries the swipe hint, and gates the quick-action
     * analytics.
     */
    private boolean swipeTutorialShown;
    private boolean editModeTutorialShown;
    private MailsTutorialPresenter presenter;


    /**
     * The detector fires when the first visible position exceeds 1. For example, once position 2
     * is topmost, the swipe hint is removed.
     */
    private final RecyclerDetectPositionListener detectPositionListener = new RecyclerDetectPositionListener() {
        @Override
        public int getTargetPosition() {
            return 1;
        }

        @Override
        public void onTargetPositionReached() {
            detachQuickActionsTutorial();
        }
    };


    /**
     * The pulsar is only ever added directly into a QuickActionView, so its parent is that row.
     */
    @Nullable
    private QuickActionView getPulsarQuickActionView() {
        if (isPulsarShown()) {
            return (QuickActionView) pulsarCircleView.getParent();
        } else {
            return null;
        }
    }

    private int getMailsCount() {
        return mailsFragment.getMailsAdapter().getItemCount();
    }

    /**
     * The swipe hint's parent is the row holding it. A hint view with no parent yields null here.
     */
    @Nullable
    private QuickActionView getQuickActionWithTutorial() {
        if (isQuickActionsTutorialShown()) {
            return (QuickActionView) quickActionsTutorialView.getParent();
        } else {
            return null;
        }
    }

    private RecyclerView getRecyclerView() {
        return mailsFragment.getMailsList();
    }

    /**
     * Expects quickActionsTutorialView to be a child of the given row. It removes the hint at
     * once, with no fade: scroll tracking stops, the row's link is cleared, the row is released
     * and settled closed, and the field is nulled.
     */
    private void detachTutorialFrom(@NonNull final QuickActionView quickActionWithTutorial) {
        getRecyclerView().removeOnScrollListener(scrollPositionDetector);
        quickActionWithTutorial.setTutorialView(null);
        quickActionsTutorialView.reset();
        quickActionWithTutorial.release();
        quickActionWithTutorial.removeView(quickActionsTutorialView);
        quickActionsTutorialView = null;
        quickActionWithTutorial.settle(false);
    }

    private void detachQuickActionsTutorial() {
        QuickActionView quickActionWithTutorial = getQuickActionWithTutorial();
        if (quickActionWithTutorial != null) {
            detachTutorialFrom(quickActionWithTutorial);
        }
    }

    /**
     * Reports at most once, because editModeTutorialShown is saved and restored, so a rotation
     * does not report it again. Ordinal 0 sends the slide event and ordinal 1 the list event. Any
     * other value still sets the flag.
     */
    private void trackEditModeTutorialShown(TutorialManager.EditModeTutorialType tutorialType) {
        if (!editModeTutorialShown) {
            editModeTutorialShown = true;
            switch (tutorialType.ordinal()) {
                case 0:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialSlideShown();
                    break;
                case 1:
                    MailAppDependencies.analytics(getContext()).onEditModeTutorialListShown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The presenter is not created here, so restoreState has to run before any method that uses
     * it.
     */
    public MailsListTutorialDelegate(MailsFragment mailsFragment) {
        this.mailsFragment = mailsFragment;
        tutorialManager = TutorialManager.getInstance(mailsFragment.getContext());
        tutorialAllowed = true;
        wasScreenOrientationChanged = false;
        swipeTutorialShown = false;
        editModeTutorialShown = false;
    }

    /**
     * createPresenter reads editModeProvider when it runs, so attach the resolver before
     * restoreState if the presenter is to receive it.
     */
    public void attachResolver(EditModeTutorialResolver resolver) {
        this.editModeProvider = resolver.getEditModeTutorialProvider();
        this.editModeListener = resolver.getEditModeTutorialListener();
    }

    /**
     * Always builds a fresh presenter, even without a bundle, and then restores the two flags
     * under the keys that saveState writes.
     */
    public void restoreState(@Nullable Bundle savedState) {
        this.presenter = createPresenter();
        if (savedState != null) {
            wasScreenOrientationChanged = savedState.getBoolean("was_changed_screen_orientation");
            editModeTutorialShown = savedState.getBoolean("was_tutorial_edit_mode_shown");
        }
    }

    /**
     * Assumes restoreState has created the presenter. Only the observer field is cleared here.
     */
    public void release() {
        adapterObserver = null;
        presenter.onDestroy();
    }

    public void detachResolver() {
        this.editModeProvider = null;
        this.editModeListener = null;
    }

    public void sendEditModeCloseAnalytics() {
        MailAppDependencies.analytics(getContext()).sendEditModeAnalyticEvent("Close");
    }

    /**
     * For example, with 3 mails, avatars on and the tutorial allowed, the presenter is told it is
     * available. With 2 mails, or avatars off, it is told the tutorial is unavailable, but only
     * once the manager reports it opened.
     */
    public void updateTutorialState() {
        boolean tutorialBottomBarEnabled = getMailsCount() > 2;
        boolean isAvatarPreferenceEnabled = tutorialManager.isAvatarPreferenceEnabled();
        // Available only if avatars are enabled, the tutorial is allowed, and there are more
        // than two mails; otherwise it is reported unavailable once opened.
        if (!isAvatarPreferenceEnabled || !tutorialAllowed || !tutorialBottomBarEnabled) {
            if (tutorialManager.getOpened()) {
                // When tutorialAllowed alone is false, nothing is reported to the presenter.
                if (!tutorialBottomBarEnabled || !isAvatarPreferenceEnabled) {
                    presenter.onTutorialUnavailable();
                }
            }
        } else {
            presenter.onTutorialAvailable();
            // An existing pulsar is re-anchored, and it pulses only while the list is scrolled to
            // the very top (offset 0).
            if (isPulsarShown()) {
                showPulsarIfAvailable();
                pulsePulsar(getRecyclerView().computeVerticalScrollOffset() == 0);
            }
        }
    }

    public void enableTutorial() {
        tutorialAllowed = true;
    }

    public void trackQuickActionSent(String actionName) {
        if (swipeTutorialShown) {
            MailAppDependencies.analytics(getContext()).sendQuickActionAnalyticEvent(actionName);
        }
    }

    public void onHideSwipeTutorial() {
        if (swipeTutorialShown) {
            swipeTutorialShown = false;
            MailAppDependencies.analytics(getContext()).onHideSwipeQuickActionViewWithTutorial();
        }
    }

    /**
     * Only rows that are QuickActionViews already carrying the hint count as a swipe on the hint.
     */
    public void onShowSwipeTutorial(QuickActionsAdapter.QaHolder holder) {
        View holderItemView = holder.itemView;
        if ((holderItemView instanceof QuickActionView) && ((QuickActionView) holderItemView).hasTutorial()) {
            swipeTutorialShown = true;
            MailAppDependencies.analytics(getContext()).onShowSwipeQuickActionViewWithTutorial();
        }
    }

    public void disableTutorial() {
        tutorialAllowed = false;
    }

    /**
     * The orientation flag is written as true unconditionally, so any later restore suppresses the
     * "quick actions shown" analytics event.
     */
    public void saveState(Bundle outState) {
        presenter.onSaveState(outState);
        outState.putBoolean("was_changed_screen_orientation", true);
        outState.putBoolean("was_tutorial_edit_mode_shown", editModeTutorialShown);
    }

    /**
     * The observer holds this delegate weakly in all three of its roles, so the adapter does not
     * keep the delegate alive.
     */
    public void registerAdapterObserver(BaseMessagesController<?> controller) {
        adapterObserver = new MailsAdapterObserver(this, this, this);
        controller.getAdapter().registerAdapterDataObserver(adapterObserver);
    }

    /**
     * The fragment's mail list must be a MailList, because it is cast to add the header.
     */
    public void attachDecoration(@NonNull MailsDecoration decoration) {
        this.mailsDecoration = decoration;
        RecyclerView mailList = getRecyclerView();
        ((MailList) mailList).addTutorialHeader(this.mailsDecoration.getTutorialHeader(mailList));
    }

    /**
     * Acts only when adapter position 0 is fully visible and tagged with tutorial_tag_key, and a
     * decoration is attached. Any existing pulsar is stopped and removed first, so at most one
     * exists. The avatar point inside the params may be null when the row has neither a checkbox
     * nor an icon.
     */
    public void showPulsarTutorial() {
        QuickActionView quickActionAtPosition = this.getTopVisibleQuickAction(0);
        if (quickActionAtPosition != null && quickActionAtPosition.getTag(com.my.mail.R.id.tutorial_tag_key) != null) {
            openNavDrawer();
            AvatarParams avatarParams = createAvatarParams(quickActionAtPosition);
            if (mailsDecoration != null) {
                if (pulsarCircleView != null) {
                    pulsarCircleView.setPulsing(false);
                    ((ViewGroup) pulsarCircleView.getParent()).removeView(pulsarCircleView);
                }
                pulsarCircleView = new PulsarCircleView(mailsFragment.getContext());
                quickActionAtPosition.setTutorialView(this);
                quickActionAtPosition.addView(pulsarCircleView);
                pulsarCircleView.setStrategy(tutorialManager.createPulsarStrategy(avatarParams));
                quickActionAtPosition.invalidate();
                mailsDecoration.showTutorial(this);
                tutorialActive = false;
            }
        }
    }

    /**
     * tutorialActive is cleared even when no avatar position is found and the spotlight is not
     * shown.
     */
    public void showEditModeSpotlight() {
        if (editModeListener != null) {
            AvatarParams avatarParams = getEditModeAvatarParams();
            tutorialActive = false;
            if (avatarParams != null) {
                openNavDrawer();
                editModeListener.showTutorial(avatarParams);
            }
        }
    }

    public void pulsePulsar(boolean activate) {
        if (pulsarCircleView != null) {
            pulsarCircleView.setPulsing(activate);
        }
    }

    /**
     * Moves the listener's spotlight to the top row's current avatar position. Nothing happens
     * when that position cannot be found.
     */
    public void updateEditModePulsar() {
        if (editModeListener != null) {
            AvatarParams avatarParams = getEditModeAvatarParams();
            if (avatarParams != null) {
                editModeListener.updateTutorial(avatarParams);
            }
        }
    }

    /**
     * Ordinal 0 shows the spotlight and ordinal 1 the pulsar. Tracking runs afterwards either way.
     */
    @Override
    public void showEditModeTutorial(TutorialManager.EditModeTutorialType tutorialType) {
        switch (tutorialType.ordinal()) {
            case 0:
                showEditModeSpotlight();
                break;
            case 1:
                showPulsarTutorial();
                break;
            default:
                break;
        }
        trackEditModeTutorialShown(tutorialType);
    }

    /**
     * Ordinal 0 re-positions the spotlight, and ordinal 1 re-shows the pulsar when a tagged top
     * row allows it.
     */
    @Override
    public void hideEditModeTutorial(TutorialManager.EditModeTutorialType tutorialType) {
        switch (tutorialType.ordinal()) {
            case 0:
                updateEditModePulsar();
                break;
            case 1:
                showPulsarIfAvailable();
                break;
            default:
                break;
        }
    }

    /**
     * Runs when no tutorial is active, or when the edit-mode tutorial was shown. The row's link is
     * cleared at once, while the view fades out over 100 ms and is removed at the end. The field
     * is nulled only if no new pulsar replaced it during the fade.
     */
    @Override
    public void dismissPulsar() {
        if (!tutorialActive || editModeTutorialShown) {
            tutorialActive = true;
            if (mailsDecoration != null) {
                mailsDecoration.clearTutorial();
            }
            final QuickActionView quickAction = getPulsarQuickActionView();
            if (quickAction != null && pulsarCircleView != null) {
                quickAction.setTutorialView(null);
                final PulsarCircleView fadingPulsar = pulsarCircleView;
                pulsarCircleView.animate().setDuration(100).alpha(0F).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        quickAction.removeView(fadingPulsar);
                        if (pulsarCircleView == fadingPulsar) {
                            pulsarCircleView = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the tutorialActive flag as set by the show and dismiss methods above.
     */
    @Override
    public boolean isTutorialShown() {
        return tutorialActive;
    }

    /**
     * While tutorialActive is set, showPulsarTutorial runs and makes its own checks. Otherwise a
     * tagged top row that already has a pulsar only resumes pulsing instead of being rebuilt.
     */
    @Override
    public void showPulsarIfAvailable() {
        if (tutorialActive) {
            showPulsarTutorial();
        } else {
            QuickActionView quickActionAtPosition = this.getTopVisibleQuickAction(0);
            if (quickActionAtPosition != null && quickActionAtPosition.getTag(com.my.mail.R.id.tutorial_tag_key) != null) {
                if (!quickActionAtPosition.hasPulsar()) {
                    showPulsarTutorial();
                } else {
                    pulsePulsar(true);
                }
            }
        }
    }

    /**
     * After a data change, the hint is moved to the row now at offset 1 if it sits elsewhere. The
     * design type is read before detaching, because detaching nulls the view.
     */
    @Override
    public void refreshQuickActionsTutorial() {
        QuickActionView quickActionAtPosition = getQuickActionAtOffset(1);
        if (quickActionAtPosition != null && !quickActionAtPosition.hasTutorial()) {
            QuickActionView quickActionWithTutorial = getQuickActionWithTutorial();
            if (quickActionWithTutorial != null) {
                TutorialDesignType designType = quickActionsTutorialView.getDesignType();
                detachTutorialFrom(quickActionWithTutorial);
                showQuickActionsTutorial(designType);
            }
        }
    }

    /**
     * Either branch marks the quick-actions state as saved with false. Any old hint is detached
     * first, and an existing view is reused only if it still exists without a parent row. The
     * shown event is sent only when the state was not restored from a bundle.
     */
    @Override
    public void showQuickActionsTutorial(TutorialDesignType design) {
        QuickActionView quickActionAtPosition = getQuickActionAtOffset(1);
        if (quickActionAtPosition != null) {
            if (quickActionAtPosition.hasTutorial()) {
                tutorialManager.saveQuickActionsState(false);
            } else {
                detachQuickActionsTutorial();
                scrollPositionDetector = new RecyclerViewOnScrollPositionDetector(detectPositionListener);
                getRecyclerView().addOnScrollListener(scrollPositionDetector);
                openNavDrawer();
                if (!isQuickActionsTutorialShown()) {
                    quickActionsTutorialView = createQuickActionsTutorialView();
                    quickActionsTutorialView.setDesignType(design);
                    quickActionsTutorialView.setPresenterView(this);
                }
                quickActionAtPosition.setTutorialView(this);
                quickActionAtPosition.initTutorial();
                quickActionAtPosition.addView(quickActionsTutorialView);
                tutorialManager.saveQuickActionsState(false);
                if (!wasScreenOrientationChanged) {
                    MailAppDependencies.analytics(getContext()).onQuickActionsTutorialShown();
                }
            }
        }
    }

    /**
     * Scroll tracking stops first. The hint is reset at once and then fades out over 100 ms, and
     * the field is nulled only if no new hint replaced it meanwhile.
     */
    @Override
    public void dismissQuickActionsTutorial() {
        getRecyclerView().removeOnScrollListener(scrollPositionDetector);
        final QuickActionView quickAction = getQuickActionWithTutorial();
        if (quickAction != null) {
            quickAction.setTutorialView(null);
            quickActionsTutorialView.reset();
            final QuickActionsTutorialView fadingTutorial = quickActionsTutorialView;
            quickActionsTutorialView.animate().setDuration(100).alpha(0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    quickAction.removeView(fadingTutorial);
                    if (quickActionsTutorialView == fadingTutorial) {
                        quickActionsTutorialView = null;
                    }
                }
            });
        }
    }

    /**
     * Starts only when a listener is attached and the edit-mode tutorial has been shown.
     */
    @Override
    public void startEditModeTutorial() {
        if (editModeListener != null && editModeTutorialShown) {
            tutorialActive = true;
            editModeListener.startTutorial();
        }
    }

    /**
     * Unlike dismissPulsar, it has no tutorialActive guard. The opened flag is reset, and the
     * Close event is sent when fromUser is set, only after a pulsar finishes fading. With no
     * pulsar, only the decoration is cleared.
     */
    @Override
    public void dismissPulsarTutorial(final boolean fromUser) {
        if (mailsDecoration != null) {
            mailsDecoration.clearTutorial();
        }
        final QuickActionView quickAction = getPulsarQuickActionView();
        if (quickAction != null && pulsarCircleView != null) {
            quickAction.setTutorialView(null);
            final PulsarCircleView fadingPulsar = pulsarCircleView;
            pulsarCircleView.animate().setDuration(100).alpha(0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    quickAction.removeView(fadingPulsar);
                    if (pulsarCircleView == fadingPulsar) {
                        pulsarCircleView = null;
                    }
                    tutorialManager.setOpened(false);
                    if (fromUser) {
                        sendEditModeCloseAnalytics();
                    }
                }
            });
        }
    }

    @Override
    public boolean isPulsarShown() {
        return pulsarCircleView != null;
    }

    @Override
    public boolean isQuickActionsTutorialShown() {
        return quickActionsTutorialView != null;
    }

    /**
     * Returns null unless position 0 is fully visible, tagged, and has a checkbox or icon to
     * locate. The size follows the large-avatars setting.
     */
    @Nullable
    public AvatarParams getEditModeAvatarParams() {
        AvatarsSize avatars = BaseSettingsActivity.useLargeAvatars(mailsFragment.getContext()) ? AvatarsSize.LARGE : AvatarsSize.SMALL;
        QuickActionView quickActionView = this.getTopVisibleQuickAction(0);
        if (quickActionView != null) {
            if (quickActionView.getTag(com.my.mail.R.id.tutorial_tag_key) != null) {
                Point avatarPoint = getAvatarPoint(quickActionView);
                return avatarPoint != null ? new AvatarParams(avatarPoint, avatars) : null;
            }
        }
        return null;
    }


    /**
     * Counts from the first partly visible row. For example, if position 5 is first and the offset
     * is 1, it returns the view at position 6 if that view is a QuickActionView. It needs more
     * attached children than the offset.
     */
    @Nullable
    private QuickActionView getQuickActionAtOffset(int positionOffset) {
        LinearLayoutManager manager = mailsFragment.getLayoutManager();
        if (manager != null && manager.getChildCount() > positionOffset) {
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            View topVisibleItem = manager.findViewByPosition(firstVisibleItemPosition + positionOffset);
            if (topVisibleItem instanceof QuickActionView) {
                return (QuickActionView) topVisibleItem;
            }
        }
        return null;
    }

    @Keep
    private Context getContext() {
        return mailsFragment.getContext();
    }

    private void openNavDrawer() {
        NavDrawerResolver activity = (NavDrawerResolver) mailsFragment.getActivity();
        if (activity != null) {
            activity.openNavDrawer();
        }
    }

    /**
     * rowOffset only gates the child count. The row returned is always the one at adapter position
     * 0, and only when that row is the first completely visible item.
     */
    @Nullable
    public QuickActionView getTopVisibleQuickAction(int rowOffset) {
        LinearLayoutManager manager = mailsFragment.getLayoutManager();
        if (manager == null || manager.getChildCount() <= rowOffset) {
            return null;
        }
        int itemPosition = manager.findFirstCompletelyVisibleItemPosition();
        View childAt = manager.findViewByPosition(0);
        return (itemPosition != 0 || !(childAt instanceof QuickActionView)) ? null : (QuickActionView) childAt;
    }

    @NonNull
    private QuickActionsTutorialView createQuickActionsTutorialView() {
        return QuickActionsTutorialView.create(LayoutInflater.from(mailsFragment.getContext()));
    }

    private MailsTutorialPresenter createPresenter() {
        return Locator.from(mailsFragment.getContext()).locate(PresenterFactory.class).createMailsTutorialPresenter(this, this.editModeProvider, this);
    }

    /**
     * Tries the ids in order and returns the first view found. It returns null when none match or
     * no ids are given.
     */
    @Nullable
    private View findFirstViewById(@NonNull View view, @IdRes int... ids) {
        View designView = null;
        for (int id : ids) {
            designView = view.findViewById(id);
            if (designView != null) {
                break;
            }
        }
        return designView;
    }

    /**
     * The checkbox is preferred over the icon. The point is relative to the list. For example, a
     * list at window position (0, 200) and a checkbox at (32, 260) give the point (32, 60).
     */
    @Nullable
    private Point getAvatarPoint(QuickActionView quickActionView) {
        View designView = findFirstViewById(quickActionView, R.id.checkbox, R.id.icon);
        if (designView != null) {
            int[] retentionTutorialCoords = new int[2];
            int[] tutorialCoords = new int[2];
            RecyclerView recyclerView = getRecyclerView();
            recyclerView.getLocationInWindow(retentionTutorialCoords);
            designView.getLocationInWindow(tutorialCoords);
            int xPosition = tutorialCoords[0] - retentionTutorialCoords[0];
            int yPosition = tutorialCoords[1] - retentionTutorialCoords[1];
            return new Point(xPosition, yPosition);
        } else {
            return null;
        }
    }

    /**
     * Unlike getEditModeAvatarParams, it builds params even when the point is null.
     */
    private AvatarParams createAvatarParams(QuickActionView quickActionView) {
        AvatarsSize avatars = BaseSettingsActivity.useLargeAvatars(mailsFragment.getContext()) ? AvatarsSize.LARGE : AvatarsSize.SMALL;
        Point avatarPoint = getAvatarPoint(quickActionView);
        return new AvatarParams(avatarPoint, avatars);
    }

    /**
     * Only onChanged is overridden, so range notifications from the adapter trigger nothing here.
     * Each role is skipped once it has been collected.
     */
    private static class MailsAdapterObserver extends RecyclerView.AdapterDataObserver {

        private final WeakReference<QuickActionsTutorialProvider> quickActionsProviderRef;
        private final WeakReference<EditModeTutorialProvider> editModeProviderRef;
        private final WeakReference<MailsTutorialPresenter.View> viewRef;

        private MailsAdapterObserver(QuickActionsTutorialProvider qaTutorialProvider, EditModeTutorialProvider editModeTutorialProvider, MailsTutorialPresenter.View tutorialView) {
            this.quickActionsProviderRef = new WeakReference<>(qaTutorialProvider);
            this.editModeProviderRef = new WeakReference<>(editModeTutorialProvider);
            this.viewRef = new WeakReference<>(tutorialView);
        }

        /**
         * Re-anchors the swipe hint when it is shown, and re-shows the pulsar when one exists.
         */
        @Override
        public void onChanged() {
            QuickActionsTutorialProvider quickActionsTutorialProvider = quickActionsProviderRef.get();
            EditModeTutorialProvider editModeTutorialProvider = editModeProviderRef.get();
            MailsTutorialPresenter.View mailsTutorialView = viewRef.get();
            if (quickActionsTutorialProvider != null) {
                if (mailsTutorialView != null && quickActionsTutorialProvider.isQuickActionsTutorialShown()) {
                    mailsTutorialView.refreshQuickActionsTutorial();
                }
            }

            if (editModeTutorialProvider != null && mailsTutorialView != null && editModeTutorialProvider.isPulsarShown()) {
                mailsTutorialView.showPulsarIfAvailable();
            }
        }
    }

    interface RecyclerDetectPositionListener {

        int getTargetPosition();

        void onTargetPositionReached();
    }

    /**
     * Expects a LinearLayoutManager. It fires on every scroll callback while the first visible
     * position is past the target. The delegate's handler removes this listener when a hint is
     * attached.
     */
    public static class RecyclerViewOnScrollPositionDetector extends RecyclerView.OnScrollListener {

        private final RecyclerDetectPositionListener positionListener;

        public RecyclerViewOnScrollPositionDetector(RecyclerDetectPositionListener listener) {
            positionListener = listener;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition > positionListener.getTargetPosition()) {
                positionListener.onTargetPositionReached();
            }
        }
    }

}
