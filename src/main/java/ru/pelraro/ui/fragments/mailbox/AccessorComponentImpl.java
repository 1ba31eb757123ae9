/*
 * Gates access events on a SimpleAccessor and records them in a DetachableWatcher typed by an
 * owner class. dispatchEvent runs an event only while an accessor is set, and registers it with
 * the watcher before handing it to the accessor. Owner attachment, state saving and release pass
 * straight through to the watcher, and setAccessor and clearAccessor switch dispatching on and
 * off.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.DetachableWatcher;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.util.log.Log;

public class AccessorComponentImpl<T> implements AccessorComponent, AccessStateVisitorAcceptor, AccessEventOwnerHolder<T> {

    /**
     * Log lines from this class are written under the AbstractAccessFragment logger.
     */
    private static final Log log = Log.getLog(AbstractAccessFragment.class);
    private SimpleAccessor accessor;
    private final DetachableWatcher<T> detachableWatcher;

    public AccessorComponentImpl(Class<?> clazz) {
        detachableWatcher = new DetachableWatcher<>(clazz);
    }

    @Override
    public void dispatchEvent(BaseAccessEvent event) {
        // The public entry always uses SingleDetach.False for the watcher options.
        dispatchEvent(event, new SingleDetach.False());
    }

    private void dispatchEvent(BaseAccessEvent event, SingleDetach singleDetach) {
        // With no accessor the event is neither registered with the watcher nor run; only a
        // warning is written.
        if (accessor == null) {
            log.w("Event '" + event + "' tries to be executed while accessor component is detached");
            return;
        }
        // Registration comes first and uses the event's own recoverable flag; the event then
        // serves as its own callback in the access call.
        detachableWatcher.addWithOptions(event, singleDetach, event.isRecoverable());
        accessor.accessWithCallback(event, event);
    }


    @Override
    public void acceptVisitor(Visitor visitor) {
        detachableWatcher.acceptVisitor(visitor);
    }

    @Override
    public void addFromIntent(Intent intent, TransitionDetachableFactory detachableFactory) {
        detachableWatcher.addFromIntent(intent, detachableFactory);
    }

    @Override
    public void addDetachable(Detachable detachable, SingleDetach singleDetach) {
        // Unlike dispatched events, detachables added here are always registered as recoverable.
        detachableWatcher.addWithOptions(detachable, singleDetach, new Recoverable.True());
    }

    @Override
    public void add(Detachable detachable) {
        detachableWatcher.add(detachable);
    }

    @Override
    public void attachOwner(T owner, @Nullable Bundle savedInstanceState) {
        detachableWatcher.attach(owner, savedInstanceState);
    }

    @Deprecated
    @Override
    public void remove(Detachable detachable) {
        detachableWatcher.remove(detachable);
    }

    public void setAccessor(SimpleAccessor simpleAccessor) {
        accessor = simpleAccessor;
    }

    public void clearAccessor() {
        accessor = null;
    }

    /**
     * Detaches every watched entry but keeps them in the watcher; removeAll further below also
     * clears them.
     */
    public void releaseDetachables() {
        detachableWatcher.detachAll();
    }

    protected SimpleAccessor getAccessor() {
        return accessor;
    }

    protected DetachableWatcher<T> getDetachableWatcher() {
        return detachableWatcher;
    }

    public void saveState(Bundle outState) {
        detachableWatcher.saveState(outState);
    }

    @Override
    public void removeAll() {
        detachableWatcher.detachAll();
        detachableWatcher.clear();
    }
}
