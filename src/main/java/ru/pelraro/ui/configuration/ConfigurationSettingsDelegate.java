/*
 * Builds the editable settings tree from the current configuration and writes settings to disk.
 * createSettingsField starts from the settings definition and fills it from the current settings
 * and the raw SETTINGS configuration. saveSettings writes a JSON string to the SETTINGS file path
 * in the account directory, through a command executed with the located RequestArbiter.
 * resetSettings saves an empty JSON object.
 */
package ru.pelraro.ui.configuration;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONObject;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.UpdateSettingsConfigurationOnDiskCommand;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.flexsettings.field.Field;
import ru.pelraro.mailapp.ConfigSettingsDefinition;
import ru.pelraro.mailapp.ConfigSettingsMapper;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

public class ConfigurationSettingsDelegate {
    private final Context context;

    public ConfigurationSettingsDelegate(Context context) {
        this.context = context;
    }

    @NonNull
    private DTOConfiguration findSettingsConfiguration(List<Pair<ConfigurationType, DTORawConfiguration>> list) {
        for (Pair pair : list) {
            if (pair.first == ConfigurationType.SETTINGS) {
                return ((DTORawConfiguration) pair.second).getConfig();
            }
        }
        return new DTOConfigurationImpl();
    }

    public Field createSettingsField() {
        Field field = ConfigSettingsDefinition.create();
        Configuration configuration = ConfigurationRepository.getRepository(this.context).getConfiguration();
        List<Pair<ConfigurationType, DTORawConfiguration>> configurations = configuration.getRawConfigurations();
        ConfigSettingsMapper.fillConfigSettings(field.asStrictObject(), configuration.getCurrentSettings(), findSettingsConfiguration(configurations));
        return field;
    }

    public ObservableFuture<Boolean> resetSettings() {
        // new JSONObject().toString() gives "{}", so a reset overwrites the stored settings with
        // an empty object.
        return saveSettings(new JSONObject().toString());
    }

    public ObservableFuture<Boolean> saveSettings(String settingsJson) {
        String accountDirPath = DirectoryRepository.from(this.context).getAccountDirPath(ConfigurationType.SETTINGS.getFileName());
        return new UpdateSettingsConfigurationOnDiskCommand(settingsJson, accountDirPath).execute(Locator.locate(this.context, RequestArbiter.class));
    }
}
