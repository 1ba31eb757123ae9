package ru.pelraro.logic.experiment;

/**
 * Puts the user into the experimental segment or the control one.
 */
interface Segmentation {

    boolean isInExperimentalSegment();
}
