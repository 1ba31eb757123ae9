/*
 * Base command for merging a chunk of mail messages. Its params add the container id taken from
 * LoadMailsParams. execute runs the common merge and then wraps the outcome in a Result. The
 * Result holds the merged flag, the id of the last message in the sorted copy, whether bottom-tail
 * deletion was requested, and a merge log, which is empty unless a subclass overrides getMergeLog.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.LoadMailsParams;

public abstract class MergeMailItems<ID> extends MergeChunkToDb<MergeMailItems.Params<ID>, MailMessage, Integer> {

    public static class Params<ID> extends MergeChunkToDb.Params<MailMessage> {

        private final ID containerId;

        public Params(List<MailMessage> mChunk, LoadMailsParams<ID> loadContentParams, int currentOffset) {
            super(mChunk, loadContentParams, currentOffset);
            containerId = loadContentParams.getContainerId();
        }

        /**
         * Objects must be of exactly the same class; the base fields are compared first, then the
         * container id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Params<?> params = (Params<?>) o;
            return Objects.equals(containerId, params.containerId);
        }

        public ID getContainerId() {
            return containerId;
        }

        @Override
        public int hashCode() {
            // Mixes the container id into the base hash, using 0 for a null id.
            return 31 * super.hashCode() + (containerId != null ? containerId.hashCode() : 0);
        }

    }

    public MergeMailItems(Context context, Params<ID> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * By default the merge log is empty; subclasses override this to report events.
     */
    protected List<MergeEvent<MailMessage>> getMergeLog() {
        return Collections.emptyList();
    }

    Dao<MailMessageContent, Integer> getMessageContentDao() {
        return getDao(MailMessageContent.class);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) {
        AsyncDbHandler.CommonResponse<MailMessage, Integer> response = super.execute(dao);
        // The extra is the merged flag that the base execute passed as its third constructor
        // argument; the cast unboxes it.
        boolean merged = (boolean) response.getExtra();
        // The last item of the comparator-sorted copy gives the id; a null or empty item list
        // gives null.
        String lastId = response.getItems() != null && response.getItems().size() > 0
                ? response.getItems().get(response.getItems().size() - 1).getId()
                : null;
        // The bottom-tail flag becomes forceSetLastMessageId. Example: an offset-0 request
        // returning fewer items than the limit yields true.
        return new AsyncDbHandler.CommonResponse<>(new Result(merged, lastId, getParams().isDeleteBottomTail(), getMergeLog()));
    }

    public static class Result implements MergeResult {
        private final boolean merged;
        private final String lastId;
        private final boolean forceSetLastMessageId;
        private final List<MergeEvent<MailMessage>> mergeLog;

        public Result(boolean merged, String lastId, boolean forceSetLastMessageId, List<MergeEvent<MailMessage>> mergeLog) {
            this.merged = merged;
            this.lastId = lastId;
            this.forceSetLastMessageId = forceSetLastMessageId;
            this.mergeLog = mergeLog;
        }

        @Override
        public List<MergeEvent<MailMessage>> getMergeEvents() {
            return mergeLog;
        }

        @Override
        public boolean isMerged() {
            return merged;
        }

        public String getLastAddMessageId() {
            return lastId;
        }

        public boolean shouldUpdateLastMessageId() {
            return forceSetLastMessageId;
        }

        /**
         * The merge log takes part in neither equals nor hashCode, so Results that differ only in
         * their events are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Result result = (Result) o;
            if (merged != result.merged) return false;
            if (forceSetLastMessageId != result.forceSetLastMessageId) return false;
            return Objects.equals(lastId, result.lastId);
        }

        @Override
        public int hashCode() {
            int result = (merged ? 1 : 0);
            result = 31 * result + (lastId != null ? lastId.hashCode() : 0);
            result = 31 * result + (forceSetLastMessageId ? 1 : 0);
            return result;
        }
    }

}
