package ru.pelraro.logic.appupdates;

import java.util.List;

import ru.pelraro.config.Configuration.AppUpdateRule;

/**
 * Supplies the update rules, in the order they are to be tried.
 */
public interface UpdateRulesResolver {

    List<AppUpdateRule> getRules();
}
