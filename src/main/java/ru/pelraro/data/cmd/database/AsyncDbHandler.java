/*
 * Runs ORMLite DAO work on one background looper shared by all instances and returns results
 * either to a blocked caller or to callbacks on the main thread. Each request is wrapped in an
 * InfoHolder, recorded in the pending set and posted to the WorkerHandler. The worker runs it
 * inside a DAO batch, then stores a CommonResponse under the request's token or posts the holder
 * back to this main-looper handler. execute is the blocking entry point: it waits on the shared
 * lock until its token's response appears. A non-SQL failure marks the instance interrupted, fails
 * all pending requests and drops the shared looper.
 */
package ru.pelraro.data.cmd.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "AsyncDbHandler")
public class AsyncDbHandler extends Handler {

    /**
     * Request kinds travel in Message.what: the low four bits (TYPE_MASK) hold the kind, and
     * RESPONSE_MASK marks a caller blocked in waitForResponse. For example, MESSAGE_CUSTOM with
     * the flag is 0x15, which getRequestType maps back to 0x05.
     */
    private static final int MESSAGE_CREATE = 0x01;
    private static final int MESSAGE_QUERY = 0x02;
    private static final int MESSAGE_UPDATE = 0x03;
    private static final int MESSAGE_DELETE = 0x04;
    private static final int MESSAGE_CUSTOM = 0x05;
    private static final int RESPONSE_MASK = 0x10;
    private static final int TYPE_MASK = 0xf;

    private static final Log log = Log.getLog(AsyncDbHandler.class);
    /**
     * Looper of the shared worker thread, guarded by the class lock. It is null until the first
     * constructor runs and again after an interruption sweep, so the next constructor starts a
     * fresh HandlerThread.
     */
    private static Looper workerLooper;

    /**
     * Arbitrary DAO work run on the worker thread inside dao.callBatchTasks. The response it
     * returns reaches the waiting caller as is, and a thrown SQLException becomes that response's
     * exception.
     */
    public interface CustomRequest<T, ID> {
        CommonResponse<T, ID> execute(@NonNull Dao<T, ID> dao) throws SQLException;
    }

    /**
     * Runs on the worker looper. Requests from every instance share that one thread, so they
     * execute one at a time in the order they were posted.
     */
    protected class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Dispatches on the request kind after the response flag has been stripped, and stores the
         * outcome in the matching holder field. Builder kinds prepare their statement on the
         * worker thread just before running it.
         */
        private <T, ID> void processMessage(int type, InfoHolder<T, ID> cookie) throws Exception {
            switch (type) {
                case MESSAGE_CREATE:
                    cookie.data = cookie.createBatch(cookie.insertItem);
                    break;
                case MESSAGE_QUERY:
                    cookie.list = cookie.queryBatch(cookie.queryBuilder.prepare());
                    break;
                case MESSAGE_UPDATE:
                    cookie.result = cookie.updateBatch(cookie.updateBuilder.prepare());
                    break;
                case MESSAGE_DELETE:
                    cookie.result = cookie.deleteBatch(cookie.deleteBuilder.prepare());
                    break;
                case MESSAGE_CUSTOM:
                    cookie.response = cookie.customBatch(cookie.dao);
                    break;
                default:
                    log.w("Unknown message type " + type + " - do nothing");
                    break;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            @SuppressWarnings("unchecked")
            InfoHolder<Object, Object> cookie = (InfoHolder<Object, Object>) msg.obj;
            // A holder that an interruption sweep already answered with an error is not run, so
            // its caller's failed request changes nothing afterwards.
            if (cookie.error != null) {
                return;
            }

            try {
                processMessage(getRequestType(msg.what), cookie);
            } catch (SQLException e) {
                cookie.error = cookie.trace.initCause(e);
                log.w("Error while performing SQL request", e);
            } catch (Throwable e) {
                cookie.error = cookie.trace.initCause(e);
                interrupted = true;
                log.w("Non-sql exception during SQL request", e);
            } finally {
                if (interrupted) { // works for both conditions (SQLException, non SQLException)!
                    log.w("DB Thread interrupted");
                    // Each pending holder, the failing one included, gets the failing request's
                    // trace unless it already carries its own error. The failing message's flag
                    // decides, for all of them, whether a response is stored or a reply is posted,
                    // and each reply reuses its what code.
                    synchronized (lock) {
                        for (InfoHolder<?, ?> info : pendingHolders) {
                            info.error = info.error == null ? cookie.trace : info.error;
                            if (hasResponseFlag(msg.what)) {
                                putResponse(info.token, info.buildResponse());
                                continue;
                            }
                            Message message = Message.obtain();
                            message.what = msg.what;
                            message.obj = info;
                            cookie.replyHandler.sendMessage(message);
                        }
                        pendingHolders.clear();
                    }
                    // Under the class lock that guards workerLooper, the worker thread flags
                    // itself interrupted and the shared looper is forgotten. Any AsyncDbHandler
                    // built afterwards creates a new HandlerThread, while handlers built earlier
                    // stay bound to this one.
                    synchronized (AsyncDbHandler.class) {
                        Thread.currentThread().interrupt();
                        workerLooper = null;
                    }
                } else {
                    // On normal completion, a flagged request has its response stored, which wakes
                    // the waiter in waitForResponse. An unflagged one is posted to the reply
                    // handler, this AsyncDbHandler, so its callback runs on the main thread.
                    // Either way the holder leaves the pending set, so a later sweep cannot answer
                    // it twice.
                    if (hasResponseFlag(msg.what)) {
                        putResponse(cookie.token, cookie.buildResponse());
                        removeHolder(cookie);
                    } else {
                        Message message = Message.obtain();
                        message.what = msg.what;
                        message.obj = cookie;
                        cookie.replyHandler.sendMessage(message);
                        removeHolder(cookie);
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static class InfoHolder<T, ID> {

        final Handler replyHandler;
        final int token;
        /**
         * Caller's opaque value, passed unchanged to the on...Result callbacks.
         */
        final Object cookie;
        final Dao<T, ID> dao;

        final QueryBuilder<T, ID> queryBuilder;
        final UpdateBuilder<T, ID> updateBuilder;
        final DeleteBuilder<T, ID> deleteBuilder;
        final T insertItem;
        final CustomRequest<T, ID> request;

        List<T> list;
        int result;
        T data;
        Throwable error;
        CommonResponse<T, ID> response;
        Throwable trace;

        public InfoHolder(Handler replyHandler, int token, Object cookie, Dao<T, ID> dao, QueryBuilder<T, ID> queryBuilder, UpdateBuilder<T, ID> updateBuilder, DeleteBuilder<T, ID> deleteBuilder, T insertItem, CustomRequest<T, ID> request) {
            this.replyHandler = replyHandler;
            this.token = token;
            this.cookie = cookie;
            this.dao = dao;
            this.queryBuilder = queryBuilder;
            this.updateBuilder = updateBuilder;
            this.deleteBuilder = deleteBuilder;
            this.insertItem = insertItem;
            this.request = request;
            this.trace = new Throwable();
        }

        /**
         * Custom-request form that leaves the builder and insert fields null, so it suits only
         * MESSAGE_CUSTOM.
         */
        public InfoHolder(Handler replyHandler, int token, Object cookie, Dao<T, ID> dao, CustomRequest<T, ID> request) {
            this(replyHandler, token, cookie, dao, null, null, null, null, request);
        }

        /**
         * A custom request that returned a response is copied field by field, including its own
         * exception and undo holder. Otherwise (a built-in kind, or a custom request that threw),
         * the response is assembled from list, result, data and error, with extra null because
         * response is null there.
         */
        private CommonResponse<?, ?> buildResponse() {
            if (response == null) {
                return new CommonResponse<T, ID>(list, result, data, response, error);
            } else {
                return new CommonResponse<T, ID>(response.items, response.count, response.item, response.extra, response.getException(), response.getUndoHolder());
            }
        }

        /**
         * Each batch helper wraps a single DAO call in dao.callBatchTasks. Any exception from that
         * call propagates to handleMessage.
         */
        public int deleteBatch(final PreparedDelete<T> delete) throws Exception {
            return dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return dao.delete(delete);
                }
            });
        }

        public T createBatch(final T item) throws Exception {
            return dao.callBatchTasks(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return dao.createIfNotExists(item);
                }
            });
        }

        public CommonResponse<T, ID> customBatch(final Dao<T, ID> dao) throws Exception {
            return dao.callBatchTasks(new Callable<CommonResponse<T, ID>>() {
                @Override
                public CommonResponse<T, ID> call() throws Exception {
                    return request.execute(dao);
                }
            });
        }

        public List<T> queryBatch(final PreparedQuery<T> query) throws Exception {
            return dao.callBatchTasks(new Callable<List<T>>() {
                @Override
                public List<T> call() throws Exception {
                    return dao.query(query);
                }
            });
        }

        public int updateBatch(final PreparedUpdate<T> update) throws Exception {
            return dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return dao.update(update);
                }
            });
        }

    }

    /**
     * Result of one request: a list, a count, a single item, an arbitrary extra, an exception and
     * an UndoHolder, any of which may be null or zero. Which of them are filled depends on the
     * request. equals and hashCode compare every field except the undo holder.
     */
    public static class CommonResponse<T, ID> {

        private final List<T> items;
        private final int count;
        private final T item;
        private final Object extra;
        private final Throwable exception;
        private final UndoHolder undoHolder;

        public CommonResponse(UndoHolder holder) {
            this(null, 0, null, null, null, holder);
        }

        public CommonResponse(Object extra) {
            this(null, 0, extra);
        }

        public CommonResponse(Object extra, UndoHolder holder) {
            this(null, 0, null, extra, null, holder);
        }

        public CommonResponse(List<T> items) {
            this(items, 0, null);
        }

        public CommonResponse(List<T> items, int count) {
            this(items, count, null);
        }

        public CommonResponse(T item, int count) {
            this(null, count, item, null, null);
        }

        public CommonResponse(List<T> items, int count, Object extra) {
            this(items, count, null, extra, null);
        }

        public CommonResponse(Exception exception) {
            this(null, 0, null, null, exception);
        }

        public CommonResponse(int count, UndoHolder holder) {
            this(null, count, null, null, null, holder);
        }

        public CommonResponse(int count) {
            this(null, count, null);
        }

        public CommonResponse(List<T> items, int count, T item, Object extra, Throwable errorDescription) {
            this(items, count, item, extra, errorDescription, null);
        }

        /**
         * Full constructor that every other overload delegates to. Nothing is validated, so both
         * items and an exception may be set.
         */
        public CommonResponse(List<T> items, int count, T item, Object extra, Throwable errorDescription, UndoHolder holder) {
            this.item = item;
            this.items = items;
            this.count = count;
            this.extra = extra;
            this.exception = errorDescription;
            this.undoHolder = holder;
        }

        public int getCount() {
            return count;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CommonResponse<?, ?> that = (CommonResponse<?, ?>) o;

            if (count != that.count) return false;
            if (exception != null ? !exception.equals(that.exception) : that.exception != null)
                return false;
            if (item != null ? !item.equals(that.item) : that.item != null) return false;
            if (items != null ? !items.equals(that.items) : that.items != null) return false;
            if (extra != null ? !extra.equals(that.extra) : that.extra != null) return false;

            return true;
        }

        public Throwable getException() {
            return exception;
        }

        @Nullable
        public T getItem() {
            return item;
        }

        @Nullable
        public List<T> getItems() {
            return items;
        }

        @Override
        public int hashCode() {
            int result = items != null ? items.hashCode() : 0;
            result = 31 * result + count;
            result = 31 * result + (item != null ? item.hashCode() : 0);
            result = 31 * result + (extra != null ? extra.hashCode() : 0);
            result = 31 * result + (exception != null ? exception.hashCode() : 0);
            return result;
        }

        @Nullable
        public Object getExtra() {
            return extra;
        }

        public UndoHolder getUndoHolder() {
            return undoHolder;
        }

        public boolean hasException() {
            return exception != null;
        }

        /**
         * Success means only that no exception is set; items may still be null.
         */
        public boolean isSuccess() {
            return ! hasException();
        }

        /**
         * The items; a failed request throws its exception instead (a checked one wrapped).
         */
        public List<T> getOrThrow() {
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            }
            // Any other throwable, such as the plain Throwable trace a failed request carries, is
            // wrapped in IllegalStateException.
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return items;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("CommonResponse{");
            builder.append("list=").append(Arrays.asList(items));
            builder.append(", count=").append(count);
            builder.append(", item=").append(item);
            builder.append(", obj=");
            if (extra instanceof Collection<?>) {
                builder.append(Arrays.asList(extra));
            } else {
                builder.append(String.valueOf(extra));
            }
            builder.append(", exception=").append(exception);
            builder.append('}');
            return builder.toString();
        }
    }

    private static int setResponseFlag(int type) {
        return type | RESPONSE_MASK;
    }


    private static int getRequestType(int type) {
        return type & TYPE_MASK;
    }

    /**
     * Tests the flag bit alone, so 0x15 gives true and 0x05 false.
     */
    private static boolean hasResponseFlag(int type) {
        return (type & RESPONSE_MASK) == RESPONSE_MASK;
    }

    /**
     * Each instance posts to its own handler on the shared worker looper.
     */
    private final Handler workerHandler;
    /**
     * Source of request tokens. incrementAndGet makes the first token 1 and keeps tokens distinct
     * across calling threads.
     */
    private final AtomicInteger tokenCounter;
    /**
     * Finished flagged responses keyed by token, guarded by lock. An entry lives from putResponse
     * on the worker until the waiting caller removes it.
     */
    private final Map<Integer, CommonResponse<?, ?>> responses;
    /**
     * Guards responses and pendingHolders, and is the monitor that waiters block on.
     */
    private final Object lock = new Object();
    /**
     * Requests sent but not yet answered. The sweep after a fatal error uses this set to fail them
     * all at once.
     */
    private Set<InfoHolder<?, ?>> pendingHolders = new HashSet<>();

    /**
     * Set by the worker thread after a non-SQL failure and never reset, so this instance refuses
     * further requests. It is volatile so that caller threads see the write.
     */
    volatile boolean interrupted = false;

    /**
     * The handler itself runs on the main looper, where reply messages and the on...Result
     * callbacks arrive. The worker looper is created once under the class lock and shared by all
     * instances.
     */
    public AsyncDbHandler() {
        super(Looper.getMainLooper());
        synchronized (AsyncDbHandler.class) {
            if (workerLooper == null) {
                log.i("create new ThreadHandler");
                HandlerThread ht = new HandlerThread("AsyncDbHandler");
                ht.start();
                workerLooper = ht.getLooper();
            }
        }
        workerHandler = createWorkerHandler(workerLooper);
        tokenCounter = new AtomicInteger(0);
        responses = new HashMap<>();
    }

    private <T, ID> void addHolder(int message, InfoHolder<T, ID> cookie) {
        synchronized (lock) {
            pendingHolders.add(cookie);
        }
    }

    private <T, ID> void removeHolder(InfoHolder<T, ID> cookie) {
        synchronized (lock) {
            pendingHolders.remove(cookie);
        }
    }

    /**
     * Receives holders the worker posts back for unflagged requests. msg.what is matched without
     * masking, so only plain kind codes reach a callback.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        @SuppressWarnings("unchecked") InfoHolder<Object, Object> cookie = (InfoHolder<Object, Object>) msg.obj;
        switch (msg.what) {
            case MESSAGE_CREATE:
                onCreateResult(cookie.token, cookie.cookie, cookie.data);
                break;
            case MESSAGE_QUERY:
                onQueryResult(cookie.token, cookie.cookie, cookie.list);
                break;
            case MESSAGE_UPDATE:
                onUpdateResult(cookie.token, cookie.cookie, cookie.result);
                break;
            case MESSAGE_DELETE:
                onDeleteResult(cookie.token, cookie.cookie, cookie.result);
                break;
            case MESSAGE_CUSTOM:
                onCustomResult(cookie.token, cookie.cookie, cookie.response);
                break;
            default:
                log.w("Unknown message type " + msg.what);
        }
    }

    /**
     * Hooks for subclasses, called on the main thread; the defaults do nothing.
     */
    protected void onCreateResult(int token, Object cookie, Object item) {}

    protected void onQueryResult(int token, Object cookie, List<?> items) {}

    protected void onUpdateResult(int token, Object cookie, int result) {}

    protected void onDeleteResult(int token, Object cookie, int result) {}

    protected void onCustomResult(int token, Object cookie, CommonResponse<?, ?> response) {}

    /**
     * Lets subclasses supply a different handler for the worker looper. The constructor calls it
     * before the token counter and the response map are set.
     */
    protected Handler createWorkerHandler(Looper looper) {
        return new WorkerHandler(looper);
    }

    /**
     * Uses notifyAll because several threads may be waiting on lock for different tokens. Each one
     * wakes, rechecks its own token and waits again if it is absent.
     */
    private void putResponse(int token, CommonResponse<?, ?> response) {
        synchronized (lock) {
            responses.put(token, response);
            lock.notifyAll();
        }
    }

    private <T, ID> CommonResponse<T, ID> takeResponse(int token) {
        synchronized (lock) {
            @SuppressWarnings("unchecked")
            CommonResponse<T, ID> response = (CommonResponse<T, ID>) responses.remove(token);
            return response;
        }
    }

    private boolean hasResponse(int token) {
        synchronized (lock) {
            return responses.containsKey(token);
        }
    }

    /**
     * Loops because wakeups are shared across tokens. wait releases lock so the worker can enter
     * putResponse. hasResponse and takeResponse take the same lock again, which Java's reentrant
     * monitors allow.
     */
    private <T, ID> CommonResponse<T, ID> waitForResponse(final int token) throws InterruptedException {
        synchronized (lock) {
            while (! hasResponse(token)) {
                lock.wait();
            }
            return takeResponse(token);
        }
    }

    private void checkNotInterrupted() throws IllegalStateException {
        if (interrupted) {
            throw new IllegalStateException("work thread Interrupted");
        }
    }

    /**
     * Blocks the calling thread until the worker has run the request and stored its response.
     * Failures come back inside the response instead of being thrown, except when the instance is
     * already interrupted or the wait itself is interrupted.
     */
    public <T, ID> CommonResponse<T, ID> execute(Dao<T, ID> dao, CustomRequest<T, ID> request) throws IllegalStateException, InterruptedException {
        checkNotInterrupted();
        int token = tokenCounter.incrementAndGet();
        sendRequest(setResponseFlag(MESSAGE_CUSTOM), dao, request, token, null);
        return waitForResponse(token);
    }

    /**
     * The holder joins the pending set before its message is posted, so a sweep on the worker
     * cannot miss a request that is already queued.
     */
    private <ID, T> void sendRequest(int message, Dao<T, ID> dao, CustomRequest<T, ID> request, int token, Object cookie) {
        Message m = Message.obtain();
        m.what = message;
        InfoHolder<T, ID> holder = new InfoHolder<>(this, token, cookie, dao, request);
        m.obj = holder;
        addHolder(message, holder);
        workerHandler.sendMessage(m);
    }

}
