package ru.pelraro.ui.bottomsheet;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Status bar icons of an activity. Parts of the screen that darken the area under the status bar
 * (the backdrop, a drawer) each set their state under their own tag; the icons are light while any
 * of them asks for it.
 */
public class StatusBarIconManagerImpl implements StatusBarIconManager {

    private final Activity activity;
    private final Map<String, Boolean> iconStates = new HashMap<>();
    private boolean baseLight;

    public StatusBarIconManagerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLightIcons(boolean light) {
        baseLight = light;
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void setIconState(String tag, boolean light) {
        iconStates.put(tag, light);
        boolean base = baseLight;
        setLightIcons(base || iconStates.containsValue(Boolean.TRUE));
        baseLight = base;
    }

    public boolean getIconState(String tag) {
        return Boolean.TRUE.equals(iconStates.get(tag));
    }
}
