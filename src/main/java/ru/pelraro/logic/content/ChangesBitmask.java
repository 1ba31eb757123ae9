/*
 * Immutable int bitmask of change flags, built through a mutable Builder. Bits are set and cleared
 * on the Builder, and build freezes the current value. Equality and hash code depend only on the
 * int, so two masks with the same bits are equal.
 */
package ru.pelraro.logic.content;

public class ChangesBitmask {

    private final int n;

    private ChangesBitmask(int n) {
        this.n = n;
    }

    private static int setBit(int n, int bit, boolean value) {
        if (value) {
            // Setting ORs in the bit: setBit(5, 1, true) gives 5 | 2 = 7.
            return n | (1 << bit);
        } else {
            // Clearing ANDs with the inverted bit: setBit(7, 0, false) gives 7 & ~1 = 6.
            return n & ~(1 << bit);
        }
    }

    public boolean isBitSet(int bit) {
        // Checks that the masked value equals the bit itself; a Java int shift uses only the low
        // five bits of its count, so bit 33 tests the same bit as bit 1.
        return (n & (1 << bit)) == (1 << bit);
    }

    public int getBits() {
        return n;
    }

    public boolean isBit1Set() {
        return isBitSet(1);
    }

    public boolean isBit0Set() {
        return isBitSet(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChangesBitmask that = (ChangesBitmask) o;

        if (n != that.n) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return n;
    }

    @Override
    public String toString() {
        return "ChangesBitmask{" +
                "n=" + n +
                '}';
    }

    public static class Builder {

        private int n;

        public Builder() {
            this(0);
        }

        public Builder(int initialN) {
            // Lets a mask be rebuilt from an earlier getBits value and then modified.
            n = initialN;
        }

        public ChangesBitmask build() {
            return new ChangesBitmask(n);
        }

        public Builder setBit(int bit, boolean value) {
            n = ChangesBitmask.setBit(n, bit, value);
            return this;
        }

        public Builder setBits(int[] bits, boolean value) {
            for (int bit : bits) {
                setBit(bit, value);
            }
            return this;
        }

        public Builder setBit1(boolean value) {
            n = ChangesBitmask.setBit(n, 1, value);
            return this;
        }

        public Builder setBit0(boolean value) {
            n = ChangesBitmask.setBit(n, 0, value);
            return this;
        }
    }
}
