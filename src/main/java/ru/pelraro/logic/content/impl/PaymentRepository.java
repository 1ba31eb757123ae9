/*
 * Rewrites payments meta stored as a JSON array on MailMessage rows and, optionally, on
 * MailThreadRepresentation rows. updateStatus packs its arguments into Params and runs
 * UpdatePaymentStatusDbCmd through the request arbiter. The command reads each matching row's
 * meta, passes it through withStatus to set the status on entries of the requested type, and
 * writes the result back to the same table.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.util.log.Log;

/**
 * Keeps the status of a mail's payment (paid, being processed...) in the payments meta the mail
 * carries, and in that of its thread in the folder, so the payment plates show it.
 */
public class PaymentRepository {

    private static final Log LOG = Log.getLog(PaymentRepository.class);

    private final Context context;
    private final RequestArbiter requestArbiter;

    public PaymentRepository(Context context, RequestArbiter requestArbiter) {
        this.context = context;
        this.requestArbiter = requestArbiter;
    }

    /**
     * Sets the status of the mail's payments of the given kind; with a thread and a folder, the
     * thread's payments meta in that folder too. source tells where the status comes from; the
     * meta keeps the status only.
     */
    public void updateStatus(@NonNull String login, @NonNull String mailId, @Nullable String threadId, @Nullable Long folderId,
                             @NonNull MailPaymentsMeta.Status status, @NonNull MailPaymentsMeta.Type type, int source) {
        // The future returned by execute is dropped, so this method reports no outcome to its
        // caller.
        new UpdatePaymentStatusDbCmd(context, new Params(login, mailId, threadId, folderId, status, type))
                .execute(requestArbiter);
    }

    /**
     * Argument bundle for the command with final fields. equals and hashCode cover all six fields,
     * so two updates for the same login, mail, thread, folder, status and type compare equal.
     */
    static class Params {
        final String login;
        final String mailId;
        @Nullable
        final String threadId;
        @Nullable
        final Long folderId;
        final MailPaymentsMeta.Status status;
        final MailPaymentsMeta.Type type;

        Params(String login, String mailId, @Nullable String threadId, @Nullable Long folderId,
               MailPaymentsMeta.Status status, MailPaymentsMeta.Type type) {
            this.login = login;
            this.mailId = mailId;
            this.threadId = threadId;
            this.folderId = folderId;
            this.status = status;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            // login and mailId are compared with equals directly, so they must not be null. The
            // two nullable ids go through Objects.equals, and the enums are compared by identity.
            return login.equals(params.login) && mailId.equals(params.mailId) && Objects.equals(threadId, params.threadId)
                    && Objects.equals(folderId, params.folderId) && status == params.status && type == params.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, mailId, threadId, folderId, status, type);
        }
    }

    /**
     * The payments meta with the status set on each payment of the kind; the meta as it was when
     * it can't be read.
     */
    static String withStatus(String metaJsonArray, MailPaymentsMeta.Type type, MailPaymentsMeta.Status status) {
        // Any JSONException, such as text that is not an array or an element that is not an
        // object, returns the input unchanged, so one bad element leaves the whole array as it
        // was.
        try {
            JSONArray array = new JSONArray(metaJsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // An item without a "type" key passes null to Type.from. For an array of two items
                // where only the first item's type maps to the requested type, only the first item
                // is changed.
                if (type == MailPaymentsMeta.Type.from(item.optString("type", null))) {
                    // put replaces an existing "status" or adds one. The item is changed inside
                    // the array, so array.toString below includes it.
                    item.put("status", status.name());
                }
            }
            return array.toString();
        } catch (JSONException e) {
            LOG.w("Payments meta can't be read: " + metaJsonArray, e);
            return metaJsonArray;
        }
    }

    static class UpdatePaymentStatusDbCmd extends DatabaseCommandBase<Params, MailMessage, String> {

        UpdatePaymentStatusDbCmd(Context context, Params params) {
            super(context, MailMessage.class, params);
        }

        @Override
        public AsyncDbHandler.CommonResponse<MailMessage, String> execute(Dao<MailMessage, String> dao) throws SQLException {
            Params params = getParams();
            // updated sums the row counts that each update reports, from the mail rows and then
            // the representation rows. For example, one mail row plus two representations give 3,
            // which the response carries.
            int updated = 0;
            for (MailMessage message : dao.queryBuilder().where()
                    .eq(MailMessage.COL_NAME_ACCOUNT, params.login).and().eq("_id", params.mailId).query()) {
                UpdateBuilder<MailMessage, String> update = dao.updateBuilder();
                update.updateColumnValue(MailMessage.COL_NAME_META_MAIL_PAYMENTS,
                        withStatus(message.getMailPaymentsMeta(), params.type, params.status));
                update.where().eq(MailMessage.COL_NAME_ACCOUNT, params.login).and().eq("_id", params.mailId);
                updated += update.update();
            }
            // The thread step needs both threadId and folderId. If either is null, only the mail
            // row's meta changes.
            if (params.threadId != null && params.folderId != null) {
                updated += updateThread(params);
            }
            return new AsyncDbHandler.CommonResponse<>(updated);
        }

        /**
         * Threads are found by account and _id. Their representations are then found by the
         * thread's generated id together with the folder id, so representations of the same thread
         * in other folders keep their meta.
         */
        private int updateThread(Params params) throws SQLException {
            Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
            Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
            int updated = 0;
            for (MailThread thread : threadDao.queryBuilder().where()
                    .eq("account", params.login).and().eq("_id", params.threadId).query()) {
                for (MailThreadRepresentation representation : representationDao.queryBuilder().where()
                        .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, thread.getGeneratedId())
                        .and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, params.folderId).query()) {
                    UpdateBuilder<MailThreadRepresentation, Integer> update = representationDao.updateBuilder();
                    // Each representation's own stored meta is rewritten, not the mail's. Items of
                    // other types in it stay as they were.
                    update.updateColumnValue(MailThreadRepresentation.COL_NAME_META_MAIL_PAYMENTS,
                            withStatus(representation.getMailPaymentsMeta(), params.type, params.status));
                    update.where().eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, thread.getGeneratedId())
                            .and().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, params.folderId);
                    updated += update.update();
                }
            }
            return updated;
        }
    }
}
