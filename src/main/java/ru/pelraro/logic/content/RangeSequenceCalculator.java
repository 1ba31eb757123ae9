/*
 * Splits a span of milliseconds into a list of numbered buckets, with a final open-ended bucket
 * for everything at or above the end. The constructor computes all buckets once and stores them.
 * getRanges then returns that list. Each Range carries a start and end, compares to a plain number
 * by its start only, and formats itself as a seconds label.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RangeSequenceCalculator {

	/**
	 * Equals 24 seconds, or 24000 ms. It is the default end point, and toLabel also checks it to
	 * choose the ">" label.
	 */
	public static final long DEFAULT_END = TimeUnit.SECONDS.toMillis(24);

	private final List<Range> ranges;
	/**
	 * One less than the requested count, because the last bucket is the open range added after the
	 * loop rather than a computed slice.
	 */
	private final long lastIndex;
	private final double start;
	private final double end;

	public RangeSequenceCalculator() {
		// Defaults to 0 to 24000 ms with 97 buckets. That gives 96 slices of 24000 / 96 = 250 ms
		// each (0-250, 250-500, ..., 23750-24000), followed by the open range starting at 24000.
		this(TimeUnit.SECONDS.toMillis(0), DEFAULT_END, 97);
	}

	public RangeSequenceCalculator(double start, double end, long countOfRanges) {
		// Only an inverted interval is rejected. start equal to end is accepted, and countOfRanges
		// is not checked here.
		if (start > end) {
			throw new IllegalArgumentException("mStart > mEnd");
		}

		this.start = start;
		this.end = end;
		// With countOfRanges 1 this becomes 0, so the loop below adds nothing and the list holds
		// only the open range.
		lastIndex = countOfRanges - 1;
		ranges = createRangeList();
	}

	private List<Range> createRangeList() {
		List<Range> defaultRangeList = new ArrayList<>();
		defaultRangeList.addAll(buildRanges());
		return defaultRangeList;
	}

	private List<Range> buildRanges() {
		// The slice width comes from end alone, not from end minus start, so slices are laid out
		// from 0 and then clamped to start. For example, start 5, end 10 and count 3 give delta 5,
		// first slice 5-5 (zero width) and second slice 5-10.
		double delta = end / lastIndex;
		List<Range> buildedRanges = new ArrayList<>();
		// The counter is advanced inside the body, between computing the slice start and the slice
		// end, so slice i runs from i*delta to (i+1)*delta.
		for (long rangeIndex = 0; rangeIndex < lastIndex; ) {
			double rangeStart = rangeIndex * delta;
			++rangeIndex;
			rangeStart = Math.max(start, rangeStart);
			double rangeEnd = rangeIndex * delta;
			// Clamping to end stops floating-point rounding on the last slice from landing just
			// past end, so the last slice meets the open range exactly.
			rangeEnd = Math.min(end, rangeEnd);
			Range range = new Range(rangeStart, rangeEnd);
			buildedRanges.add(range);
		}

		// The final bucket starts exactly at end, with Integer.MAX_VALUE as its upper bound, so it
		// holds every value from end upward.
		Range lastRange = new Range(end, Integer.MAX_VALUE);
		buildedRanges.add(lastRange);

		return buildedRanges;
	}

	/**
	 * Returns the stored list itself, not a copy, so every caller sees the same list instance.
	 */
	public List<Range> getRanges() {
		return ranges;
	}

	/**
	 * Ordering against a Double compares only start, so two ranges with the same start but
	 * different ends both report 0 against that start, while equals still tells them apart.
	 */
	public static final class Range implements Comparable<Double> {

		public final double start;
		public final double end;

		public Range(double start, double end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public int compareTo(@NonNull Double another) {
			// The Double is unboxed for these comparisons, so a null argument throws
			// NullPointerException.
			if (start == another) {
				return 0;
			} else if (start < another) {
				return -1;
			} else {
				return 1;
			}
		}

		public String toLabel() {
			// Compares with the fixed 24000 ms constant, not with this calculator's end. With the
			// default settings the open range is labelled ">24.00", while the open range of a
			// calculator with another end gets a "start-end" label instead.
			if (this.start == DEFAULT_END) {
				return ">" + String.format(Locale.ENGLISH, "%1$.2f", DEFAULT_END * 1.0 / TimeUnit.SECONDS.toMillis(1));
			}
			// Converts milliseconds to seconds with two decimals and English number format, so a
			// 250-500 ms range becomes "0.25-0.50" whatever the device locale.
			return String.format(Locale.ENGLISH, "%1$.2f", this.start * 1.0 / TimeUnit.SECONDS.toMillis(1)) + "-" +
					String.format(Locale.ENGLISH, "%1$.2f",this.end * 1.0 / TimeUnit.SECONDS.toMillis(1));
		}

		/**
		 * The open range has a width of Integer.MAX_VALUE minus its start. For the default start
		 * of 24000 ms that is 2147459647.
		 */
		public double getWidth() {
			return end - start;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Range range = (Range) o;

			// Double.compare treats 0.0 and -0.0 as different and NaN as equal to NaN. This
			// matches the bit patterns hashCode uses, so equal ranges always hash alike.
			if (Double.compare(range.start, start) != 0) return false;
			return Double.compare(range.end, end) == 0;

		}

		@Override
		public int hashCode() {
			int result;
			long temp;
			temp = Double.doubleToLongBits(start);
			// Folds the 64-bit pattern into 32 bits by XOR-ing its high and low halves, as
			// Double.hashCode does. The two fields are then combined with the usual multiplier of
			// 31.
			result = (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(end);
			result = 31 * result + (int) (temp ^ (temp >>> 32));
			return result;
		}

		@Override
		public String toString() {
			return "Range{" +
					"width =" + getWidth() +
					", mX1=" + start +
					", mX2=" + end +
					'}';
		}
	}
}
