/*
 * Accumulates signed count changes per folder and per (thread, folder) pair in three independent
 * Counter instances. It also answers union queries across all three. Each Counter update always
 * adjusts the folder entry and adjusts the thread entry only for a non-null thread id. A move
 * subtracts from the source folder and adds to the destination. hasChanges looks only at folder
 * entries.
 */
package ru.pelraro.logic.cmd;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CountersChangesDigest {
	private final Counter primaryCounter = new Counter();
	private final Counter secondaryCounter = new Counter();
	private final Counter tertiaryCounter = new Counter();

	@NotNull
	private Counter[] getAllCounters() {
		// Builds a fresh array on every call, always in primary, secondary, tertiary order.
		return new Counter[] {
			primaryCounter,
			secondaryCounter,
			tertiaryCounter
		};
	}

	public Counter getTertiaryCounter() {
		return tertiaryCounter;
	}

	/**
	 * A folder touched in several counters appears once in the union.
	 */
	public Set<Long> getFolderIds() {
		HashSet<Long> allFolderIds = new HashSet<>();
		for (Counter counter : getAllCounters()) {
			allFolderIds.addAll(counter.getFolderIds());
		}
		return allFolderIds;
	}

	public Counter getPrimaryCounter() {
		return primaryCounter;
	}

	public Set<ThreadFolderBundle> getThreadFolderBundles() {
		HashSet<ThreadFolderBundle> allBundles = new HashSet<>();
		for (Counter counter : getAllCounters()) {
			allBundles.addAll(counter.getThreadFolderBundles());
		}

		return allBundles;
	}

	public Counter getSecondaryCounter() {
		return secondaryCounter;
	}

	/**
	 * An entry counts as a change even when its net value is zero. For example, increment then
	 * decrement of folder 7 leaves 7 mapped to 0, and this still returns true.
	 */
	public boolean hasChanges() {
		for (Counter counter : getAllCounters()) {
			if (counter.hasFolders()) {
				return true;
			}
		}
		return false;
	}

	public static class Counter {
		private final Map<ThreadFolderBundle, Integer> threadCounts = new HashMap<>();
		private final Map<Long, Integer> folderCounts = new HashMap<>();

		private void updateFolderCount(long folderId, int countToAdd) {
			// Missing entries read as 0 through unboxCount, so a first decrement on folder 7
			// stores -1.
			int currentFolderCount = getFolderCount(folderId);
			folderCounts.put(folderId, currentFolderCount + countToAdd);
		}

		private void updateThreadCount(@NotNull String threadId, long folderId, int countToAdd) {
			ThreadFolderBundle bundle = new ThreadFolderBundle(threadId, folderId);
			int currentThreadCount = getThreadCount(threadId, folderId);
			threadCounts.put(bundle, currentThreadCount + countToAdd);
		}

		private int unboxCount(Integer count) {
			return count != null ? count : 0;
		}

		public void decrement(@Nullable String threadId, long folderId) {
			update(threadId, folderId, -1);
		}

		public int getFolderCount(long folderId) {
			return unboxCount(folderCounts.get(folderId));
		}

		public int getThreadCount(String threadId, long folderId) {
			ThreadFolderBundle bundle = new ThreadFolderBundle(threadId, folderId);
			return unboxCount(threadCounts.get(bundle));
		}

		public Set<Long> getFolderIds() {
			// The returned set is a read-only view, so it reflects later updates to this counter.
			return Collections.unmodifiableSet(folderCounts.keySet());
		}

		public Set<ThreadFolderBundle> getThreadFolderBundles() {
			return Collections.unmodifiableSet(threadCounts.keySet());
		}

		public boolean hasFolders() {
			return !folderCounts.isEmpty();
		}

		public void increment(@Nullable String threadId, long folderId) {
			update(threadId, folderId, 1);
		}

		public void update(@Nullable String threadId, long folderId, int countDifference) {
			if (threadId != null) {
				updateThreadCount(threadId, folderId, countDifference);
			}
			updateFolderCount(folderId, countDifference);
		}

		public void move(@Nullable String threadId, long fromFolderId, long toFolderId, int countDifference) {
			// move(t, 1, 2, 3) leaves folder 1 at -3 and folder 2 at +3, with (t,1) at -3 and
			// (t,2) at +3. When both folders are the same, the net is 0 but the entries still
			// exist.
			update(threadId, fromFolderId, -countDifference);
			update(threadId, toFolderId, countDifference);
		}

		/**
		 * The names the database commands read and record the deltas by.
		 */
		public int getFolderDelta(long folderId) {
			return getFolderCount(folderId);
		}

		public int getDelta(long folderId) {
			return getFolderCount(folderId);
		}

		public int getThreadDelta(String threadId, long folderId) {
			return getThreadCount(threadId, folderId);
		}

		public void addMove(@Nullable String threadId, long fromFolderId, long toFolderId, int countDifference) {
			move(threadId, fromFolderId, toFolderId, countDifference);
		}
	}

	public static class ThreadFolderBundle {
		private final String threadId;
		private final long folderId;

		/**
		 * The thread id must not be null, because equals and hashCode dereference it.
		 */
		public ThreadFolderBundle(@NotNull String threadId, long folderId) {
			this.threadId = threadId;
			this.folderId = folderId;
		}

		public String getThreadId() {
			return threadId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			ThreadFolderBundle that = (ThreadFolderBundle) o;

			return folderId == that.folderId && threadId.equals(that.threadId);
		}

		@Override
		public int hashCode() {
			int result = threadId.hashCode();
			// Folds both halves of the long folder id into the hash, so ids that differ only in
			// the upper 32 bits still hash differently.
			result = 31 * result + (int) (folderId ^ (folderId >>> 32));
			return result;
		}
	}
}
