/*
 * Turns total and free device space into coarse size-range labels for analytics. The constructor
 * fills an ordered list of buckets once. describeSize returns the label of the first bucket whose
 * range strictly contains a byte count, or "100Gb+" for anything above 100 GB. getStorageState
 * applies it to both totals.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.utils.StorageUtils;

public class StorageStateEvaluator {
    private static final BigDecimal MEGABYTE = new BigDecimal(1024 * 1024);
    private static final BigDecimal GIGABYTE = new BigDecimal(1024 * 1024 * 1024);

    private Context context;

    private static class Bucket {
        private BigDecimal minValue;
        private BigDecimal maxValue;
        private UnitType unitType;

        public Bucket(BigDecimal minValue, BigDecimal maxValue, UnitType analyticsUnitType) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.unitType = analyticsUnitType;
        }

        /**
         * Prints both ends in the bucket's unit with at most one decimal and a '.' separator
         * regardless of locale. For example, 1 GB to 1.5 GB gives "1_1.5Gb" and 100 MB to 200 MB
         * gives "100_200Mb".
         */
        public String format() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            DecimalFormat format = new DecimalFormat("#.#", symbols);
            format.setRoundingMode(RoundingMode.CEILING);
            return String.format("%s_%s%s", format.format(unitType.getValueFromBytes(minValue)), format.format(unitType.getValueFromBytes(maxValue)), unitType.getName());
        }

        /**
         * Both ends are exclusive, so a byte count exactly on an edge, such as 0 or exactly 1 GB,
         * matches no bucket, and describeSize then returns an empty string.
         */
        public boolean contains(long value) {
            BigDecimal valueInBytes = new BigDecimal(value);
            return valueInBytes.compareTo(minValue) > 0 && valueInBytes.compareTo(maxValue) < 0;
        }

        @Override
        public String toString() {
            return "Bucket{" +
                    "mMinValue=" + unitType.getValueFromBytes(minValue) +
                    ", mMaxValue=" + unitType.getValueFromBytes(maxValue) +
                    ", mUnitType=" + unitType +
                    '}';
        }
    }

    private enum UnitType {
        MB {
            @Override
            public String getName() {
                return "Mb";
            }

            @Override
            public double getValueFromBytes(BigDecimal valueInBytes) {
                // The quotient is kept to one decimal place, rounded half-up, before it becomes a
                // double.
                return valueInBytes.divide(MEGABYTE,1, RoundingMode.HALF_UP).doubleValue();
            }
        },
        GB {
            @Override
            public String getName() {
                return "Gb";
            }

            @Override
            public double getValueFromBytes(BigDecimal valueInBytes) {
                return valueInBytes.divide(GIGABYTE,1, RoundingMode.HALF_UP).doubleValue();
            }
        };

        public abstract String getName();

        public abstract double getValueFromBytes(BigDecimal valueInBytes);
    }

    private List<Bucket> buckets = new ArrayList<>();

    public StorageStateEvaluator(Context context) {
        this.context = context;
        initBuckets();
    }

    /**
     * Splits fromValue up to toValue into consecutive step-sized buckets and clips the last one to
     * toValue. From 0 to 1024 MB in 100 MB steps, this yields ten 100 MB buckets and a final
     * bucket from 1000 to 1024 MB.
     */
    private void addBuckets(BigDecimal fromValue, BigDecimal toValue, BigDecimal step, UnitType unitType) {
        BigDecimal value = fromValue;
        while (value.compareTo(toValue) < 0) {
            buckets.add(new Bucket(value, value.add(step).compareTo(toValue) > 0 ? toValue : value.add(step), unitType));
            value = value.add(step);
        }
    }

    private String describeSize(long valueInBytes) {
        // everything above 100 Gb falls into a single bucket
        if (BigDecimal.valueOf(valueInBytes).compareTo(GIGABYTE.multiply(BigDecimal.valueOf(100))) > 0) {
            return "100Gb+";
        }

        // Buckets are checked in creation order and the first match wins. Exactly 100 GB is not
        // above the limit and lies on the last bucket's edge, so it gets an empty string.
        for (Bucket bucket : buckets) {
            if (bucket.contains(valueInBytes)) {
                return bucket.format();
            }
        }
        return "";
    }

    /**
     * Each range starts where the previous one ends: 0 to 1 GB in 100 MB steps, 1 to 10 GB in 512
     * MB steps, then steps of 1 GB, 5 GB and 10 GB up to 30, 50 and 100 GB.
     */
    private void initBuckets() {
        addBuckets(BigDecimal.ZERO, MEGABYTE.multiply(BigDecimal.valueOf(1024)), MEGABYTE.multiply(BigDecimal.valueOf(100)), UnitType.MB);
        addBuckets(GIGABYTE, GIGABYTE.multiply(BigDecimal.valueOf(10)), MEGABYTE.multiply(BigDecimal.valueOf(512)), UnitType.GB);
        addBuckets(GIGABYTE.multiply(BigDecimal.valueOf(10)), GIGABYTE.multiply(BigDecimal.valueOf(30)), GIGABYTE, UnitType.GB);
        addBuckets(GIGABYTE.multiply(BigDecimal.valueOf(30)), GIGABYTE.multiply(BigDecimal.valueOf(50)), GIGABYTE.multiply(BigDecimal.valueOf(5)), UnitType.GB);
        addBuckets(GIGABYTE.multiply(BigDecimal.valueOf(50)), GIGABYTE.multiply(BigDecimal.valueOf(100)), GIGABYTE.multiply(BigDecimal.valueOf(10)), UnitType.GB);
    }

    public Map<String, String> getStorageState() {
        Map<String, String> res = new HashMap<>();
        // Both counts are passed to describeSize as bytes, under the keys "total" and "free".
        res.put("total", describeSize(StorageUtils.getTotalSpace(context)));
        res.put("free", describeSize(StorageUtils.getFreeSpace(context)));
        return res;
    }
}
