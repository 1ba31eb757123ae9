/*
 * Saves one set of outgoing-message parameters together with its attachment records, money
 * attachments and removed-attachment indexes. execute takes a copy of the params, stamps a
 * creation time on it and upserts the main row. It then upserts each child collection through its
 * own DAO from getDao. The response carries the stored copy and the lines-changed count of the
 * main row only; the child writes add nothing to that count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "InsertSendMessageParamsCmd")
public class InsertSendMessageParamsCmd extends DatabaseCommandBase<SendMessagePersistParamsImpl, SendMessagePersistParamsImpl, Long> {

    private static final Log log = Log.getLog(InsertSendMessageParamsCmd.class);

    public InsertSendMessageParamsCmd(Context applicationContext,
                                      SendMessagePersistParamsImpl sendMessagePersistParamsImpl) {
        super(applicationContext, SendMessagePersistParamsImpl.class, sendMessagePersistParamsImpl);
    }

    /**
     * Upserts each attachment info through one DAO; an empty collection writes nothing.
     */
    private void saveAttachInfos(Collection<AttachPersistInfo> attachInfos) throws SQLException {
        Dao<AttachPersistInfo, String> dao = getDao(AttachPersistInfo.class);
        for (AttachPersistInfo attachInfo : attachInfos) {
            dao.createOrUpdate(attachInfo);
        }
    }

    /**
     * Before each upsert, looks for a stored row with the same "tr_id" and adopts its generated
     * id, so createOrUpdate updates that row instead of adding a second row for the same
     * transaction.
     */
    private void saveAttachMoney(Collection<AttachMoney> moneyAttaches) throws SQLException {
        for (AttachMoney attach : moneyAttaches) {
            Dao<AttachMoney, Long> dao = getDao(AttachMoney.class);
            AttachMoney armState = dao
                    .queryBuilder()
                    .where()
                    .eq("tr_id", attach.getTransactionId())
                    .queryForFirst();
            if (armState != null) {
                attach.setGeneratedId(armState.getGeneratedId());
            }
            dao.createOrUpdate(attach);
        }
    }

    /**
     * Upserts each removed index as given, with no lookup, so createOrUpdate decides between
     * insert and update by the id already on each entity.
     */
    private void saveRemovedAttachIndexes(Collection<RemovedAttachedFileIndex> removedIndexes)
            throws SQLException {
        Dao<RemovedAttachedFileIndex, Long> dao = getDao(RemovedAttachedFileIndex.class);
        for (RemovedAttachedFileIndex attachInfo : removedIndexes) {
            dao.createOrUpdate(attachInfo);
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> execute(Dao<SendMessagePersistParamsImpl, Long> rawDao) throws SQLException {
        // Works on the object returned by copy(), and the create date below is set on that object,
        // not on getParams().
        SendMessagePersistParamsImpl params = getParams().copy();
        log.d("EmptyLogin insert to database, login: " + params.getLogin());

        // The create date is reset to the current time on every execute, including when
        // createOrUpdate ends up updating an existing row.
        params.setCreateDate(System.currentTimeMillis());
        // The line count returned in the response comes only from this status.
        Dao.CreateOrUpdateStatus status = rawDao.createOrUpdate(params);
        saveAttachInfos(params.getAttachInfos());
        saveAttachMoney(params.getMoneyAttaches());
        saveRemovedAttachIndexes(params.getRemovedAttachedFileIndexes());
        log.d("Request insert send message params : " + params + " , with lines changed = " + status.getNumLinesChanged());
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(params, status.getNumLinesChanged());
    }

}
