package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/profile/has_custom_user_folder" to whether the current account has a folder of the
 * user's own (not a system one), from the folders loaded so far; "undefined" while none of the
 * account's folders are loaded.
 */
public class HasCustomUserFolderParser extends RegexParserWithContext {

    public HasCustomUserFolderParser(Context context) {
        super("/profile/has_custom_user_folder", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        String login = dataManager.getCurrentProfileLogin();
        boolean anyFolder = false;
        for (MailBoxFolder folder : dataManager.getMailCache().getFoldersCache().getAllFolders()) {
            if (login != null && login.equals(folder.getAccountName())) {
                anyFolder = true;
                if (!folder.isSystem()) {
                    return new BooleanVariable(true);
                }
            }
        }
        return anyFolder ? new BooleanVariable(false) : new StringVariable("undefined");
    }
}
