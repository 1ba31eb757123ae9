/*
 * Removes stored new-mail push records for one profile from the database and then refreshes that
 * profile's notifications. clear runs deleteAction, which executes a push database command through
 * the RequestArbiter and waits for its result. When the result reports success with at least one
 * row, the deleted pushes are kept. Unless dontUpdateNotifications was called earlier,
 * updateAction then hides the summary notification and redraws the bar from them.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logCategory = "DB", logTag = "BaseNotificationCleaner")
public class BaseNotificationCleaner implements NotificationCleaner {
    private static final Log LOG = Log.getLog(BaseNotificationCleaner.class);
    protected final String mProfileId;
    private final Context mContext;
    private final NotificationUpdater mNotificationUpdater;
    /**
     * Starts empty and is replaced only by a successful clear, so an updateAction call before that
     * passes an empty list.
     */
    private List<NewMailPush> mDeletedPushed = Collections.<NewMailPush>emptyList();
    /**
     * One-way switch: dontUpdateNotifications turns it off, and nothing in this class turns it
     * back on.
     */
    private boolean mShouldUpdateNotifications = true;

    public BaseNotificationCleaner(Context context, NotificationUpdater notificationUpdater,
            String profileId) {
        mContext = context;
        mProfileId = profileId;
        mNotificationUpdater = notificationUpdater;
    }

    @Override
    public final void clear() throws SQLException, InterruptedException {
        LOG.i("Start delete action");
        AsyncDbHandler.CommonResponse cmdResult = deleteAction();
        // A failed status or a zero count leaves mDeletedPushed as it was and skips the
        // notification update.
        if (DatabaseCommandBase.statusOK(cmdResult) && cmdResult.getCount() > 0) {
            LOG.i(cmdResult + " notification items was deleted from DB");
            mDeletedPushed = cmdResult.getItems();
            if (mShouldUpdateNotifications) {
                updateAction();
            }
        } else {
            LOG.i("No notification items was deleted from DB");
        }
    }

    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        PushDbCommandBase.Params params = new PushDbCommandBase.Params(mProfileId);
        DeleteRequestExecutor executor = new DeleteRequestExecutor();
        try {
            //noinspection unchecked
            return (AsyncDbHandler.CommonResponse) new GetPushDbCommandInProfile<>(getContext(), params, executor)
                    .execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns a response built from the exception instead
            // of throwing, leaving clear to decide through its status check.
            Thread.currentThread().interrupt();
            return new AsyncDbHandler.CommonResponse<NewMailPush, String>(e);
        } catch (ExecutionException e) {
            // Failures inside the command surface from clear as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public void dontUpdateNotifications() {
        LOG.i(toString() + " dontUpdateNotifications()");
        mShouldUpdateNotifications = false;
    }

    protected String getAccount() {
        return mProfileId;
    }

    protected Context getContext() {
        return mContext;
    }

    protected NotificationUpdater getNotificationUpdater() {
        return mNotificationUpdater;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseNotificationCleaner{");
        sb.append("mProfileId='").append(mProfileId).append('\'');
        sb.append(", mContext=").append(mContext);
        sb.append(", mNotificationUpdater=").append(mNotificationUpdater);
        sb.append('}');
        return sb.toString();
    }

    protected void updateAction() {
        // The summary is hidden first, and then the bar is updated with the pushes removed by the
        // last successful clear.
        mNotificationUpdater.hideSummaryNotification(mProfileId);
        mNotificationUpdater.updateNotificationsBar(mProfileId, mDeletedPushed, true);
    }

}
