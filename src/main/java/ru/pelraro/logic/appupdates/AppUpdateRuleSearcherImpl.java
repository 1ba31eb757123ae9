/*
 * Picks the first update rule from the resolver whose window holds either the app's version code
 * or the time the new version appeared. VERSION rules test the code against an inclusive min–max
 * range. DATE rules read min and max as day counts back from now. Rules with no type never match,
 * and null is returned when no rule matches.
 */
package ru.pelraro.logic.appupdates;

import ru.pelraro.config.Configuration.AppUpdateRule;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUpdateRuleSearcherImpl implements AppUpdateRuleSearcher {

    private final UpdateRulesResolver resolver;

    public AppUpdateRuleSearcherImpl(UpdateRulesResolver resolver) {
        this.resolver = resolver;
    }

    private boolean isRuleMatching(AppUpdateRule rule, int appVersionCode, long timeNewAppVersion) {
        if (rule.getType() == null) {
            return false;
        }
        switch (rule.getType()) {
            case VERSION:
                return appVersionCode >= rule.getMin() &&
                        appVersionCode <= rule.getMax();
            // Example: with min 3 and max 10, a time between 10 days ago and 3 days ago matches.
            // Max gives the older bound, so a rule whose max is below its min matches no time.
            case DATE:
                // the new version must have appeared between min and max days ago
                final long currentTimeMs = System.currentTimeMillis();
                final long ruleMinTimeMs = currentTimeMs - TimeUnit.DAYS.toMillis(rule.getMin());
                final long ruleMaxTimeMs = currentTimeMs - TimeUnit.DAYS.toMillis(rule.getMax());
                return timeNewAppVersion >= ruleMaxTimeMs &&
                        timeNewAppVersion <= ruleMinTimeMs;
            default: return false;
        }
    }

    @Nullable
    @Override
    public AppUpdateRule findMatchingRule(int appVersionCode, long timeNewAppVersion) {
        final List<AppUpdateRule> rules = resolver.getRules();
        AppUpdateRule result = null;
        // List order sets priority, because the loop stops at the first matching rule.
        for (AppUpdateRule rule : rules) {
            if (isRuleMatching(rule, appVersionCode, timeNewAppVersion)) {
                result = rule;
                break;
            }
        }
        return result;
    }
}
