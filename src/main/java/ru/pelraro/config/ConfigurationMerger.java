/*
 * Provides a comparator that orders (configuration type, raw configuration) pairs by ascending
 * type priority. The raw configuration is never examined.
 */
package ru.pelraro.config;

import android.util.Pair;

import java.io.Serializable;
import java.util.Comparator;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;

public class ConfigurationMerger {

    /**
     * It is Serializable with a fixed serialVersionUID, so collections that hold this comparator
     * can be serialized.
     */
    public static class ConfigurationComparator implements Comparator<Pair<ConfigurationType, DTORawConfiguration>>, Serializable {

        private static final long serialVersionUID = 523355964174429889L;

        @Override
        public int compare(Pair<ConfigurationType, DTORawConfiguration> object1, Pair<ConfigurationType, DTORawConfiguration> object2) {
            // Equal priorities compare as 0, so a stable sort keeps those pairs in input order.
            // Priorities 2 and 1 give 1, so the priority-2 pair sorts later.
            if (object1.first.getPriority() == object2.first.getPriority()) {
                return 0;
            } else {
                return object1.first.getPriority() < object2.first.getPriority() ? -1 : 1;
            }
        }

    }
}
