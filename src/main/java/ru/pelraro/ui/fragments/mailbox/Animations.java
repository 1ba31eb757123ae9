package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the user has animations on in the system settings.
 */
public final class Animations {

    private Animations() {
    }

    /**
     * False when the animator duration scale is set to 0 ("animation off" in the developer or
     * accessibility settings); a missing setting counts as the default scale of 1.
     */
    public static boolean isEnabled(Context context) {
        float scale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        return scale != 0.0f;
    }
}
