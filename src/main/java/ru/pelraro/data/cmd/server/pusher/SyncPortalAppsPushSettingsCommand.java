/*
 * Runs as a command group that starts with only the profile-loading command. onExecuteCommand
 * checks each finished command and, once the profiles arrive with an OK status, adds one
 * SendPortalAppsSettingsCmd per profile to the same group. The apps JSON is built once from the
 * current notification state, and the same string goes to every account. If loading fails or finds
 * no profiles, no request is added.
 */
package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetMailboxProfilesCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.portal.app.adapter.notifications.tags.Tag;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.apps.PusherApplication;
import ru.pelraro.util.push.apps.state.State;
import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl;

/**
 * Sends the portal apps' notification state (which apps may notify, with their enabled tags) to
 * the push server for every account on the device: the profiles are loaded first, then one
 * request goes out per account.
 */
@LogConfig(logTag = "SyncPortalAppsPushSettingsCommand", logLevel = Level.D)
public class SyncPortalAppsPushSettingsCommand extends CommandGroup {

    private final Context context;

    public SyncPortalAppsPushSettingsCommand(Context context) {
        // The application context is stored here and reused for the profile query, for the current
        // state and for each later request.
        this.context = context.getApplicationContext();
        addCommand(new GetMailboxProfilesCommand(this.context));
    }

    @SuppressWarnings("unchecked")
    private void onProfilesLoaded(AsyncDbHandler.CommonResponse<MailboxProfile, ?> result) throws JSONException {
        List<MailboxProfile> profiles = result.getItems();
        if (profiles == null || profiles.isEmpty()) {
            return;
        }
        // Read once for all accounts, so each account gets the same apps list.
        String apps = toJson(new CurrentStateProviderImpl(context).getCurrentState());
        for (MailboxProfile profile : profiles) {
            addCommand(new SendPortalAppsSettingsCmd(context, new Params(profile.getLogin(), apps)));
        }
    }

    private static String toJson(State state) throws JSONException {
        JSONArray apps = new JSONArray();
        // Enabled apps come first, then disabled ones, each as {"app": id, "enabled": flag,
        // "tags": [...]}. For one enabled app with two tags and one disabled app with none, the
        // array holds two objects: the first with enabled true and two tag ids, the second with
        // enabled false and an empty tags array.
        addApps(apps, state.getAppsWithEnabledNotifications(), true);
        addApps(apps, state.getAppsWithDisabledNotifications(), false);
        return apps.toString();
    }

    private static void addApps(JSONArray target, List<PusherApplication> apps, boolean enabled) throws JSONException {
        for (PusherApplication app : apps) {
            JSONArray tags = new JSONArray();
            // Disabled apps still list their enabled tags, so the server receives the tag choice
            // even while the app itself is off.
            for (Tag tag : app.getEnabledTags()) {
                tags.put(tag.getIdForPusher());
            }
            target.put(new JSONObject()
                    .put("app", app.getType().getAppId())
                    .put("enabled", enabled)
                    .put("tags", tags));
        }
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
        // The result is returned unchanged whatever its status. Only the profile command's OK
        // result triggers the extra work, and a JSONException from building the apps JSON
        // propagates out of this method.
        Object result = super.onExecuteCommand(cmd, selector);
        if (cmd instanceof GetMailboxProfilesCommand && DatabaseCommandBase.statusOK(result)) {
            onProfilesLoaded((AsyncDbHandler.CommonResponse<MailboxProfile, ?>) result);
        }
        return (T) result;
    }

    /**
     * The portal apps' notification state of one account.
     */
    @UrlPath(pathSegments = {"api", "v1", "push", "portal_apps"})
    public static class SendPortalAppsSettingsCmd extends PostServerRequest<Params, EmptyResult> {

        public SendPortalAppsSettingsCmd(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
            return new EmptyResult();
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "apps")
        private final String apps;

        public Params(String login, String apps) {
            super(new AccountInfo(login), null);
            this.apps = apps;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashCode include the apps JSON text, so two requests for the same login
            // differ when their state strings differ.
            return super.equals(o) && apps.equals(((Params) o).apps);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + apps.hashCode();
        }
    }
}
