/*
 * Sorts a byte count into a size-bucket label for analytics. Sizes use binary units, and evaluate
 * picks KB, MB or GB by magnitude. bucketStep picks the bucket width in that unit, and formatRange
 * rounds the value down to a "from_to" label with an exclusive upper bound.
 */
package ru.pelraro.util.analytics.traffic;

import ru.pelraro.analytics.LogEvaluator;

public class AppTxRxBucketEvaluator implements LogEvaluator<Long> {

    /**
     * Despite the name this is 2^20 = 1,048,576 bytes, one binary megabyte; the int product fits
     * before widening to long.
     */
    private static final long MILLION = 1024 * 1024;

    @Override
    public String evaluate(Long txRxBytes) {
        // Missing or negative counts produce no label.
        if (txRxBytes == null || txRxBytes < 0) {
            return null;
        }
        // Anything from 10 GiB up shares one open-ended label, so bucketStep's -1 case is never
        // passed to formatRange.
        if (txRxBytes >= 10L * 1024 * 1024 * 1024) {
            return "> 10GB";
        }
        // Example: 250,000 bytes gives inKb 244 and step 50, so the label is "200_250KB";
        // 1,040,000 bytes gives inKb 1015 and the label "1000_1050KB".
        if (txRxBytes < MILLION) {
            long inKb = txRxBytes / 1024L;
            return formatRange(inKb, bucketStep(txRxBytes)) + "KB";
        }
        // Example: 52,428,800 bytes gives inMb 50 and step 10, so the label is "50_60MB".
        if (txRxBytes < 1024L * MILLION) {
            long inMb = txRxBytes / MILLION;
            return formatRange(inMb, bucketStep(txRxBytes)) + "MB";
        }
        // Example: 3 GiB gives inGb 3 and step 1, so the label is "3_4GB".
        long inGb = txRxBytes / (MILLION * 1024);
        return formatRange(inGb, bucketStep(txRxBytes)) + "GB";
    }

    /** Bucket width in the unit used for the given size; -1 for 10GB and above. */
    private long bucketStep(long bytes) {
        // Thresholds are in bytes, but each step is in the unit evaluate uses for that range: 10
        // KB below 100 KiB, then 50 KB up to 1 MiB, then 1, 10 and 100 MB, then 1 GB.
        if (bytes < 100L * 1024) {
            return 10;
        }
        if (bytes < MILLION) {
            return 50;
        }
        if (bytes < 10L*MILLION) {
            return 1;
        }
        if (bytes < 100L*MILLION) {
            return 10;
        }
        if (bytes < 1024L*MILLION) {
            return 100;
        }
        if (bytes < 10L*1024*MILLION) {
            return 1;
        }
        return -1;
    }

    /**
     * Always false.
     */
    @Override
    public boolean abort() {
        return false;
    }

    private String formatRange(long value, long diff) {
        // Rounds down to a multiple of diff, so 244 with diff 50 gives from 200 and to 250.
        long from = value - value % diff;
        long to = from + diff;

        return String.format("%s_%s", from, to);
    }
}
