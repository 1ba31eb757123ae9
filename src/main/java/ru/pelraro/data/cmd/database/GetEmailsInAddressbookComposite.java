/*
 * Groups up to two sender lookups, threads first and then mails, and merges the address sets they
 * return into one set. The group's result is set up front around that shared set, so each
 * successful lookup grows it in place. A lookup whose result carries no Set extra replaces the
 * group's result instead.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs the lookups of known senders for threads and for mails (either may be absent) and answers
 * with the union of the addresses they found, as one response whose extra is the address set.
 */
public class GetEmailsInAddressbookComposite extends CommandGroup {

    /**
     * Shared with the response built in the constructor, so additions made here show up in that
     * response. Duplicates across lookups collapse: {a, b} and {b, c} give {a, b, c}.
     */
    private final Set<String> emails = new HashSet<>();

    public GetEmailsInAddressbookComposite(Params params) {
        if (params.getThreadsSenders() != null) {
            addCommand(params.getThreadsSenders());
        }
        if (params.getMailsSenders() != null) {
            addCommand(params.getMailsSenders());
        }
        // With neither lookup given, no command is added and the result is a response holding an
        // empty set.
        setResult(new AsyncDbHandler.CommonResponse<>(emails));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        // The lookup runs through the base class first; its result is then inspected and returned
        // unchanged.
        T result = super.onExecuteCommand(command, selector);
        if (result instanceof AsyncDbHandler.CommonResponse
                && ((AsyncDbHandler.CommonResponse<?, ?>) result).getExtra() instanceof Set) {
            emails.addAll((Set<String>) ((AsyncDbHandler.CommonResponse<?, ?>) result).getExtra());
        } else {
            // A lookup that failed fails the whole check.
            setResult(result);
            removeAllCommands();
        }
        return result;
    }

    public static class Params {
        @Nullable
        private final GetEmailsInAddressbookBase<?> threadsSenders;
        @Nullable
        private final GetEmailsInAddressbookBase<?> mailsSenders;

        public Params(@Nullable GetEmailsInAddressbookBase<?> threadsSenders, @Nullable GetEmailsInAddressbookBase<?> mailsSenders) {
            this.threadsSenders = threadsSenders;
            this.mailsSenders = mailsSenders;
        }

        @Nullable
        public GetEmailsInAddressbookBase<?> getThreadsSenders() {
            return threadsSenders;
        }

        @Nullable
        public GetEmailsInAddressbookBase<?> getMailsSenders() {
            return mailsSenders;
        }
    }
}
