/*
 * Payment meta push handling in three layers: the worker rebuilds the push from its input Data
 * with Params and passes it to the data manager; UpdateMetaWrapCommand runs UpdatePaymentMetaDbCmd
 * and invalidates the account's message URI when rows changed; UpdatePaymentMetaDbCmd writes the
 * meta string with one UPDATE filtered by account and message id. The meta is stored as the string
 * received, with no parsing here.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import javax.inject.Provider;

import ru.pelraro.SafetyDependenciesProvider;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.sync.SafeDependenciesWorker;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;

/**
 * Applies a payment meta push: writes the payments meta the push brings into its message, through
 * the data manager (processPaymentPush, which runs UpdateMetaWrapCommand). The push comes in the
 * input data (see {@link Params}).
 */
public class UpdatePaymentMetaWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManagerProvider;

    public UpdatePaymentMetaWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters,
                                   Provider<DataManager> dataManagerProvider,
                                   Provider<MailAppAnalytics> analyticsProvider,
                                   SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, workerParameters, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        UpdatePaymentMetaPushMessage message = Params.fromData(getInputData());
        // All three fields are required, the meta too, so this path never writes null into
        // meta_mail_payments; missing input fails the work for good, since a retry would read the
        // same Data.
        if (message.getProfileId() == null || message.getMessageId() == null || message.getPaymentsMeta() == null) {
            return Result.failure();
        }
        return awaitResult(dataManagerProvider.get().processPaymentPush(message));
    }

    /**
     * The worker's input: the fields of the payment meta push.
     */
    public static class Params {

        /**
         * These keys must stay equal on both sides, or fromData reads null and the work fails.
         */
        private static final String KEY_PROFILE_ID = "payment_push_profile_id";
        private static final String KEY_MESSAGE_ID = "payment_push_message_id";
        private static final String KEY_PAYMENTS_META = "payment_push_payments_meta";

        private Params() {
        }

        /**
         * The meta travels as one string in Data, whose serialized size WorkManager caps; build()
         * throws when the data exceeds that cap, so a very large meta cannot be enqueued this way.
         */
        public static Data toData(UpdatePaymentMetaPushMessage message) {
            return new Data.Builder()
                    .putString(KEY_PROFILE_ID, message.getProfileId())
                    .putString(KEY_MESSAGE_ID, message.getMessageId())
                    .putString(KEY_PAYMENTS_META, message.getPaymentsMeta())
                    .build();
        }

        public static UpdatePaymentMetaPushMessage fromData(Data data) {
            // The new message carries only these three fields; its type comes from the no-argument
            // constructor.
            UpdatePaymentMetaPushMessage message = new UpdatePaymentMetaPushMessage();
            message.setProfileId(data.getString(KEY_PROFILE_ID));
            message.setMessageId(data.getString(KEY_MESSAGE_ID));
            message.setPaymentsMeta(data.getString(KEY_PAYMENTS_META));
            return message;
        }
    }

    /**
     * Writes the push's payments meta into the stored message and tells the message's observers;
     * ends in an error when the database refuses the update.
     */
    public static class UpdateMetaWrapCommand extends CompositeCommand<CommandStatus<?>> {

        private final Context context;
        private final UpdatePaymentMetaPushMessage message;

        public UpdateMetaWrapCommand(Context context, UpdatePaymentMetaPushMessage message) {
            this.context = context.getApplicationContext();
            this.message = message;
        }

        @NonNull
        @Override
        protected CommandStatus<?> execute() throws AuthInterceptor.AuthError {
            AsyncDbHandler.CommonResponse<MailMessage, String> response =
                    executeCommand(new UpdatePaymentMetaDbCmd(context, message));
            // A database failure maps to an error status and skips the notification.
            if (!DatabaseCommandBase.statusOK(response)) {
                return new CommandStatus.ERROR<>();
            }
            // Zero changed rows, for example when the message is not stored locally, returns OK
            // with count 0 and tells no observer; one changed row invalidates the account's
            // message URI so readers load the new meta.
            if (response.getCount() > 0) {
                CommonDataManager.getInstance(context)
                        .notifyResourceInvalidated(MailMessage.getContentUri(message.getProfileId()));
            }
            return new CommandStatus.OK<>(response.getCount());
        }
    }

    /**
     * Sets meta_mail_payments of the push's message of the push's account.
     */
    static class UpdatePaymentMetaDbCmd extends DatabaseCommandBase<UpdatePaymentMetaPushMessage, MailMessage, String> {

        UpdatePaymentMetaDbCmd(Context context, UpdatePaymentMetaPushMessage message) {
            super(context, MailMessage.class, message);
        }

        @Override
        public AsyncDbHandler.CommonResponse<MailMessage, String> execute(@NonNull Dao<MailMessage, String> dao)
                throws SQLException {
            UpdateBuilder<MailMessage, String> updateBuilder = dao.updateBuilder();
            // Every value, the meta JSON included, is bound through SelectArg as a statement
            // argument, so quotes and brackets in the JSON need no escaping.
            updateBuilder.updateColumnValue(MailMessage.COL_NAME_META_MAIL_PAYMENTS, new SelectArg(getParams().getPaymentsMeta()))
                    .where()
                    .eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(getParams().getProfileId()))
                    .and()
                    .eq("_id", new SelectArg(getParams().getMessageId()));
            // The changed-row count from update() is wrapped for UpdateMetaWrapCommand's decision
            // whether to notify.
            return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
        }
    }
}
