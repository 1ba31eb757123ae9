/*
 * Runs a mailbox search against locally stored messages. The search object in the params is
 * visited by SqlSearchQueryBuilder to build the where clause, which is then narrowed to the
 * account and to the folder ids chosen by queryFolderIds; one page of matches, newest id first, is
 * returned together with the total count. normalizeSearchQuery is a static helper that turns raw
 * user text into a lowercase string with mention and address tokens added.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SqlSearchQueryBuilder;
import ru.pelraro.logic.content.FolderType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SearchLocalCommand extends DatabaseCommandBase<LoadMailsParams<MailboxSearch>, MailMessage, Integer> {
    private static Pattern mentionPattern = Pattern.compile("@(.*?)( |$)");
    private static Pattern emailPattern = Pattern.compile("[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+");
    private static Pattern punctuationPattern = Pattern.compile("[()?:!.,;{}#\"&=<>]+");
    private static Pattern atSignPattern = Pattern.compile("[@]+");

    public SearchLocalCommand(Context context, LoadMailsParams<MailboxSearch> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Picks searchable folders of the account: access type 0, not headers, and the same owner as
     * the container's folder, or a null owner when there is no folder or it has none. A search
     * with no folder also skips spam, trash and child trash folders, while a search in a given
     * folder keeps them.
     */
    private List<Long> queryFolderIds() throws SQLException {
        String owner = null;
        MailBoxFolder folder = getParams().getContainerId().getMailBoxFolder();
        if (folder != null) {
            owner = folder.getOwner();
        }

        Dao<MailBoxFolder, ?> folderDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, ?> fqb = folderDao.queryBuilder();
        Where fw = fqb.where().eq("account", getParams().getAccount()).and()
                .eq("access_type", 0).and()
                .ne("type", FolderType.HEADER.getType());
        if (owner == null) {
            fw.and().isNull("owner");
        } else {
            fw.and().eq("owner", owner);
        }
        if (folder == null) {
            fw.and().ne("type", FolderType.SPAM.getType()).
                    and().ne("type", FolderType.TRASH.getType()).
                    and().ne("type", FolderType.CHILD_TRASH.getType());
        }
        fqb.setWhere(fw);

        List<MailBoxFolder> folders = folderDao.query(fqb.prepare());
        List<Long> foldersIds = new ArrayList<>();
        for (MailBoxFolder mailBoxFolder : folders) {
            foldersIds.add(mailBoxFolder.getId());
        }
        return foldersIds;
    }

    /**
     * Counts with the same where but a fresh builder, so the limit and offset of the page query do
     * not cap the total.
     */
    private int countMatches(Dao<MailMessage, Integer> dao, Where<MailMessage, Integer> where) throws SQLException {
        QueryBuilder<MailMessage, Integer> qb = dao.queryBuilder();
        qb.setCountOf(true);
        qb.setWhere(where);
        return (int) dao.countOf(qb.prepare());
    }

    public static String normalizeSearchQuery(@NotNull String query) {
        if (TextUtils.isEmpty(query)) {
            return "";
        }

        String normalized = punctuationPattern.matcher(query).replaceAll(" ");
        normalized = atSignPattern.matcher(normalized).replaceAll(" @");

        Matcher matcher = mentionPattern.matcher(normalized);
        StringBuilder newString = new StringBuilder(normalized);
        while (matcher.find()) {
            newString.append(" ").append(matcher.group(1));
        }

        // full addresses are taken from the original query, before punctuation is stripped
        matcher = emailPattern.matcher(query);
        while (matcher.find()) {
            newString.append(" ").append(matcher.group());
        }

        return newString.toString().trim().toLowerCase();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        SqlSearchQueryBuilder wrapper = new SqlSearchQueryBuilder(dao, getDao(MessageLabel.class));
        ((MailboxSearch) getParams().getContainerId()).acceptVisitor(wrapper);

        Where<MailMessage, Integer> where = wrapper.getWhere();
        where.and().eq("account", getParams().getAccount()).and().in("mFolder", queryFolderIds());

        wrapper.getQueryBuilder().orderBy("_id", false).
                limit((long) getParams().getLimit()).offset((long) getParams().getOffset());

        List<MailMessage> messages = dao.query(wrapper.getQueryBuilder().prepare());
        int total = countMatches(dao, wrapper.getWhere());
        return new AsyncDbHandler.CommonResponse<>(messages, total, null);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
