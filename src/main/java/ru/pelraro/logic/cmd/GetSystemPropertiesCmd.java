package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.fs.GetSystemPropertiesCommand;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

/**
 * Finds the distributor that preinstalled the app from the device's system properties: the
 * configuration's distributors are matched against getprop, and the name of the best match (the
 * first after sorting) is the result. No match is an error. The lookup itself runs on the
 * executor GetSystemPropertiesCommand picks; this command waits for it.
 */
public class GetSystemPropertiesCmd extends Command<Void, CommandStatus<String>> {

    private final Context context;

    public GetSystemPropertiesCmd(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<String> onExecute(ExecutorSelector selector) {
        List<Distributor> distributors = ConfigurationRepository.getRepository(context).getConfiguration().getDistributors();
        CommandStatus<?> status;
        try {
            status = new GetSystemPropertiesCommand(distributors).execute(selector).getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>();
        }
        if (!NetworkCommand.statusOK(status)) {
            return new CommandStatus.ERROR<>();
        }
        @SuppressWarnings("unchecked")
        List<GetSystemPropertiesCommand.MatchResult> results = (List<GetSystemPropertiesCommand.MatchResult>) status.getData();
        return new CommandStatus.OK<>(results.get(0).getName());
    }
}
