/*
 * Accepts only when both filters accept; second is not evaluated if first rejects.
 */
package ru.pelraro.logic.experiment;

class IntersectionFilter implements Filter {

    private final Filter first;
    private final Filter second;

    public IntersectionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept() {
        return first.accept() && second.accept();
    }

}
