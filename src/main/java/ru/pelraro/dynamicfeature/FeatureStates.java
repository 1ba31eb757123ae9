package ru.pelraro.dynamicfeature;

/**
 * Which of the app's dynamic feature modules are installed and can be used now.
 */
public class FeatureStates {

    private final boolean paymentsBarcodeScannerAvailable;

    public FeatureStates(boolean paymentsBarcodeScannerAvailable) {
        this.paymentsBarcodeScannerAvailable = paymentsBarcodeScannerAvailable;
    }

    public boolean isPaymentsBarcodeScannerAvailable() {
        return paymentsBarcodeScannerAvailable;
    }
}
