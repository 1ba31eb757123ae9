/*
 * The year is estimated from three device traits, each mapped to a year by fixed thresholds. The
 * result goes into a static volatile field, which callers read with getAge or getDeviceYear.
 * refresh must run, with a context for the memory query, before the value means anything; calling
 * it again simply overwrites the field. Traits that cannot be read are left out, so the median is
 * taken over one to three years.
 */
package ru.pelraro.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's "year class", in the manner of Facebook's year class: the year in which this much
 * CPU and memory was high end, the median of the years given by the number of cores, the top clock
 * speed and the RAM. -1 until {@link #refresh} has run or when nothing is known.
 */
public class FacebookAge {

    private static final long MB = 1024L * 1024L;
    private static final int UNKNOWN = -1;

    /**
     * The field is volatile so that a value written by refresh on one thread is seen by readers on
     * another without locking.
     */
    private static volatile int age = UNKNOWN;

    private FacebookAge() {
    }

    public static int getAge() {
        return age;
    }

    public static int getDeviceYear() {
        return age;
    }

    public static void refresh(Context context) {
        List<Integer> years = new ArrayList<>(3);
        addKnown(years, coresYear(Runtime.getRuntime().availableProcessors()));
        addKnown(years, clockSpeedYear(maxFrequencyKHz()));
        addKnown(years, ramYear(totalMemory(context)));
        // When all three traits are unknown, the age goes back to -1, even if an earlier refresh
        // had set it.
        if (years.isEmpty()) {
            age = UNKNOWN;
            return;
        }
        Collections.sort(years);
        int size = years.size();
        // An odd count takes the middle year. An even count (two known traits) takes the lower
        // year plus half the gap, rounded down: 2010 and 2013 give 2010 + 3/2 = 2011.
        age = size % 2 == 1 ? years.get(size / 2)
                : years.get(size / 2 - 1) + (years.get(size / 2) - years.get(size / 2 - 1)) / 2;
    }

    private static void addKnown(List<Integer> years, int year) {
        if (year != UNKNOWN) {
            years.add(year);
        }
    }

    private static int coresYear(int cores) {
        if (cores < 1) {
            return UNKNOWN;
        }
        if (cores == 1) {
            return 2008;
        }
        return cores <= 3 ? 2011 : 2012;
    }

    private static int clockSpeedYear(long maxKHz) {
        if (maxKHz <= 0) {
            return UNKNOWN;
        }
        // Integer division drops the remainder, so 528999 kHz becomes 528 MHz and still maps to
        // 2008.
        long mhz = maxKHz / 1000;
        if (mhz <= 528) {
            return 2008;
        }
        if (mhz <= 620) {
            return 2009;
        }
        if (mhz <= 1020) {
            return 2010;
        }
        if (mhz <= 1220) {
            return 2011;
        }
        if (mhz <= 1520) {
            return 2012;
        }
        return mhz <= 2020 ? 2013 : 2014;
    }

    private static int ramYear(long totalBytes) {
        if (totalBytes <= 0) {
            return UNKNOWN;
        }
        if (totalBytes <= 192 * MB) {
            return 2008;
        }
        if (totalBytes <= 290 * MB) {
            return 2009;
        }
        if (totalBytes <= 512 * MB) {
            return 2010;
        }
        if (totalBytes <= 1024 * MB) {
            return 2011;
        }
        if (totalBytes <= 1536 * MB) {
            return 2012;
        }
        // The bounds are inclusive, so exactly 2048 MB gives 2013 and anything above it gives
        // 2014.
        return totalBytes <= 2048 * MB ? 2013 : 2014;
    }

    /**
     * The highest top frequency among the cores, from sysfs; -1 where it cannot be read.
     */
    private static long maxFrequencyKHz() {
        long max = UNKNOWN;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.canRead()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    // The largest value over all cores is kept, since cores may have different top
                    // frequencies. An unreadable or unparsable core just leaves max unchanged.
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (IOException | NumberFormatException e) {
                // this core's frequency stays unknown
            }
        }
        return max;
    }

    private static long totalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager the RAM trait is unknown, and ramYear then leaves it out of
        // the median.
        if (manager == null) {
            return UNKNOWN;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }
}
