/*
 * Deletes everything stored for one mail login across the local database, while leaving the
 * MailboxProfile row itself in place. execute first collects the login's message ids and uses them
 * to remove attachments and message contents. It then removes messages, folders, thread
 * representations, threads, push filter actions, push filters and aliases, summing each
 * deleted-row count into the response. Message and thread references held by the reference
 * repository are dropped before their rows are deleted. ClearProfileCommand calls this execute and
 * then deletes the profile row itself.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearProfileDataCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {
    /**
     * Built from this command's DAO provider; it is used to drop the login's MESSAGE and THREAD
     * references.
     */
    private final MailEntityReferenceRepository mReferenceRepository;

    public ClearProfileDataCommand(final Context context, final MailboxProfile params,
                                   final ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailboxProfile.class, params);
        mReferenceRepository = referenceRepoFactory.create(createDaoProvider());
    }

    private int deleteAliases() throws SQLException {
        Dao<Alias, Integer> dao = getDao(Alias.class);
        DeleteBuilder<Alias, Integer> builder = dao.deleteBuilder();
        builder.where().eq("account", getParams().getLogin());
        return builder.delete();
    }

    /**
     * Attachments are chosen by the content ids in msgIds and also by account, so another login's
     * rows with the same ids are kept.
     */
    private int deleteAttaches(List<String> msgIds) throws SQLException {
        Dao<Attach, Integer> dao = getDao(Attach.class);
        DeleteBuilder<Attach, Integer> builder = dao.deleteBuilder();
        builder.where().in("mMessageContent_id", msgIds)
                .and().eq("account", getParams().getLogin());
        return builder.delete();
    }

    private int deleteFolders() throws SQLException {
        Dao<MailBoxFolder, Long> dao = getDao(MailBoxFolder.class);
        DeleteBuilder<MailBoxFolder, Long> builder = dao.deleteBuilder();
        builder.where().eq("account", getParams().getLogin());
        return builder.delete();
    }

    private int deleteMessageContents(List<String> msgIds) throws SQLException {
        Dao<MailMessageContent, String> dao = getDao(MailMessageContent.class);
        DeleteBuilder<MailMessageContent, String> builder = dao.deleteBuilder();
        builder.where().in("id", msgIds)
                .and().eq("account", getParams().getLogin());
        return builder.delete();
    }

    private int deleteMessages() throws SQLException {
        // References for the login are cleared before its message rows are deleted.
        mReferenceRepository.removeReferences(MailEntityType.MESSAGE, getParams().getLogin());
        Dao<MailMessage, String> dao = getDao(MailMessage.class);
        DeleteBuilder<MailMessage, String> builder = dao.deleteBuilder();
        builder.where().eq("account", getParams().getLogin());
        return builder.delete();
    }

    private int deletePushFilterActions() throws SQLException {
        // Collects the ids of the login's push filters first, then deletes the actions whose
        // item_id is among them. This must run before deletePushFilters, because afterwards the
        // filter query would find nothing and the actions would remain.
        final Collection<Long> pushFilters = CollectionUtils.collect(getDao(PushFilterEntity.class).queryBuilder().where()
                .eq("account", getParams().getLogin()).query(), FilterAccessor.CONVERTER_FILTERS_TO_ID);
        Dao<PushFilterActionEntity, String> dao = getDao(PushFilterActionEntity.class);
        DeleteBuilder<PushFilterActionEntity, String> builder = dao.deleteBuilder();
        builder.where().in("item_id", pushFilters);
        return builder.delete();
    }

    private int deletePushFilters() throws SQLException {
        Dao<PushFilterEntity, Integer> dao = getDao(PushFilterEntity.class);
        DeleteBuilder<PushFilterEntity, Integer> builder = dao.deleteBuilder();
        builder.where().eq("account", getParams().getLogin());
        return builder.delete();
    }

    private int deleteThreadRepresentations() throws SQLException {
        Dao<MailThreadRepresentation, Integer> dao = getDao(MailThreadRepresentation.class);
        DeleteBuilder<MailThreadRepresentation, Integer> builder = dao.deleteBuilder();
        Dao<MailThread, String> threadsDao = getDao(MailThread.class);
        QueryBuilder<MailThread, String> queryBuilder = threadsDao.queryBuilder();
        // representations whose thread belongs to this account
        queryBuilder.where().eq("account", getParams().getLogin())
                .and().raw(String.format("%s = %s.%s", "id",
                        "mail_thread_representation",
                        "mail_thread"));
        builder.where().exists(queryBuilder);
        return builder.delete();
    }

    private int deleteThreads() throws SQLException {
        mReferenceRepository.removeReferences(MailEntityType.THREAD, getParams().getLogin());
        Dao<MailThread, String> mailThreadDao = getDao(MailThread.class);
        DeleteBuilder<MailThread, String> rep = mailThreadDao.deleteBuilder();
        rep.where().eq("account", getParams().getLogin());
        return rep.delete();
    }

    /**
     * Reads only the id column of the login's messages through a raw query and keeps the first
     * value of each result row. For example, two messages "a" and "b" give ["a","b"], and an
     * account with no messages gives an empty list.
     */
    List<String> getMessageIds() throws SQLException {
        Dao<MailMessage, String> dao = getDao(MailMessage.class);
        List<String> results = new ArrayList<>();
        QueryBuilder<MailMessage, String> builder = dao.queryBuilder();
        builder.selectColumns("id").where()
                .eq("account", getParams().getLogin());
        List<String[]> resultArray = dao.queryRaw(builder.prepareStatementString()).getResults();
        for (String[] result : resultArray) {
            results.add(result[0]);
        }
        return results;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(final Dao<MailboxProfile, String> dao) throws SQLException {
        // Ids are read before deleteMessages because attachments and contents are found by them;
        // after that, representations must go before threads, and filter actions before filters.
        // The counts add up, e.g. 3 attaches, 3 contents, 3 messages and 5 folders give 14 so far.
        List<String> messageIds = getMessageIds();
        int affectedRows = deleteAttaches(messageIds);
        affectedRows += deleteMessageContents(messageIds);
        affectedRows += deleteMessages();
        affectedRows += deleteFolders();
        affectedRows += deleteThreadRepresentations();
        affectedRows += deleteThreads();
        affectedRows += deletePushFilterActions();
        affectedRows += deletePushFilters();
        affectedRows += deleteAliases();
        return new AsyncDbHandler.CommonResponse<>(affectedRows);
    }
}
