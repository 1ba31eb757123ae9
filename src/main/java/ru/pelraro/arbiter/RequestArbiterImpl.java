/*
 * Every executor handed out is a PoolExecutor that looks up its pool by name through getPool only
 * when it needs it. submit does its checks and bookkeeping under the arbiter's lock: the stopped
 * flag, the kept-run lookup, the controller and pool lookups, and the active set. Outside the lock
 * it then tells the controller, hooks completion and queues a ControllableFutureTask. Completion
 * runs onRequestOver, which clears the active entry and then either hands the controller a
 * KeptRunApi to end the keep later or ends it at once. stop and reset share cancelQueued, but only
 * stop shuts the pools down and forgets them.
 */
package ru.pelraro.arbiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandFuture;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Priority;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs each command on the pool its executor name names; the factory makes a pool the first time
 * its name is asked for. The default executor is a pool of its own that starts a thread whenever
 * none is free, so command groups waiting for their commands never block one another.
 * Keeps the runs of commands whose reuse policy allows it, for as long as their cache controller
 * says, and hands equal commands those runs. Tracks the runs not yet over.
 */
@LogConfig(logTag = "RequestArbiterImpl")
public class RequestArbiterImpl implements RequestArbiter {

    private static final Log LOG = Log.getLog(RequestArbiterImpl.class);
    /**
     * The pool name that getPool builds itself instead of asking the factory.
     */
    private static final String DEFAULT_POOL = "DEFAULT";

    private final ExecutorServiceFactory executorServiceFactory;
    /**
     * Pools by name, guarded by this and filled by getPool. stop empties the map, so pools used
     * after resume are made anew.
     */
    private final Map<String, ThreadPoolExecutor> pools = new HashMap<>();
    /**
     * One controller per class, made on first use and shared by every command whose reuse policy
     * names that class.
     */
    private final Map<Class<?>, CacheController> cacheControllers = new HashMap<>();
    /**
     * Maps a reuse-policy key to the first run submitted with it. The entry stays until that run's
     * KeptRunApi removes it or reset clears the map.
     */
    private final Map<Object, ObservableFuture<?>> keptRuns = new HashMap<>();
    /**
     * Runs submitted and not yet complete; hasActiveRequests only checks whether this set is
     * empty.
     */
    private final Set<CommandFuture<?>> activeRequests = new HashSet<>();
    /**
     * Set by stop and cleared by resume. While it is set, submit cancels each new run instead of
     * queueing it.
     */
    private boolean stopped;

    public RequestArbiterImpl(ExecutorServiceFactory executorServiceFactory) {
        this.executorServiceFactory = executorServiceFactory;
    }

    @Override
    public CommandExecutor getExecutor(String name) {
        // A new handle on each call; its pool is only looked up or made when the handle runs a
        // task or submits a command.
        return new PoolExecutor(name);
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return new PoolExecutor(DEFAULT_POOL);
    }

    private synchronized ThreadPoolExecutor getPool(String name) {
        ThreadPoolExecutor pool = pools.get(name);
        if (pool == null) {
            // Core size 0 with a SynchronousQueue means each task goes straight to an idle thread
            // or to a new one. Threads idle for 60 seconds end, so an unused default pool holds no
            // threads.
            pool = DEFAULT_POOL.equals(name)
                    ? new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), new NamedThreadFactory("Arbiter"))
                    : executorServiceFactory.create(name);
            pools.put(name, pool);
        }
        return pool;
    }

    private synchronized CacheController getOrCreateCacheController(Class<? extends CacheController> controllerClass) {
        CacheController controller = cacheControllers.get(controllerClass);
        if (controller == null) {
            try {
                // The controller class needs a no-argument constructor; any reflective failure is
                // rethrown out of submit as IllegalStateException.
                controller = controllerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to create cache controller " + controllerClass, e);
            }
            cacheControllers.put(controllerClass, controller);
        }
        return controller;
    }

    @SuppressWarnings("unchecked")
    private <R> ObservableFuture<R> submit(String poolName, final CommandFuture<R> future, ReusePolicy reusePolicy) {
        final Command<?, R> command = future.getCommand();
        // With a null key the run is neither kept nor shared.
        final Object key = reusePolicy.getKey();
        final CacheController controller;
        final ThreadPoolExecutor pool;
        synchronized (this) {
            if (stopped) {
                LOG.w("Arbiter is stopped, " + command + " is cancelled");
                future.cancel();
                return future;
            }
            if (key != null) {
                ObservableFuture<?> kept = keptRuns.get(key);
                if (kept != null) {
                    // An equal command submitted while a run is kept gets that run back, and the
                    // future passed in is not queued.
                    return (ObservableFuture<R>) kept;
                }
                // The run is kept before it starts, so a command with the same key submitted while
                // it is still running joins it too.
                keptRuns.put(key, future);
            }
            Class<? extends CacheController> controllerClass = reusePolicy.getCacheControllerClass();
            controller = controllerClass != null ? getOrCreateCacheController(controllerClass) : null;
            pool = getPool(poolName);
            activeRequests.add(future);
        }
        // An api is made for every run, including runs without a key; for those its remove changes
        // nothing.
        final CacheController.ExecutorApi api = new KeptRunApi(key, future);
        if (controller != null) {
            controller.onCommandSubmitted(command, future);
        }
        // When the run completes, onRequestOver drops it from activeRequests and settles whether
        // it stays kept.
        future.observe(Schedulers.immediate(), new CompleteObserver<R>() {
            @Override
            public void onComplete() {
                onRequestOver(command, future, controller, api);
            }
        });
        try {
            // The task skips a run that is already done and tells the controller when the run
            // starts.
            pool.execute(new ControllableFutureTask<>(future, controller));
        } catch (RejectedExecutionException e) {
            LOG.w("Pool " + poolName + " is shut down, " + command + " is cancelled");
            // A pool shut down by stop rejects new tasks, so the run is cancelled rather than left
            // pending.
            future.cancel();
        }
        return future;
    }

    private void onRequestOver(Command<?, ?> command, CommandFuture<?> future, CacheController controller,
            CacheController.ExecutorApi api) {
        synchronized (this) {
            activeRequests.remove(future);
        }
        if (controller != null) {
            // With a controller, the controller decides when to call api.remove and keeps the run
            // reusable until then. Without one, the keep ends as soon as the run completes.
            controller.onCommandExecuted(command, future, api);
        } else {
            api.remove();
        }
    }

    /**
     * Takes the queued tasks out of the pool and cancels their runs.
     */
    private static void cancelQueued(ThreadPoolExecutor pool) {
        List<Runnable> queued = new ArrayList<>();
        // drainTo takes only tasks that have not started; tasks already running go on.
        pool.getQueue().drainTo(queued);
        for (Runnable task : queued) {
            // Only command tasks carry a future. Plain tasks from PoolExecutor.execute are drained
            // and never run.
            if (task instanceof ControllableFutureTask) {
                ((ControllableFutureTask<?>) task).getFuture().cancel();
            }
        }
    }

    @Override
    public boolean stop(long timeout, TimeUnit unit) {
        List<ThreadPoolExecutor> stopping;
        synchronized (this) {
            stopped = true;
            stopping = new ArrayList<>(pools.values());
            // The pools are forgotten under the lock but shut down outside it, so submits after
            // resume build fresh pools instead of hitting stopped ones.
            pools.clear();
        }
        for (ThreadPoolExecutor pool : stopping) {
            pool.shutdown();
            // shutdown comes first so no task can enter the queue after it has been drained.
            cancelQueued(pool);
        }
        // One deadline covers all pools, and each wait gets what is left of it. Example: with a 5
        // s timeout and a first pool that takes 3 s, the second pool gets 2 s.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        boolean allStopped = true;
        try {
            for (ThreadPoolExecutor pool : stopping) {
                // The wait is clamped to zero once the deadline has passed. A single pool that
                // does not end in time makes the result false.
                allStopped &= pool.awaitTermination(Math.max(0L, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and reports that not all pools stopped.
            Thread.currentThread().interrupt();
            return false;
        }
        return allStopped;
    }

    @Override
    public synchronized void resume() {
        stopped = false;
    }

    @Override
    public void reset() {
        List<ThreadPoolExecutor> current;
        synchronized (this) {
            // Equal commands submitted after this run anew; runs already in progress keep going
            // and still pass through onRequestOver.
            keptRuns.clear();
            // Unlike stop, this leaves the pools open and only empties their queues.
            current = new ArrayList<>(pools.values());
        }
        for (ThreadPoolExecutor pool : current) {
            cancelQueued(pool);
        }
    }

    @Override
    public synchronized boolean hasActiveRequests() {
        return !activeRequests.isEmpty();
    }

    @Override
    public synchronized <T> T getCacheController(Class<T> controllerClass) {
        // Null until some submit has used that controller class.
        return controllerClass.cast(cacheControllers.get(controllerClass));
    }

    /**
     * The executor of one pool name.
     */
    private class PoolExecutor implements CommandExecutor {

        private final String poolName;

        PoolExecutor(String poolName) {
            this.poolName = poolName;
        }

        @Override
        public void execute(final Runnable task) {
            // Plain tasks get MEDIUM priority and have no future, so cancelQueued drops them
            // without cancelling anything.
            getPool(poolName).execute(new PriorityRunnable(Priority.MEDIUM) {
                @Override
                public void run() {
                    task.run();
                }
            });
        }

        @Override
        public <R> ObservableFuture<R> submit(CommandFuture<R> future, ReusePolicy reusePolicy) {
            return RequestArbiterImpl.this.submit(poolName, future, reusePolicy);
        }
    }

    /**
     * The handle a cache controller gets on one kept run.
     */
    private class KeptRunApi implements CacheController.ExecutorApi {

        private final Object key;
        private final ObservableFuture<?> run;

        KeptRunApi(Object key, ObservableFuture<?> run) {
            this.key = key;
            this.run = run;
        }

        @Override
        public void remove() {
            synchronized (RequestArbiterImpl.this) {
                // Removes the key only while it still maps to this run, so the handle of an old
                // run cannot drop a newer run kept under the same key after reset.
                if (key != null && keptRuns.get(key) == run) {
                    keptRuns.remove(key);
                }
            }
        }

        @Override
        public <R> ObservableFuture<R> execute(Command<?, R> command) {
            // Runs the command with this arbiter as its executor selector.
            return command.execute(RequestArbiterImpl.this);
        }
    }
}
