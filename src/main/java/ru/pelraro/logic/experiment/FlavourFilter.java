package ru.pelraro.logic.experiment;

import ru.pelraro.mailapp.BuildConfig;

/**
 * Accepts only the flavour of the running build; any other flavour string is rejected.
 */
class FlavourFilter implements Filter {

    private final String flavour;

    public FlavourFilter(String flavour) {
        this.flavour = flavour;
    }

    @Override
    public boolean accept() {
        return BuildConfig.FLAVOR.equals(flavour);
    }
}
