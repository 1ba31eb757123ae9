/*
 * Keeps one process-wide instance that sends each account's push settings to the server and, when
 * the send succeeds, records them locally. A synchronized set of logins marks which accounts have
 * been sent. syncProfile adds the login before running the command group and skips a login that is
 * already there. The group removes the login when the send fails, and reset empties the set so
 * every account goes again.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd;
import ru.pelraro.data.cmd.server.pusher.SendPushSettingsCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/**
 * Sends the app's settings of each account (its push settings) to the server once per run of the
 * app; a send that fails is tried again at the next sync, and reset makes every account's settings
 * go again.
 */
public class AppSettingsSync {

    private static AppSettingsSync instance;

    private final Context context;
    /**
     * Set.add returning false is the once-per-run check, so a login counts as sent from the moment
     * its command starts, not from when the send succeeds.
     */
    private final Set<String> syncedLogins = Collections.synchronizedSet(new HashSet<String>());

    private AppSettingsSync(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that callers racing on the first call still share a single instance; only
     * the application context is kept, so the caller's own context is not held.
     */
    public static synchronized AppSettingsSync getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettingsSync(context);
        }
        return instance;
    }

    public static AppSettingsSync from(Context context) {
        return getInstance(context);
    }

    public void reset() {
        syncedLogins.clear();
    }

    public void syncProfiles(@Nullable List<MailboxProfile> profiles) {
        if (profiles != null) {
            for (MailboxProfile profile : profiles) {
                syncProfile(profile);
            }
        }
    }

    public void syncProfile(@Nullable MailboxProfile profile) {
        // Profiles without a login are skipped and never enter the set; a repeated login stops
        // here until reset or a failed send removes it.
        if (profile == null || profile.getLogin() == null || !syncedLogins.add(profile.getLogin())) {
            return;
        }
        new SyncSettingsCommand(context, new BaseMailboxContext(profile))
                .execute(Locator.locate(context, RequestArbiter.class));
    }

    /**
     * Sends the settings, then records them as committed; a failed send lets the account be
     * synced again.
     */
    private class SyncSettingsCommand extends CommandGroup {

        private final Context context;
        private final MailboxContext mailboxContext;

        SyncSettingsCommand(Context context, MailboxContext mailboxContext) {
            this.context = context;
            this.mailboxContext = mailboxContext;
            addCommand(new SendPushSettingsCmd(context, mailboxContext));
        }

        @Override
        @CheckForNull
        @Nullable
        protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
            R result = super.onExecuteCommand(command, selector);
            if (command instanceof SendPushSettingsCmd) {
                // On OK, the local update is appended so it runs after the send within the same
                // group; on any other status, the login leaves the set so the next syncProfile for
                // it sends again.
                if (result instanceof CommandStatus.OK) {
                    addCommand(new UpdateLocalPushSettingsCmd(context, mailboxContext));
                } else {
                    syncedLogins.remove(mailboxContext.getProfile().getLogin());
                }
            }
            return result;
        }
    }
}
