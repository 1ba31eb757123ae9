/*
 * Labels for plate analytics: each subclass fixes a label, Default takes any label, and toString
 * returns the label.
 */
package ru.pelraro.ui.fragments.adapter;

public abstract class PlateAnalytics {
    private final String label;

    public PlateAnalytics(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public static class Default extends PlateAnalytics {
        public Default(String label) {
            super(label);
        }
    }

    public static class Rating extends PlateAnalytics {
        public Rating() {
            super("Rating");
        }
    }

    public static class Feedback extends PlateAnalytics {
        public Feedback() {
            super("Feedback");
        }
    }

    public static class OpenMarket extends PlateAnalytics {
        public OpenMarket() {
            // OpenMarket reports the label "Rate", not a name matching its class.
            super("Rate");
        }
    }
}
