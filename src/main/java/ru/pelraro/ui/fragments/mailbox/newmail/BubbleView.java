/*
 * A RelativeLayout bubble that draws an optional state drawable over its children and plays a
 * scale animation when its selection changes. It can also report a baseline taken from a child
 * nested inside its second child. The drawable and the baseline child index come from XML
 * attributes read at construction. A custom invalid flag is added to the drawable state, and the
 * state drawable is updated whenever that state is rebuilt.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.mail.R;

public class BubbleView extends RelativeLayout {

    private Drawable stateDrawable;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * -1 means use the default baseline; only values above 0 select a nested child, counted from
     * 1.
     */
    private int baselineAlignedChildIndex = -1;
    /**
     * Becomes true after the first layout pass. Until then getBaseline falls back to the default,
     * because child positions are not yet known.
     */
    private boolean laidOut = false;

    private boolean invalid;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        loadAnimations(context);
    }

    private void loadAnimations(Context context) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
    }

    /**
     * Reads the drawable at index 0 of the first styled array and the integer at index 0 of the
     * second, defaulting to -1. The finally block recycles both arrays even if reading throws.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray bubbleStyles = getContext()
                .obtainStyledAttributes(attrs, ru.pelraro.mailapp.R.styleable.M, 0, 0);
        TypedArray bubbleLayouts = getContext().obtainStyledAttributes(attrs, ru.pelraro.mailapp.R.styleable.H);
        try {
            stateDrawable = bubbleStyles.getDrawable(0);
            baselineAlignedChildIndex = bubbleLayouts.getInteger(0, -1);
        } finally {
            bubbleStyles.recycle();
            bubbleLayouts.recycle();
        }
    }

    /**
     * Picks the animation from the current selection: not selected gives the scale-in animation,
     * selected gives scale-out. Because setSelected calls this before the state changes, becoming
     * selected plays scale-in.
     */
    public Animation getCurrentAnimation() {
        return !isSelected() ? showAnimation : hideAnimation;
    }

    /**
     * Rebuilds the drawable state only when the flag actually changes.
     */
    public void setInvalid(boolean invalid) {
        if (this.invalid != invalid) {
            this.invalid = invalid;
            refreshDrawableState();
        }
    }

    /**
     * Drawn after super so the state drawable sits on top of the children. Its bounds are reset on
     * every draw to follow the current size.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (stateDrawable != null) {
            stateDrawable.setBounds(0, 0, getWidth(), getHeight());
            stateDrawable.draw(canvas);
        }
    }

    protected void applyCurrentAnimation() {
        setAnimation(getCurrentAnimation());
    }

    public void playStateAnimation() {
        applyCurrentAnimation();
    }

    public void setBaselineAlignedChildIndex(int i) {
        baselineAlignedChildIndex = i;
    }

    /**
     * Expects child 1 to be a LinearLayout, and uses its child at index baselineAlignedChildIndex
     * - 1. For example, an index of 2 uses the container's child 1. The result is the container's
     * top plus its top margin, plus the item's top, its baseline and its top margin.
     */
    @Override
    public int getBaseline() {
        if (baselineAlignedChildIndex > 0 && laidOut) {
            LinearLayout container = (LinearLayout) getChildAt(1);
            ViewGroup.MarginLayoutParams textViewParams = (MarginLayoutParams) container.getLayoutParams();
            View itemView = container.getChildAt(baselineAlignedChildIndex - 1);
            ViewGroup.MarginLayoutParams itemContentParams = (MarginLayoutParams) itemView.getLayoutParams();
            int baseline = container.getTop() + textViewParams.topMargin
                    + itemView.getTop() + itemView.getBaseline() + itemContentParams.topMargin;
            return baseline;

        } else {
            return super.getBaseline();
        }
    }

    /**
     * Asks for one extra slot so that the invalid state can be merged into the returned array. The
     * state drawable is given the same array so it redraws to match.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (invalid) {
            mergeDrawableStates(drawableState, new int[]{R.attr.invalid});
        }
        if (stateDrawable != null) {
            stateDrawable.setState(drawableState);
        }
        return drawableState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        laidOut = true;
    }

    /**
     * The animation is applied before super.setSelected, so getCurrentAnimation still sees the old
     * state. No animation plays when the value does not change.
     */
    @Override
    public void setSelected(boolean selected) {
        if (isSelected() != selected) {
            playStateAnimation();
        }
        super.setSelected(selected);
    }
}
