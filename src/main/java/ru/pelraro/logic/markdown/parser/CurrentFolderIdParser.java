/*
 * Answers "/folders/current_folder" with the id of the currently selected folder, taken from
 * CommonDataManager.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class CurrentFolderIdParser extends RegexParserWithContext {

    public CurrentFolderIdParser(Context context) {
        super("/folders/current_folder", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The long id is narrowed to int by a plain cast, so ids above Integer.MAX_VALUE wrap
        // around. For example, 2147483648 becomes -2147483648.
        return new IntegerVariable((int) getCurrentFolderId(getContext()));
    }

    /**
     * Protected so a subclass can supply the id differently; createVariable reads the id only
     * through this method.
     */
    protected long getCurrentFolderId(Context context) {
        CommonDataManager commonDataManager = CommonDataManager.getInstance(context);
        return commonDataManager.getCurrentFolderId();
    }
}
