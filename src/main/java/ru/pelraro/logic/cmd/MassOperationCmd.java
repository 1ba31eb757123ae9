/*
 * Base for bulk mail operations. Subclasses supply createCommand, and executeInChunks splits an
 * item array into pieces of at most 100, queuing one command per piece through addMailsCommand.
 * The dependence rule then looks at each status and decides whether to clear the queued commands.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.BaseDependentStatusCmd;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "MassOperationCmd")
public abstract class MassOperationCmd<CHUNK_ITEM, T extends Command<?, ? extends CommandStatus<?>>> extends BaseDependentStatusCmd {

    private static final Log log = Log.getLog(MassOperationCmd.class);

    protected MassOperationCmd(Context context, MailboxContext mailboxContext, boolean isPrefetchCmd) {
        super(context, isPrefetchCmd, MailboxContextUtil.getAccount(mailboxContext), MailboxContextUtil.getDataManager(mailboxContext));
        log.d("mails count = " + 0);
    }

    /**
     * Precondition: called only with more than 100 items. For 250 items, countWholeChunks is 2 and
     * countChunks is 3; the loop copies [0,100) and [100,200), and the final line copies
     * [200,250). For 300 items, countChunks is 3 and the last copy is [200,300), so no empty chunk
     * appears.
     */
    private List<CHUNK_ITEM[]> splitIntoChunks(CHUNK_ITEM[] values) {
        final int countWholeChunks = values.length / 100;
        // Adds one partial chunk only when there is a remainder.
        final int countChunks = countWholeChunks + (values.length % 100 == 0 ? 0 : 1);
        List<CHUNK_ITEM[]> result = new ArrayList<>(countChunks);
        int i;
        for (i = 0; i < countChunks - 1; ++i) {
            result.add(copyRange(values, i * 100, (i + 1) * 100));
        }
        // After the loop, i equals countChunks - 1, so this copies the last, possibly shorter,
        // range up to the end of the array.
        result.add(copyRange(values, i * 100, values.length));
        return result;
    }

    private CHUNK_ITEM[] copyRange(CHUNK_ITEM[] original, int from, int to) {
        return Arrays.copyOfRange(original, from, to);
    }

    private boolean needsChunking(CHUNK_ITEM[] mails) {
        // Strictly greater, so exactly 100 items still go out as a single command.
        return mails.length > 100;
    }

    @Override
    public DependenceRule createDependenceRule() {
        return new DependenceRule() {

            private boolean isStatusFailed(CommandStatus<?> mainMessageStat) {
                return !NetworkCommand.statusOK(mainMessageStat);
            }

            private boolean isAuthFailure(final CommandStatus<?> mainOpStatus) {
                return mainOpStatus instanceof NetworkCommandStatus.NO_AUTH ||
                        mainOpStatus instanceof NetworkCommandStatus.BAD_SESSION;
            }

            private boolean isOperationError(CommandStatus<?> mainStat) {
                // Matches only a status code of exactly 400; any other code counts as a general
                // failure.
                return mainStat instanceof CommandStatus.ERROR_WITH_STATUS_CODE
                        && ((CommandStatus.ERROR_WITH_STATUS_CODE) mainStat).getData().intValue() == HttpURLConnection.HTTP_BAD_REQUEST;
            }

            @Override
            public void applyRule(final CommandStatus<?> status, final AuthorizedCommandImpl cmd) {
                // Clears all of cmd's commands through removeAllCommands only for a failed status
                // that is neither NO_AUTH/BAD_SESSION nor an ERROR_WITH_STATUS_CODE of 400. Those
                // two kinds of failure leave the queued commands in place.
                if (isStatusFailed(status) && !isAuthFailure(status) && !isOperationError(status)) { //isAuthFailure(status) - пользователь отлогинен
                    log.d("mainCommand Fail. " +
                            "noAuth:" + isAuthFailure(status) + " " +
                            "mainOpfail:" + isStatusFailed(status) +
                            " operError:" + isOperationError(status));
                    cmd.removeAllCommands();
                }
            }
        };
    }

    protected void addMailsCommand(CHUNK_ITEM... mails) {
        // Overridable hook: MarkMailsCmd, for one, adds further commands after the one returned by
        // createCommand.
        addCommand(createCommand(mails));
    }

    protected abstract T createCommand(CHUNK_ITEM... mails);

    /**
     * An empty array queues nothing, 1 to 100 items make one command, and larger arrays are
     * chunked in order.
     */
    protected void executeInChunks(final CHUNK_ITEM[] mails) {
        if (needsChunking(mails)) {
            final List<CHUNK_ITEM[]> chunks = splitIntoChunks(mails);
            log.d(chunks.size() + " commands '" + this + "' will be executed sequentially");
            for (CHUNK_ITEM[] chunk : chunks) {
                addMailsCommand(chunk);
            }
        } else if (mails.length > 0) {
            addMailsCommand(mails);
        }
    }
}
