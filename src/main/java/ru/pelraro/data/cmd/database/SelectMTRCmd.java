/*
 * Wraps a single SelectMTRCommand, built from a thread id and a folder id, in a command group.
 * After the inner command runs, the item of its response is kept so callers can read the loaded
 * MailThreadRepresentation from getMailThreadRepresentation.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SelectMTRCmd extends CommandGroup {

    private MailThreadRepresentation mailThreadRepresentation;

    /**
     * The group always holds exactly one inner command.
     */
    public SelectMTRCmd(Context context, String threadId, long folderId) {
        SelectMTRCommand.Params params = new SelectMTRCommand.Params(threadId, folderId);
        SelectMTRCommand cmd = new SelectMTRCommand(context, params);
        addCommand(cmd);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector)
            throws JSONException {
        // The command runs before its type is checked, so a command of another type still executes
        // before the exception is thrown.
        T t = super.onExecuteCommand(command, selector);
        if (!(command instanceof SelectMTRCommand)) {
            throw new IllegalStateException("use only for SelectMTRCommand");
        }
        // The result is cast unchecked to a common database response, and its item, which may be
        // null, is stored.
        mailThreadRepresentation = ((AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer>) t).getItem();
        return t;
    }

    /**
     * Returns null until a SelectMTRCommand has run through this group.
     */
    public MailThreadRepresentation getMailThreadRepresentation() {
        return mailThreadRepresentation;
    }
}
