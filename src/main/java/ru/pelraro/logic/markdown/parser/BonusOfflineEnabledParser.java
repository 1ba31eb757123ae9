/*
 * Answers "/profile/bonus_offline_enabled" with a boolean telling whether the bonus offline
 * feature is enabled, as reported by the shared CommonDataManager for this parser's context. The
 * lookup runs on each matching parse call, so the value reflects the feature state at that moment,
 * not at construction.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class BonusOfflineEnabledParser extends RegexParserWithContext {
    public BonusOfflineEnabledParser(Context context) {
        super("/profile/bonus_offline_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Context context = getContext();
        DataManager dataManager = CommonDataManager.getInstance(context);
        boolean isBonusOfflineEnabled = dataManager.isFeatureEnabled(MailFeature.bonusOfflineFeature, context);
        return new BooleanVariable(isBonusOfflineEnabled);
    }
}
