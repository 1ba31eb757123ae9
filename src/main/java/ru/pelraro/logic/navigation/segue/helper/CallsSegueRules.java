package ru.pelraro.logic.navigation.segue.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Links to the calls open in the app only while the calls are enabled by the configuration.
 */
public class CallsSegueRules implements SegueRules {

    @NonNull
    private final Context context;

    public CallsSegueRules(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean allows(@NonNull String url) {
        CallsConfig callsConfig = ConfigurationRepository.getRepository(context).getConfiguration().getCallsConfig();
        return callsConfig != null && callsConfig.isEnabled();
    }
}
