package ru.pelraro.logic.content;

import java.util.Collection;

/**
 * Picks, from ad content of type C, the statistic entries of type R to report for one kind of
 * event.
 */
public interface SelectStatisticRule<R, C> {

    Collection<R> apply(C input);
}
