/*
 * Paints the given view with a solid color from the app's resources, looked up through the context
 * passed at construction each time setBackground runs.
 */
package ru.pelraro.pin.background;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

public class BackgroundSetterImpl implements BackgroundSetter {

    private final Context context;

    public BackgroundSetterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setBackground(View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.pin_background_screens3));
    }
}
