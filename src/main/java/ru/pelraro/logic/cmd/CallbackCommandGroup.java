/*
 * A command group that lets callers attach callbacks to one queued command, or to every command of
 * a class, and runs them after each child command finishes. Callbacks live in an ordered list of
 * processors. insertProcessor puts processors for supertypes ahead of those for subtypes, and, for
 * the same class, class processors ahead of instance processors. onExecuteCommand runs the child,
 * drops the instance processors bound to it, then dispatches the result to a snapshot of the list
 * in order until a callback calls Host.stop(). Each callback gets a Host to queue more commands or
 * callbacks on this group.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CallbackCommandGroup extends CommandGroup
{
    /**
     * Kept in order by insertProcessor. It is changed only under synchronized(this) and is read
     * for dispatch through copyProcessorsList.
     */
    private final LinkedList<CommandProcessor<?, ?>> mCommandProcessors = new LinkedList<>();

    /**
     * Receives each matching result along with a Host, which can queue more commands, register
     * more callbacks, or stop dispatch of the current result.
     */
    public interface Callback<C extends Command<?, ? extends R>, R>
    {
        void onResult(Host host, C command, R result);
    }

    public interface Host
    {
        void addCommand(Command<?, ?> command);

        void stop();

        <C extends Command<?, R>, R> Registration addCommandCallback(C command, Callback<C, R> callback);
    }

    public interface Registration
    {
    }

    private abstract static class CommandProcessor<C extends Command<?, R>, R>
    {
        private final Callback<? super C, ? super R> callback;

        protected CommandProcessor(Callback<? super C, ? super R> callback)
        {
            this.callback = callback;
        }

        protected Callback<? super C, ? super R> getCallback()
        {
            return callback;
        }

        public abstract Class<? extends Command> getCommandClass();

        public abstract int getPriority();

        /**
         * For the same class, the higher or equal priority goes first: a class processor (1)
         * precedes an instance processor (0), and equal priorities keep insertion order. For
         * different classes the supertype goes first, e.g. a processor for Command precedes one
         * for CancelTransactionCmd.
         */
        public boolean shouldPrecede(CommandProcessor<?, ?> commandProcessor)
        {
            if (getCommandClass().equals(commandProcessor.getCommandClass()))
            {
                return getPriority() >= commandProcessor.getPriority();
            }
            return getCommandClass().isAssignableFrom(commandProcessor.getCommandClass());
        }

        public abstract <T> void dispatch(Command<?, T> cmd, T result, Host host);
    }

    private static class InstanceCommandProcessor<R, C extends Command<?, R>> extends CommandProcessor<C, R>
    {
        private C command;

        protected InstanceCommandProcessor(C command, Callback<? super C, ? super R> callback)
        {
            super(callback);
            this.command = command;
        }

        @Override
        public Class<? extends Command> getCommandClass()
        {
            return command.getClass();
        }

        @Override
        public int getPriority()
        {
            return 0;
        }

        @Override
        public <T> void dispatch(Command<?, T> cmd, T result, Host host)
        {
            // Matches by identity, so only the exact command object that was registered fires this
            // callback.
            if (cmd == command)
            {
                getCallback().onResult(host, command, (R) result);
            }
        }
    }

    private static class ClassCommandProcessor<R, C extends Command<?, R>> extends CommandProcessor<C, R>
    {
        private Class<? extends Command<?, R>> commandClass;

        protected ClassCommandProcessor(Class<? extends Command<?, R>> clazz, Callback<? super C, ? super R> callback)
        {
            super(callback);
            commandClass = clazz;
        }

        @Override
        public Class<? extends Command> getCommandClass()
        {
            return commandClass;
        }

        @Override
        public int getPriority()
        {
            return 1;
        }

        @Override
        public <T> void dispatch(Command<?, T> cmd, T result, Host host)
        {
            // isInstance also matches subclasses, so one registration covers every command of that
            // class or below it.
            if (commandClass.isInstance(cmd))
            {
                getCallback().onResult(host, (C) cmd, (R) result);
            }
        }

        @Override
        public String toString()
        {
            return "Class processor " + commandClass.getSimpleName() + " by " + getCallback().getClass().getSimpleName();
        }
    }

    @NonNull
    private List<CommandProcessor<?, ?>> copyProcessorsList()
    {
        List<CommandProcessor<?, ?>> ret;
        synchronized (this)
        {
            // Copied under the lock so that dispatch can iterate while callbacks add processors;
            // processors added this way only see later results.
            ret = new ArrayList<>(mCommandProcessors);
        }
        return ret;
    }

    // Inserts the processor right after the last one that should precede it
    private void insertProcessor(CommandProcessor<?, ?> processor)
    {
        // After previous() the cursor sits before that element, so next() followed by add() puts
        // the new processor right after it. For example, into [class processor for Command] an
        // instance processor for X lands after it, while a class processor for Command inserted
        // into [instance X] goes to the front.
        ListIterator<CommandProcessor<?, ?>> it = mCommandProcessors.listIterator(mCommandProcessors.size());
        while (it.hasPrevious())
        {
            CommandProcessor<?, ?> previous = it.previous();
            if (previous.shouldPrecede(processor))
            {
                it.next();
                it.add(processor);
                return;
            }
        }
        mCommandProcessors.addFirst(processor);
    }

    /**
     * The processor is inserted before the command is queued, both under one lock, so the callback
     * is in place when that command's result is dispatched.
     */
    public <C extends Command<?, R>, R> Registration addCommand(C command, Callback<C, R> callback)
    {
        final InstanceCommandProcessor<R, C> commandProcessor = new InstanceCommandProcessor<>(command, callback);
        synchronized (this)
        {
            insertProcessor(commandProcessor);
            addCommand(command);
        }
        return new RegistrationImpl(commandProcessor);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException
    {
        T result = super.onExecuteCommand(command, executorSelector);
        // A fresh Host for each result, so stop() only cuts short the dispatch of this one result.
        HostImpl host = new HostImpl();
        // The snapshot is taken before the removal below, so this command's instance processor
        // still fires once from the snapshot while being dropped from the live list.
        List<CommandProcessor<?, ?>> processors = copyProcessorsList();
        synchronized (this)
        {
            for (CommandProcessor<?, ?> processor : processors)
            {
                if (processor instanceof InstanceCommandProcessor && ((InstanceCommandProcessor<?, ?>) processor).command == command)
                {
                    mCommandProcessors.remove(processor);
                }
            }
        }

        // Runs outside the lock, in list order, and ends after the callback that called stop().
        for (CommandProcessor<?, ?> processor : processors)
        {
            processor.dispatch(command, result, host);
            if (host.isStopped())
            {
                break;
            }
        }

        return result;
    }

    /**
     * Only registers the processor and queues nothing. Unlike instance processors, it stays in
     * place for all later matching commands.
     */
    public <C extends Command<?, R>, R> Registration registerCallback(Class<? extends C> clazz, Callback<? super C, R> callback)
    {
        ClassCommandProcessor<R, C> commandProcessor = new ClassCommandProcessor<>(clazz, callback);
        synchronized (this)
        {
            insertProcessor(commandProcessor);
        }
        return new RegistrationImpl(commandProcessor);
    }

    private class RegistrationImpl implements Registration
    {
        private final CommandProcessor<?, ?> processor;

        public RegistrationImpl(CommandProcessor<?, ?> commandProcessor)
        {
            processor = commandProcessor;
        }
    }

    private class HostImpl implements Host
    {

        private boolean stopped;

        @Override
        public void addCommand(Command<?, ?> command)
        {
            CallbackCommandGroup.this.addCommand(command);
        }

        @Override
        public void stop()
        {
            synchronized (this)
            {
                stopped = true;
            }
        }

        @Override
        public <C extends Command<?, R>, R> Registration addCommandCallback(C command, Callback<C, R> callback)
        {
            return CallbackCommandGroup.this.addCommand(command, callback);
        }

        public boolean isStopped()
        {
            synchronized (this)
            {
                return stopped;
            }
        }
    }
}
