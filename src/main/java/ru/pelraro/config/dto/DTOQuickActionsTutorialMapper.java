/*
 * Converts a parsed quick-actions tutorial section into an immutable
 * Configuration.QuickActionsTutorial value. map resolves the design name string against the
 * DesignName enum, falling back to SMALL_SWIPE_WITH_BACKGROUND when it matches no constant. It
 * then copies the enabled flag and start counter into a private value class whose equals and
 * hashCode use all three fields.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOQuickActionsTutorialMapper implements DTOMapper<DTOConfiguration.Config.QuickActionsTutorial, Configuration.QuickActionsTutorial> {
    @Override
    public Configuration.QuickActionsTutorial map(DTOConfiguration.Config.QuickActionsTutorial t) {
        Configuration.QuickActionsTutorial.DesignName design;
        try {
            // Upper-casing with Locale.ENGLISH keeps the match independent of the device locale.
            // For example, "small_swipe_with_background" resolves to that constant, while an
            // unknown name makes valueOf throw IllegalArgumentException and takes the fallback
            // below. Only that exception is caught, so a null name propagates as
            // NullPointerException.
            design = Configuration.QuickActionsTutorial.DesignName.valueOf(t.getDesignName().toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            design = Configuration.QuickActionsTutorial.DesignName.SMALL_SWIPE_WITH_BACKGROUND;
        }
        return new QuickActionsTutorialImpl(
                t.isEnabled(),
                t.getStartCounter(),
                design
        );
    }

    /**
     * Holds the three values fixed at construction and never changes them after that.
     */
    private static class QuickActionsTutorialImpl implements Configuration.QuickActionsTutorial {
        private final boolean mIsEnabled;
        private final int mStartCounter;
        @NonNull
        private final Configuration.QuickActionsTutorial.DesignName mName;

        QuickActionsTutorialImpl(boolean isEnabled, int startCounter, @NonNull DesignName name) {
            mIsEnabled = isEnabled;
            mStartCounter = startCounter;
            mName = name;
        }

        @Override
        public boolean isEnabled() {
            return mIsEnabled;
        }

        @Override
        public int getStartCounter() {
            return mStartCounter;
        }

        @Override
        @NonNull
        public DesignName getName() {
            return mName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means only another
            // QuickActionsTutorialImpl can be equal, not some other implementation of the
            // interface.
            if (o == null || getClass() != o.getClass()) return false;

            final QuickActionsTutorialImpl that = (QuickActionsTutorialImpl) o;

            if (mIsEnabled != that.mIsEnabled) return false;
            if (mStartCounter != that.mStartCounter) return false;
            // Enum constants are singletons, so reference comparison is enough here.
            return mName == that.mName;

        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, using multiplier 31, so equal
            // instances always hash alike; mName is non-null, so its hashCode can be called
            // directly.
            int result = (mIsEnabled ? 1 : 0);
            result = 31 * result + mStartCounter;
            result = 31 * result + mName.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "QuickActionsTutorialImpl{" +
                    "mIsEnabled=" + mIsEnabled +
                    ", mStartCounter=" + mStartCounter +
                    ", mName=" + mName +
                    '}';
        }
    }

}
