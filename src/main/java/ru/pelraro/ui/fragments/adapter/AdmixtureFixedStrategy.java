/*
 * Fixed form of the admixture strategy: isFixed is true and isDynamic is false, and the
 * two-argument base constructor leaves the minimum item count at 0.
 */
package ru.pelraro.ui.fragments.adapter;

public class AdmixtureFixedStrategy extends AdmixtureStrategy {
    public AdmixtureFixedStrategy(int startId, int offset) {
        super(startId, offset);
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdmixtureFixedStrategy)) return false;
        if (!super.equals(o)) return false;

        AdmixtureFixedStrategy that = (AdmixtureFixedStrategy) o;

        // The instanceof check above already rules out floating strategies, and both flags are
        // constants here, so in effect equality comes down to the base startId and offset.
        return isFixed() == that.isFixed() && isDynamic() == that.isDynamic();
    }

    public boolean isDynamic() {
        return false;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = 31 * result + (isFixed() ? 1231 : 1237);
        result = 31 * result + (isDynamic() ? 1231 : 1237);
        return result;
    }
}
