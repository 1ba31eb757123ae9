/*
 * Base class for access events owned by a fragment that also provides an accessor component and an
 * error delegate. After access succeeds, onAccessed dispatches the event through the owner's
 * accessor component, and onEventComplete removes it from that component. handleAction runs a
 * serializable action at once when an owner is present. Otherwise it keeps the action so that
 * onAttach can run it once the event is attached to a fragment again.
 */
package ru.pelraro.logic.content;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "TransitionAccessEvent")
public abstract class TransitionAccessEvent<T extends Fragment & AccessorComponentProvider & AccessibilityErrorDelegateProvider, I, C> extends FragmentAccessEventBase<T,C> {

	private static final long serialVersionUID = -1851907204883937061L;
    private static final transient Log log = Log.getLog(TransitionAccessEvent.class);

	/**
	 * Typed as a serializable runnable so that a deferred action is serialized along with the
	 * event.
	 */
	private SerializableRunnable mPendingAction;

    public TransitionAccessEvent(T mOwner) {
        super(mOwner);
    }

    @Override
    public abstract void access(AccessCallBackHolder callBackHolder) throws AccessibilityException;

    public abstract I getFragmentAsInterface(Fragment fragment);

    protected void handleAction(SerializableRunnable action) {
		mPendingAction = action;
		if (getOwner() != null) {
			mPendingAction.run();
		}
	}

    private AccessorComponent getAccessorComponent(Fragment fragment) {
        return ((AccessorComponentProvider) fragment).getAccessorComponent();
    }

    @Override
	public void onEventComplete() {
        Fragment f = getOwner();
        if (f != null) {
            getAccessorComponent(f).remove(this);
        }
	}

	@Override
	public void onAttach(T fragment) {
		super.onAttach(fragment);
		// Runs the deferred action once and clears it, so a later attach does not repeat it.
		if (getOwner() != null) {
			if (mPendingAction != null) {
				mPendingAction.run();
				mPendingAction = null;
			}
		}
	}

    @Override
    public void onAccessed() {
        super.onAccessed();
        Fragment f = getOwner();
        if (f != null) {
            AccessorComponent component = getAccessorComponent(f);
            log.d("onAccessed this " + this + " fragment is " + component);
            component.dispatchEvent(this);
        }
    }

    public interface SerializableRunnable extends Runnable, Serializable{}
}
