/*
 * Is the base for access events owned by a fragment that also supplies an accessor component. When
 * an access succeeds, the base class runs first, and then the event sends itself through the
 * owner's accessor component. If the owner is gone by then, nothing is sent.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FragmentAccessEvent")
public abstract class FragmentAccessEvent<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, C> extends FragmentAccessEventBase<T, C> {

    private static final long serialVersionUID = -3192229870930283077L;

    /**
     * Logs at debug level under the tag given by LogConfig.
     */
    private static final transient Log log = Log.getLog(FragmentAccessEvent.class);

    protected FragmentAccessEvent(T owner) {
        super(owner);
    }

    protected FragmentAccessEvent(T owner, Recoverable recoverable) {
        super(owner, recoverable);
    }

    @Override
    public abstract void access(AccessCallBackHolder callBackHolder) throws AccessibilityException;

    protected void onAccess(@NonNull T owner) {
        ((AccessorComponentProvider) owner).getAccessorComponent().dispatchEvent(this);
    }

    @Override
    public void onAccessed() {
        super.onAccessed();
        Fragment owner = (Fragment) getOwner();
        // Reads the owner once and uses that reference for both the null check and the dispatch.
        log.d("onAccessed this "+this + " owner is "+ owner);
        if(owner != null) {
            onAccess((T) owner);
        }
    }

}
