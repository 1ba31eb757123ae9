/*
 * Defines the four mark operations: setting or clearing unread, and setting or clearing the flag.
 * Each constant bundles a logger name, a method string, a bit index, an EntityMarker that reads
 * and writes the matching field of a Markable, and a factory for the thread-level database
 * command. Callers ask an operation whether a Markable needs changing, apply it with setValue,
 * look up the field name, and obtain the thread command lazily through
 * getThreadRepresentationMarkCommand. Constants come in pairs that share a bit index, which
 * MarkMailsCmd uses to group ids by field.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.Serializable;

import ru.pelraro.data.cmd.database.threads.mark.MarkFlagThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkReadThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.mark.MarkUnFlagThreadsDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public enum MarkOperation {
    /**
     * getOperationResult gives the target value of the unread field: true here, false for
     * UNREAD_UNSET.
     */
    UNREAD_SET("Unread", "set", 0, new ReadEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return true;
        }
    }, new MarkUnreadThread()
    ),
    UNREAD_UNSET("Read", "unset", 0, new ReadEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return false;
        }
    }, new MarkReadThread()
    ),
    /**
     * Shares bit index 1 with FLAG_UNSET; the two differ only in target value, method string and
     * thread factory.
     */
    FLAG_SET("Flag", "set", 1, new FlagEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return true;
        }
    }, new MarkFlagThread()
    ),
    FLAG_UNSET("Unflag", "unset", 1, new FlagEntityMarker() {
        @Override
        protected boolean getOperationResult() {
            return false;
        }
    }, new MarkUnflagThread()
    );
    private final EntityMarker mEntityMarker;
    private final int bitIndex;
    private final String method;
    private final String mNameForLogger;
    /**
     * Assigned once in the constructor and never reassigned in this enum, though not declared
     * final.
     */
    private LazyMarkCommandFactory markThreadsLazyCommand;

    MarkOperation(String nameForLogger, final String method, final int bitMask, final EntityMarker entityMarker, final LazyMarkCommandFactory lazyCommad) {
        mNameForLogger = nameForLogger;
        this.method = method;
        this.bitIndex = bitMask;
        mEntityMarker = entityMarker;
        markThreadsLazyCommand = lazyCommad;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public String getMarkableFieldName(final Markable m) {
        return mEntityMarker.getMarkableFieldName(m);
    }

    public String getMethod() {
        return method;
    }

    @Keep
    public String getNameForLogger() {
        return mNameForLogger;
    }

    public boolean getOperationResult() {
        return mEntityMarker.getOperationResult();
    }

    public MarkThreadsDbCmd getThreadRepresentationMarkCommand(final Context context,
                                                               final MarkThreadsDbCmd.Params all,
                                                               final MailboxContext mailboxContext) {
        // The factory builds the command only when this is called, so no thread command exists
        // until a caller asks for one.
        return markThreadsLazyCommand.create(context, mailboxContext, all);
    }

    /**
     * Compares the Markable's current state with the target value without modifying the Markable.
     */
    public boolean needChangeValue(final Markable m) {
        return mEntityMarker.needChangeValue(m);
    }

    /**
     * Writes the target value only when it differs and returns whether a write happened, so a
     * second call on the same Markable returns false.
     */
    public boolean setValue(final Markable m) {
        return mEntityMarker.setValue(m);
    }

    private static class MarkUnreadThread implements LazyMarkCommandFactory {

        @Override
        public MarkThreadsDbCmd create(final Context context, final MailboxContext mailboxContext, final MarkThreadsDbCmd.Params all) {
            return new MarkReadThreadsDbCmd(context, all);
        }
    }

    private static class MarkReadThread implements LazyMarkCommandFactory {

        @Override
        public MarkThreadsDbCmd create(final Context context, final MailboxContext mailboxContext, final MarkThreadsDbCmd.Params all) {
            return new MarkReadThreadsDbCmd(context, all);
        }
    }

    private static class MarkFlagThread implements LazyMarkCommandFactory {

        @Override
        public MarkThreadsDbCmd create(final Context context, final MailboxContext mailboxContext, final MarkThreadsDbCmd.Params all) {
            return new MarkFlagThreadsDbCmd(context, all);
        }
    }

    private static class MarkUnflagThread implements LazyMarkCommandFactory {

        @Override
        public MarkThreadsDbCmd create(final Context context, final MailboxContext mailboxContext, final MarkThreadsDbCmd.Params all) {
            return new MarkUnFlagThreadsDbCmd(context, all, mailboxContext);
        }
    }

    /**
     * Template for the markers: subclasses choose the field and its target value, while setValue
     * fixes the check-then-write order.
     */
    private static abstract class EntityMarker implements Serializable {
        protected abstract String getMarkableFieldName(final Markable markable);

        protected abstract boolean getOperationResult();

        protected abstract boolean needChangeValue(final Markable markable);

        public boolean setValue(final Markable m) {
            final boolean needChange = needChangeValue(m);
            if (needChange) {
                setValueInternal(m);
            }
            return needChange;
        }

        protected abstract void setValueInternal(final Markable m);
    }

    private static abstract class ReadEntityMarker extends EntityMarker {
        @Override
        protected String getMarkableFieldName(final Markable m) {
            return m.getReadMarkableFieldName();
        }

        @Override
        protected boolean needChangeValue(final Markable m) {
            // XOR is true exactly when the current and target values differ. With unread true and
            // target true it gives false, so nothing changes; with unread true and target false it
            // gives true.
            return m.isUnread() ^ getOperationResult();
        }

        @Override
        protected void setValueInternal(final Markable m) {
            m.setUnread(getOperationResult());
        }
    }

    private static abstract class FlagEntityMarker extends EntityMarker {
        @Override
        protected String getMarkableFieldName(final Markable m) {
            return m.getFlagMarkableFieldName();
        }

        @Override
        protected boolean needChangeValue(final Markable m) {
            // Same rule for the flag: flagged false with FLAG_SET's target true gives true, so
            // setValue writes the flag.
            return m.isFlagged() ^ getOperationResult();
        }

        @Override
        protected void setValueInternal(final Markable m) {
            m.setFlagged(getOperationResult());
        }
    }

    /**
     * Defers creation of the thread command. The mailbox context is passed to every
     * implementation, though only MarkUnflagThread uses it.
     */
    public interface LazyMarkCommandFactory {
        MarkThreadsDbCmd create(final Context context, final MailboxContext mailboxContext, final MarkThreadsDbCmd.Params all);
    }
}
