/*
 * Collects type and raw configuration pairs in insertion order, accepting duplicates and null raw
 * configurations as given.
 */
package ru.pelraro.config;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;

public class LoadConfigurationResult {
    List<Pair<ConfigurationType, DTORawConfiguration>> configs = new ArrayList<>();

    public void addConfiguration(ConfigurationType type, DTORawConfiguration rawConfiguration){
        configs.add(new Pair<>(type,rawConfiguration));
    }

    /**
     * Returns the live list, so mergeConfigurations sorts it in place and
     * addMissingDownloadableConfigs appends to it.
     */
    public List<Pair<ConfigurationType, DTORawConfiguration>> getConfigurations(){
        return configs;
    }
}
