package ru.pelraro.data.dao;

import java.util.HashSet;
import java.util.Set;

/**
 * An observer declares at construction time the MIME types it wants. The set is returned directly,
 * so callers can change it.
 */
public abstract class ResourceObserver {
    private final Set<String> mTypes = new HashSet();

    public ResourceObserver(String... types) {
        for (String type : types) {
            this.mTypes.add(type);
        }
    }

    public Set<String> getObserverTypes() {
        return this.mTypes;
    }

    public void onChanged() {
    }

    public void onCleanedUp() {
    }

    public void onInvalidated() {
    }
}
