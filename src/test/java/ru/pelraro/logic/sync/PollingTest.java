package ru.pelraro.logic.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.work.ListenableWorker;

import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadMessageDbCmd;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.utils.Locator;

/**
 * Job 15, polling: with a polling period served in the configuration, the data manager's start
 * schedules the periodic local-push polling as work, whose run brings a new mail of the inbox into
 * the app's database; a period of 0 cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class PollingTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    private void servePeriod(int seconds) {
        Configuration configuration = ConfigurationRepository.from(me.app).getConfiguration();
        Configuration served = (Configuration) Proxy.newProxyInstance(Configuration.class.getClassLoader(),
                new Class<?>[]{Configuration.class}, (proxy, method, args) ->
                        method.getName().equals("getLocalPushesFetchPeriod") ? seconds : method.invoke(configuration, args));
        Locator.from(me.app).register(ConfigurationRepository.class, new ConfigurationRepository() {
            @Override
            public Configuration getConfiguration() {
                return served;
            }
        });
    }

    @Test
    public void theServedPeriodPollsTheInbox() throws Exception {
        // shown to the app, as a phone shows the app that holds the accounts' authenticator its
        // accounts (see PrefetchSyncTest): polling goes through the accounts the app is shown
        shadowOf(AccountManager.get(me.app)).addAccount(new Account(SignedInMailbox.LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE), me.app.getPackageName());
        servePeriod(900);
        // the data manager's start (its end runs on the main thread) schedules the polling
        MailboxScreen.await(() -> me.work.count(PollLocalPushesWorker.class) > 0);
        // the account handed over to the app, as the sign-in does
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), true);
        MailboxScreen.await(() -> !me.dataManager.getAllProfiles().isEmpty());

        String id = me.server.receive(SignedInMailbox.LOGIN, "friend@example.org", "Hello", "Hi");
        assertEquals(ListenableWorker.Result.success(), me.work.runLast(PollLocalPushesWorker.class));
        AsyncDbHandler.CommonResponse<MailMessage, String> mail = SignedInMailbox.run(
                new LoadMessageDbCmd(me.app, new AccountAndIDParams<>(id, SignedInMailbox.LOGIN)));
        assertEquals(1, mail.getItems().size());

        servePeriod(0);
        // as the data manager's start does
        DefaultSyncCommandBuilder.from(me.app).schedulePeriodicSync();
        MailboxScreen.await(() -> me.work.count(PollLocalPushesWorker.class) == 0);
    }
}
