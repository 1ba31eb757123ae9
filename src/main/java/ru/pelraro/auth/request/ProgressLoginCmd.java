/*
 * Extends CommandGroup to report progress. Each command added through the constructor, addCommand
 * or addCommandAtFront raises one counter, and each execution raises another. Both counters are
 * read into a ProgressStep that observers get before the command runs. The counters use the
 * observable as their lock, so a step built during concurrent additions reads consistent values.
 * Observer bookkeeping goes to a delegate.
 */
package ru.pelraro.auth.request;

import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.imap.ProgressObservableDelegate;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

/**
 * Runs the commands of a sign-in one after another and tells its observers, before each one,
 * which step starts out of how many are queued by then (a subclass may add steps as it goes).
 */
public class ProgressLoginCmd extends CommandGroup implements ProgressObservable<ProgressStep> {

    private final ProgressObservableDelegate<ProgressStep> observable = new ProgressObservableDelegate<>();
    /**
     * Never decremented, so the total counts every command ever added, not those still waiting.
     */
    private int added;
    private int started;

    public ProgressLoginCmd(Command<?, ?>... commands) {
        for (Command<?, ?> command : commands) {
            addCommand(command);
        }
    }

    @Override
    public void addCommand(Command<?, ?> command) {
        super.addCommand(command);
        synchronized (observable) {
            added++;
        }
    }

    @Override
    public void addCommandAtFront(Command<?, ?> command) {
        super.addCommandAtFront(command);
        synchronized (observable) {
            added++;
        }
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        ProgressStep step;
        synchronized (observable) {
            // Pre-increment makes the first step 1. Example: with three commands queued the first
            // run gives 1/3. If that command adds one more, the next run gives 2/4.
            step = new ProgressStep(++started, added);
        }
        // Observers are called outside the lock and before the command executes, so a step marks a
        // start, not a completion.
        notifyObservers(step);
        return super.onExecuteCommand(command, executorSelector);
    }

    public void addObservers(List<ProgressListener<ProgressStep>> listeners) {
        for (ProgressListener<ProgressStep> listener : listeners) {
            addObserver(listener);
        }
    }

    @Override
    public void addObserver(ProgressListener<ProgressStep> progressListener) {
        observable.addObserver(progressListener);
    }

    @Override
    public void removeObserver(ProgressListener<ProgressStep> progressListener) {
        observable.removeObserver(progressListener);
    }

    @Override
    public List<ProgressListener<ProgressStep>> getObservers() {
        return observable.getObservers();
    }

    @Override
    public void notifyObservers(ProgressStep progress) {
        observable.notifyObservers(progress);
    }
}
