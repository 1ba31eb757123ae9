/*
 * Rounds an operation count into coarse analytics buckets so logged values fall into a small set:
 * counts above 1000 all log as "1001", 101 to 1000 round up to a multiple of 50, 11 to 100 round
 * up to a multiple of 10, and smaller non-negative counts log as-is; it never aborts.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;

public class MailsOperationCountEvaluator implements LogEvaluator<Integer> {

    @Override
    public String evaluate(Integer count) {
        // A null count throws NullPointerException here when the Integer is unboxed.
        if (count > 1000) {
            return "1001";
        } else if (count > 100) {
            // Example: 137 gives 137 % 50 = 37, so (2 + 1) * 50 = 150; exactly 150 has no
            // remainder and stays "150".
            return count % 50 > 0 ? Integer.toString((count / 50 + 1) * 50) : count.toString();
        } else if (count > 10) {
            // Example: 23 gives 23 % 10 = 3, so (2 + 1) * 10 = 30; 100 stays "100".
            return count % 10 > 0 ? Integer.toString((count / 10 + 1) * 10) : count.toString();
        }
        // Counts 0 to 10 are returned exactly, and every negative count collapses to "-1".
        return count < 0
                ? "-1"
                : count.toString();
    }

    /**
     * Always false, so every count is logged.
     */
    @Override
    public boolean abort() {
        return false;
    }
}
