/*
 * Loads the messages whose ids are listed and that belong to the given account, combines each
 * message's local-changes bitmask with the requested bits, and writes each message back. The
 * Params factories choose how the bits are combined: add sets them with OR, and remove clears them
 * with AND NOT. The command returns the sum of the per-row update counts and runs on the
 * "DATABASE" executor. Params copies the id array on the way in and on the way out, and its
 * equality takes in ids, bits, strategy class and login.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetMessagesFlagCommand")
public class SetMessagesFlagCommand extends DatabaseCommandBase<SetMessagesFlagCommand.Params, MailMessage, Integer> {

    public SetMessagesFlagCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        // Rows must match both conditions, `_id IN (ids) AND account = login`, so ids that belong
        // to another account are skipped rather than changed.
        List<MailMessage> messages = dao.queryBuilder().where()
                .in("_id", getParams().getMailIds())
                .and().eq("account", getParams().getLogin())
                .query();

        int updated = 0;

        // The bits are read once, outside the loop, and applied to every matched message.
        int bitmask = getParams().getBitmask().getBits();

        for (MailMessage message : messages) {
            // Worked example: with existing 0b0110 and bitmask 0b0010, remove gives 0b0100 and add
            // gives 0b0110 (already set, so nothing changes).
            message.setLocalChangesBitmask(getParams().getStrategy().combine(message.getLocalChangesBitmask(), bitmask));

            // The result adds up the counts returned by dao.update, so it reports rows actually
            // written, which can be fewer than the number of messages queried.
            updated += dao.update(message);
        }

        return new AsyncDbHandler.CommonResponse<>(updated);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    /**
     * Clears every bit that is set in the bitmask and leaves all other bits as they were.
     */
    private static class RemoveBitmaskStrategy extends BitmaskStrategy {
        @Override
        int combine(int existing, int bitmask) {
            return existing & ~bitmask;
        }
    }

    /**
     * Sets every bit of the bitmask and keeps the bits that were already set.
     */
    private static class AddBitmaskStrategy extends BitmaskStrategy {
        @Override
        int combine(int existing, int bitmask) {
            return existing | bitmask;
        }
    }

    /**
     * Strategies hold no state, so equality and hash depend only on the concrete class, and two
     * separately created strategies of the same kind compare equal inside Params.
     */
    private static abstract class BitmaskStrategy {
        abstract int combine(int existing, int bitmask);

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o != null && getClass() == o.getClass();
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }
    }

    public static class Params {
        private final String[] mailIds;
        private final ChangesBitmask bitmask;
        private final String login;
        private final BitmaskStrategy strategy;

        /**
         * A single flag value goes to setBit; the resulting bitmask is cleared from each message.
         */
        public static Params removeFlag(int flags, String[] mailIds, String login) {
            ChangesBitmask bitmask = new ChangesBitmask.Builder().setBit(flags, true).build();
            BitmaskStrategy strategy = new RemoveBitmaskStrategy();
            return new Params(bitmask, strategy, mailIds, login);
        }

        /**
         * Builds one bitmask from several flag values, so all of them are cleared in a single
         * pass.
         */
        public static Params removeFlags(int[] flags, String[] mailIds, String login) {
            ChangesBitmask bitmask = new ChangesBitmask.Builder().setBits(flags, true).build();
            BitmaskStrategy strategy = new RemoveBitmaskStrategy();
            return new Params(bitmask, strategy, mailIds, login);
        }

        /**
         * Same bitmask construction as removeFlag, but combined with OR so the flag is set on each
         * message.
         */
        public static Params addFlag(int flags, String[] mailIds, String login) {
            ChangesBitmask bitmask = new ChangesBitmask.Builder().setBit(flags, true).build();
            BitmaskStrategy strategy = new AddBitmaskStrategy();
            return new Params(bitmask, strategy, mailIds, login);
        }

        /**
         * Clears the flag on the mails, like removeFlag: what its callers do once the server took
         * the change the flag held (MarkMailsCmd, MarkSpamRequest, MarkNoSpamRequest).
         */
        public static Params create(int flags, String[] mailIds, String login) {
            return removeFlag(flags, mailIds, login);
        }

        private Params(ChangesBitmask bitmask, BitmaskStrategy strategy, String[] mailIds, String login) {
            // The defensive copy means later changes to the caller's array cannot alter the query;
            // a null array throws NullPointerException here.
            this.mailIds = Arrays.copyOf(mailIds, mailIds.length);
            this.bitmask = bitmask;
            this.strategy = strategy;
            this.login = login;
        }

        public ChangesBitmask getBitmask() {
            return bitmask;
        }

        public BitmaskStrategy getStrategy() {
            return strategy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (!Arrays.equals(mailIds, params.mailIds)) {
                return false;
            }
            // bitmask, strategy and login are dereferenced directly, so equals and hashCode need
            // all three to be non-null.
            if (!bitmask.equals(params.bitmask)) {
                return false;
            }
            if (!strategy.equals(params.strategy)) {
                return false;
            }
            return login.equals(params.login);

        }

        public String getLogin() {
            return login;
        }

        /**
         * Returns a fresh copy, so callers, including the query in execute, cannot change the
         * stored ids.
         */
        public String[] getMailIds() {
            return Arrays.copyOf(mailIds, mailIds.length);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, which keeps the two consistent when Params
            // serve as keys.
            int result = Arrays.hashCode(mailIds);
            result = 31 * result + bitmask.hashCode();
            result = 31 * result + login.hashCode();
            result = 31 * result + strategy.hashCode();
            return result;
        }
    }
}
