/*
 * Removes all stored mail of the account named by the params string: messages, thread
 * representations, threads and meta threads. Along the way it clears the entity references kept
 * for messages, threads and meta threads. execute returns the sum of rows deleted from the four
 * tables.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearMailItemsDbCommand extends DatabaseCommandBase<String, MailMessage, String> {

    private final MailEntityReferenceRepository referenceRepository;

    public ClearMailItemsDbCommand(Context context, String account, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailMessage.class, account);
        referenceRepository = referenceRepoFactory.create(createDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {
        int result = 0;
        result += deleteByAccount(MailMessage.class, "account");
        // Representations are found through thread ids, so the ids must be read before the thread
        // rows are deleted two steps later.
        result += deleteRepresentationsByThreadIds(getThreadIdsForAccount());
        referenceRepository.removeAllForAccount(MailEntityType.MESSAGE, getParams());
        result += deleteByAccount(MailThread.class, "account");
        referenceRepository.removeAllForAccount(MailEntityType.THREAD, getParams());
        result += deleteByAccount(MetaThread.class, "account");
        referenceRepository.removeAllForAccount(MailEntityType.META_THREAD, getParams());
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    /**
     * Deletes every row of the class whose given column equals the account.
     */
    private <T> int deleteByAccount(Class<T> clazz, String accountColumn) throws SQLException {
        Dao<T, ?> dao = getDao(clazz);
        DeleteBuilder<T, ?> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq(accountColumn, getParams());
        return deleteBuilder.delete();
    }

    /**
     * Matches representations by their mail_thread column, because they are not filtered by
     * account.
     */
    private int deleteRepresentationsByThreadIds(List<String> ids) throws SQLException {
        Dao<MailThreadRepresentation, ?> dao = getDao(MailThreadRepresentation.class);
        DeleteBuilder<MailThreadRepresentation, ?> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().in("mail_thread", ids);
        return deleteBuilder.delete();
    }

    private List<String> getThreadIdsForAccount() throws SQLException {
        Dao<MailThread, String> dao = getDao(MailThread.class);
        ArrayList<String> ids = new ArrayList<>();
        QueryBuilder<MailThread, String> queryBuilder = dao.queryBuilder();
        queryBuilder.selectColumns("id")
                .where()
                .eq("account", getParams());
        // The raw query returns the id column as strings, so the first element of each row is the
        // thread id.
        GenericRawResults<String[]> response = dao.queryRaw(queryBuilder.prepareStatementString());
        List<String[]> results = response.getResults();
        for (String[] result : results) {
            ids.add(result[0]);
        }
        return ids;
    }
}
