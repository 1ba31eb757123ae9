package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;

import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.SingleDetach;

/**
 * The part of a screen that runs its access events and keeps the detachables bound to the screen
 * across its detach and re-creation.
 */
public interface AccessorComponent {

    /**
     * Runs the event through the screen's accessor and keeps it until it is done.
     */
    void dispatchEvent(BaseAccessEvent event);

    /**
     * Takes over the events the previous screen passed in the intent.
     */
    void addFromIntent(Intent intent, TransitionDetachableFactory detachableFactory);

    void addDetachable(Detachable detachable, SingleDetach singleDetach);

    void add(Detachable detachable);

    @Deprecated
    void remove(Detachable detachable);

    /**
     * Detaches and forgets every detachable.
     */
    void removeAll();
}
