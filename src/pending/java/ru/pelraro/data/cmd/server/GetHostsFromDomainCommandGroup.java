package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Resolves the hosts of a mail domain (the part after '@' of an address, or the domain itself):
 * the listener hears success, on the main thread, when the domain has at least one host, else an
 * error. The result is OK with the host addresses, or ERROR.
 */
public class GetHostsFromDomainCommandGroup extends CommandGroup {

    private final DataManager.OnCompleteStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GetHostsFromDomainCommandGroup(Context context, String domain, DataManager.OnCompleteStatusListener listener) {
        this.listener = listener;
        setResult(new CommandStatus.NOT_EXECUTED<>());
        addCommand(new ResolveHostsCommand(domainOf(domain)));
    }

    static String domainOf(String address) {
        int at = address == null ? -1 : address.lastIndexOf('@');
        return at >= 0 ? address.substring(at + 1) : address;
    }

    @Override
    @CheckForNull
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof ResolveHostsCommand) {
            final boolean found = result instanceof CommandStatus.OK;
            setResult(found ? (CommandStatus<?>) result : new CommandStatus.ERROR<>());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (found) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                }
            });
        }
        return result;
    }

    /**
     * OK with the addresses of the domain's hosts; ERROR when it has none or cannot be resolved.
     */
    static class ResolveHostsCommand extends Command<String, CommandStatus<?>> {

        ResolveHostsCommand(String domain) {
            super(domain);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            if (getParams() == null || getParams().isEmpty()) {
                return new CommandStatus.ERROR<>();
            }
            try {
                List<String> hosts = new ArrayList<>();
                for (InetAddress address : InetAddress.getAllByName(getParams())) {
                    hosts.add(address.getHostAddress());
                }
                return hosts.isEmpty() ? new CommandStatus.ERROR<>() : new CommandStatus.OK<>(hosts);
            } catch (UnknownHostException e) {
                return new CommandStatus.ERROR<>(e);
            }
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("NETWORK");
        }
    }
}
