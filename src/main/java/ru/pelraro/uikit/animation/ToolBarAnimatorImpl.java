package ru.pelraro.uikit.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides the toolbar view up out of sight (leaving the given offset of it shown) and back, together
 * with the views of the added actions.
 */
public class ToolBarAnimatorImpl implements ToolBarAnimator {

    private static final int DURATION = 250;

    private final View container;
    private final View toolbar;
    private final int toolbarOffset;
    private final List<ViewAction> actions = new ArrayList<>();
    private boolean visible = true;
    private Animator running;

    private ToolBarAnimatorImpl(View container, View toolbar, int toolbarOffset) {
        this.container = container;
        this.toolbar = toolbar;
        this.toolbarOffset = toolbarOffset;
    }

    /**
     * @param container     the content under the toolbar
     * @param toolbar       the view that slides
     * @param toolbarOffset how much of the toolbar stays shown when it is hidden, in pixels
     */
    public static ToolBarAnimator create(View container, View toolbar, int toolbarOffset) {
        return new ToolBarAnimatorImpl(container, toolbar, toolbarOffset);
    }

    @Override
    public void setVisible(boolean visible, boolean animated) {
        if (this.visible == visible && running == null) {
            return;
        }
        this.visible = visible;
        apply(animated);
    }

    private void apply(boolean animated) {
        if (running != null) {
            running.cancel();
            running = null;
        }
        final float target = visible ? 0 : -Math.max(0, toolbar.getHeight() - toolbarOffset);
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(toolbar, View.TRANSLATION_Y, target));
        for (ViewAction action : actions) {
            Animator animator = visible ? action.createShowAnimator(DURATION) : action.createHideAnimator(DURATION);
            // The shared empty animator is not put in a set: an animator may belong to one set only.
            if (animator != EMPTY_ANIMATOR) {
                animators.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(animated ? DURATION : 0);
        running = set;
        set.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animation) {
                    running = null;
                }
            }
        });
        set.start();
        if (!animated) {
            set.end();
        }
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void addAction(ViewAction action) {
        actions.add(action);
    }

    @Override
    public void attach(ViewAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    @Override
    public void detach(ViewAction action) {
        actions.remove(action);
    }

    @Override
    public void refresh() {
        // The toolbar's height is known only after layout.
        container.post(new Runnable() {
            @Override
            public void run() {
                apply(false);
            }
        });
    }

    @Override
    public void reset() {
        visible = true;
        apply(false);
    }

    /**
     * Feeds a list's vertical scrolling to the toolbar's scroll listener.
     */
    public static class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        private final InnerScrollListener innerListener;
        private RecyclerView recyclerView;

        public RecyclerViewOnScrollListener(Context context, InnerScrollListenerDelegate delegate) {
            innerListener = new InnerScrollListener(context, delegate);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            this.recyclerView = recyclerView;
            innerListener.onScroll(dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            this.recyclerView = recyclerView;
        }

        protected RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }
}
