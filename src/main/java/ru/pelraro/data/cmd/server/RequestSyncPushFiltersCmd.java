/*
 * Chains commands toward an Android sync request for the first mailbox profile's login. The group
 * starts with a profile-loading database command. onExecuteCommand inspects each finished command
 * and appends the next step: after profiles load, it adds a sync-status update for all their ids;
 * after that update, it adds the sync request. The login passes between those steps through a
 * field.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetMailboxProfilesCommand;
import ru.pelraro.data.cmd.database.UpdateAccountSyncStatus;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.CollectionToIdsTransformer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RequestSyncPushFiltersCmd", logLevel = Level.D)
public class RequestSyncPushFiltersCmd extends CommandGroup {

    private final Context context;
    /**
     * Set by onProfilesLoaded and read by requestSync; it stays null if no profiles were loaded.
     */
    private String accountLogin;

    public RequestSyncPushFiltersCmd(Context context) {
        this.context = context.getApplicationContext();
        addCommand(new GetMailboxProfilesCommand(getContext()));
    }

    private Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    private void onProfilesLoaded(AsyncDbHandler.CommonResponse<MailboxProfile, ?> result) {
        List<MailboxProfile> list = result.getItems();
        // A null or empty list adds no update command, so no sync is requested and the group stops
        // after loading.
        if (list != null && list.size() > 0) {
            accountLogin = list.get(0).getLogin();
            // Ids come from every profile, while the login above comes only from the first one.
            Collection ids = CollectionUtils.collect(list, new CollectionToIdsTransformer());
            addCommand(new UpdateAccountSyncStatus(getContext(), new UpdateAccountSyncStatus.Params(ids, false)));
        }
    }

    private void requestSync() {
        RequestSyncCommand.Params params = new RequestSyncCommand.Params(new Account(accountLogin, "com.my.mail"),
                "com.my.mailbox.offline", new Bundle());
        addCommand(new RequestSyncCommand(getContext(), params));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(final Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        // The parent runs the command first, so its result is known before the next command is
        // appended.
        Object result = super.onExecuteCommand(cmd, selector);
        if (cmd instanceof GetMailboxProfilesCommand && DatabaseCommandBase.statusOK(result)) {
            onProfilesLoaded((AsyncDbHandler.CommonResponse) result);
        } else if (cmd instanceof UpdateAccountSyncStatus) {
            requestSync();
        }
        return (T) result;
    }
}
