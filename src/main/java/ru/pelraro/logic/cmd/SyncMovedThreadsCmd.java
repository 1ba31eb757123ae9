/*
 * Sends locally recorded thread relocations to the server and then clears their local marks. The
 * constructor queues a database query for threads flagged with changesBitmask. When the query
 * returns, onExecuteCommand turns each thread's folder history into spam, unspam, move and remove
 * requests. RequestCollector gathers these, splits them into chunks and queues them as
 * sub-commands. As each server request finishes, its row and folder ids are kept or dropped
 * depending on the result. After the last request, a mark-clearing command is queued, and once
 * that finishes, a folder sync-status update follows.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearThreadsMarksAndPayloadDbCmd;
import ru.pelraro.data.cmd.database.ClearThreadsMarksDbCmd;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd;
import ru.pelraro.data.cmd.server.MoveThreadCommand;
import ru.pelraro.data.cmd.server.RemoveThreadCommand;
import ru.pelraro.data.cmd.server.SpamThreadCommand;
import ru.pelraro.data.cmd.server.ThreadPostBaseParams;
import ru.pelraro.data.cmd.server.ThreadPostServerRequest;
import ru.pelraro.data.cmd.server.UnspamThreadCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CollectionUtils;

/**
 * This cmd send to server new thread positions ex folders
 */
@LogConfig(logTag = "SyncMovedThreadsCmd", logLevel = Level.D)
public class SyncMovedThreadsCmd extends AuthorizedCommandImpl {

    private static final Log LOG = Log.getLog(SyncMovedThreadsCmd.class);
    /**
     * Bit 4 is set on an empty mask. The same mask selects the changed threads in the constructor
     * and goes to the mark-clearing command in flushMarks, so the query and the clearing act on
     * the same flag.
     */
    private final ChangesBitmask changesBitmask = new ChangesBitmask.Builder(0).setBit(4, true).build();
    /**
     * Created once and shared by every callback, so the ids it gathers carry over between the
     * separate onExecuteCommand calls made for each sub-command.
     */
    private final RequestCollector requestCollector;

    /**
     * One hop of a thread's folder history: the folder it left and the folder it went to. The
     * fields duplicate Pair's first and second so that equals and hashCode can be null-aware.
     */
    private static class SrcDstFolderPair extends Pair<Long, Long> implements Comparable<SrcDstFolderPair> {
        private final Long srcFolder;
        private final Long dstFolder;

        public SrcDstFolderPair(Long src, Long dst) {
            super(src, dst);
            this.srcFolder = src;
            this.dstFolder = dst;
        }

        private static int compareLongs(long long1, long long2) {
            return long1 < long2 ? -1 : long1 == long2 ? 0 : 1;
        }

        /**
         * Orders by destination first, then by source; for example (5→2) sorts before (1→3)
         * because 2 < 3. Both values are unboxed, so neither may be null here.
         */
        @Override
        public int compareTo(@NonNull SrcDstFolderPair another) {
            int dstResult = compareLongs(getDstFolder(), another.getDstFolder());
            if (dstResult == 0) {
                return compareLongs(getSrcFolder(), another.getSrcFolder());
            }
            return dstResult;
        }

        Long getDstFolder() {
            return second;
        }

        Long getSrcFolder() {
            return first;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof SrcDstFolderPair)) return false;

            SrcDstFolderPair that = (SrcDstFolderPair) o;

            if (srcFolder != null ? !srcFolder.equals(that.srcFolder) : that.srcFolder != null)
                return false;
            return dstFolder != null ? dstFolder.equals(that.dstFolder) : that.dstFolder == null;
        }

        @Override
        public int hashCode() {
            int result = srcFolder != null ? srcFolder.hashCode() : 0;
            result = 31 * result + (dstFolder != null ? dstFolder.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SrcDstFolderPair{" + "src=" + getSrcFolder() + ", dst=" + getDstFolder() + '}';
        }
    }

    /**
     * Identifies the moved thread: thread id and last message id are held as Pair values, plus the
     * local row id that toRepresentation copies back into a request item.
     */
    private static class ThreadTuple extends Pair<String, String> {
        private final int rowId;

        public ThreadTuple(String threadId, String lastMsgId, int rowId) {
            super(threadId, lastMsgId);
            this.rowId = rowId;
        }

        String getLastMsgId() {
            return second;
        }

        int getRowId() {
            return rowId;
        }

        String getThreadId() {
            return first;
        }

        /**
         * Requires exactly the same class, equal thread and last message ids via Pair.equals, and
         * the same row id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            ThreadTuple that = (ThreadTuple) o;

            return rowId == that.rowId;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + rowId;
            return result;
        }

        @Override
        public String toString() {
            return "ThreadTuple{" +
                    "threadId=" + getThreadId() +
                    ", lastMsgId=" + getLastMsgId() +
                    ", mRowId=" + rowId +
                    '}';
        }
    }

    /**
     * Binds one hop to the thread that made it.
     */
    private static class FoldersThreadNode extends Pair<SrcDstFolderPair, ThreadTuple> {

        private final SrcDstFolderPair folderPair;
        private final ThreadTuple threadTuple;

        public FoldersThreadNode(SrcDstFolderPair folderPair, ThreadTuple threadTuple) {
            super(folderPair, threadTuple);
            this.folderPair = folderPair;
            this.threadTuple = threadTuple;
        }

        /**
         * Equality and hashCode look only at the folder pair and ignore the thread. Hops of
         * different threads between the same two folders are therefore equal, and
         * RequestCollector.moveItems relies on this to group them under one key.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FoldersThreadNode)) return false;
            return this.first.equals(((FoldersThreadNode) o).first);
        }

        @Override
        public int hashCode() {
            return this.first.hashCode();
        }

        @Override
        public String toString() {
            return "FoldersThreadNode{" +
                    "mFirst=" + folderPair +
                    ", mSecond=" + threadTuple +
                    '}';
        }
    }

    /**
     * A hop tagged with its position in the thread's history: 0 for the first move, 1 for the
     * next, and so on.
     */
    static class IndexFoldersThreadNode extends Pair<Integer, FoldersThreadNode> implements Comparable<IndexFoldersThreadNode> {

        private final Integer index;
        private final FoldersThreadNode node;

        public IndexFoldersThreadNode(Integer index, FoldersThreadNode node) {
            super(index, node);
            this.index = index;
            this.node = node;
        }

        private static int compareInts(int int1, int int2) {
            return int1 < int2 ? -1 : int1 == int2 ? 0 : 1;
        }

        /**
         * Orders by position alone, so sorting puts every thread's first hop before any second
         * hop; equals, by contrast, also compares the folder pair.
         */
        @Override
        public int compareTo(@NonNull IndexFoldersThreadNode another) {
            return IndexFoldersThreadNode.compareInts(getIndex(), another.getIndex());
        }

        FoldersThreadNode getNode() {
            return second;
        }

        Integer getIndex() {
            return first;
        }

        /**
         * Equal when the position and the folder pair match, whatever thread each node carries;
         * for example, (0, 1→2) of thread A equals (0, 1→2) of thread B.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof IndexFoldersThreadNode)) return false;

            IndexFoldersThreadNode that = (IndexFoldersThreadNode) o;

            if (index != null ? !index.equals(that.index) : that.index != null) return false;
            return node != null ? node.equals(that.node) : that.node == null;
        }

        /**
         * Builds a request item for this hop's thread from its thread id, last message id and row
         * id, with folderId set to the hop's source folder.
         */
        MailThreadRepresentation toRepresentation() {
            MailThreadRepresentation representation = new MailThreadRepresentation();
            MailThread thread = new MailThread();
            thread.setId(getNode().second.getThreadId());
            representation.setLastMessageId(getNode().second.getLastMsgId());
            representation.setMailThread(thread);
            representation.setFolderId(getNode().first.getSrcFolder());
            representation.setId(getNode().second.getRowId());
            return representation;
        }

        @Override
        public int hashCode() {
            int result = index != null ? index.hashCode() : 0;
            result = 31 * result + (node != null ? node.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "IndexFoldersThreadNode{" + "position=" + getIndex() + ", FoldersThreadNode=" + getNode() + '}';
        }

    }

    /**
     * Accumulates the work found in the queried threads. Its flush methods turn that work into
     * sub-commands on the owning command, and each flush empties what it used so a later flush
     * does not queue it again.
     */
    static class RequestCollector {

        private final Context context;
        private final SyncMovedThreadsCmd cmd;
        private final MailboxContext mailboxContext;

        private Collection<MailThreadRepresentation> spamItems = new ArrayList<>();
        private Collection<MailThreadRepresentation> unspamItems = new ArrayList<>();
        /**
         * Keyed by (position, source, destination). The LinkedHashMap keeps keys in insertion
         * order, which follows the sorted hop order.
         */
        private Map<IndexFoldersThreadNode, Collection<MailThreadRepresentation>> moveItems = new LinkedHashMap<>();
        private Collection<MailThreadRepresentation> removeItems = new ArrayList<>();
        /**
         * Row ids whose local marks will be cleared. Being a TreeSet, it drops duplicates, so one
         * call to removeRowIds removes an id no matter how many requests added it.
         */
        private Collection<Integer> rowIds = new TreeSet<>();
        /**
         * Folder ids whose sync status is updated at the end; they come only from successful
         * requests.
         */
        private Collection<Long> folderIds = new TreeSet<>();

        /**
         * Largest number of items that partitionItems puts into one server request.
         */
        private int chunkSize = 100;

        RequestCollector(@NonNull MailboxContext mailboxContext, @NonNull Context context, @NonNull SyncMovedThreadsCmd cmd) {
            this.mailboxContext = mailboxContext;
            this.context = context;
            this.cmd = cmd;
        }

        private void addSpamCommand(Collection<MailThreadRepresentation> spamItems) {
            SpamThreadCommand.Params params = new SpamThreadCommand.Params(mailboxContext, CommonDataManager.getInstance(context), spamItems);
            cmd.addCommand(new SpamThreadCommand(context, params));
        }

        private void addUnspamCommand(Collection<MailThreadRepresentation> unspamItems) {
            ThreadPostBaseParams params = new ThreadPostBaseParams(mailboxContext, CommonDataManager.getInstance(context), unspamItems);
            cmd.addCommand(new UnspamThreadCommand(context, params));
        }

        void addMoveCommand(Long dstFolderId, Collection<MailThreadRepresentation> movingThreadsById) {
            MoveThreadCommand.Params params = new MoveThreadCommand.Params(mailboxContext, CommonDataManager.getInstance(context), dstFolderId, movingThreadsById);
            cmd.addCommand(new MoveThreadCommand(context, params));
        }

        void addRemoveCommand(ThreadPostBaseParams.Builder paramsBuilder) {

            ThreadPostBaseParams params = new ThreadPostBaseParams(mailboxContext, CommonDataManager.getInstance(context), paramsBuilder.build());
            cmd.addCommand(new RemoveThreadCommand(context, params));
        }

        public void addFolderIds(Set<Long> folderIds) {
            this.folderIds.addAll(folderIds);
        }

        public void removeRowIds(Collection<Integer> rowIds) {
            this.rowIds.removeAll(rowIds);
        }

        public void removeFolderIds(Collection<Long> folderIds) {
            this.folderIds.removeAll(folderIds);
        }

        /**
         * Queues one command that clears the marks (using changesBitmask) and the payload of every
         * collected row, then empties the set. Nothing is queued when no row was collected.
         */
        public void flushMarks() {
            if (!this.rowIds.isEmpty()) {
                cmd.addCommand(new ClearThreadsMarksAndPayloadDbCmd(context, new ClearThreadsMarksDbCmd.Params(rowIds, cmd.changesBitmask)));
                this.rowIds.clear();
            }
        }

        /**
         * Each group is sent to the destination folder of its key node, split into chunks. Groups
         * are visited in insertion order, so all first hops are queued before any second hops.
         */
        public void flushMoves() {
            for (Map.Entry<IndexFoldersThreadNode, Collection<MailThreadRepresentation>> moves : moveItems.entrySet()) {
                IndexFoldersThreadNode keyNode = moves.getKey();
                Long dstFolder = keyNode.getNode().first.getDstFolder();
                for (Collection<MailThreadRepresentation> movingThreads : partitionItems(moves.getValue())) {
                    addMoveCommand(dstFolder, movingThreads);
                }
            }
            moveItems.clear();
        }

        /**
         * Every removed thread is added with trashFolderId() as its folder, and one
         * RemoveThreadCommand is queued per chunk.
         */
        public void flushRemovals() {
            for (Collection<MailThreadRepresentation> removingThreads : partitionItems(removeItems)) {
                ThreadPostBaseParams.Builder paramsBuilder = new ThreadPostBaseParams.Builder();
                for (MailThreadRepresentation representation : removingThreads) {
                    paramsBuilder.add(representation, MailBoxFolder.trashFolderId());
                }
                addRemoveCommand(paramsBuilder);
            }
            removeItems.clear();
        }

        public void flushSpam() {
            for (Collection<MailThreadRepresentation> spamItem : partitionItems(spamItems)) {
                addSpamCommand(spamItem);
            }
            spamItems.clear();
        }

        public void flushUnspam() {
            for (Collection<MailThreadRepresentation> unspamItem : partitionItems(unspamItems)) {
                addUnspamCommand(unspamItem);
            }
            unspamItems.clear();
        }

        void flushFolderSyncStatus() {
            if (!folderIds.isEmpty()) {
                // Passes a copy of the folder ids because the set is cleared right after. The
                // local variable shadows the cmd field, hence the use of this.cmd below.
                UpdateFolderSyncStatusDbCmd.Params params = new UpdateFolderSyncStatusDbCmd.Params(mailboxContext.getProfile().getLogin(), new TreeSet<>(folderIds), true);
                UpdateFolderSyncStatusDbCmd cmd = new UpdateFolderSyncStatusDbCmd(context, params);
                this.cmd.addCommand(cmd);
                folderIds.clear();
            }
        }

        /**
         * Adds each item's id, so the planned rows are counted before any request runs;
         * removeRowIds later takes back the rows whose request ended in error.
         */
        public void collectRowIds(Collection<MailThreadRepresentation> movedThreads) {
            for (MailThreadRepresentation movedThread : movedThreads) {
                rowIds.add(movedThread.getId());
            }
        }

        public void addRowIds(Set<Integer> rowIds) {
            this.rowIds.addAll(rowIds);
        }

        /**
         * The first node stored for a key stays as the key, and each later equal node only appends
         * its own thread. For example, A(0,1→2) followed by B(0,1→2) leaves one key holding [A,
         * B].
         */
        public void addMoveItem(IndexFoldersThreadNode indexFoldersThreadNode) {
            Collection<MailThreadRepresentation> movingThreads = moveItems.get(indexFoldersThreadNode);
            if (movingThreads == null) {
                movingThreads = new ArrayList<>();
                moveItems.put(indexFoldersThreadNode, movingThreads);
            }
            movingThreads.add(indexFoldersThreadNode.toRepresentation());
        }

        public void addRemoveItems(Collection<MailThreadRepresentation> removeItems) {
            this.removeItems.addAll(removeItems);
        }

        public void addSpamItems(Collection<MailThreadRepresentation> spamItems) {
            this.spamItems.addAll(spamItems);
        }

        public void addUnspamItems(Collection<MailThreadRepresentation> unspamItems) {
            this.unspamItems.addAll(unspamItems);
        }

        /**
         * Returns no chunks for empty input. Input that fits in one chunk is returned itself,
         * wrapped in a singleton list.
         */
        public <T> Collection<Collection<T>> partitionItems(Collection<T> items) {
            if (items.isEmpty()) {
                return Collections.emptyList();
            }
            if (items.size() <= chunkSize) {
                return Collections.singletonList(items);
            }

            ArrayList<Collection<T>> collections = new ArrayList<>();
            // Makes ceil(size / chunkSize) lists and puts item number idx into list idx /
            // chunkSize; 250 items give 3 chunks of 100, 100 and 50.
            int chunksCount = (items.size() + chunkSize - 1) / chunkSize;
            for (int i = 0; i < chunksCount; i++) {
                ArrayList<T> list = new ArrayList<>(chunkSize);
                collections.add(list);
            }
            int idx = 0;
            for (T item : items) {
                collections.get(idx / chunkSize).add(item);
                idx++;
            }
            return collections;
        }

    }

    /**
     * Only the query is queued here; every server and clean-up command is added later from
     * onExecuteCommand, once the query's result arrives.
     */
    public SyncMovedThreadsCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.requestCollector = new RequestCollector(mailboxContext, context, this);
        addCommand(new SelectLocalChangedThreadsDbCmd(context, new SelectLocalChangedThreadsDbCmd.Params(mailboxContext.getProfile().getLogin(), changesBitmask)));
    }

    /**
     * Lists the older folders from the payload in stored order, then the current folder last;
     * payload [1, 2] with folder 3 gives [1, 2, 3].
     */
    @NotNull
    private LinkedList<Long> buildFolderHistory(MailThreadRepresentation representation) {
        LinkedList<Long> folderHistory = new LinkedList<>();
        folderHistory.addAll(representation.getPayloadAsFoldersList());
        folderHistory.add(representation.getFolderId());
        return folderHistory;
    }

    /**
     * Adds the nodes in the order given, which after sorting makes the moveItems keys follow hop
     * position.
     */
    private void dispatchGroupTree(RequestCollector requestCollector, List<IndexFoldersThreadNode> indexFoldersThreadNodes) {
        for (IndexFoldersThreadNode node : indexFoldersThreadNodes) {
            requestCollector.addMoveItem(node);
        }
    }

    /**
     * With the pairs from slidingWindow, the history [1, 2, 3] gives (0, 1→2) and (1, 2→3), and
     * every node carries the same thread and row id.
     */
    private List<IndexFoldersThreadNode> buildNodes(List<Long> history, String threadId, String lastMessageId, int rowId) {
        List<IndexFoldersThreadNode> nodeList = new ArrayList<>();
        // consecutive (src, dst) pairs of the folder history
        List partition = CollectionUtils.slidingWindow(history, 2, ArrayList.class);
        for (int i = 0; i < partition.size(); i++) {
            List<Long> historyPair = (List<Long>) partition.get(i);
            SrcDstFolderPair srcDstFolderPair = new SrcDstFolderPair(historyPair.get(0), historyPair.get(1));
            ThreadTuple threadTuple = new ThreadTuple(threadId, lastMessageId, rowId);
            FoldersThreadNode node = new FoldersThreadNode(srcDstFolderPair, threadTuple);
            IndexFoldersThreadNode indexFoldersThreadNode = new IndexFoldersThreadNode(i, node);
            nodeList.add(indexFoldersThreadNode);
        }
        return nodeList;
    }

    /**
     * Adds the same representation once per folder id to a ThreadPostBaseParams.Builder and
     * returns what build() produces. Callers feed the result both to a request list and to
     * collectRowIds.
     */
    private Collection<MailThreadRepresentation> buildRepresentations(MailThreadRepresentation representation, List<Long> folderHistory) {
        ThreadPostBaseParams.Builder paramsBuilder = new ThreadPostBaseParams.Builder();
        for (Long folderId : folderHistory) {
            paramsBuilder.add(representation, folderId);
        }
        return paramsBuilder.build();
    }

    /**
     * A thread is sent for removal only when its history ends in trashFolderId() followed by -1,
     * for example payload [4, trash] with current folder -1. Its row is counted for mark clearing
     * right away.
     */
    private void handleTrashedThread(RequestCollector requestCollector, MailThreadRepresentation representation) {
        LinkedList<Long> folderHistory = buildFolderHistory(representation);
        boolean flagsMatch = folderHistory.size() >= 2 && folderHistory.getLast() == -1L &&
                folderHistory.get(folderHistory.size() - 2) == MailBoxFolder.trashFolderId();
        if (flagsMatch) {
            requestCollector.addRemoveItems(Collections.singletonList(representation));
            requestCollector.collectRowIds(Collections.singletonList(representation));
        }
    }

    /**
     * Works on a fresh history list: it drops the first -1 (LinkedList.remove drops only one) and
     * a trailing trash entry. [0, 950] ends in 950, so the thread is sent as spam once per earlier
     * folder, here folder 0. [950, 3] contains 950 but ends elsewhere, so it gets one unspam item
     * with folder 950.
     */
    private void handleMovedThread(RequestCollector requestCollector, MailThreadRepresentation representation) {
        LinkedList<Long> folderHistory = buildFolderHistory(representation);
        folderHistory.remove(Long.valueOf(-1L));
        if (folderHistory.getLast() == MailBoxFolder.trashFolderId()) {
            folderHistory.removeLast();
        }
        if (endsWithSpamFolder(folderHistory)) {
            List<Long> spamFolders = folderHistory.subList(0, folderHistory.size() - 1);
            Collection<MailThreadRepresentation> spamThreads = buildRepresentations(representation, spamFolders);
            requestCollector.addSpamItems(spamThreads);
            requestCollector.collectRowIds(spamThreads);
        } else if (hasSpamFolderInHistory(folderHistory)) {
            Collection<MailThreadRepresentation> unspamThreads = buildRepresentations(representation, Collections.singletonList(950L));
            requestCollector.addUnspamItems(unspamThreads);
            requestCollector.collectRowIds(unspamThreads);
        }
    }

    /**
     * True when 950 appears anywhere in the history but the history ends neither in trash nor in
     * -1.
     */
    private boolean hasSpamFolderInHistory(LinkedList<Long> folderHistory) {
        return folderHistory.contains(950L)
                && folderHistory.getLast() != MailBoxFolder.trashFolderId()
                && folderHistory.getLast() != -1L;
    }

    private boolean endsWithSpamFolder(LinkedList<Long> folderHistory) {
        return !folderHistory.isEmpty() && folderHistory.getLast() == 950L;
    }

    /**
     * Runs after the per-thread spam and trash checks and plans moves for histories of at least
     * two folders that do not end in 950. Nodes from all threads are sorted by position before
     * dispatch; Collections.sort is stable, so within one position the threads keep their query
     * order.
     */
    void processMovedThreads(RequestCollector requestCollector, List<MailThreadRepresentation> representations) {
        List<IndexFoldersThreadNode> orderedFolderNodes = new ArrayList<>();
        LOG.d("representations : " + representations);
        for (MailThreadRepresentation representation : representations) {
            LinkedList<Long> folderHistory = buildFolderHistory(representation);
            folderHistory.remove(Long.valueOf(-1L));
            LOG.d("history string : " + representation.getLocalChangesPayload());
            LOG.d("history origin : " + Arrays.toString(folderHistory.toArray()));
            if (folderHistory.size() >= 2 && folderHistory.getLast() != 950L) {
                // Only the first 950 is changed before hops are built: [950, 3] becomes [0, 3],
                // while [0, 950, 3] simply loses the 950 and also becomes [0, 3].
                if (hasSpamFolderInHistory(folderHistory)) {
                    if (folderHistory.contains(0L)) {
                        folderHistory.remove(Long.valueOf(950L));
                    } else {
                        folderHistory.set(folderHistory.indexOf(950L), 0L);
                    }
                }
                // Every folder except the last is the source of some hop; collecting the ids of
                // the items built for these sources queues the thread's row for mark clearing.
                List<Long> safeFolders = folderHistory.subList(0, folderHistory.size() - 1);
                Collection<MailThreadRepresentation> safeRepresentations = buildRepresentations(representation, safeFolders);
                LOG.d("history modified : " + Arrays.toString(folderHistory.toArray()));
                List<IndexFoldersThreadNode> nodeList = buildNodes(folderHistory, representation.getMailThread().getId(), representation.getLastMessageId(), representation.getGeneratedId());
                LOG.d("separated nodes : " + Arrays.toString(nodeList.toArray()));
                orderedFolderNodes.addAll(nodeList);
                requestCollector.collectRowIds(safeRepresentations);
            }
        }
        Collections.sort(orderedFolderNodes);
        LOG.d("groupTree : " + orderedFolderNodes);
        dispatchGroupTree(requestCollector, orderedFolderNodes);
    }

    /**
     * Runs after every sub-command with that sub-command's result and reacts according to its
     * type.
     */
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(cmd, selector);
        // Each thread first goes through the spam/unspam and trash checks, then through move
        // planning. The four flushes then queue the spam, unspam, move and remove requests in that
        // order.
        if (cmd instanceof SelectLocalChangedThreadsDbCmd) {
            AsyncDbHandler.CommonResponse response = (AsyncDbHandler.CommonResponse) result;
            // A null response or a cancelled query queues nothing, so neither requests nor
            // clean-up follow.
            if (response == null || cmd.isCancelled()) {
                return result;
            }
            List<MailThreadRepresentation> representations = (List<MailThreadRepresentation>) response.getItems();

            for (MailThreadRepresentation representation : representations) {
                handleMovedThread(requestCollector, representation);
                handleTrashedThread(requestCollector, representation);
            }
            processMovedThreads(requestCollector, representations);
            requestCollector.flushSpam();
            requestCollector.flushUnspam();
            requestCollector.flushMoves();
            requestCollector.flushRemovals();
        } else if (cmd instanceof ThreadPostServerRequest) {
            ThreadPostServerRequest request = (ThreadPostServerRequest) cmd;
            // On success, a request's rows are kept and its folders are added for the sync-status
            // update. A failure that isErrorResult does not treat as an error still clears its
            // rows but leaves the folder status alone. An error takes both out, so those marks are
            // left in place.
            if (NetworkCommand.statusOK(request.getResult())) {
                requestCollector.addRowIds(((ThreadPostBaseParams) request.getParams()).getRepresentationIds());
                requestCollector.addFolderIds(((ThreadPostBaseParams) request.getParams()).getFolderRepresentationIds());
            } else if (!SyncMailItemsCommand.isErrorResult(request)) {
                requestCollector.addRowIds(((ThreadPostBaseParams) request.getParams()).getRepresentationIds());
            } else {
                requestCollector.removeRowIds(((ThreadPostBaseParams) request.getParams()).getRepresentationIds());
                requestCollector.removeFolderIds(((ThreadPostBaseParams) request.getParams()).getFolderRepresentationIds());
            }
            // Marks are cleared once, after the last queued request has finished.
            if (!hasMoreCommands()) {
                requestCollector.flushMarks();
            }
        } else if (cmd instanceof ClearThreadsMarksAndPayloadDbCmd) {
            // The folder status update is queued only when a mark-clearing command finishes with
            // nothing else queued.
            if (!hasMoreCommands()) {
                requestCollector.flushFolderSyncStatus();
            }
        }
        return result;
    }

    /**
     * Reports OK whatever the outcome of the sub-commands.
     */
    @Override
    protected void onExecutionComplete() {
        super.onExecutionComplete();
        setResult(new CommandStatus.OK<>());
    }

}
