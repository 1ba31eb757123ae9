/*
 * Implements the extended accessor contract on top of the base accessor component, sending each
 * access event to its accessor with the event itself as the callback. executeAccessEvent goes
 * through the detachable watcher instead of building the event directly.
 */
package ru.pelraro.accessevent;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.DetachableWatcher;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.utils.Function;

public class ExtendedAccessorComponentImpl extends AccessorComponentImpl<AccessibilityErrorDelegateProvider> implements ExtendedAccessorComponent {

    public ExtendedAccessorComponentImpl(@NonNull Class<?> scope) {
        super(scope);
    }

    @Override
    public void dispatchEvent(BaseAccessEvent event) {
        // The event fills both arguments of accessWithCallback, serving as the access and as the
        // callback that receives its outcome.
        getAccessor().accessWithCallback(event, event);
    }

    @Override
    public <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable>
    E executeAccessEvent(final T provider, Class<F> showClass, P params, final EventCreator<T, P, E> creator) {
        // getOrCreate gets the provider, show class and params plus a factory function; the
        // unchecked cast to E relies on the returned detachable being an event of that type.
        return (E) ((DetachableWatcher) getDetachableWatcher()).getOrCreate(provider, showClass, params, new Function<P, Detachable<T>>() {
            @Override
            public Detachable<T> apply(P params) {
                // The event starts its access as soon as it is built, before the watcher receives
                // it from the return below.
                E event = creator.create(provider, params);
                ExtendedAccessorComponentImpl.this.getAccessor().accessWithCallback(event, event);
                return event;
            }
        });
    }
}
