package ru.pelraro.auth.request;

/**
 * How far a sign-in has come: the step that starts now (from 1) out of the steps known so far.
 */
public class ProgressStep {

    private final int step;
    private final int total;

    public ProgressStep(int step, int total) {
        this.step = step;
        this.total = total;
    }

    public int getStep() {
        return step;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "ProgressStep{" + step + "/" + total + "}";
    }
}
