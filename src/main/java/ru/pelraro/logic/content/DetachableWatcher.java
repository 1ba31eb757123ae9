/*
 * Keeps a list of Detachable objects bound to an owner of type T. It calls onAttach on each one in
 * attach and onDetach on each one in detachAll, and carries them across a Bundle through saveState
 * and attach. Each entry is wrapped in a DetachableEntry that adds a single-detach flag and a
 * recoverable flag; entries are equal when their detachables are equal, so a detachable is held at
 * most once. A separate map caches detachables by class and params for getOrCreate. saveState
 * writes the recoverable entries and a copy of that map under keys built from the constructor's
 * class, and attach with that Bundle re-adds them before attaching every entry.
 */
package ru.pelraro.logic.content;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Function;

/**
 * A class to attach {@link Detachable} objects to a specified {@code T}
 * object. There is a {@link #contains(DetachableEntry)} method to check if
 * an entry is attached.
 * <p/>
 * {@link #getOrCreate(Object, Class, Serializable, Function)} creates a new {@link Detachable}
 * only once per class and params and reuses it afterwards.
 * <p/>
 *
 * @param <T> object to attach detachable to
 */
@LogConfig(logTag = "DetachableWatcher",
        logLevel = Level.D)
public class DetachableWatcher<T> implements AccessStateVisitorAcceptor {

    private static final Log log = Log.getLog(DetachableWatcher.class);
    /**
     * Copy-on-write lists let detachAll remove single-detach entries while iterating, because each
     * loop walks a snapshot taken when it starts.
     */
    private final List<DetachableEntry<T>> detachables = new CopyOnWriteArrayList<>();
    /**
     * Holds entries dropped through remove; they still receive onDetach on every detachAll until
     * clear empties the list.
     */
    private final List<DetachableEntry<T>> removedDetachables = new CopyOnWriteArrayList<>();
    /**
     * Keyed by class plus params and filled by getOrCreate; clear does not empty it, detachAll
     * calls onDetach on its values, and attach never touches them.
     */
    private final Map<ReusableEventKey, Detachable<T>> reusableDetachables = new HashMap<>();

    private final String accessCallbackKey;
    private final String serializationDetectorKey;

    /**
     * Keys include the canonical class name, so watchers built for different classes write to one
     * Bundle without overwriting each other.
     */
    public DetachableWatcher(Class<?> clazz) {
        accessCallbackKey = "access_callback_" + clazz.getCanonicalName();
        serializationDetectorKey = "serialization_detector_" + clazz.getCanonicalName();
    }

    /**
     * Registers with default options (not single-detach, recoverable) and, unlike add, skips the
     * isEmpty check; restored and intent-supplied detachables go through here.
     */
    private Detachable<T> addDefault(Detachable<T> detachable) {
        return addEntry(detachable, new SingleDetach.False(), new Recoverable.True());
    }

    protected DetachableEntry<T> getEntry(int index) {
        return getEntries().get(index);
    }

    protected int indexOf(DetachableEntry<T> entry) {
        return getEntries().indexOf(entry);
    }

    private List<DetachableEntry<T>> getEntries() {
        return detachables;
    }

    /**
     * Builds a new list holding only the entries whose Recoverable reports true; saveState writes
     * only these.
     */
    private List<DetachableEntry<T>> getRecoverableEntries() {
        final List<DetachableEntry<T>> result = new ArrayList<>();
        for(DetachableEntry<T> detachableEntry : detachables) {
            if (detachableEntry.getRestorable().isRecoverable()) {
                log.d("Callback " + detachableEntry.getDetachable() + " is going to be serialized");
                result.add(detachableEntry);
            }
        }
        return result;
    }

    /**
     * Because DetachableEntry equality looks only at the detachable, adding one already present
     * with different options is ignored and the first options stay. The argument is returned
     * either way.
     */
    private Detachable<T> addEntry(Detachable<T> detachable, SingleDetach singleDetach, Recoverable restorable) {
        DetachableEntry entry = new DetachableEntry<>(detachable, singleDetach, restorable);
        if (!detachables.contains(entry)) {
            log.d("add detachable" + entry.getDetachable());
            detachables.add(entry);
        }
        return detachable;
    }

    @SuppressWarnings("unchecked")
    private void restoreDetachables(Bundle savedInstanceState) {
        log.d("serialize detachable callbacks");
        // The holder written by saveState; when nothing was saved under this watcher's key, it is
        // null and nothing is restored.
        DetachableHolder<T> holder = (DetachableHolder<T>) savedInstanceState.getSerializable(accessCallbackKey);
        if (holder != null) {
            for (DetachableEntry<T> detachable : holder.mDetachables) {
                log.d("restore and add callback + '" + detachable + "' to list");
                // Restored entries are re-added with default options, so the single-detach and
                // recoverable flags they were saved with are not carried over.
                addDefault(detachable.getDetachable());
            }
            // The reusable map is restored only when the detector is present and its
            // wasSerialized() returns false; otherwise later getOrCreate calls build fresh
            // instances.
            final SerializationDetector restoreDetector = (SerializationDetector) savedInstanceState.getSerializable(serializationDetectorKey);
            if (restoreDetector != null) {
                if (!restoreDetector.wasSerialized()) {
                    reusableDetachables.putAll(holder.mReusableEventKey);
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException for a detachable whose isEmpty() is true, before it can be
     * registered.
     */
    private static <T> void checkDetachable(Detachable<T> detachable) {
        if (detachable.isEmpty()) {
            throw new IllegalArgumentException("Dangerous! Detachable = " + detachable + " class = " + detachable.getClass() + " without reference!");
        }
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        // Forwards the visitor to every entry; an entry whose detachable is not an
        // AccessStateVisitorAcceptor ignores it.
        for (DetachableEntry<T> detachable : detachables) {
            detachable.acceptVisitor(visitor);
        }
    }

    /**
     * Registers a {@code detachable}. It is attached to the owner in {@code attach}
     * and detached in {@code detachAll}.
     *
     * @param detachable {@code Detachable} object to be registered.
     * @return this {@code Detachable} object.
     */
    public Detachable<T> add(Detachable<T> detachable) {
        checkDetachable(detachable);
        return addEntry(detachable, new SingleDetach.False(), new Recoverable.True());
    }

    /**
     * Registers a {@code detachable} with the given detach and recovery options.
     * It is attached to the owner in {@code attach} and detached in {@code detachAll}.
     *
     * @param detachable {@code Detachable} object to be registered.
     * @return this {@code Detachable} object.
     */
    public Detachable<T> addWithOptions(Detachable<T> detachable, SingleDetach singleDetach, Recoverable restorable) {
        checkDetachable(detachable);
        return addEntry(detachable, singleDetach, restorable);
    }

    /**
     * Accepts only TransitionAccessEvent instances. The first other type throws, and detachables
     * from the same intent added before it stay registered.
     */
    public final void addFromIntent(Intent intent, TransitionDetachableFactory<T> factory) {
        Collection<Detachable<T>> detachables = factory.collectDetachables(intent);
        for (Detachable<T> detachable : detachables) {
            if (detachable instanceof TransitionAccessEvent) {
                addDefault(detachable);
            } else {
                throw new IllegalArgumentException("detachable = " + detachable + " must be extended from TransitionAccessEvent"
                        + ". Current class = " + detachable.getClass());
            }
        }
    }

    public void attach(T subscriber, Bundle savedInstanceState) {
        // Restoring first means restored entries also receive onAttach in the loop below.
        if (savedInstanceState != null) {
            restoreDetachables(savedInstanceState);
        }
        for (DetachableEntry<T> detachable : detachables) {
            detachable.getDetachable().onAttach(subscriber);
            log.d("restore and add callback + '" + detachable + "' to list");
        }
    }

    /**
     * Empties both entry lists but leaves the reusable map as it is.
     */
    public void clear() {
        log.d("clear detachables");
        detachables.clear();
        removedDetachables.clear();
    }

    public boolean contains(DetachableEntry<T> detachable) {
        return detachables.contains(detachable);
    }

    /**
     * Detach all attached {@code Detachable} objects from it.
     */
    public void detachAll() {
        // Every entry gets onDetach; those flagged single-detach are then dropped, so a later
        // attach does not reattach them.
        for (DetachableEntry<T> detachable : detachables) {
            log.d("detach callback = " + detachable.getDetachable());
            detachable.getDetachable().onDetach();
            if (detachable.getSingleDetach().isSingleDetach()) {
                log.d("remove callback = " + detachable.getDetachable());
                detachables.remove(detachable);
            }
        }
        for (DetachableEntry<T> detachable : removedDetachables) {
            detachable.getDetachable().onDetach();
        }
        for (Detachable<T> detachable : reusableDetachables.values()) {
            detachable.onDetach();
        }
    }

    /**
     * Looks up the cache by a key of clazz and params. On a miss, the factory builds the
     * detachable from params and it is cached without onAttach. On a hit, the cached one gets
     * onAttach(t). Example: two calls with the same class and equal params return one instance,
     * attached to t only by the second call. The result is cast to E unchecked.
     */
    public <E extends Detachable<T>, F, P extends Serializable> E getOrCreate(T t, Class<F> clazz, P params, Function<P, Detachable<T>> detachable) {
        final ReusableEventKey reusableEvent = new ReusableEventKey(clazz, params);
        Detachable<T> event = reusableDetachables.get(reusableEvent);
        if (event == null) {
            event = detachable.apply(params);
            reusableDetachables.put(reusableEvent, event);
        } else {
            event.onAttach(t);
        }
        return (E) event;
    }

    /**
     * Remove a {@code Detachable} object.
     */
    @Deprecated
    public void remove(Detachable<T> detachable) {
        log.d("remove detachable = " + detachable);
        // A default-option entry is enough to match the registered one, because entry equality
        // ignores options.
        removedDetachables.add(new DetachableEntry<>(detachable));
        detachables.remove(new DetachableEntry<>(detachable));
    }

    public void saveState(Bundle outState) {
        log.d("serialize detachable callbacks");
        // The map is copied into a new HashMap, so the holder holds its own map rather than the
        // live one.
        final DetachableHolder<T> holder = new DetachableHolder<>(getRecoverableEntries(), new HashMap<>(reusableDetachables));
        outState.putSerializable(accessCallbackKey, holder);
        // A new SerializationDetector is stored beside the holder; restoreDetachables checks it
        // before putting the saved map back.
        outState.putSerializable(serializationDetectorKey, new SerializationDetector());
    }

    public int size() {
        return detachables.size();
    }

    /**
     * Key of the reusable map. Two keys are equal when both class and params match by
     * Objects.equals, so null params are allowed and match only null.
     */
    private static class ReusableEventKey implements Serializable {

        private static final long serialVersionUID = 6372943305358253319L;
        private final Class mClass;
        private final Serializable mParams;

        private ReusableEventKey(Class aClass, Serializable params) {
            mClass = aClass;
            mParams = params;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReusableEventKey)) {
                return false;
            }

            ReusableEventKey that = (ReusableEventKey) o;

            return Objects.equals(mClass, that.mClass) && Objects.equals(mParams, that.mParams);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mClass, mParams);
        }
    }

    /**
     * Pairs a detachable with its detach and recovery options. equals and hashCode use only the
     * detachable, so two entries for the same detachable count as duplicates whatever their
     * options.
     */
    static class DetachableEntry<T> implements Serializable, AccessStateVisitorAcceptor {
        private static final long serialVersionUID = -4169745635089849L;
        private final Detachable<T> mDetachable;
        private final Recoverable mRestorable;
        private final SingleDetach mSingleDetach;

        DetachableEntry(Detachable<T> detachable) {
            this(detachable, new SingleDetach.False(), new Recoverable.True());
        }

        DetachableEntry(Detachable<T> detachable, SingleDetach singleDetach, Recoverable restorable) {
            mDetachable = detachable;
            mSingleDetach = singleDetach;
            mRestorable = restorable;
        }

        @Override
        public void acceptVisitor(Visitor visitor) {
            if (mDetachable instanceof AccessStateVisitorAcceptor) {
                ((AccessStateVisitorAcceptor) mDetachable).acceptVisitor(visitor);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o instanceof DetachableEntry) {
                return mDetachable.equals(((DetachableEntry) o).getDetachable());
            }

            return false;
        }

        public Detachable<T> getDetachable() {
            return mDetachable;
        }

        public Recoverable getRestorable() {
            return mRestorable;
        }

        public SingleDetach getSingleDetach() {
            return mSingleDetach;
        }

        @Override
        public int hashCode() {
            return mDetachable.hashCode();
        }
    }

    /**
     * Serializable snapshot of recoverable entries and reusable detachables, written by saveState
     * and read back by restoreDetachables.
     */
    static class DetachableHolder<T> implements Serializable {
        private static final long serialVersionUID = -7072210233513719718L;
        public final Collection<DetachableEntry<T>> mDetachables;
        public final HashMap<ReusableEventKey, Detachable<T>> mReusableEventKey;

        DetachableHolder(Collection<DetachableEntry<T>> detachables, HashMap<ReusableEventKey, Detachable<T>> reusableEventKey) {
            mDetachables = detachables;
            mReusableEventKey = reusableEventKey;
        }
    }
}
