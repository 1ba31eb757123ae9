/*
 * Follows the shared data manager to the current login, then to that login's profile, then to the
 * profile's theme. A missing step at any point, or an empty theme, gives "undefined".
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/profile/current_theme" to the mailbox theme of the current account, or "undefined".
 */
public class CurrentThemeParser extends RegexParserWithContext {

    public CurrentThemeParser(Context context) {
        super("/profile/current_theme", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        String login = dataManager.getCurrentProfileLogin();
        // getProfile is asked only when there is a current login.
        MailboxProfile profile = login != null ? dataManager.getProfile(login) : null;
        String theme = profile != null ? profile.getTheme() : null;
        // Null and empty themes both map to "undefined", so conditions never see an empty value
        // from here.
        return new StringVariable(TextUtils.isEmpty(theme) ? "undefined" : theme);
    }
}
