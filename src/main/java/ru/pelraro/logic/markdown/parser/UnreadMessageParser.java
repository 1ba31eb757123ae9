/*
 * Answers "/folders/<id>/unread" with the unread message count of the folder with that numeric id,
 * looked up through CommonDataManager's folders manager.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class UnreadMessageParser extends RegexParserWithContext {

    public UnreadMessageParser(Context context) {
        super("/folders/(\\d+)/unread", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The \d+ pattern allows only digits, but a run too long for a long, such as twenty nines,
        // makes Long.parseLong throw NumberFormatException.
        long folderId = Long.parseLong(matcher.group(1));
        MailBoxFolder folder = CommonDataManager.getInstance(getContext()).getFoldersManager().getFolder(null, folderId);
        // An unknown folder id yields null, which makes CompositeVariableParser go on to try later
        // parsers.
        return folder != null ? new IntegerVariable(folder.getUnreadMessagesCount()) : null;
    }
}
