/*
 * Checks the theme feature through CommonDataManager at each parse and gives a boolean Variable,
 * never "undefined".
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/profile/theme_feature_enabled" to whether mailbox themes are available.
 */
public class ThemeFeatureEnabledParser extends RegexParserWithContext {

    public ThemeFeatureEnabledParser(Context context) {
        super("/profile/theme_feature_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The same context is used twice, to get the CommonDataManager instance and as the
        // argument to isFeatureEnabled.
        Context context = getContext();
        return new BooleanVariable(CommonDataManager.getInstance(context).isFeatureEnabled(MailFeature.themeFeature, context));
    }
}
