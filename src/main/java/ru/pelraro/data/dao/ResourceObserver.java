package ru.pelraro.data.dao;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Told when resources of the content types it observes change, are invalidated or cleaned up.
 * Like a DataSetObserver, it does nothing by default; subclasses pick what they react to.
 */
public class ResourceObserver {

    private final Set<String> observerTypes;

    public ResourceObserver(String... observerTypes) {
        this.observerTypes = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(observerTypes)));
    }

    public Set<String> getObserverTypes() {
        return observerTypes;
    }

    public void onChanged() {
        // Nothing by default.
    }

    public void onInvalidated() {
        // Nothing by default.
    }

    public void onCleanedUp() {
        // Nothing by default.
    }
}
