package ru.pelraro.logic.experiment;

/**
 * Decides whether an experiment may run on this install.
 */
interface Filter {

    boolean accept();
}
