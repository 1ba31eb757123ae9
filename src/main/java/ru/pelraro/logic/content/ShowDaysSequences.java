/*
 * Static factory for ShowDaysSequence objects: createSequence builds a predefined sequence from
 * the start days, repeat interval and sequence length. EmptySequence contains no days, so it
 * answers -1 for every index lookup and false for every membership check.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.logic.plates.PredefinedDaysSequence;

public final class ShowDaysSequences {
    private static final ShowDaysSequence EMPTY_SEQUENCE = new EmptySequence();

    private static class EmptySequence implements ShowDaysSequence, Serializable {
        private EmptySequence() {
        }

        @Override
        public int getIndexWithinSequence(int appSessionDay) {
            return -1;
        }

        @Override
        public boolean isDayWithinSequence(int appSessionDay) {
            return false;
        }

        public boolean isEmpty() {
            return true;
        }
    }

    private ShowDaysSequences() {
    }

    public static ShowDaysSequence createSequence(Collection<Integer> startDays, int repeatInterval, int sequenceLength) {
        return new PredefinedDaysSequence(startDays, repeatInterval, sequenceLength);
    }
}
