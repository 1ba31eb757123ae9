package ru.pelraro.ui.fragments.mailbox.menu;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

/**
 * Which actions of the read mail's menu are offered: menu item id to visibility. Items it does not
 * name keep what the menu resource gives them.
 */
public class Resolution {

    @NonNull
    private final Map<Integer, Boolean> visibility;

    public Resolution(@NonNull Map<Integer, Boolean> visibility) {
        this.visibility = visibility;
    }

    @NonNull
    public Map<Integer, Boolean> getVisibility() {
        return Collections.unmodifiableMap(visibility);
    }

    /**
     * Whether the item is offered; an item the resolution does not name counts as offered.
     */
    public boolean isVisible(int itemId) {
        Boolean visible = visibility.get(itemId);
        return visible == null || visible;
    }
}
