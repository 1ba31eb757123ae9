/*
 * Gives fragment-owned access events their Android context and data manager, and handles their end
 * of life. The context always comes from the owner fragment, so every helper returns null, or
 * throws in its OrThrow form, once the fragment is gone or has no context. When a handled call
 * leaves the event logically complete, the event removes itself from the owner's accessor
 * component. If the event is cancelled, the owner's activity is finished.
 */
package ru.pelraro.logic.content;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.annotation.CheckForNull;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FragmentAccessEventBase")
public abstract class FragmentAccessEventBase<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, C> extends BaseAccessEvent<T, C> {

    private static final transient Log log= Log.getLog(FragmentAccessEventBase.class);

    private static final long serialVersionUID = -5221566041644562116L;

    /**
     * Package-private constructors: subclasses outside this package extend FragmentAccessEvent
     * instead. This one makes the event recoverable by default with Recoverable.True.
     */
    FragmentAccessEventBase(T owner) {
        super(owner, new Recoverable.True());
    }

    FragmentAccessEventBase(T owner, Recoverable recoverable) {
        super(owner, recoverable);
    }

    @Override
    public abstract void access(AccessCallBackHolder callBackHolder) throws AccessibilityException;

    @CheckForNull
    @Nullable
    protected Context getAppContext() {
        Fragment owner = (Fragment) getOwner();
        // Returns the application context rather than the fragment's own, and null if there is no
        // owner or the owner has no context.
        if (owner != null && owner.getContext() != null) {
            return owner.getContext().getApplicationContext();
        }
        return null;
    }

    @NonNull
    protected Context getAppContextOrThrow() {
        Context context = getAppContext();
        if (context == null) {
            // The exception comes from createAccessNullPointerException and is labelled with this
            // method's name.
            throw createAccessNullPointerException("getAppContextOrThrow()");
        }
        return context;
    }

    @CheckForNull
    @Nullable
    protected CommonDataManager getDataManager() {
        Context context = getAppContext();
        if (context != null) {
            // CommonDataManager is obtained from the application context, so this is null exactly
            // when getAppContext is null.
            return CommonDataManager.getInstance(context);
        }
        return null;
    }

    @NonNull
    protected CommonDataManager getDataManagerOrThrow() {
        CommonDataManager manager = getDataManager();
        if (manager == null) {
            throw createAccessNullPointerException("getDataManagerOrThrow()");
        }
        return manager;
    }

    @Override
    protected String getDebugInfo(T owner) {
        // Lists the owner's lifecycle state (added, detached, resumed and its activity) for debug
        // messages.
        return owner.toString() + " isAdded=" + owner.isAdded() + " isDetached=" +
                owner.isDetached() + " isResumed=" + owner.isResumed() + " activity=" + owner.getActivity();
    }

    @Override
    public void handle(DataManager.Call<C> call) {
        super.handle(call);
        // Completion is checked only after the base class has handled the call, and only while an
        // owner exists. With no owner, the event is not removed here.
        if (getOwner() != null && isLogicallyComplete()) {
            log.d("remove access event " + this);
            onEventComplete();
        }
    }

    @Override
    public boolean onCancelled() {
        Fragment fragment = (Fragment)getOwner();
        // Finishes the activity only when the fragment is still added. It returns true in every
        // case.
        if (fragment != null && fragment.isAdded()) {
            Activity act = fragment.getActivity();
            act.finish();
        }
        return true;
    }

    @Override
    public void onEventComplete() {
        Fragment owner = (Fragment) getOwner();
        // Removes this event from the owner's accessor component. With no owner, nothing is
        // removed.
        if(owner != null) {
            ((AccessorComponentProvider)owner).getAccessorComponent().remove(this);
        }
    }
}
