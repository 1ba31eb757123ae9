package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.ViewConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows and hides a screen's toolbar as its content scrolls. Views that move along with the
 * toolbar join through {@link ViewAction}s; {@link ShowRule}s can keep the toolbar shown.
 */
public interface ToolBarAnimator {

    /**
     * What an action returns when it changed its view at once and has nothing to animate.
     */
    Animator EMPTY_ANIMATOR = new AnimatorSet();

    /**
     * @param animated false puts the views in their final state at once
     */
    void setVisible(boolean visible, boolean animated);

    boolean isVisible();

    void addAction(ViewAction action);

    /**
     * Adds the action unless it is already there.
     */
    void attach(ViewAction action);

    void detach(ViewAction action);

    /**
     * Puts the views again in the state of the current visibility, at once (after a layout change).
     */
    void refresh();

    /**
     * Shows the toolbar at once.
     */
    void reset();

    /**
     * A view that moves with the toolbar.
     */
    interface ViewAction {
        Animator createHideAnimator(int fullDuration);

        Animator createShowAnimator(int fullDuration);
    }

    /**
     * Whether scrolling back may show the toolbar now; every rule must allow it.
     */
    interface ShowRule {
        boolean isShowAllowed();
    }

    /**
     * Decides from scrolling whether the toolbar is to be shown.
     */
    interface InnerScrollListenerDelegate {
        void addShowRule(ShowRule rule);

        void removeShowRule(ShowRule rule);

        void onScrolled(boolean towardsEnd);
    }

    /**
     * Hides the toolbar while the content scrolls towards its end and shows it when it scrolls
     * back, if every rule allows. The screen hears only changes.
     */
    abstract class InnerScrollListenerDelegateImpl implements InnerScrollListenerDelegate {
        private final List<ShowRule> rules = new CopyOnWriteArrayList<>();
        private Boolean lastVisible;

        @Override
        public void addShowRule(ShowRule rule) {
            if (!rules.contains(rule)) {
                rules.add(rule);
            }
        }

        @Override
        public void removeShowRule(ShowRule rule) {
            rules.remove(rule);
        }

        private boolean isShowAllowed() {
            for (ShowRule rule : rules) {
                if (!rule.isShowAllowed()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onScrolled(boolean towardsEnd) {
            boolean visible = !towardsEnd;
            if (visible && !isShowAllowed()) {
                return;
            }
            if (lastVisible == null || lastVisible != visible) {
                lastVisible = visible;
                onToolbarVisibilityChanged(visible);
            }
        }

        public abstract void onToolbarVisibilityChanged(boolean visible);
    }

    /**
     * Adds up scroll steps in one direction and tells the delegate once they pass the touch slop.
     */
    class InnerScrollListener {
        private final int touchSlop;
        private final InnerScrollListenerDelegate delegate;
        private int distance;

        public InnerScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            this.delegate = delegate;
        }

        public void onScroll(int dy) {
            if (dy == 0) {
                return;
            }
            if ((dy > 0) != (distance > 0)) {
                distance = 0;
            }
            distance += dy;
            if (Math.abs(distance) > touchSlop) {
                delegate.onScrolled(distance > 0);
                distance = 0;
            }
        }
    }
}
