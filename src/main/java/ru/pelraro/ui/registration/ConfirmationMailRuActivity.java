package ru.pelraro.ui.registration;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * The confirmation of a new mailbox in the app's look: its strings and its dark theme, as the
 * app's other sign-in and registration screens.
 */
@LogConfig(logTag = "ConfirmationMailRuActivity", logLevel = Level.D)
@AndroidEntryPoint
public class ConfirmationMailRuActivity extends Hilt_ConfirmationMailRuActivity {

    private DarkThemeStateHandler darkThemeStateHandler;
    private BundleAnalyzer bundleAnalyzer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Strings are installed before super.onCreate, so they are in place before views inflate.
        DynamicStringsFactoryInstaller.installForAppCompat(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        super.onCreate(savedInstanceState);
        darkThemeStateHandler = new DarkThemeStateHandler(this);
    }

    @Override
    protected void onResume() {
        darkThemeStateHandler.checkState();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bundleAnalyzer.analyze(outState);
    }
}
