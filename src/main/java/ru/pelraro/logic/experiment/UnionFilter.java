/*
 * Accepts when either filter accepts; second is evaluated only when first rejects.
 */
package ru.pelraro.logic.experiment;

class UnionFilter implements Filter {

    private final Filter first;
    private final Filter second;

    public UnionFilter(Filter first, Filter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept() {
        return first.accept() || second.accept();
    }
}
