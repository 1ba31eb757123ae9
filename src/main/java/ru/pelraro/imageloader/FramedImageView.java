package ru.pelraro.imageloader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view the loaders fill: avatars, ad icons and previews.
 */
public class FramedImageView extends AppCompatImageView {

    public FramedImageView(Context context) {
        super(context);
    }

    public FramedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FramedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Readies a view made in code for the loaders: a loaded image fills the frame, cut at its
     * edges, and the view starts empty.
     */
    public void init() {
        setScaleType(ScaleType.CENTER_CROP);
        setImageDrawable(null);
    }
}
