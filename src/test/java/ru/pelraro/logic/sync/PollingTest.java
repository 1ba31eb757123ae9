package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.work.ListenableWorker;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigStorageFactory;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 15, polling: the data manager's start schedules the periodic local-push polling as work, at
 * the period of the bundled configuration, then at the one the service serves once the app has
 * loaded it; the work's run brings a new mail of the inbox into the app's database; a period of 0
 * served cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class PollingTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private void servePeriod(int minutes) throws Exception {
        SignedInMailbox.serve(me.app, me.server,
                new JSONObject().put("config", new JSONObject().put("local_push_polling_period", minutes)));
    }

    @Test
    public void theServedPeriodPollsTheInbox() throws Exception {
        // shown to the app, as a phone shows the app that holds the accounts' authenticator its
        // accounts (see PrefetchSyncTest): polling goes through the accounts the app is shown
        shadowOf(AccountManager.get(me.app)).addAccount(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE), me.app.getPackageName());
        // the data manager's start (its end runs on the main thread) schedules the polling, every
        // 15 minutes as the bundled configuration says
        MailboxScreen.await(() -> me.work.count(PollLocalPushesWorker.class) > 0);
        assertEquals(900, me.work.last(PollLocalPushesWorker.class).getPeriodSeconds());
        // the service's configuration: every 30 minutes, polled so from the next schedule on (as
        // the data manager's start does)
        servePeriod(30);
        assertEquals(1800, ConfigurationRepository.from(me.app).getConfiguration().getLocalPushesFetchPeriod());
        DefaultSyncCommandBuilder.from(me.app).schedulePeriodicSync();
        MailboxScreen.await(() -> me.work.last(PollLocalPushesWorker.class).getPeriodSeconds() == 1800);
        // the account handed over to the app, as the sign-in does
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        MailboxScreen.await(() -> !me.dataManager.getAllProfiles().isEmpty());

        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(PollLocalPushesWorker.class));
        AsyncDbHandler.CommonResponse<MailMessage, String> mail = SignedInMailbox.run(
                new LoadMessageDbCmd(me.app, new AccountAndIDParams<>(id, SignedInMailbox.LOGIN)));
        assertEquals(1, mail.getItems().size());

        servePeriod(0);
        DefaultSyncCommandBuilder.from(me.app).schedulePeriodicSync();
        MailboxScreen.await(() -> me.work.count(PollLocalPushesWorker.class) == 0);
    }

    /**
     * A configuration the service served without a period, once stored, keeps the bundled period
     * when the app starts again from what it stored.
     */
    @Test
    public void aStoredConfigurationKeepsTheBundledPeriodOnTheNextStart() throws Exception {
        SignedInMailbox.serve(me.app, me.server,
                new JSONObject().put("config", new JSONObject().put("sending_outdate_period_s", 600)));
        // stored, as its request time tells
        MailboxScreen.await(() -> ConfigurationRepositoryImpl.getLastConfigurationRequestTime(me.app) != -1);
        // the next start builds its repository from that store, as MailApplication does
        assertEquals(900, new ConfigurationRepositoryImpl(me.app, new ConfigStorageFactory(me.app))
                .getConfiguration().getLocalPushesFetchPeriod());
    }
}
