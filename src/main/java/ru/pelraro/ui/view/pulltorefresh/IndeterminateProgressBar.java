/*
 * View group that paints an animated SwipeProgressBar across its whole area. The constructor
 * creates the bar with this view as its parent, reads four colors from XML attributes and sets
 * them as the bar's color scheme. onLayout stretches the bar's bounds to the measured size, and
 * draw paints the bar after the view's own content so it covers the background.
 */
package ru.pelraro.ui.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import ru.pelraro.ui.R;
import ru.pelraro.uikit.view.pulltorefresh.SwipeProgressBar;

public class IndeterminateProgressBar extends ViewGroup {
    private final SwipeProgressBar progressBar;

    public IndeterminateProgressBar(Context context) {
        // Passes a null attribute set, so the colors come only from the theme or the resource
        // fallbacks.
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the bar sits above the background color set in the
        // constructor.
        this.progressBar.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Children are not positioned here. Only the bar's drawing bounds follow the view's size,
        // from (0,0) to the measured width and height.
        this.progressBar.setBounds(0, 0, measuredWidth, measuredHeight);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progressBar = new SwipeProgressBar(this);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.IndeterminateProgressBar, 0, 0);
        // The fallbacks are resolved from color resources into color values. The first color
        // also fills the background.
        int firstColor = attributes.getColor(R.styleable.IndeterminateProgressBar_firstColor, context.getResources().getColor(R.color.progress_first_color));
        int secondColor = attributes.getColor(R.styleable.IndeterminateProgressBar_secondColor, context.getResources().getColor(R.color.progress_second_color));
        int thirdColor = attributes.getColor(R.styleable.IndeterminateProgressBar_thirdColor, context.getResources().getColor(R.color.progress_third_color));
        int fourthColor = attributes.getColor(R.styleable.IndeterminateProgressBar_fourthColor, context.getResources().getColor(R.color.progress_fourth_color));
        setBackgroundColor(firstColor);
        // Recycled only after all four colors are read, since the int values stay valid once
        // copied out.
        attributes.recycle();
        this.progressBar.setColorScheme(firstColor, secondColor, thirdColor, fourthColor);
    }
}
