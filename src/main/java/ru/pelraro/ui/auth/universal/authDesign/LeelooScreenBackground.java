package ru.pelraro.ui.auth.universal.authDesign;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * The background of the screens in the Leeloo design.
 */
public final class LeelooScreenBackground {

    private LeelooScreenBackground() {
    }

    /**
     * The activity's content gets the background.
     */
    public static void setBackground(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setBackgroundResource(R.drawable.leeloo_screen_background);
        }
    }

    /**
     * The window gets the background, so it shows before the content is laid out.
     */
    public static void setWindowBackground(Window window, Context context) {
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.leeloo_screen_background));
    }
}
