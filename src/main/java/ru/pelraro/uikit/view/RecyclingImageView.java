package ru.pelraro.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ru.pelraro.uikit.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Image view that drops its drawable on detach, unless recycleOnDetach is false in XML or
 * disableRecycling() was called.
 */
@LogConfig(logLevel = Level.D, logTag = "RecyclingImageView")
public class RecyclingImageView extends AppCompatImageView {
    private static final Log log = Log.getLog(RecyclingImageView.class);
    private boolean recyclingEnabled = true;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RecyclingImageView, 0, 0);
            if (!a.getBoolean(R.styleable.RecyclingImageView_recycleOnDetach, true)) {
                disableRecycling();
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * This only turns recycling off; nothing turns it back on.
     */
    public void disableRecycling() {
        recyclingEnabled = false;
    }

    /**
     * Readies a view taken from a row layout for its first bind: the image the layout gave it is
     * dropped, so the row shows no picture until its own is set.
     */
    public void prepare() {
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclingEnabled) {
            // Clearing before super releases this view's hold on the image. A reattached view
            // shows nothing until an image is set again.
            setImageDrawable(null);
        }
        log.d("detached image view");
        super.onDetachedFromWindow();
    }

    /**
     * Scales the laid out height of the image with the font scale of the system, so it keeps its
     * size next to the text.
     */
    public void applyFontScale() {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height > 0) {
            params.height = Math.round(params.height * getResources().getConfiguration().fontScale);
            setLayoutParams(params);
        }
    }
}
