/*
 * Turns the newsletter consent flag into the text yes or no.
 */
package ru.pelraro.ui;

public class ReceiveNewslettersEvaluator {

    public String toYesNo(boolean isAcceptReceiveNewsletters) {
        return isAcceptReceiveNewsletters ?
            "yes" : "no";
    }
}
