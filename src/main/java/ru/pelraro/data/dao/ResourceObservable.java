/*
 * Routes content change, invalidation and cleanup notifications to registered ResourceObserver
 * instances based on content type strings. Each notify method turns its URIs into types through
 * the configured UriMapper, and then the matching *Uri method calls each observer whose type set
 * shares at least one type with them. setUriMapper must be called before any notify call.
 */
package ru.pelraro.data.dao;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ResourceObservable")
public abstract class ResourceObservable extends CopyOnWriteObservable<ResourceObserver> {
    private static final Log LOG = Log.getLog(ResourceObservable.class);
    private UriMapper mUriMapper;

    @NonNull
    private Set<String> getTypes(Uri[] uris) {
        // A LinkedHashSet drops repeated types, so several URIs with one type still yield a single
        // notification per observer. Any URI the mapper rejects throws here, before any observer
        // is called.
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (Uri uri : uris) {
            types.add(getType(uri));
        }
        return types;
    }

    public void changedUri(Set<String> types) {
        for (ResourceObserver resourceObserver : getObservers()) {
            // Matching is by intersection: an observer of types {A, B} notified with {B, C} gets
            // onChanged once, and one of types {C} notified with {A} gets nothing.
            if (CollectionUtils.containsAny(resourceObserver.getObserverTypes(), types)) {
                resourceObserver.onChanged();
            }
        }
    }

    public void cleanedUpUri(Set<String> types) {
        LOG.d("CleanedUp URI " + types);
        for (ResourceObserver resourceObserver : getObservers()) {
            if (CollectionUtils.containsAny(resourceObserver.getObserverTypes(), types)) {
                resourceObserver.onCleanedUp();
            }
        }
    }

    /**
     * Returns the string from mUriMapper, so it fails with a NullPointerException if setUriMapper
     * has not been called.
     */
    protected String getType(Uri uri) {
        return this.mUriMapper.getContentType(uri);
    }

    public void invalidatedUri(Set<String> types) {
        LOG.d("Invalidated URI " + types);
        for (ResourceObserver resourceObserver : getObservers()) {
            if (CollectionUtils.containsAny(resourceObserver.getObserverTypes(), types)) {
                resourceObserver.onInvalidated();
            }
        }
    }

    public void notifyCleanedUp(final Uri... uris) {
        cleanedUpUri(getTypes(uris));
    }

    public void notifyResourceChanged(final Uri... uris) {
        changedUri(getTypes(uris));
    }

    public void notifyResourceInvalidated(final Uri... uris) {
        invalidatedUri(getTypes(uris));
    }

    public void setUriMapper(UriMapper uriMapper) {
        this.mUriMapper = uriMapper;
    }
}
