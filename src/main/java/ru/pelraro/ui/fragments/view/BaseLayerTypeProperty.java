package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Animatable progress of a view drawn through a layer whose paint carries a color matrix: setting
 * the progress puts the view on a hardware layer painted with the matrix a subclass builds for
 * that progress.
 */
public abstract class BaseLayerTypeProperty extends Property<View, Float> {

    /**
     * The last progress set on each view; the views are held weakly.
     */
    private final Map<View, Float> progressByView = new WeakHashMap<>();

    public BaseLayerTypeProperty() {
        super(Float.class, "layerTypeProgress");
    }

    protected abstract ColorMatrix createColorMatrix(Float progress);

    /**
     * A view this property has not set yet is drawn unfiltered, reported as progress 1.
     */
    @Override
    public Float get(View view) {
        Float progress = progressByView.get(view);
        return progress != null ? progress : 1f;
    }

    @Override
    public void set(View view, Float progress) {
        progressByView.put(view, progress);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(createColorMatrix(progress)));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
