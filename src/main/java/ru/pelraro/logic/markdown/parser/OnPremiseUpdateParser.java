package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.util.BuildVariantHelper;

/**
 * Resolves "/app/on_premise_update" to whether the on-premise build may be updated: it is the
 * on-premise variant and the configuration turns app updates on.
 */
public class OnPremiseUpdateParser extends RegexParserWithContext {

    public OnPremiseUpdateParser(Context context) {
        super("/app/on_premise_update", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        Configuration.AppUpdateInfo updateInfo = ConfigurationRepository.from(getContext()).getConfiguration().getAppUpdateConfig();
        return new BooleanVariable(BuildVariantHelper.isOnPremiseVariant() && updateInfo != null && updateInfo.isEnabled());
    }
}
