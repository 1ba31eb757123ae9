/*
 * Describes a contiguous run of integer positions as an offset plus a length, and is used to pick
 * a slice out of a collection. Callers build a range only through the static factories, which
 * return either the shared empty instance or a non-empty one. On a non-empty range, getEnd is
 * exclusive and getLast inclusive. intersect, shift and subList2 return new ranges or lists and
 * never change the receiver.
 */
package ru.pelraro.data.cmd.imap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract class Range {

    /**
     * One shared instance serves every zero-length range, so two empty ranges are always the same
     * object.
     */
    private static final Range emptyRange = new EmptyRange();


    /**
     * Both indexes are inclusive and may come in either order; for example (5, 2) gives offset 2
     * and length 5 - 2 + 1 = 4, covering 2..5.
     */
    public static Range fromIndexes(int firstIndex, int lastIndex) {
        int leftLimit = Math.min(firstIndex, lastIndex);
        int rightLimit = Math.max(firstIndex, lastIndex);
        return new Range.NotEmptyRange(leftLimit, rightLimit - leftLimit + 1);
    }

    /**
     * A zero length yields the shared empty range whatever the offset is, so the offset of a
     * zero-length request is lost.
     */
    public static Range fromOffsetAndLength(int offset, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("length should be non-negative");
        }
        if (length == 0) {
            return emptyRange;
        }
        return new Range.NotEmptyRange(offset, length);
    }

    /**
     * For example, page 2 with 10 items gives offset 20 and length 10. An itemsPerPage of 0 gives
     * the empty range.
     */
    public static Range fromPage(int pageIndex, int itemsPerPage) {
        return fromOffsetAndLength(pageIndex * itemsPerPage, itemsPerPage);
    }

    public abstract int getOffset();

    public abstract int getEnd();

    public abstract int getLast();

    public abstract int getLength();

    public abstract Range intersect(Range otherRange);

    public abstract Range shift(int delta);

    public abstract <T> List<T> subList2(Collection<T> collection);

    private static class EmptyRange extends Range {
        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public int getEnd() {
            return 0;
        }

        @Override
        public int getLast() {
            return 0;
        }

        @Override
        public int getLength() {
            return 0;
        }

        @Override
        public Range intersect(Range otherRange) {
            return this;
        }

        @Override
        public Range shift(int delta) {
            return this;
        }

        @Override
        public <T> List<T> subList2(Collection<T> collection) {
            return Collections.emptyList();
        }

        @Override
        public String toString() {
            return "NullRange";
        }
    }

    private static class NotEmptyRange extends Range {
        private final int offset;
        private final int length;

        private NotEmptyRange(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }

        @Override
        public int getOffset() {
            return offset;
        }

        @Override
        public int getEnd() {
            // Exclusive bound: offset 3 and length 4 give 7, one past getLast.
            return offset + length;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            NotEmptyRange range = (NotEmptyRange) o;

            if (offset != range.offset) {
                return false;
            }
            //noinspection RedundantIfStatement
            if (length != range.length) {
                return false;
            }

            return true;
        }

        @Override
        public int getLast() {
            return offset + length - 1;
        }

        @Override
        public int getLength() {
            return length;
        }

        @Override
        public Range intersect(Range otherRange) {
            // The ranges overlap only when each one starts no later than the other ends. A
            // zero-length other range never overlaps. On no overlap, the length 0 routes to the
            // shared empty range. For example, 2..5 and 4..9 give fromIndexes(4, 5), that is
            // offset 4 and length 2.
            if (!(getLast() >= otherRange.getOffset() && getOffset() <= otherRange.getLast() && otherRange.getLength() != 0)) {
                return Range.fromOffsetAndLength(offset, 0);
            }
            return Range.fromIndexes(
                    Math.max(getOffset(), otherRange.getOffset()),
                    Math.min(getLast(), otherRange.getLast()));
        }

        @Override
        public int hashCode() {
            int result = offset;
            result = 31 * result + length;
            return result;
        }

        @Override
        public Range shift(int delta) {
            // Moving a range keeps its length; for example, offset 3 shifted by -1 gives offset 2.
            return fromOffsetAndLength(offset + delta, length);
        }

        @Override
        public <T> List<T> subList2(Collection<T> collection) {
            // Clipping to 0..size-1 first keeps subList inside bounds. For example, offset 3 and
            // length 10 on five items give 3..4, so two elements. With no overlap, the empty range
            // gives subList(0, 0). The slice is a view over a new ArrayList, not over the caller's
            // collection.
            Range intersect = intersect(fromOffsetAndLength(0, collection.size()));
            return new ArrayList<T>(collection).subList(intersect.getOffset(), intersect.getEnd());
        }

        @Override
        public String toString() {
            return "NotEmptyRange{" +
                    "mOffset=" + offset +
                    ", mLength=" + length +
                    '}';
        }
    }
}
