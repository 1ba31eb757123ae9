package ru.pelraro.logic.content.ad;

/**
 * Reports that the user opened an ad's AdChoices (why this ad) information.
 */
public interface AdChoicesTracker {

    void track();
}
