/*
 * processAccess either parks an event in pending while no accessor is set, or moves it to running
 * and hands it to the accessor with a Done callback. setAccessor drains the parked events back
 * through processAccess. Done removes its event from running before passing the outcome on. accept
 * reports running events through their own visitor hook, or as OK, and reports pending ones as
 * ACTIVITY_NOT_RESUMED. Each error method goes through delegateOf, which forwards only to a
 * callback that itself implements the delegate interface.
 */
package ru.pelraro.accessevent;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The access state of a screen between its attach and detach: events processed while no accessor
 * is set wait here and run as soon as one is set; events that are running are kept until they
 * report back, so a visitor sees them with their state. A failed check of a request made with this
 * state as its delegate goes to the request itself when it can handle it.
 */
@LogConfig(logLevel = Level.D, logTag = "AccessProcessorState")
public class AccessProcessorStateImpl implements AccessibilityErrorDelegate {

    private static final Log LOG = Log.getLog(AccessProcessorStateImpl.class);

    /**
     * Events that arrived while no accessor was set, in arrival order.
     */
    private final List<AccessEvent<?>> pending = new ArrayList<>();
    /**
     * Events handed to the accessor whose Done has not fired yet.
     */
    private final List<AccessEvent<?>> running = new ArrayList<>();
    /**
     * Null until setAccessor, and again after clearAccessor.
     */
    private SimpleAccessor accessor;

    public void setAccessor(SimpleAccessor accessor) {
        this.accessor = accessor;
        // Copied and cleared before the loop, because processAccess can append to pending. With
        // setAccessor(null), for example, every event goes back to pending in the same order.
        List<AccessEvent<?>> waiting = new ArrayList<>(pending);
        pending.clear();
        for (AccessEvent<?> event : waiting) {
            processAccess(event);
        }
    }

    public void clearAccessor() {
        // Running events are left alone; their Done callbacks still remove them when they report
        // back.
        accessor = null;
    }

    public void processAccess(AccessEvent<?> event) {
        if (accessor == null) {
            LOG.d("no accessor, event waits: " + event);
            // Appended at the end, so waiting events run in arrival order once an accessor is set.
            pending.add(event);
            return;
        }
        // Added before the call, so a Done that fires synchronously inside accessWithCallback
        // finds the event to remove.
        running.add(event);
        accessor.accessWithCallback(event, new Done(event));
    }

    public void accept(AccessStateVisitorAcceptor.Visitor visitor) {
        // Walks a copy, so a Done firing during a visit cannot change the list being iterated.
        for (AccessEvent<?> event : new ArrayList<>(running)) {
            if (event instanceof AccessStateVisitorAcceptor) {
                ((AccessStateVisitorAcceptor) event).acceptVisitor(visitor);
            } else {
                visitor.onAccessEventVisited(event, AccessStateVisitorAcceptor.ErrorState.OK);
            }
        }
        for (AccessEvent<?> event : pending) {
            // A pending event is reported as ACTIVITY_NOT_RESUMED, because it is waiting for an
            // accessor.
            visitor.onAccessEventVisited(event, AccessStateVisitorAcceptor.ErrorState.ACTIVITY_NOT_RESUMED);
        }
    }

    private AccessibilityErrorDelegate delegateOf(AccessCallBack callBack) {
        // The callback handed in is the request itself; it handles the error only if it implements
        // the delegate interface.
        if (callBack instanceof AccessibilityErrorDelegate) {
            return (AccessibilityErrorDelegate) callBack;
        }
        LOG.w("access check failed, nobody to handle it: " + callBack);
        // Null makes the caller drop the error after this warning.
        return null;
    }

    @Override
    public void onAccessibilityException(AccessCallBack accessCallBack) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onAccessibilityException(accessCallBack);
        }
    }

    @Override
    public void onActivityNotResumed(AccessCallBack accessCallBack) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onActivityNotResumed(accessCallBack);
        }
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack accessCallBack, MailboxProfile profile) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onAuthAccessDenied(accessCallBack, profile);
        }
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack accessCallBack, long folderId) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onCannotResolveFolder(accessCallBack, folderId);
        }
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack accessCallBack, DataManager dataManager) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onDataManagerNotReady(accessCallBack, dataManager);
        }
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder folder) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onFolderAccessDenied(accessCallBack, folder);
        }
    }

    @Override
    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        AccessibilityErrorDelegate delegate = delegateOf(accessCallBack);
        if (delegate != null) {
            delegate.onPermissionDenied(accessCallBack, permissions);
        }
    }

    /**
     * Passes the outcome on to the event and forgets the event once it is over.
     */
    private class Done implements AccessCallBack {

        private final AccessEvent<?> event;

        Done(AccessEvent<?> event) {
            this.event = event;
        }

        @Override
        public void onAccessed() {
            // Removed before the event's own handler runs, so accept no longer reports it; an
            // event the handler submits again is tracked anew.
            running.remove(event);
            event.onAccessed();
        }

        @Override
        public void onAccessDenied() {
            running.remove(event);
            event.onAccessDenied();
        }

        @Override
        public boolean onCancelled() {
            running.remove(event);
            // The event's answer is returned to the accessor unchanged.
            return event.onCancelled();
        }
    }
}
