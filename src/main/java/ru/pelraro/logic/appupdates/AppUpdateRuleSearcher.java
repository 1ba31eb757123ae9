package ru.pelraro.logic.appupdates;

import androidx.annotation.Nullable;

import ru.pelraro.config.Configuration.AppUpdateRule;

/**
 * Finds the first update rule that applies to the installed version and to the time the new
 * version appeared, or null when none does.
 */
public interface AppUpdateRuleSearcher {

    @Nullable
    AppUpdateRule findMatchingRule(int appVersionCode, long timeNewAppVersion);
}
