/*
 * Reads the portal state from the PortalManager the Locator returns for this context, on each
 * parse, with nothing kept between calls.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.utils.Locator;

/**
 * Resolves "/app/portal_enabled" to whether the mail opens in the portal.
 */
public class PortalEnabledParser extends RegexParserWithContext {

    public PortalEnabledParser(Context context) {
        super("/app/portal_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // Always a boolean; unlike the account-based parsers, there is no "undefined" fallback
        // here.
        return new BooleanVariable(Locator.locate(getContext(), PortalManager.class).isPortalEnabled());
    }
}
