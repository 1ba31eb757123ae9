package ru.pelraro.logic.experiment;

/**
 * Accepts only the one build flavour compared here; any other flavour string is rejected.
 */
class FlavourFilter implements Filter {

    private final String flavour;

    public FlavourFilter(String flavour) {
        this.flavour = flavour;
    }

    @Override
    public boolean accept() {
        return "my_com".equals(flavour);
    }
}
