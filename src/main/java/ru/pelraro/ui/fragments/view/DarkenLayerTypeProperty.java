/*
 * Builds a color matrix that multiplies red, green and blue by progress and leaves alpha
 * unchanged; for example, 0.5 halves each channel.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;

public class DarkenLayerTypeProperty extends BaseLayerTypeProperty {

    @Override
    protected ColorMatrix createColorMatrix(Float progress) {
        float[] matrixArray = {progress, 0, 0, 0, 0, 0, progress,
                0, 0, 0, 0, 0, progress, 0, 0, 0, 0, 0, 1, 0};
        return new ColorMatrix(matrixArray);
    }
}
