/*
 * Frame layout that can place a plain colored view over its children. The overlay view is created
 * on the first showOverlay and then reused. Showing adds it as the last child, so it draws on top.
 * Hiding removes it but keeps the instance. Its color comes from the layout's XML attributes, and
 * its size is computed when it is added and computed again one posted message after state restore.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import ru.pelraro.ui.R;

public class FadableLayout extends FrameLayout {
    @Nullable
    private View overlayView;
    private int overlayColor;
    private int overlayWidth = -11;
    private int overlayHeight = -11;

    /**
     * This constructor skips readAttributes, so overlayColor stays 0 and the overlay is fully
     * transparent.
     */
    public FadableLayout(Context context) {
        super(context);
    }

    public FadableLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FadableLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(attributeSet);
    }

    private View createOverlayView() {
        View view = new View(getContext());
        view.setBackgroundColor(this.overlayColor);
        return view;
    }

    // -11 means "not set": the overlay then takes the measured size of the layout
    private FrameLayout.LayoutParams createOverlayLayoutParams() {
        int width = this.overlayWidth;
        if (width == -11) {
            width = getMeasuredWidth();
        }
        int height = this.overlayHeight;
        if (height == -11) {
            height = getMeasuredHeight();
        }
        return new FrameLayout.LayoutParams(width, height);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.FadableLayout, 0, 0);
            this.overlayColor = typedArray.getInt(R.styleable.FadableLayout_overlayColor, 0);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public void showOverlay() {
        if (isOverlayShown()) {
            return;
        }
        View view = this.overlayView;
        if (view == null) {
            view = createOverlayView();
            this.overlayView = view;
        }
        // The size is fixed at this moment, so an unset dimension becomes 0 if the layout has not
        // been measured yet.
        addView(view, createOverlayLayoutParams());
    }

    public boolean isOverlayShown() {
        View view = this.overlayView;
        // The overlay counts as shown only while it exists and is a child of this layout.
        // hideOverlay detaches it without clearing the field.
        return (view == null || indexOfChild(view) == -1) ? false : true;
    }

    public void hideOverlay() {
        View view = this.overlayView;
        if (view == null) {
            return;
        }
        removeView(view);
    }

    public void setOverlayHeight(int height) {
        // This only affects later sizing. An overlay already shown keeps its old params until it
        // is shown again or state is restored.
        this.overlayHeight = height;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        super.onRestoreInstanceState(parcelable);
        // The resize is posted rather than done inline, so the measured size is read after restore
        // returns, not during it.
        post(new Runnable() {
            @Override
            public void run() {
                if (FadableLayout.this.isOverlayShown()) {
                    FadableLayout.this.overlayView.setLayoutParams(FadableLayout.this.createOverlayLayoutParams());
                }
            }
        });
    }
}
