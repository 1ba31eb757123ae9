/*
 * Builds an ascending list of show days once, from the start days and a repeat step, and then
 * answers day lookups against that list.
 */
package ru.pelraro.logic.plates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import ru.pelraro.logic.content.ShowDaysSequence;

/**
 * The given start days, then, while repeatInterval is positive, every repeatInterval days after the
 * last of them, up to and including day sequenceLength.
 */
public class PredefinedDaysSequence implements ShowDaysSequence, Serializable {

    private final List<Integer> days = new ArrayList<>();

    public PredefinedDaysSequence(Collection<Integer> startDays, int repeatInterval, int sequenceLength) {
        // The TreeSet sorts the start days and drops duplicates, so {5, 1, 9, 5} becomes 1, 5, 9.
        TreeSet<Integer> sorted = new TreeSet<>(startDays);
        for (Integer day : sorted) {
            if (day <= sequenceLength) {
                days.add(day);
            }
        }
        // Repeats are stepped from the largest start day even when that day is past
        // sequenceLength, and then nothing is added. With start days 1, 5, 9, interval 7 and
        // length 25, the list ends 16, 23.
        if (repeatInterval > 0 && !sorted.isEmpty()) {
            for (int day = sorted.last() + repeatInterval; day <= sequenceLength; day += repeatInterval) {
                days.add(day);
            }
        }
    }

    @Override
    public int getIndexWithinSequence(int appSessionDay) {
        // Gives the day's position in the list, or -1 when the day is not in it.
        return days.indexOf(appSessionDay);
    }

    @Override
    public boolean isDayWithinSequence(int appSessionDay) {
        return days.contains(appSessionDay);
    }

    @Override
    public String toString() {
        return "PredefinedDaysSequence" + days;
    }
}
