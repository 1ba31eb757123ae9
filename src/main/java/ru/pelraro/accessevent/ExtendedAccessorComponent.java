/*
 * Extends the accessor component contract with two operations on access events: dispatching an
 * event that is already built, and running one that an event creator builds from a provider and
 * serializable params.
 */
package ru.pelraro.accessevent;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.EventCreator;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;

public interface ExtendedAccessorComponent extends AccessorComponent {

    /**
     * Takes a finished event; nothing is created or looked up on this path.
     */
    void dispatchEvent(BaseAccessEvent event);

    <T extends AccessibilityErrorDelegateProvider, C, E extends BaseAccessEvent<T, C>, F, P extends Serializable>
    E executeAccessEvent(final T provider,
                         Class<F> showClass,
                         P params,
                         final EventCreator<T, P, E> creator);
}
