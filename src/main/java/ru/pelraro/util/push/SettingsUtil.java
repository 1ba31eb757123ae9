/*
 * Static entry points that turn push-settings events into server commands run through the
 * RequestArbiter found by Locator. registerAccount and sendSettingsAllAccounts differ only in
 * their log line; both submit one RequestSyncPushFiltersCmd covering all accounts.
 * unregisterAccount derives the login from a mailbox profile and submits RemovePushSettingsCmd for
 * it, or stops if there is no login.
 */
package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.RemovePushSettingsCmd;
import ru.pelraro.data.cmd.server.RequestSyncPushFiltersCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.V, logTag = "SettingsUtil")
public class SettingsUtil {
    private static final Log LOG = Log.getLog(SettingsUtil.class);

    /**
     * Запрашивает синхронизацию push-фильтров для всех аккаунтов.
     *
     * @param context контекст
     */
    public static void registerAccount(Context context) {
        LOG.v("SendSettingsRegisterAccount()");
        requestSyncForAllAccounts(context);
    }

    private static void requestSyncForAllAccounts(Context context) {
        // The arbiter is looked up on each call rather than cached, so the current instance for
        // this context is used.
        RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        new RequestSyncPushFiltersCmd(context).execute(requestArbiter);
    }

    /**
     * Отправляет настройки для всех аккаунтов.
     *
     * @param context контекст
     */
    public static void sendSettingsAllAccounts(Context context) {
        LOG.v("SendSettingsAllAccounts()");
        requestSyncForAllAccounts(context);
    }

    /**
     * Отписка от пушей для выбранного аккаунта.
     *
     * @param context   контекст
     * @param myMailBox аккаунт, от которого надо отписаться
     */
    public static void unregisterAccount(Context context, MailboxProfile myMailBox) {
        LOG.v("SendSettingsUnRegisterAccount()");
        // Wraps the profile in a mailbox context only so that MailboxContextUtil can extract the
        // login.
        BaseMailboxContext mailBoxContext = new BaseMailboxContext(myMailBox);
        String login = MailboxContextUtil.getLogin(mailBoxContext);
        // Without a login there is nothing to send in the params, so the method only logs a
        // warning and submits no command.
        if (login == null) {
            LOG.w("Login is null!");
            return;
        }
        RemovePushSettingsCmd.Params params = new RemovePushSettingsCmd.Params(login);
        RequestArbiter requestArbiter = Locator.locate(context, RequestArbiter.class);
        // The command is built with the application context rather than the caller's context.
        new RemovePushSettingsCmd(context.getApplicationContext(), params)
                .execute(requestArbiter);
    }
}
