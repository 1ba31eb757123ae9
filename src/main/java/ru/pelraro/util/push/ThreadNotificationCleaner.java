/*
 * Looks up the stored new-mail pushes for one thread of one profile through a database command run
 * by the request arbiter, keeps them, and then refreshes the notification bar with the kept
 * pushes. deleteAction fills the shared set and updateAction reads a copy of it. So an update
 * reports only pushes gathered by earlier deleteAction calls, and an empty list before any.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandInThread;
import ru.pelraro.utils.Locator;

public class ThreadNotificationCleaner extends BaseNotificationCleaner {

    private final String mThreadId;

    /**
     * A synchronized, insertion-ordered set, so pushes from repeated queries stay in first-seen
     * order and equal ones are kept once.
     */
    private final Set<NewMailPush> mPushesForDelete;

    public ThreadNotificationCleaner(Context context, NotificationUpdater notificationUpdater, String profileId, String threadId) {
        super(context, notificationUpdater, profileId);
        this.mThreadId = threadId;
        this.mPushesForDelete = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        GetPushDbCommandInThread.Params params = new GetPushDbCommandInThread.Params(mProfileId, mThreadId);
        DeleteRequestExecutor executor = new DeleteRequestExecutor();
        try {
            // The command's arbiter is resolved through Locator and getOrThrow waits for its
            // outcome. An interrupt becomes an error response, while an execution failure becomes
            // an unchecked exception.
            AsyncDbHandler.CommonResponse<NewMailPush, String> result = new GetPushDbCommandInThread<>(getContext(), params, executor)
                    .execute(Locator.locate(getContext(), RequestArbiter.class))
                    .getOrThrow();
            // A null item list adds nothing, but the response is still returned unchanged.
            mPushesForDelete.addAll(result.getItems() == null ? Collections.<NewMailPush>emptyList() : result.getItems());
            return result;
        } catch (InterruptedException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    protected List<NewMailPush> getEntities() {
        // The copy lets callers iterate without holding the set's lock.
        return new ArrayList<>(mPushesForDelete);
    }

    @Override
    protected void updateAction() {
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), getEntities());
    }

    @Override
    public String toString() {
        return "ThreadNotificationCleaner{" +
                "mThreadId='" + mThreadId + '\'' +
                ", mPushesForDelete=" + mPushesForDelete +
                '}';
    }
}
