/*
 * Collects cleaners keyed by an integer version into a sorted set that subclasses fill through
 * addEntry. Entries order, compare equal and hash by version alone, so the set keeps at most one
 * cleaner per version, in ascending version order.
 */
package ru.pelraro.data.migration;

import java.util.TreeSet;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AbstractCleanUpFactory")
public abstract class AbstractCleanUpFactory {

	private static final Log log = Log.getLog(AbstractCleanUpFactory.class);

    private TreeSet<CleanUpEntry> entries = new TreeSet<>();

	/**
	 * If an entry for this version is already present, the set is left unchanged and keeps the
	 * earlier cleaner, because compareTo returns 0 for equal versions.
	 */
	protected void addEntry(int oldVersion, Cleaner newEntry) {
		entries.add(new CleanUpEntry(oldVersion, newEntry));
	}
	
	private static class CleanUpEntry implements Comparable<CleanUpEntry> {

		private final int version;
		private final Cleaner cleaner;

		CleanUpEntry(int version, Cleaner cleaner) {
			this.version = version;
			this.cleaner = cleaner;
		}

		@Override
		public int compareTo(CleanUpEntry another) {
			return version - another.version;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof CleanUpEntry))
				return false;
			CleanUpEntry entry = (CleanUpEntry) o;
			return version == entry.version;
		}

		@Override
		public int hashCode() {
			return version;
		}

		@Override
		public String toString() {
			return "CleanUpEntry{" +
					"mVersion=" + version +
					", mCleaner=" + cleaner +
					'}';
		}
	}
}
