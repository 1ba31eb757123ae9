package ru.pelraro.ui.fragments.mailbox.mutations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MutationKt {

    private MutationKt() {
    }

    /**
     * Applies every mutation, highest priority first; mutations of equal priority keep their list
     * order. The given list is not changed.
     */
    public static void applyMutations(List<? extends Mutation> mutations) {
        List<Mutation> ordered = new ArrayList<>(mutations);
        Collections.sort(ordered, new Comparator<Mutation>() {
            @Override
            public int compare(Mutation first, Mutation second) {
                return Integer.compare(second.getPriority(), first.getPriority());
            }
        });
        for (Mutation mutation : ordered) {
            mutation.apply();
        }
    }
}
