/*
 * Shows a tutorial overlay on a quick action row: it pulses itself and an arrow, then hands a
 * chain of message scroll steps to its parent QuickActionView to demonstrate the swipe. Until the
 * animation starts, each layout pass schedules startTutorial 600 ms later through UiTaskScheduler,
 * replacing any earlier pending task. startTutorial needs setDesignType to have run first; it
 * installs the click handler, builds a fresh AnimatorSet and starts it. A click notifies the
 * presenter view and settles the parent. reset cancels the animation and the pending task and
 * detaches listeners, so a later layout begins the cycle again.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.TutorialDesignType;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.utils.Locator;

public class QuickActionsTutorialView extends FrameLayout {

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenterView != null) {
                presenterView.onTutorialClicked();
            }
            // The cast requires the parent to be a QuickActionView; any other parent throws
            // ClassCastException.
            QuickActionView parent = (QuickActionView) QuickActionsTutorialView.this.getParent();
            if (parent != null) {
                parent.settle(true);
            }
        }
    };
    /**
     * Kept as a field so every schedule call hands over the same instance, the one the
     * cancellation token refers to.
     */
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startTutorial();
        }
    };
    private final ImageView arrowView;
    /**
     * Half of this width is how far the whole view slides left in the opening step.
     */
    private final int widthPx;
    /**
     * How far the arrow nudges left on each of the two pulses.
     */
    private final int translatePx;
    private final UiTaskScheduler taskScheduler;
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private TutorialDesignType designType;
    /**
     * Set only by startAnimations once a set exists and cleared only by reset; while false, every
     * onLayout reschedules the start.
     */
    private boolean animationStarted;
    @Nullable
    private UiTaskScheduler.CancellationToken cancellationToken;
    @Nullable
    private AnimatorSet animatorSet;
    @Nullable
    private MailsTutorialPresenter.View presenterView;

    public QuickActionsTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attaching to this frame makes the layout's children our children, which lets
        // findViewById below find the arrow.
        LayoutInflater.from(context).inflate(R.layout.tutorial_quick_actions_layout, this, true);
        arrowView = findViewById(R.id.tutorial_arrow);
        taskScheduler = Locator.from(context).locate(UiTaskScheduler.class);
        // getDimensionPixelSize rounds to at least one pixel, while the offset below truncates.
        widthPx = getResources().getDimensionPixelSize(R.dimen.quick_action_tutorial_width);
        translatePx = getResources().getDimensionPixelOffset(R.dimen.quick_action_tutorial_small_translate);
    }

    /**
     * Does nothing before setupAnimations has built a set, leaving animationStarted false so
     * layout keeps retrying.
     */
    private void startAnimations() {
        if (animatorSet != null) {
            animationStarted = true;
            animatorSet.start();
        }
    }

    /**
     * Reads designType without a null check, so a design type must be set before this runs.
     */
    private void updateBackground() {
        if (!designType.isWithoutBackground()) {
            setBackground(getResources().getDrawable(R.drawable.tutorial_quick_actions_circle));
            arrowView.setVisibility(View.VISIBLE);
        } else {
            setBackground(null);
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * The first step uses the full translation and duration, then three short steps alternate
     * messages 5, 4 and 5, the last one covering the full distance plus the offset. With a
     * translation of 200 and a duration of 500, the offset is 9*(200/100)=18 and the short
     * duration is 12*(500/100)=60, giving steps of (4,200,500), (5,18,60), (4,18,60 after 450 ms)
     * and (5,218,560). Dividing before multiplying truncates, so a translation under 100 gives an
     * offset of 0.
     */
    private QuickActionView.MessageScroll createMiddleSwipeScroll() {
        final int middleSwipeOffset = 9 * (designType.getTranslateToLeft(getContext()) / 100);
        final int middleSwipeDuration = 12 * (designType.getAnimQuickActionViewScrollDuration() / 100);
        final QuickActionView.MessageScroll backScroll = new QuickActionView.MessageScroll.Builder()
                .setMessage(5)
                .setDistance(designType.getTranslateToLeft(this.getContext()) + middleSwipeOffset)
                .setDuration(designType.getAnimQuickActionViewScrollDuration() + middleSwipeDuration)
                .build();
        final QuickActionView.MessageScroll delayedScroll = new QuickActionView.MessageScroll.Builder()
                .setMessage(4)
                .setDistance(middleSwipeOffset)
                .setDuration(middleSwipeDuration)
                .setStartDelay(450)
                .setNextMessageScroll(backScroll)
                .build();
        final QuickActionView.MessageScroll rightSwipeScroll = new QuickActionView.MessageScroll.Builder()
                .setMessage(5)
                .setDistance(middleSwipeOffset)
                .setDuration(middleSwipeDuration)
                .setNextMessageScroll(delayedScroll)
                .build();
        return new QuickActionView.MessageScroll.Builder()
                .setMessage(4)
                .setDistance(designType.getTranslateToLeft(this.getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .setNextMessageScroll(rightSwipeScroll)
                .build();
    }

    /**
     * Two steps of equal distance and duration: message 4, then message 5.
     */
    private QuickActionView.MessageScroll createEdgeSwipeScroll() {
        final QuickActionView.MessageScroll backScroll = new QuickActionView.MessageScroll.Builder()
                .setMessage(5)
                .setDistance(designType.getTranslateToLeft(this.getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .build();
        final QuickActionView.MessageScroll settleScroll = new QuickActionView.MessageScroll.Builder()
                .setMessage(4)
                .setDistance(designType.getTranslateToLeft(this.getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .setNextMessageScroll(backScroll)
                .build();
        return settleScroll;
    }

    /**
     * Timeline: the view slides left by half its width in 300 ms. After that, the first pulse
     * waits 400 ms, then scales to 1.06 while nudging the arrow. It then scales back while
     * returning the arrow, and the second pulse repeats both halves. That totals
     * 300+400+300+300+300+300 = 1900 ms before the scroll chain is handed to the parent.
     */
    private void setupAnimations() {
        float halfWidth = (float) widthPx / 2;
        final PropertyValuesHolder scaleXUpHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f);
        final PropertyValuesHolder scaleYUpHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f);
        final PropertyValuesHolder scaleXDownHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.06f, 1f);
        final PropertyValuesHolder scaleYDownHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.06f, 1f);
        final ObjectAnimator moveHolder1 = createFloatAnimator(this, 0, 300, "translationX", 0, -halfWidth);
        final ObjectAnimator flingHolder1 = createHolderAnimator(this, 400, 300, scaleXUpHolder, scaleYUpHolder);
        final ObjectAnimator moveArrowHolder1 = createFloatAnimator(arrowView, 400, 300, "translationX", 0, -translatePx);
        final ObjectAnimator flingBackHolder1 = createHolderAnimator(this, 0, 300, scaleXDownHolder, scaleYDownHolder);
        final ObjectAnimator moveBackHolder1 = createFloatAnimator(arrowView, 0, 300, "translationX", -translatePx, 0);
        final ObjectAnimator flingHolder2 = createHolderAnimator(this, 0, 300, scaleXUpHolder, scaleYUpHolder);
        final ObjectAnimator moveArrowHolder2 = createFloatAnimator(arrowView, 0, 300, "translationX", 0, -translatePx);
        final ObjectAnimator flingBackHolder2 = createHolderAnimator(this, 0, 300, scaleXDownHolder, scaleYDownHolder);
        final ObjectAnimator moveBackHolder2 = createFloatAnimator(arrowView, 0, 300, "translationX", -translatePx, 0);
        // The scroll chain is picked once here from the design type and captured by the end
        // listener.
        final QuickActionView.MessageScroll messageScroll = designType.isMiddleSwipe() ? createMiddleSwipeScroll() : createEdgeSwipeScroll();
        moveBackHolder2.addListener(new AnimatorListenerAdapter() {
            // Animator.cancel also delivers onAnimationEnd, so this flag keeps a cancelled run
            // from triggering the scroll.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                // The parent is looked up when the animation ends; if the view has been detached
                // it is null and the scroll is skipped.
                QuickActionView parent = (QuickActionView) QuickActionsTutorialView.this.getParent();
                if (parent != null) {
                    parent.applyMessageScroll(messageScroll);
                }
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.play(moveHolder1);
        // Child start delays count from when their dependency ends, so the 400 ms delay runs after
        // the slide finishes.
        animatorSet.play(moveArrowHolder1).with(flingHolder1).after(moveHolder1);
        animatorSet.play(moveBackHolder1).with(flingBackHolder1).after(moveArrowHolder1);
        animatorSet.play(moveArrowHolder2).with(flingHolder2).after(flingBackHolder1);
        animatorSet.play(moveBackHolder2).with(flingBackHolder2).after(flingHolder2);
    }

    public static QuickActionsTutorialView inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null root, LayoutInflater returns the inflated view itself, which the cast
        // expects to be this class.
        return inflate(layoutInflater, null);
    }

    public static QuickActionsTutorialView inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root) {
        return (QuickActionsTutorialView) layoutInflater.inflate(R.layout.tutorial_quick_actions_view, root, true);
    }

    /**
     * All animators share the single interpolator instance held in the field.
     */
    private ObjectAnimator configureAnimator(ObjectAnimator animator, long startDelay, long duration) {
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    private ObjectAnimator createFloatAnimator(View target, long startDelay, long duration,
            String propertyName, float... values) {
        return configureAnimator(ObjectAnimator.ofFloat(target, propertyName, values), startDelay, duration);
    }

    private ObjectAnimator createHolderAnimator(View target, long startDelay, long duration,
            PropertyValuesHolder... values) {
        return configureAnimator(ObjectAnimator.ofPropertyValuesHolder(target, values), startDelay, duration);
    }

    private void cancelScheduledTask() {
        if (cancellationToken != null) {
            cancellationToken.cancel();
            // Cleared so repeated calls do nothing until a new task is scheduled.
            cancellationToken = null;
        }
    }

    /**
     * Listeners are removed before cancel, and the last pulse skips the message scroll when
     * cancelled, so cancelling does not start it. Clearing animationStarted lets the next layout schedule the
     * tutorial again.
     */
    public void reset() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        cancelScheduledTask();
        // Without the click listener, clicks after reset neither reach the presenter nor settle
        // the parent until startTutorial installs it again.
        setOnClickListener(null);
        setPresenterView(null);
        animationStarted = false;
    }

    public TutorialDesignType getDesignType() {
        return designType;
    }

    /**
     * True while the start is only scheduled, and true again after reset.
     */
    public boolean isAnimationPending() {
        return !animationStarted;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout cancels the pending start and schedules a new one, so the start comes 600 ms
        // after the last layout: layouts at 0 and 500 ms start it at 1100 ms.
        if (!animationStarted) {
            cancelScheduledTask();
            cancellationToken = taskScheduler.schedule(600L, startRunnable);
        }
    }

    public void setDesignType(TutorialDesignType designType) {
        this.designType = designType;
        // The background and arrow visibility follow the new design type right away.
        updateBackground();
    }

    public void setPresenterView(MailsTutorialPresenter.View presenterView) {
        this.presenterView = presenterView;
    }

    protected void startTutorial() {
        if (designType == null) {
            throw new IllegalStateException("Design type not initialized");
        }
        // The click handler is installed only once the tutorial actually starts.
        setOnClickListener(clickListener);
        setupAnimations();
        startAnimations();
    }
}
