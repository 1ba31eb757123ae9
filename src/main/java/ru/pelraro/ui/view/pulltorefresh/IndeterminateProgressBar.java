package ru.pelraro.ui.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import ru.pelraro.ui.R;
import ru.pelraro.uikit.view.pulltorefresh.SwipeProgressBar;

/**
 * View group that has no children of its own. It draws a SwipeProgressBar over its own background
 * and sizes the bar to its measured bounds.
 */
public class IndeterminateProgressBar extends ViewGroup {
    private final SwipeProgressBar progressBar;

    public IndeterminateProgressBar(Context context) {
        this(context, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        this.progressBar.draw(canvas);
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        this.progressBar.setBounds(0, 0, measuredWidth, measuredHeight);
    }

    public IndeterminateProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progressBar = new SwipeProgressBar(this);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.IndeterminateProgressBar, 0, 0);
        // The fallbacks are resolved from color resources into color values. The first color
        // also fills the background.
        int i = obtainStyledAttributes.getColor(R.styleable.IndeterminateProgressBar_firstColor, context.getResources().getColor(R.color.progress_first_color));
        int i2 = obtainStyledAttributes.getColor(R.styleable.IndeterminateProgressBar_secondColor, context.getResources().getColor(R.color.progress_second_color));
        int i3 = obtainStyledAttributes.getColor(R.styleable.IndeterminateProgressBar_thirdColor, context.getResources().getColor(R.color.progress_third_color));
        int i4 = obtainStyledAttributes.getColor(R.styleable.IndeterminateProgressBar_fourthColor, context.getResources().getColor(R.color.progress_fourth_color));
        setBackgroundColor(i);
        obtainStyledAttributes.recycle();
        this.progressBar.setColorScheme(i, i2, i3, i4);
    }
}
