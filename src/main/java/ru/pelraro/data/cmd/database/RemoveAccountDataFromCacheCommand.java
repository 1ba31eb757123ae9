/*
 * Removes every cached folder, message, thread representation, thread and filter belonging to one
 * account name from a DoubledObjectCache. All five removals are bracketed by beginUpdate and
 * endUpdate. The account name comes from the command params; the command runs on the "DATABASE"
 * executor and returns null.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.cache.DoubledObjectCache;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RemoveAccountDataFromCacheCommand")
public class RemoveAccountDataFromCacheCommand extends Command<String, Void> {

    private static Log log = Log.getLog(RemoveAccountDataFromCacheCommand.class);

    @NonNull
    private final DoubledObjectCache cache;

    public RemoveAccountDataFromCacheCommand(@NonNull DoubledObjectCache cache, @NonNull String login) {
        super(login);
        this.cache = cache;
    }

    @Nullable
    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        // Matching calls accountName.equals on each entity's name, so an entity whose account name
        // is null is kept.
        final String accountName = getParams();

        // Must be paired with the endUpdate call after the last removal; nothing between them
        // returns early.
        cache.beginUpdate();

        cache.removeMatching(MailBoxFolder.class, new DoubledObjectCache.CacheRemoveCondition<MailBoxFolder>() {
            @Override
            public boolean matches(MailBoxFolder entity) {
                return accountName.equals(entity.getAccountName());
            }
        });

        cache.removeMatching(MailMessage.class, new DoubledObjectCache.CacheRemoveCondition<MailMessage>() {
            @Override
            public boolean matches(MailMessage entity) {
                return accountName.equals(entity.getAccountName());
            }
        });

        // Representations are matched through their mail thread's account, so getMailThread() has
        // to be non-null for each cached representation.
        cache.removeMatching(MailThreadRepresentation.class,
                new DoubledObjectCache.CacheRemoveCondition<MailThreadRepresentation>() {
            @Override
            public boolean matches(MailThreadRepresentation entity) {
                return accountName.equals(entity.getMailThread().getAccountName());
            }
        });

        cache.removeMatching(MailThread.class, new DoubledObjectCache.CacheRemoveCondition<MailThread>() {
            @Override
            public boolean matches(MailThread entity) {
                return accountName.equals(entity.getAccountName());
            }
        });

        cache.removeMatching(Filter.class, new DoubledObjectCache.CacheRemoveCondition<Filter>() {
            @Override
            public boolean matches(Filter entity) {
                return accountName.equals(entity.getAccountName());
            }
        });

        // Closes the update opened by beginUpdate once all five entity types are processed.
        cache.endUpdate();
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }
}
