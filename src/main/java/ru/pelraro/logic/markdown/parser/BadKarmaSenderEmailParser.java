/*
 * Looks up the global karma unsubscribe table for rows of the current profile login and turns the
 * sender of the row with the highest id into a string variable.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.regex.Matcher;

import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/karma/bad_sender_email" to the sender the current account last unsubscribed from for
 * its bad karma; null when there is none, so later parsers still get a chance to match.
 */
public class BadKarmaSenderEmailParser extends RegexParserWithContext {

    public BadKarmaSenderEmailParser(Context context) {
        super("/karma/bad_sender_email", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        String login = CommonDataManager.getInstance(getContext()).getCurrentProfileLogin();
        // Without a current login there is no account to look up, so there is no value.
        if (login == null) {
            return null;
        }
        try {
            Dao<KarmaUnsubscribeInfo, Integer> dao = GlobalContentDaoProvider.getDao(getContext(), KarmaUnsubscribeInfo.class);
            // Sorts by id, descending, filtered to this login, and takes only the first row: the
            // one with the highest id.
            KarmaUnsubscribeInfo last = dao.queryBuilder().orderBy(KarmaUnsubscribeInfo.COL_NAME_ID, false)
                    .where().eq(KarmaUnsubscribeInfo.COL_NAME_ACCOUNT, login).queryForFirst();
            // A row whose sender is null counts the same as no row.
            return last != null && last.getSender() != null ? new StringVariable(last.getSender()) : null;
        } catch (SQLException e) {
            // A database error gives null, just like an empty table.
            return null;
        }
    }
}
