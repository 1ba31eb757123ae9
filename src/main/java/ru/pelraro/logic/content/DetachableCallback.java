/*
 * Forwards DataManager callbacks to an owner only while one is attached, so a call arriving after
 * detach is dropped. onAttach and onDetach set and clear the owner, and handle passes each call to
 * the handler that getCallHandler derives from the current owner. The owner field is transient, so
 * a deserialized instance starts detached.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import javax.annotation.CheckForNull;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DetachableCallback")
public abstract class DetachableCallback<T, C>
        implements Detachable<T>, DataManager.Callback<C>, Serializable {

    private static final long serialVersionUID = 5053442108203105419L;

    private static final transient Log log = Log.getLog(DetachableCallback.class);

    /**
     * Set by the constructor and onAttach and cleared by onDetach.
     */
    private transient T owner;

    public DetachableCallback(T owner) {
        this.owner = owner;
    }

    @NonNull
    protected NullPointerException createAccessNullPointerException(String accessMethod) {
        return new NullPointerException(String.format("Calling %s when listener is not attached. Such call is valid ONLY in access() method. Otherwise, presence of requested data is not guaranteed.", accessMethod));
    }

    /**
     * Should not return null
     */
    @NonNull
    protected abstract C getCallHandler(@NonNull T owner);

    protected String getDebugInfo(T owner) {
        return String.valueOf(owner);
    }

    /**
     * You MUST NOT EVER access owner methods outside of access() anyway.
     */
    @CheckForNull
    @Nullable
    public T getOwner() {
        return owner;
    }

    @NonNull
    public T getOwnerOrThrow(){
        if (owner == null) {
            throw createAccessNullPointerException("getOwnerOrThrow()");
        }
        return owner;
    }

    @Override
    public void handle(DataManager.Call<C> call) {
        // A single read keeps the null check and the use on the same value even if onDetach runs
        // in between. With no owner, the call is dropped silently.
        T o = owner;
        if (o != null) {
            call.call(getCallHandler(o));
        }
    }

    @Override
    public final boolean isEmpty() {
        return owner == null;
    }

    @Override
    public void onAttach(T owner) {
        // Attaching the same owner again is allowed, but a different owner is refused while one is
        // still attached.
        if (this.owner != null && this.owner != owner) {
            throw new IllegalArgumentException(String.format("Previous owner (%s) hasn't been detached from %s! Research why it happens (new owner is %s)",
                    getDebugInfo(this.owner),
                    this,
                    getDebugInfo(owner)));
        }
        log.d("Set reference to owner " + owner + " for " + this);
        this.owner = owner;
    }

    @Override
    public void onDetach() {
        log.d("Clear refs owner = " + owner + " in " + this);
        owner = null;
    }
}
