/*
 * Collects the push records of one folder for a profile and refreshes the notification bar from
 * them. deleteAction runs a GetPushDbCommandInFolder with a DeleteRequestExecutor through the
 * located RequestArbiter, blocks on the result and stores the returned items in a shared set.
 * updateAction later passes a snapshot of that set to the NotificationUpdater, so it has something
 * to pass only after deleteAction has added items.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandInFolder;
import ru.pelraro.utils.Locator;

public class FolderNotificationCleaner extends BaseNotificationCleaner {
    private final long mFolderId;
    /**
     * Insertion-ordered set of the pushes returned by deleteAction; it is never cleared here, so
     * repeated calls accumulate items and equal pushes are kept once.
     */
    private final Set<NewMailPush> mPushesForDelete;

    public FolderNotificationCleaner(Context context, NotificationUpdater notificationUpdater,
                                     String profileId, long folderId) {
        super(context, notificationUpdater, profileId);
        mFolderId = folderId;
        mPushesForDelete = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        GetPushDbCommandInFolder.Params params = new GetPushDbCommandInFolder.Params(mProfileId, mFolderId);
        DeleteRequestExecutor executor = new DeleteRequestExecutor();
        RequestArbiter arbiter = Locator.locate(getContext(), RequestArbiter.class);
        try {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) new GetPushDbCommandInFolder<>(
                    getContext(), params, executor).execute(arbiter).getOrThrow();
            // A null item collection counts as empty, leaving the set unchanged.
            mPushesForDelete.addAll(response.getItems() == null ? Collections.emptySet() : response.getItems());
            return response;
        } catch (InterruptedException e) {
            return new AsyncDbHandler.CommonResponse<NewMailPush, String>(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    protected void updateAction() {
        // The updater receives a new list in the order the pushes were first found.
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), new ArrayList<NewMailPush>(mPushesForDelete));
    }

    @Override
    public String toString() {
        return "FolderNotificationCleaner{" +
                "mFolderId=" + mFolderId +
                ", mPushesForDelete=" + mPushesForDelete +
                '}';
    }


}
