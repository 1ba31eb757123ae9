package ru.pelraro.logic.shrink.service;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.cmd.LogoutShrinkCommand;
import ru.pelraro.logic.shrink.TransferImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * Shrinks the local mail cache: the database is copied into a fresh one keeping what is younger
 * than the configured days to keep, then the files of the accounts are cleaned up (the same work
 * that follows a logout, for the accounts that are there). OK when it ran through.
 */
public class ShrinkCommand extends Command<Void, CommandStatus<?>> {

    private static final String AUTHORITY = "com.my.mailbox.content";

    private final Context context;

    public ShrinkCommand(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        SqliteHelper helper = (SqliteHelper) OrmContentProvider.getDataBaseHelper(context, AUTHORITY);
        int daysToKeep = ConfigurationRepository.getRepository(context).getConfiguration().getShrinkConfig().getDaysToKeep();
        TimeProvider timeProvider = TimeUtils.Time.from(context);
        TransferImpl transfer = new TransferImpl(SqliteHelper.getEntityClasses(),
                new TransferImpl.TransferParams(timeProvider, TimeUnit.DAYS.toMillis(daysToKeep)), context);
        try {
            return new CommandStatus.OK<>(new LogoutShrinkCommand(context, helper, transfer).execute(selector).getOrThrow());
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
