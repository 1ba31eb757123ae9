/*
 * execute sends one delete statement whose four conditions are joined by AND: account, container
 * type, container id and entity type. The long container id is matched in its String.valueOf form.
 * References of other entity types in the same container, and references of other containers,
 * stay. The command runs on the executor named "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Removes from a container the references of one kind of entity (the messages of a folder that
 * now lists threads, for example); the count removed is the response's count.
 */
public class RemoveReferencesCmd extends DatabaseCommandBase<RemoveReferencesCmd.Params, MailEntityReference, Integer> {

    public RemoveReferencesCmd(Context context, Params params) {
        super(context, MailEntityReference.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailEntityReference, Integer> execute(Dao<MailEntityReference, Integer> dao) throws SQLException {
        DeleteBuilder<MailEntityReference, Integer> builder = dao.deleteBuilder();
        builder.where().eq(MailEntityReference.COL_NAME_ACCOUNT, getParams().account)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_TYPE, getParams().containerType)
                .and().eq(MailEntityReference.COL_NAME_CONTAINER_ID, String.valueOf(getParams().containerId))
                .and().eq(MailEntityReference.COL_NAME_ENTITY_TYPE, getParams().entityType);
        // When no row matches, the count is 0.
        return new AsyncDbHandler.CommonResponse<>(builder.delete());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    public static class Params {

        private final String account;
        private final long containerId;
        private final MailEntityContainerType containerType;
        private final MailEntityType entityType;

        public Params(String account, long containerId, MailEntityContainerType containerType, MailEntityType entityType) {
            this.account = account;
            this.containerId = containerId;
            this.containerType = containerType;
            this.entityType = entityType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // A null argument gives false through the instanceof check; there is no identity
            // shortcut.
            return containerId == params.containerId && Objects.equals(account, params.account)
                    && containerType == params.containerType && entityType == params.entityType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, containerId, containerType, entityType);
        }
    }
}
