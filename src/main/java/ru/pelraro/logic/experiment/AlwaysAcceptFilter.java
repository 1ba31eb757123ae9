package ru.pelraro.logic.experiment;

/**
 * The filter an experiment has until one is set: it accepts every install.
 */
class AlwaysAcceptFilter implements Filter {

    @Override
    public boolean accept() {
        return true;
    }
}
