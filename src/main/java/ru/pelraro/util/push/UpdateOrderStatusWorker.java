/*
 * Order push handling in three layers: the worker decodes the push from its input Data with Params
 * and asks the data manager to process it; UpdateOrderStatusCmd runs UpdateOrderStatusDbCmd and,
 * when rows changed, invalidates the account's message content URI; UpdateOrderStatusDbCmd issues
 * one SQL UPDATE keyed by account and message id. Params.toData and fromData must use the same
 * keys, since the enqueuing side writes with one and the worker reads with the other.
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
 * Applies an order push: writes the order status the push brings into its message, through the
 * data manager (sendOrderPush, which runs UpdateOrderStatusCmd). The push comes in the input data
 * (see {@link Params}).
 */
public class UpdateOrderStatusWorker extends SafeDependenciesWorker {

    private final Provider<DataManager> dataManagerProvider;

    public UpdateOrderStatusWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters,
                                   Provider<DataManager> dataManagerProvider,
                                   Provider<MailAppAnalytics> analyticsProvider,
                                   SafetyDependenciesProvider safetyDependenciesProvider) {
        super(context, workerParameters, analyticsProvider, safetyDependenciesProvider);
        this.dataManagerProvider = dataManagerProvider;
    }

    @NonNull
    @Override
    protected Result doSafeWork() {
        OrderPush push = Params.fromData(getInputData());
        // Profile and message id form the UPDATE's where clause; without either the work fails for
        // good, since a retry would read the same input. Null statuses are allowed and are written
        // to the columns as null.
        if (push.getProfileId() == null || push.getMessageId() == null) {
            return Result.failure();
        }
        return awaitResult(dataManagerProvider.get().sendOrderPush(push));
    }

    /**
     * The worker's input: the fields of the order push.
     */
    public static class Params {

        /**
         * Keys shared by toData and fromData; changing one makes work already enqueued with the
         * old key read back null.
         */
        private static final String KEY_PROFILE_ID = "order_push_profile_id";
        private static final String KEY_MESSAGE_ID = "order_push_message_id";
        private static final String KEY_ORDER_STATUS = "order_push_order_status";
        private static final String KEY_ORDER_EXTEND_STATUS = "order_push_order_extend_status";

        private Params() {
        }

        /**
         * Data.Builder accepts null strings and they read back as null, which doSafeWork then
         * rejects for the two ids.
         */
        public static Data toData(OrderPush push) {
            return new Data.Builder()
                    .putString(KEY_PROFILE_ID, push.getProfileId())
                    .putString(KEY_MESSAGE_ID, push.getMessageId())
                    .putString(KEY_ORDER_STATUS, push.getOrderStatus())
                    .putString(KEY_ORDER_EXTEND_STATUS, push.getOrderExtendStatus())
                    .build();
        }

        public static OrderPush fromData(Data data) {
            // Builds a fresh push with only these four fields set; anything else the original push
            // carried is not in the Data.
            OrderPush push = new OrderPush();
            push.setProfileId(data.getString(KEY_PROFILE_ID));
            push.setMessageId(data.getString(KEY_MESSAGE_ID));
            push.setOrderStatus(data.getString(KEY_ORDER_STATUS));
            push.setOrderExtendStatus(data.getString(KEY_ORDER_EXTEND_STATUS));
            return push;
        }
    }

    /**
     * Writes the push's order status into the stored message and tells the message's observers;
     * ends in an error when the database refuses the update.
     */
    public static class UpdateOrderStatusCmd extends CompositeCommand<CommandStatus<?>> {

        private final Context context;
        private final OrderPush orderPush;

        public UpdateOrderStatusCmd(Context context, OrderPush orderPush) {
            this.context = context.getApplicationContext();
            this.orderPush = orderPush;
        }

        @NonNull
        @Override
        protected CommandStatus<?> execute() throws AuthInterceptor.AuthError {
            AsyncDbHandler.CommonResponse<MailMessage, String> response =
                    executeCommand(new UpdateOrderStatusDbCmd(context, orderPush));
            // A failed database command ends here, before any observer is told.
            if (!DatabaseCommandBase.statusOK(response)) {
                return new CommandStatus.ERROR<>();
            }
            // Observers are told only when a row actually changed: a push for a message not stored
            // on this device updates zero rows and still returns OK with count 0.
            if (response.getCount() > 0) {
                CommonDataManager.getInstance(context)
                        .notifyResourceInvalidated(MailMessage.getContentUri(orderPush.getProfileId()));
            }
            // The count of updated rows becomes the status value, for example 1 when the message
            // was found and 0 when it was not.
            return new CommandStatus.OK<>(response.getCount());
        }
    }

    /**
     * Sets order_status and order_extend_status of the push's message of the push's account.
     */
    static class UpdateOrderStatusDbCmd extends DatabaseCommandBase<OrderPush, MailMessage, String> {

        UpdateOrderStatusDbCmd(Context context, OrderPush push) {
            super(context, MailMessage.class, push);
        }

        @Override
        public AsyncDbHandler.CommonResponse<MailMessage, String> execute(@NonNull Dao<MailMessage, String> dao)
                throws SQLException {
            UpdateBuilder<MailMessage, String> updateBuilder = dao.updateBuilder();
            // SelectArg binds each value as a statement argument instead of putting it into the
            // SQL text, so status strings with quotes pass through unchanged.
            updateBuilder.updateColumnValue(MailMessage.COL_NAME_ORDER_STATUS, new SelectArg(getParams().getOrderStatus()))
                    .updateColumnValue(MailMessage.COL_NAME_ORDER_EXTEND_STATUS, new SelectArg(getParams().getOrderExtendStatus()))
                    .where()
                    .eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(getParams().getProfileId()))
                    .and()
                    .eq("_id", new SelectArg(getParams().getMessageId()));
            // update() returns the number of changed rows, which UpdateOrderStatusCmd uses to
            // decide whether to notify.
            return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
        }
    }
}
