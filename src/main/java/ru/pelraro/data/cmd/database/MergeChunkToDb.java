/*
 * Merges a chunk of entities into the local ORMLite cache as a database command. execute copies
 * the chunk's items and sorts the copy with the delegate's comparator. It then hands the copy to a
 * ContentMerger, which is told whether cached entries before and after the chunk may be deleted.
 * Subclasses supply the delegate that does the per-entity database work. onExecute turns a
 * response that carries an exception into a RuntimeException, and the command runs on the executor
 * registered as "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Merge chunks of elements into cache
 *
 * @param <P> Chunk parameters
 * @param <T> Entity type
 */
public abstract class MergeChunkToDb<P extends MergeChunkToDb.Params<T>, T extends Identifier<?>, ID>
        extends DatabaseCommandBase<P, T, ID> {

    /**
     * Holds the chunk, the account and the two tail-deletion flags; the top and bottom message ids
     * are only stored, compared and printed by this class.
     */
    public static class Params<T> {

        private final List<T> mItems;
        private final boolean mDeleteTopTail;
        private final boolean mDeleteBottomTail;
        private final String mAccount;
        @Nullable
        private final String mChunkTopMessageId;
        @Nullable
        private final String mChunkBottomMessageId;

        /**
         * Both tail flags are on and no boundary ids are set, so the merger may delete cached
         * entries on either side of the chunk.
         */
        public Params(List<T> chunk, String account) {
            this(chunk, account, true, true, null, null);
        }

        public Params(List<T> chunk, String account, boolean deleteTopTail, boolean deleteBottomTail, @Nullable String chunkTopMessageId, @Nullable String chunkBottomMessageId) {
            mItems = chunk;
            mAccount = account;
            mDeleteTopTail = deleteTopTail;
            mDeleteBottomTail = deleteBottomTail;
            mChunkTopMessageId = chunkTopMessageId;
            mChunkBottomMessageId = chunkBottomMessageId;
        }

        /**
         * The top tail is deleted only for the first page (currentOffset 0). The bottom tail is
         * deleted only when the request starts at offset 0 and the chunk is shorter than the
         * limit. Example: offset 0, limit 50, 30 items gives true and true; with 50 items the
         * bottom flag is false. The chunk must be non-null because its size is read here.
         */
        public Params(List<T> mChunk, LoadMailsParams<?> loadContentParams, int currentOffset) {
            this(mChunk, loadContentParams.getAccount(), currentOffset == 0, loadContentParams.getOffset() == 0 && mChunk.size() < loadContentParams.getLimit(), null, null);
        }

        public String getAccount() {
            return mAccount;
        }

        @Nullable
        public String getChunkBottomMessageId() {
            return mChunkBottomMessageId;
        }

        @Nullable
        public String getChunkTopMessageId() {
            return mChunkTopMessageId;
        }

        public List<T> getItems() {
            return mItems;
        }

        public boolean isDeleteBottomTail() {
            return mDeleteBottomTail;
        }

        public boolean isDeleteTopTail() {
            return mDeleteTopTail;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof accepts any Params subclass here, whereas MergeMailItems.Params compares
            // exact classes.
            if (!(o instanceof Params)) return false;
            Params<?> params = (Params<?>) o;
            return mDeleteTopTail == params.mDeleteTopTail &&
                    mDeleteBottomTail == params.mDeleteBottomTail &&
                    Objects.equals(mItems, params.mItems) &&
                    Objects.equals(mAccount, params.mAccount) &&
                    Objects.equals(mChunkTopMessageId, params.mChunkTopMessageId) &&
                    Objects.equals(mChunkBottomMessageId, params.mChunkBottomMessageId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mItems, mDeleteTopTail, mDeleteBottomTail, mAccount, mChunkTopMessageId, mChunkBottomMessageId);
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mItems=" + mItems +
                    ", mDeleteTopTail=" + mDeleteTopTail +
                    ", mDeleteBottomTail=" + mDeleteBottomTail +
                    ", mAccount='" + mAccount + '\'' +
                    ", mChunkTopMessageId='" + mChunkTopMessageId + '\'' +
                    ", mChunkBottomMessageId='" + mChunkBottomMessageId + '\'' +
                    '}';
        }
    }

    public MergeChunkToDb(final Context context, Class<T> cls, P parameters) {
        super(context, cls, parameters);
    }

    /**
     * A new delegate and merger are built on every call. The list is sorted in place, which is why
     * execute passes a copy rather than the params' list.
     */
    private boolean mergeChunk(Dao<T, ID> dao, List<T> copyOfChunk) {
        ContentMerger.ContentMergerDelegate<?, T> delegate = createDelegate(dao);
        ContentMerger<?, T> mailsMerger = new ContentMerger<>(getParams().isDeleteTopTail(), getParams()
                .isDeleteBottomTail(), delegate);
        Collections.sort(copyOfChunk, mailsMerger.getDelegate().getComparator());
        return mailsMerger.merge(copyOfChunk);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> onExecute(ExecutorSelector executor) {
        AsyncDbHandler.CommonResponse<T, ID> response = super.onExecute(executor);
        // A null response is returned unchanged; only a response holding an exception is turned
        // into a thrown error.
        if (response != null) {
            if (response.hasException()) {
                throw new RuntimeException("Merge to DB failed", response.getException());
            }
        }
        return response;
    }

    protected abstract ContentMerger.ContentMergerDelegate<?, T> createDelegate(Dao<T, ID> dao);

    @Override
    public AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao) {
        // The copy keeps the params' list in its given order. The response carries the sorted
        // copy, its size and the merged flag as the third argument, which MergeMailItems later
        // reads back as the extra.
        List<T> items = new ArrayList<>(getParams().getItems());
        boolean merged = mergeChunk(dao, items);
        return new AsyncDbHandler.CommonResponse<>(items, items.size(), merged);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executor) {
        return executor.getExecutor("DATABASE");
    }
}
