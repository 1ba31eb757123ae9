/*
 * Maps a non-negative long to a label "a - b", where a and b are its bucket index and the next
 * index multiplied by scale, capped at ">= 99×scale"; a negative value returns "" and sets abort
 * permanently.
 */
package ru.pelraro.util.analytics;

import java.math.BigDecimal;

import ru.pelraro.analytics.LogEvaluator;

public class ValueEvaluator implements LogEvaluator<Long> {

    private BigDecimal scale;
    private boolean aborted;
    private double bucketSize;

    public ValueEvaluator(double bucketSize, BigDecimal scale) {
        this.bucketSize = bucketSize;
        this.scale = scale;
    }

    private int bucketIndexOf(long value) {
        return (int) (value / bucketSize / scale.doubleValue());
    }

    private String bucketLabel(long number) {
        BigDecimal bigDecimal = new BigDecimal(number).multiply(scale).stripTrailingZeros();
        // Zero is normalized so it prints as "0".
        if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
            bigDecimal = BigDecimal.ZERO;
        }
        return bigDecimal.toPlainString();
    }

    @Override
    public boolean abort() {
        return aborted;
    }

    @Override
    public String evaluate(Long value) {
        if (value < 0) {
            aborted = true;
            return "";
        }
        // E.g. bucketSize 10 and scale 1: 234 gives index 23, so "23 - 24".
        int index = bucketIndexOf(value);
        if (index >= 99) {
            return ">= " + bucketLabel(99);
        } else {
            return bucketLabel(index) + " - " + bucketLabel(index + 1);
        }
    }
}
