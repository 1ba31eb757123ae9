/*
 * Floating form of the admixture strategy: isFixed is false, and a caller-given minimum item count
 * is passed to the base, which returns it from getMinItemsForInjection.
 */
package ru.pelraro.ui.fragments.adapter;

public class AdmixtureFloatingStrategy extends AdmixtureStrategy {

    public AdmixtureFloatingStrategy(int startId, int offset, int minItemsForInection) {
        super(startId, offset, minItemsForInection);
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdmixtureFloatingStrategy)) return false;
        if (!super.equals(o)) return false;

        AdmixtureFloatingStrategy that = (AdmixtureFloatingStrategy) o;

        // The base equals compares only startId and offset, so two floating strategies that differ
        // only in their minimum item count are equal and hash alike.
        return isFixed() == that.isFixed() && isDynamic() == that.isDynamic();
    }

    public boolean isDynamic() {
        return false;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (isFixed() ? 1231 : 1237);
        result = 31 * result + (isDynamic() ? 1231 : 1237);
        return result;
    }
}
