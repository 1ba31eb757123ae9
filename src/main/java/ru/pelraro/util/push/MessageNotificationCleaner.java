/*
 * Collects the push records for a list of message IDs in one profile and refreshes the
 * notification bar from them. deleteAction runs one GetPushDbCommandByMessageId with a
 * DeleteRequestExecutor per ID, in order, blocking on each. It merges the returned items into a
 * shared set and sums their counts. updateAction and getEntities read snapshots of that set, so
 * they reflect only what deleteAction has already gathered.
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
import ru.pelraro.data.cmd.database.GetPushDbCommandByMessageId;
import ru.pelraro.utils.Locator;

public class MessageNotificationCleaner extends BaseNotificationCleaner {
    private final List<String> mMessageIds;

    /**
     * Synchronized, insertion-ordered set in which a push returned for several IDs is kept once.
     */
    private final Set<NewMailPush> mDeletedItems;

    public MessageNotificationCleaner(Context context, NotificationUpdater notificationUpdater,
                                      String profileId, List<String> messageIds) {
        super(context, notificationUpdater, profileId);
        // Copying the IDs keeps later changes to the caller's list from altering what deleteAction
        // iterates.
        mMessageIds = new ArrayList<String>(messageIds);
        mDeletedItems = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        int count = 0;
        for (String messageId : mMessageIds) {
            GetPushDbCommandByMessageId.Params params = new GetPushDbCommandByMessageId.Params(mProfileId, messageId);
            DeleteRequestExecutor executor = new DeleteRequestExecutor();
            try {
                AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) new GetPushDbCommandByMessageId<>(
                        getContext(), params, executor).execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
                mDeletedItems.addAll(response.getItems() == null ? Collections.emptySet() : response.getItems());
                // The total adds the count each command reports, independent of how many items the
                // set keeps once duplicates collapse.
                count += response.getCount();
            } catch (InterruptedException e) {
                // An interrupt ends the loop early with an exception response. Items from IDs
                // already handled stay in the set and are still returned by getEntities.
                return new AsyncDbHandler.CommonResponse<>(e);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(new ArrayList<>(mDeletedItems), count, null);
    }

    public List<NewMailPush> getEntities() {
        return new ArrayList<>(mDeletedItems);
    }


    @Override
    protected void updateAction() {
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), getEntities());
    }

    @Override
    public String toString() {
        // Only the IDs are printed, not the gathered pushes.
        return "MessageNotificationCleaner{" +
                "mMessageIds=" + mMessageIds +
                '}';
    }
}
