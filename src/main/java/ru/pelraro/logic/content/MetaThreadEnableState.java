package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * Whether the meta thread of one category is turned on, as the server's user data tells it.
 */
public class MetaThreadEnableState {

    @NonNull
    private final String category;
    private final boolean enabled;

    public MetaThreadEnableState(@NonNull String category, boolean enabled) {
        this.category = category;
        this.enabled = enabled;
    }

    @NonNull
    public String getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
