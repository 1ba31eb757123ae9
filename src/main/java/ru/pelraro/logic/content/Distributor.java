/*
 * Value types describing a distribution channel: a name, an optional device build description and
 * a list of regex variables. BuildInfo holds device build fields, and a static instance of it is
 * filled from android.os.Build when the class loads. Its equals treats fields that are null on the
 * receiver as wildcards, so a partly filled BuildInfo can match the current device. Variable
 * orders by index but compares equal by name and regex. Distributor equality combines all three of
 * its fields.
 */
package ru.pelraro.logic.content;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class Distributor {

    @Nullable
    private final BuildInfo buildInfo;
    @Nullable
    private final String name;
    @NonNull
    private final List<Variable> variables;

    /**
     * The variables list is stored as given, so later changes to it by the caller show through
     * getVariables, equals and hashCode.
     */
    public Distributor(@Nullable String name, @Nullable BuildInfo buildInfo, @NonNull List<Variable> variables) {
        this.name = name;
        this.buildInfo = buildInfo;
        this.variables = variables;
    }

    @Nullable
    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public List<Variable> getVariables() {
        return variables;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Distributor)) return false;

        Distributor that = (Distributor) o;

        // Name and buildInfo match when both are null or when they are equal; buildInfo equality
        // uses the wildcard rule of BuildInfo.equals.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (buildInfo != null ? !buildInfo.equals(that.buildInfo) : that.buildInfo != null)
            return false;
        // The null check covers a variables list passed as null despite the NonNull annotation.
        return variables != null ? variables.equals(that.variables) : that.variables == null;
    }

    @Override
    public int hashCode() {
        // Combines the three fields with the usual multiply-by-31 scheme, with a null field
        // counted as 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (buildInfo != null ? buildInfo.hashCode() : 0);
        result = 31 * result + (variables != null ? variables.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Distributor{" +
                "mName='" + name + '\'' +
                ", mBuildInfo=" + buildInfo +
                ", mVariable=" + variables +
                '}';
    }

    public static final class BuildInfo {

        /**
         * Built once when BuildInfo is first loaded. Build.TIME goes through setTimeMillis, so it
         * is stored and compared as its decimal string.
         */
        private static final BuildInfo current = builder().
                setBoard(android.os.Build.BOARD).
                setBootloader(android.os.Build.BOOTLOADER).
                setBrand(android.os.Build.BRAND).
                setDevice(android.os.Build.DEVICE).
                setFingerprint(android.os.Build.FINGERPRINT).
                setHardware(android.os.Build.HARDWARE).
                setManufacturer(android.os.Build.MANUFACTURER).
                setModel(android.os.Build.MODEL).
                setProduct(android.os.Build.PRODUCT).
                setTimeMillis(android.os.Build.TIME).
                setTags(android.os.Build.TAGS).
                build();

        @Nullable
        private final String board;
        @Nullable
        private final String bootloader;
        @Nullable
        private final String brand;
        @Nullable
        private final String device;
        @Nullable
        private final String fingerprint;
        @Nullable
        private final String hardware;
        @Nullable
        private final String manufacturer;
        @Nullable
        private final String model;
        @Nullable
        private final String product;
        @Nullable
        private final String tags;
        /**
         * Kept as a string so that setTime can take any text and setTimeMillis a number, and both
         * compare the same way in equals.
         */
        @Nullable
        private final String time;

        /**
         * Copies the builder's fields, so changing the builder afterwards does not affect a built
         * instance.
         */
        private BuildInfo(Builder builder) {
            this.board = builder.board;
            this.bootloader = builder.bootloader;
            this.brand = builder.brand;
            this.device = builder.device;
            this.fingerprint = builder.fingerprint;
            this.hardware = builder.hardware;
            this.manufacturer = builder.manufacturer;
            this.model = builder.model;
            this.product = builder.product;
            this.tags = builder.tags;
            this.time = builder.time;
        }

        public static BuildInfo getCurrent() {
            return current;
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Only fields that are non-null on this object are compared, and a null field matches
         * anything. Example: a BuildInfo built with only setBrand("x") equals any BuildInfo whose
         * brand is "x". The reverse call returns false when the other object has any non-null
         * field besides brand, because that field is compared with this one's null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BuildInfo)) return false;

            BuildInfo buildInfo = (BuildInfo) o;

            if (board != null && !board.equals(buildInfo.board)) return false;
            if (bootloader != null && !bootloader.equals(buildInfo.bootloader)) return false;
            if (brand != null && !brand.equals(buildInfo.brand)) return false;
            if (device != null && !device.equals(buildInfo.device)) return false;
            if (fingerprint != null && !fingerprint.equals(buildInfo.fingerprint)) return false;
            if (hardware != null && !hardware.equals(buildInfo.hardware)) return false;
            if (manufacturer != null && !manufacturer.equals(buildInfo.manufacturer))
                return false;
            if (model != null && !model.equals(buildInfo.model)) return false;
            if (product != null && !product.equals(buildInfo.product)) return false;
            if (tags != null && !tags.equals(buildInfo.tags)) return false;
            return time == null || time.equals(buildInfo.time);
        }

        /**
         * Every field is mixed in, with a null field counted as 0.
         */
        @Override
        public int hashCode() {
            int result = board != null ? board.hashCode() : 0;
            result = 31 * result + (bootloader != null ? bootloader.hashCode() : 0);
            result = 31 * result + (brand != null ? brand.hashCode() : 0);
            result = 31 * result + (device != null ? device.hashCode() : 0);
            result = 31 * result + (fingerprint != null ? fingerprint.hashCode() : 0);
            result = 31 * result + (hardware != null ? hardware.hashCode() : 0);
            result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
            result = 31 * result + (model != null ? model.hashCode() : 0);
            result = 31 * result + (product != null ? product.hashCode() : 0);
            result = 31 * result + (tags != null ? tags.hashCode() : 0);
            result = 31 * result + (time != null ? time.hashCode() : 0);
            return result;
        }

        /**
         * Fields start null; any field left unset acts as a wildcard in BuildInfo.equals.
         */
        public static final class Builder {

            private String board;
            private String bootloader;
            private String brand;
            private String device;
            private String fingerprint;
            private String hardware;
            private String manufacturer;
            private String model;
            private String product;
            private String tags;
            private String time;

            private Builder() {
            }

            public BuildInfo build() {
                return new BuildInfo(this);
            }

            public Builder setBoard(String board) {
                this.board = board;
                return this;
            }

            public Builder setBootloader(String bootloader) {
                this.bootloader = bootloader;
                return this;
            }

            public Builder setBrand(String brand) {
                this.brand = brand;
                return this;
            }

            public Builder setDevice(String device) {
                this.device = device;
                return this;
            }

            public Builder setFingerprint(String fingerprint) {
                this.fingerprint = fingerprint;
                return this;
            }

            public Builder setHardware(String hardware) {
                this.hardware = hardware;
                return this;
            }

            public Builder setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
                return this;
            }

            public Builder setModel(String model) {
                this.model = model;
                return this;
            }

            public Builder setProduct(String product) {
                this.product = product;
                return this;
            }

            public Builder setTags(String tags) {
                this.tags = tags;
                return this;
            }

            /**
             * Stores String.valueOf(time), so 1500 becomes "1500"; a later setTime call overwrites
             * it.
             */
            public Builder setTimeMillis(long time) {
                this.time = String.valueOf(time);
                return this;
            }

            public Builder setTime(String time) {
                this.time = time;
                return this;
            }
        }
    }

    public static final class Variable implements Comparable<Variable> {

        @Nullable
        private final String name;
        @Nullable
        private final String regex;
        private final int index;

        /**
         * name and regex may be null; index takes part only in ordering.
         */
        public Variable(String name, String regex, int index) {
            this.name = name;
            this.regex = regex;
            this.index = index;
        }

        @Nullable
        public String getName() {
            return name;
        }

        @Nullable
        public String getRegex() {
            return regex;
        }

        /**
         * Orders by index ascending, so variables with equal index compare as 0 even when name or
         * regex differ, while equals looks only at name and regex.
         */
        @Override
        public int compareTo(@NonNull Variable another) {
            if (index < another.index) {
                return -1;
            } else if (index == another.index) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Variable)) return false;

            Variable variable = (Variable) o;

            // Name and regex match when both are null or when they are equal.
            if (name != null ? !name.equals(variable.name) : variable.name != null) return false;
            return regex != null ? regex.equals(variable.regex) : variable.regex == null;
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (regex != null ? regex.hashCode() : 0);
            return result;
        }
    }
}
