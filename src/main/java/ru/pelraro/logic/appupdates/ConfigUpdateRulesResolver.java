/*
 * Supplies update rules by reading the app update section of the configuration repository on each
 * call, so every rule search sees the configuration as it is at that moment.
 */
package ru.pelraro.logic.appupdates;

import ru.pelraro.config.Configuration.AppUpdateRule;
import android.content.Context;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;

public class ConfigUpdateRulesResolver implements UpdateRulesResolver {

    private final Context context;

    public ConfigUpdateRulesResolver(Context context) {
        this.context = context;
    }

    @Override
    public List<AppUpdateRule> getRules() {
        return ConfigurationRepository.getRepository(context)
                .getConfiguration()
                .getAppUpdateConfig()
                .getRules();
    }
}
