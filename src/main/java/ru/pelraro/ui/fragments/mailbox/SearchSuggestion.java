package ru.pelraro.ui.fragments.mailbox;

/**
 * A query the server suggests for the typed search text, with the score it ranks it by.
 */
public class SearchSuggestion {

    private String text;
    private double score;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return text;
    }
}
