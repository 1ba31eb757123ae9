/*
 * Narrows a detachable watcher so that registering an entry equal to one already held does not add
 * a second one. addWithOptions wraps the arguments in a DetachableEntry and checks whether an
 * equal entry is present. If so, it returns that entry's existing detachable; otherwise it
 * registers normally through the parent. The result may differ from the detachable passed in, so
 * callers must keep and use the returned object.
 */
package ru.pelraro.logic.content;

import org.jetbrains.annotations.NotNull;

public class QuasiHashSetDetachableWatcher<T> extends DetachableWatcher<T> {

	public QuasiHashSetDetachableWatcher() {
		// Passes this class to the parent constructor, which receives it as an identifying
		// argument.
		super(QuasiHashSetDetachableWatcher.class);
	}

	// Reuses the detachable of an equal entry that is already registered
	@NotNull
	private Detachable<T> attachOrReuse(Detachable<T> detachablePart, SingleDetach singleDetach, Recoverable recoverable) {
		DetachableEntry<T> entry = new DetachableEntry<T>(detachablePart, singleDetach, recoverable);
		Detachable<T> newDetachable;
		// The duplicate test relies on DetachableEntry equality and on the parent's contains and
		// indexOf. The list is searched twice: once here and again in indexOf.
		if (contains(entry)) {
			int index = indexOf(entry);
			DetachableEntry<T> oldEntry = getEntry(index);
			// In the duplicate case, the detachable passed in is not registered. The caller
			// receives the one stored earlier.
			newDetachable = oldEntry.getDetachable();
		} else {
			// Only a new entry reaches the parent's registration, so the parent's add logic runs
			// once for each distinct entry.
			newDetachable = super.addWithOptions(detachablePart, singleDetach, recoverable);
		}
		return newDetachable;
	}

	@Override
	public Detachable<T> addWithOptions(Detachable<T> detachablePart, SingleDetach singleDetach, Recoverable recoverable) {
		return attachOrReuse(detachablePart, singleDetach, recoverable);
	}
}
