package ru.pelraro.util.analytics.storage;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Размеры разбиваются на диапазоны, чтобы их можно было собрать в логах. Значения считаются в мегабайтах:
 * 0 - 10 разбиваются на части размера 1
 * 10 - 100 разбиваются на части размера 5
 * 100 - 1024 разбиваются на части размера 25
 * 1024 - 2048 разбиваются на части размера 1024
 * 2048 - 4096 разбиваются на части размера 2048
 * 4096 - 8192 разбиваются на части размера 4096
 * все, что от 8 Гб и больше, идет под диапазон "8+"
 */
public class StorageEvaluator implements LogEvaluator<Long> {

    /**
     * Bucket width in megabytes for a value below 8192; the -1 for larger values is never reached,
     * because evaluate returns "8+" first.
     */
    private long resolveBucketSize(long value) {
        if (value < 10) {
            return 1;
        } else if (value < 100) {
            return 5;
        } else if (value < 1 * 1024) {
            return 25;
        } else if (value < 2 * 1024) {
            return 1 * 1024;
        } else if (value < 4 * 1024) {
            return 2 * 1024;
        } else if (value < 8 * 1024) {
            return 4 * 1024;
        }
        return -1;
    }

    @Override
    public String evaluate(Long value) {
        if (value == null || value < 0) {
            return null;
        }
        // 8 gb and above
        if (value >= 1024L * 1024L * 1024L * 8L) {
            return "8+";
        }

        // Integer division rounds down, e.g. 157286400 bytes gives 150 MB, which falls in the 25
        // MB band as 150_175.
        long sizeInMegaBytes = value / (1024L * 1024L);
        long buckedSize = resolveBucketSize(sizeInMegaBytes);
        long bucketMinSize = sizeInMegaBytes - (sizeInMegaBytes % buckedSize);
        long bucketMaxSize = bucketMinSize + buckedSize;

        // The band 1000 to 1025 would overrun the 1024 boundary, so its upper end is clamped to
        // read 1000_1024.
        if (bucketMaxSize == 1025) {
            bucketMaxSize = 1024;
        }

        return bucketMinSize + "_" + bucketMaxSize;
    }

    @Override
    public boolean abort() {
        return false;
    }
}
