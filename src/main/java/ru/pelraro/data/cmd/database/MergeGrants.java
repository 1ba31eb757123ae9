/*
 * Turns a list of folder grants into a command for the executor named "DATABASE": the constructor
 * stores the list as the command's params, and onExecute hands that list to the repository in a
 * single saveGrants call. The OK status is built only after saveGrants returns; an exception from
 * it leaves onExecute without a status.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores the grants of the shared folders that came with a status answer of the server.
 */
public class MergeGrants extends Command<List<FolderGrants>, CommandStatus<?>> {

    private final GrantRepository repository;

    public MergeGrants(GrantRepository repository, List<FolderGrants> grants) {
        super(grants);
        this.repository = repository;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        repository.saveGrants(getParams());
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
