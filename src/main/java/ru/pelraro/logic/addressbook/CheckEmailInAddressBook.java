/*
 * A command that reports whether the email address passed as its parameter belongs to any contact
 * in the device address book. It runs on the executor that the selector returns for "IPC". Without
 * read-contacts permission it returns at once with the denied flag set and does no lookup.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.systemaddressbook.model.SystemContact;

public class CheckEmailInAddressBook extends Command<String, CheckEmailInAddressBook.Result> {

    /**
     * Outcome of one lookup. In every result built here, permissionDenied true comes with
     * hasContact false, so callers should check the permission flag first.
     */
    public static class Result {
        private final boolean hasContact;
        private final boolean permissionDenied;

        public Result(boolean permissionDenied, boolean hasContact) {
            this.permissionDenied = permissionDenied;
            this.hasContact = hasContact;
        }

        public boolean getPermissionDenied() {
            return permissionDenied;
        }

        public boolean getHasContact() {
            return hasContact;
        }
    }

    private Context context;

    public CheckEmailInAddressBook(Context context, @NotNull String params) {
        super(params);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    protected boolean hasContactsPermission() {
        return Permission.READ_CONTACTS.isGranted(context);
    }

    @Override
    protected Result onExecute(ExecutorSelector executorSelector) {
        if (!hasContactsPermission()) {
            return new Result(true, false);
        }
        // Scans every contact in turn and returns on the first match. The match uses exact
        // String.equals, so it is case-sensitive. A null parameter never matches, which gives
        // (false, false).
        for (SystemContact contact : SystemAddressBookManager.getContacts(context, false, false)) {
            if (getParams() != null && getParams().equals(contact.getEmail())) {
                return new Result(false, true);
            }
        }
        return new Result(false, false);
    }
}
