/*
 * Immutable value holder for three integer thresholds labelled poor, moderate and good, created
 * only through the nested Builder and compared by value. Nothing here checks the range or order of
 * the thresholds.
 */
package ru.pelraro.util.connection_class;

public class BandwidthConstants {
    private final int poorThreshold;
    private final int moderateThreshold;
    private final int goodThreshold;

    private BandwidthConstants(int poor, int moderate, int good) {
        poorThreshold = poor;
        moderateThreshold = moderate;
        goodThreshold = good;
    }

    public int getGood() {
        return goodThreshold;
    }

    public int getModerate() {
        return moderateThreshold;
    }

    public int getPoor() {
        return poorThreshold;
    }

    /**
     * Builder fields start at 0, so any threshold that is never set reaches the constructor as 0.
     * Each setter returns this so calls can be chained before build().
     */
    public static class Builder {
        private int poor;
        private int moderate;
        private int good;

        public Builder() {

        }

        public BandwidthConstants build() {
            return new BandwidthConstants(poor, moderate, good);
        }

        public Builder setGood(int good) {
            this.good = good;
            return this;
        }

        public Builder setModerate(int moderate) {
            this.moderate = moderate;
            return this;
        }

        public Builder setPoor(int poor) {
            this.poor = poor;
            return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BandwidthConstants that = (BandwidthConstants) o;

        if (poorThreshold != that.poorThreshold) return false;
        if (moderateThreshold != that.moderateThreshold) return false;
        return goodThreshold == that.goodThreshold;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same three fields that equals compares, so equal
        // instances hash equally; for example poor=1, moderate=2, good=3 gives (1*31+2)*31+3 =
        // 1026.
        int result = poorThreshold;
        result = 31 * result + moderateThreshold;
        result = 31 * result + goodThreshold;
        return result;
    }
}
