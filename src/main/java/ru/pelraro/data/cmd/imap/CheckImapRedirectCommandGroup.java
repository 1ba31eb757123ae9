/*
 * Checks the provider info of each mailbox profile that uses HTTP transport, with the current
 * account's profile checked first, and queues follow-up commands based on what each check returns.
 * The constructor orders the profiles and then queues one SelectImapProviderCmd per HTTP profile.
 * Each of these commands has its own credentials delegate, built from the profile's type and
 * password. onExecuteCommand looks at every finished selection and may append a ForceLogoutCommand
 * or a NotifyProviderInfoChangedCommand, both using the shared account-manager delegate. Each
 * notify command that runs adds its login to loginsToSwitch, and the group result is then set
 * again to a Result holding that list.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.ForceLogoutCommand;
import ru.pelraro.logic.cmd.NotifyProviderInfoChangedCommand;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.StringUtils;

public class CheckImapRedirectCommandGroup extends CommandGroup {

    /**
     * Group result listing the logins whose provider info change was reported; it wraps the same
     * list instance that the group keeps appending to.
     */
    public static class Result extends CommandStatus.OK<List<String>> {

        public Result(@NonNull List<String> loginsToSwitch) {
            super(loginsToSwitch);
        }
    }

    private final Context context;
    private final CredentialsResolveDelegate credentialsDelegate;
    /**
     * Grows by one login for each NotifyProviderInfoChangedCommand that finishes; the initial
     * capacity is the profile count.
     */
    private final List<String> loginsToSwitch;

    public CheckImapRedirectCommandGroup(Context context, DataManager dataManager, List<MailboxProfile> profiles) {
        this.context = context;
        credentialsDelegate = ResolveDelegates.forAccountManager(context);
        loginsToSwitch = new ArrayList<>(profiles.size());
        // Ordering must happen before any command is queued, because addSelectImapProviderCommands
        // adds commands in list order.
        profiles = moveCurrentProfileFirst(dataManager.getCurrentProfileLogin(), profiles);
        addSelectImapProviderCommands(profiles);
    }

    /**
     * Queued only when the info both asks for a forced logout and is non-empty.
     */
    private void addForceLogoutIfNeeded(@NonNull String login, @NonNull SerializableProviderInfo info) {
        if (info.isForceLogout()) {
            if (!info.isEmpty()) {
                addCommand(new ForceLogoutCommand(login, credentialsDelegate));
            }
        }
    }

    /**
     * Requires no forced logout, so for a given info object at most one of the two follow-up
     * commands is queued.
     */
    private void addProviderInfoChangedCommand(@NonNull String login, @NonNull SerializableProviderInfo info) {
        if (info.isSoftSwitch()) {
            if (!info.isForceLogout() && !info.isEmpty()) {
                addCommand(new NotifyProviderInfoChangedCommand(login, info, credentialsDelegate));
            }
        }
    }

    /**
     * Removes the first profile whose login equals the given one from the passed list and returns
     * it, or returns null when none matches; the list must support removal through its iterator.
     */
    @Nullable
    private MailboxProfile removeProfileByLogin(@NonNull String currentAccountLogin, @NonNull List<MailboxProfile> profiles) {
        Iterator<MailboxProfile> iterator = profiles.iterator();
        while (iterator.hasNext()) {
            MailboxProfile profile = iterator.next();
            if (profile.getLogin().equals(currentAccountLogin)) {
                iterator.remove();
                return profile;
            }
        }
        return null;
    }

    /**
     * Example: for profiles [a, b, c] with current login b, b is removed, leaving [a, c], and a
     * new list [b, a, c] is returned. An empty list, an empty login, a profile that is already
     * first, or a login with no match returns the input unchanged.
     */
    @NonNull
    private List<MailboxProfile> moveCurrentProfileFirst(@Nullable String currentAccountLogin, @NonNull List<MailboxProfile> profiles) {
        if (profiles.isEmpty() || StringUtils.isEmpty(currentAccountLogin)) {
            return profiles;
        }
        if (profiles.get(0).getLogin().equals(currentAccountLogin)) {
            return profiles;
        }
        MailboxProfile profile = removeProfileByLogin(currentAccountLogin, profiles);
        if (profile != null) {
            List<MailboxProfile> mutableProfiles = new ArrayList<>(profiles.size() + 1);
            mutableProfiles.add(profile);
            mutableProfiles.addAll(profiles);
            return mutableProfiles;
        }
        return profiles;
    }

    private void addSelectImapProviderCommands(@NonNull List<MailboxProfile> profiles) {
        // Located once and shared by every per-profile delegate built in the loop.
        final ConfigurationRepository configurationRepository = Locator.from(context.getApplicationContext()).locate(ConfigurationRepository.class);
        for (MailboxProfile profile : profiles) {
            // Profiles with any other transport type get no selection command and therefore no
            // follow-ups.
            if (profile.getTransportType() == MailboxProfile.TransportType.HTTP) {
                final CredentialsResolveDelegate delegate = ResolveDelegates.forPredefined(context, configurationRepository, profile.getType(), profile.getPassword());
                addCommand(new SelectImapProviderCmd(delegate, profile.getLogin()));
            }
        }
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        // The base class runs the command first; the checks below react only to its returned
        // status.
        T t = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectImapProviderCmd) {
            if (t instanceof CommandStatus.OK) {
                // Once the group is cancelled, a successful selection queues nothing more.
                if (!isCancelled()) {
                    // For a selection command, the params are the login it was built with.
                    String login = ((SelectImapProviderCmd) command).getParams();
                    SerializableProviderInfo info = ((CommandStatus<SerializableProviderInfo>) t).getData();
                    addForceLogoutIfNeeded(login, info);
                    addProviderInfoChangedCommand(login, info);
                }
            }
        }
        if (command instanceof NotifyProviderInfoChangedCommand) {
            final String login = ((NotifyProviderInfoChangedCommand) command).getParams().getLogin();
            loginsToSwitch.add(login);
            // The result is replaced after every notify, so it always covers all logins collected
            // so far.
            setResult(new Result(loginsToSwitch));
        }
        return t;
    }
}
