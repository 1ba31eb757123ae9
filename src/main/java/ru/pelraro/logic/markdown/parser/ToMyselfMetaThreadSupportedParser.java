/*
 * Answers "/profile/has_to_myself_metathread_supported" with whether the to-myself metathread
 * feature is enabled according to CommonDataManager. It reports feature availability, while the
 * separate enabled path reports the per-account stored setting. The check runs on every matching
 * parse call.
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

public class ToMyselfMetaThreadSupportedParser extends RegexParserWithContext {

    ToMyselfMetaThreadSupportedParser(Context context) {
        super("/profile/has_to_myself_metathread_supported", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Context context = getContext();
        DataManager dataManager = CommonDataManager.getInstance(context);
        boolean isToMyselfSupported = dataManager.isFeatureEnabled(MailFeature.metaThreadToMyselfFeature, context);
        return new BooleanVariable(isToMyselfSupported);
    }
}
