/*
 * A ViewGroup that paints an animated SwipeProgressBar over its own background. The constructor
 * takes four colours from XML attributes, falling back to colour resources, and passes them to the
 * bar. onLayout gives the bar the view's full measured size. setIndeterminate starts or stops the
 * animation only when the state actually changes.
 */
package ru.pelraro.uikit.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import ru.pelraro.uikit.R;

public class IndeterminateProgressBar extends ViewGroup {
    /**
     * Built with this view as its argument; it only appears on screen because draw calls it after
     * the background is drawn.
     */
    private final SwipeProgressBar swipeProgressBar = new SwipeProgressBar(this);
    private boolean indeterminate;

    public IndeterminateProgressBar(Context context) {
        this(context, null);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndeterminateProgressBar, 0, 0);
        if (ta != null) {
            // The background colour is both the view's own background and the first colour of the
            // bar's scheme.
            int backgroundColor = ta.getInt(R.styleable.IndeterminateProgressBar_backgroundColor,
                    ContextCompat.getColor(context, R.color.progress_background));
            int firstColor = ta.getInt(R.styleable.IndeterminateProgressBar_firstColor,
                    ContextCompat.getColor(context, R.color.progress_first));
            int secondColor = ta.getInt(R.styleable.IndeterminateProgressBar_secondColor,
                    ContextCompat.getColor(context, R.color.progress_second));
            int thirdColor = ta.getInt(R.styleable.IndeterminateProgressBar_thirdColor,
                    ContextCompat.getColor(context, R.color.progress_third));
            setBackgroundColor(backgroundColor);
            ta.recycle();
            swipeProgressBar.setColorScheme(backgroundColor, firstColor, secondColor, thirdColor);
        }
    }


    /**
     * start and stop run only on a change, so calling true twice does not restart the animation.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate != indeterminate) {
            this.indeterminate = indeterminate;
            if (indeterminate) {
                swipeProgressBar.start();
            } else {
                swipeProgressBar.stop();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the bar is painted on top of the background, not hidden beneath
        // it.
        super.draw(canvas);
        swipeProgressBar.draw(canvas);
    }


    /**
     * Children are never positioned here; the method only resizes the bar to match the view, e.g.
     * 400 by 8 pixels gives bounds (0, 0, 400, 8).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        swipeProgressBar.setBounds(0, 0, width, height);
    }
}
