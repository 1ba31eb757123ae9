/*
 * Connects ContentObserver callers to a ResourceObservable by wrapping each one in a
 * ResourceObserver built from its content types. The map keeps the wrapper per observer so release
 * can unregister the same instance that observe registered. Observing the same observer twice
 * registers it only once.
 */
package ru.pelraro.data.dao;

import java.util.HashMap;
import java.util.Map;

public class ObservableContent {
    private final Map<ContentObserver, ResourceObserver> mObservers = new HashMap();
    private final ResourceObservable mResourceObservable;

    /**
     * All three resource events collapse into a single onContentChanged call, so a ContentObserver
     * cannot tell a change from an invalidation or a cleanup.
     */
    private static class AdaptiveResourceObserver extends ResourceObserver {
        private final ContentObserver mContentObserver;

        private AdaptiveResourceObserver(ContentObserver contentObserver) {
            super(contentObserver.getContentTypes());
            this.mContentObserver = contentObserver;
        }

        public void onChanged() {
            this.mContentObserver.onContentChanged();
        }

        public void onCleanedUp() {
            this.mContentObserver.onContentChanged();
        }

        public void onInvalidated() {
            this.mContentObserver.onContentChanged();
        }
    }

    public ObservableContent(ResourceObservable resourceObservable) {
        this.mResourceObservable = resourceObservable;
    }

    public void observe(ContentObserver contentObserver) {
        // The key check relies on the ContentObserver's equals and hashCode; without it a second
        // call would register a second wrapper and deliver each event twice.
        if (!this.mObservers.containsKey(contentObserver)) {
            AdaptiveResourceObserver adaptiveResourceObserver = new AdaptiveResourceObserver(contentObserver);
            this.mObservers.put(contentObserver, adaptiveResourceObserver);
            this.mResourceObservable.registerObserver(adaptiveResourceObserver);
        }
    }

    public void release(ContentObserver contentObserver) {
        ResourceObserver resourceObserver = this.mObservers.get(contentObserver);
        // Releasing an observer that was never observed, or was already released, does nothing.
        if (resourceObserver != null) {
            this.mObservers.remove(contentObserver);
            this.mResourceObservable.unregisterObserver(resourceObserver);
        }
    }
}
