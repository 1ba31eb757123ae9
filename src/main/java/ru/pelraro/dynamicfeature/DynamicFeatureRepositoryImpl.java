package ru.pelraro.dynamicfeature;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Arrays;

/**
 * Reads the installed feature modules from the split APKs the package manager lists for the app:
 * a dynamic feature module, once delivered, is installed as a split named after the module.
 */
public class DynamicFeatureRepositoryImpl implements DynamicFeatureRepository {

    static final String PAYMENTS_BARCODE_SCANNER_MODULE = "payments_barcode_scanner";

    private final Context context;

    public DynamicFeatureRepositoryImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public FeatureStates getFeatureStates() {
        return new FeatureStates(isInstalled(PAYMENTS_BARCODE_SCANNER_MODULE));
    }

    private boolean isInstalled(String module) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.splitNames != null && Arrays.asList(info.splitNames).contains(module);
    }
}
