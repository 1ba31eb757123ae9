package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandFuture;

/**
 * The task the arbiter queues for the run of a command: tells the cache controller when the run
 * starts, and carries the start and finish times its executor stamps.
 */
public class ControllableFutureTask<R> extends PriorityRunnable {

    private final CommandFuture<R> future;
    private final CacheController cacheController;
    private volatile long startTime;
    private volatile long finishTime;

    public ControllableFutureTask(CommandFuture<R> future, CacheController cacheController) {
        super(future.getPriority());
        this.future = future;
        this.cacheController = cacheController;
    }

    @Override
    public void run() {
        // A run cancelled while queued does not start.
        if (future.isDone()) {
            return;
        }
        if (cacheController != null) {
            cacheController.onCommandExecuting(getCommand(), future);
        }
        future.run();
    }

    public Command<?, R> getCommand() {
        return future.getCommand();
    }

    public CommandFuture<R> getFuture() {
        return future;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
