/*
 * Abstract factory for sync commands that share one Context and one RequestInitiator. Callers
 * usually obtain the builder registered in the Locator through from(context). Concrete subclasses
 * decide how plain message syncs and push smart syncs are built, what checkParams does and how
 * withRequestInitiator yields a builder for another initiator. The search, smart and thread
 * creators call checkParams before constructing their command. Smart syncs also receive the
 * inSearchContext flag, which setInSearchContext sets on this instance. schedulePeriodicSync runs
 * the polling-schedule command with the current configuration through the RequestArbiter.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Set;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.PrefetchCheckNewSmartCommandGroup;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SyncLocalChangesCommand;
import ru.pelraro.logic.cmd.SyncMessagesCommand;
import ru.pelraro.logic.cmd.SyncSearchCommand;
import ru.pelraro.logic.cmd.SyncSmartCommand;
import ru.pelraro.logic.cmd.SyncSmartOnPush;
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SyncCommandBuilder")
public abstract class SyncCommandBuilder {
    private final RequestInitiator requestInitiator;
    protected static final Log LOG = Log.getLog(SyncCommandBuilder.class);
    private final Context context;
    /**
     * Stays set on this instance for every later smart command until setInSearchContext changes
     * it; reset does not clear it. On a builder shared through the Locator, this affects other
     * callers too.
     */
    protected boolean inSearchContext;

    public SyncCommandBuilder(Context context, RequestInitiator requestInitiator) {
        this.requestInitiator = requestInitiator;
        this.context = context;
    }

    /**
     * Returns whichever instance the Locator maps to SyncCommandBuilder, typically one shared
     * builder.
     */
    public static SyncCommandBuilder from(Context context) {
        return Locator.from(context).locate(SyncCommandBuilder.class);
    }

    /**
     * Unlike the params-based creators, this one and createSyncLocalChangesCommand skip
     * checkParams.
     */
    public PrefetchCheckNewSmartCommandGroup createPrefetchCheckNewSmartCommandGroup(@NonNull MailboxContext mailboxContext, @NonNull Set<Long> folders) {
        return new PrefetchCheckNewSmartCommandGroup(context, mailboxContext, folders, getRequestInitiator());
    }

    public SyncLocalChangesCommand createSyncLocalChangesCommand(MailboxContext mailboxContext) {
        return new SyncLocalChangesCommand(getContext(), mailboxContext, getRequestInitiator());
    }

    public abstract SyncMessagesCommand createSyncMessagesCommand(LoadMailsParams<Long> params);

    public SyncSearchCommand createSyncSearchCommand(LoadMailsParams<MailboxSearch> params) {
        checkParams(params);
        return new SyncSearchCommand(getContext(), params, getRequestInitiator());
    }

    /**
     * Subclasses may override this; SyncCommandRequestInitiatedBuilder does, adding a sync
     * observer.
     */
    public SyncSmartCommand createSyncSmartCommand(LoadMailsParams<Long> params) {
        checkParams(params);
        return new SyncSmartCommand(getContext(), params, getRequestInitiator(), this.inSearchContext);
    }

    public abstract SyncSmartOnPush createSyncSmartOnPush(MailboxContext mailboxContext);

    public SyncThreadMessagesCommand createSyncThreadMessagesCommand(LoadMailsParams<String> params) {
        checkParams(params);
        return new SyncThreadMessagesCommand(getContext(), params, getRequestInitiator());
    }

    protected Context getContext() {
        return context;
    }

    public RequestInitiator getRequestInitiator() {
        return requestInitiator;
    }

    /**
     * Takes a raw LoadMailsParams so that Long, String and MailboxSearch params all pass through
     * one check.
     */
    public abstract void checkParams(LoadMailsParams params);

    /**
     * Schedules the periodic check for new mail (local push polling) with the configured period.
     */
    public void schedulePeriodicSync() {
        // The call does not inspect or wait on what execute returns.
        new ScheduleLocalPushPollingCmd(context, ConfigurationRepository.getRepository(context).getConfiguration())
                .execute(Locator.from(context).locate(RequestArbiter.class));
    }

    /**
     * Does nothing at this level.
     */
    public void reset() {
    }

    /**
     * SyncCommandRequestInitiatedBuilder implements this by returning a new builder and leaves
     * this one unchanged.
     */
    public abstract SyncCommandBuilder withRequestInitiator(RequestInitiator requestInitiator);

    /**
     * Returns this so the flag can be set inline before creating a smart command.
     */
    public SyncCommandBuilder setInSearchContext(boolean inSearchContext) {
        this.inSearchContext = inSearchContext;
        return this;
    }
}
