/*
 * The constructor decides whether there is anything to send. Without a profile login it reports
 * the skip and adds no request; otherwise it queues the first AppStartRequest. The group then runs
 * its queued commands. onExecuteCommand checks each request's status and either ends the group
 * with a result or queues a new request. The group's result starts as NOT_EXECUTED and stays that
 * way when nothing is sent.
 */
package ru.pelraro.util.analytics;

import android.app.Application;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.Objects;

import javax.annotation.CheckForNull;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Tells the service the app was started, for the active account, with whether caller
 * identification is on; a failed send is retried up to {@link #RETRY_LIMIT} times. Each step is
 * reported through {@link AppStartAnalyticsDelegate}; with no account nothing is sent.
 */
public class AppStartStatisticSendCommand extends CommandGroup {

    /**
     * Only retries are counted, so the requests made in all number at most RETRY_LIMIT + 1, four
     * with the current value.
     */
    static final int RETRY_LIMIT = 3;

    private final Application application;
    private final AppStartAnalyticsDelegate analytics;
    /**
     * This is null only in the skipped case, where no request is ever built from it.
     */
    @Nullable
    private final AppStartRequest.Params params;
    /**
     * This is the number of retries queued so far, incremented before each new request is added.
     */
    private int retries;

    public AppStartStatisticSendCommand(Application application, CallerIdentification callerIdentification) {
        this.application = application;
        analytics = new AppStartAnalyticsDelegate(application);
        MailboxContext mailboxContext = CommonDataManager.from(application).getMailboxContext();
        MailboxProfile profile = mailboxContext != null ? mailboxContext.getProfile() : null;
        // The result is set first so that a group with no request (the no-account case) still has
        // a defined result.
        setResult(new CommandStatus.NOT_EXECUTED<>());
        if (profile == null || profile.getLogin() == null) {
            params = null;
            analytics.skipSending();
        } else {
            params = new AppStartRequest.Params(profile.getLogin(), callerIdentification.isEnabled());
            analytics.reportSending(AppStartAnalyticsDelegate.SendReason.INITIAL);
            addCommand(new AppStartRequest(application, params));
        }
    }

    @Override
    @CheckForNull
    @Nullable
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof AppStartRequest) {
            // Success and cancellation both end the sequence; a cancelled request is not retried.
            if (result instanceof CommandStatus.OK) {
                analytics.reportSuccess();
                setResult((CommandStatus<?>) result);
            } else if (result instanceof CommandStatus.CANCELLED) {
                analytics.reportError(AppStartAnalyticsDelegate.ErrorReason.CANCELLED);
                setResult((CommandStatus<?>) result);
            } else if (retries < RETRY_LIMIT) {
                retries++;
                analytics.reportSending(AppStartAnalyticsDelegate.SendReason.RETRY);
                // Each retry is a new request object built from the same params.
                addCommand(new AppStartRequest(application, params));
            } else {
                analytics.reportError(AppStartAnalyticsDelegate.ErrorReason.RETRY_LIMIT);
                setResult(new CommandStatus.ERROR<>());
            }
        }
        // The request's own status is passed on unchanged; the group's outcome is only what
        // setResult was given.
        return result;
    }

    @UrlPath(pathSegments = {"api", "v1", "app", "start"})
    static class AppStartRequest extends PostServerRequest<AppStartRequest.Params, EmptyResult> {

        AppStartRequest(Application application, Params params) {
            super(application, params);
        }

        @Override
        protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
            return new EmptyResult();
        }

        static class Params extends ServerCommandEmailParams {

            /**
             * The flag is sent as the POST field caller_identification.
             */
            @Param(method = HttpMethod.POST, name = "caller_identification")
            private final boolean callerIdentificationEnabled;

            Params(String login, boolean callerIdentificationEnabled) {
                super(new AccountInfo(login), null);
                this.callerIdentificationEnabled = callerIdentificationEnabled;
            }

            @Override
            public boolean equals(Object o) {
                // Two params are equal only when the parent fields and the caller identification
                // flag both match. hashCode mixes in the same flag, so equal params hash alike.
                return super.equals(o) && callerIdentificationEnabled == ((Params) o).callerIdentificationEnabled;
            }

            @Override
            public int hashCode() {
                return Objects.hash(super.hashCode(), callerIdentificationEnabled);
            }
        }
    }
}
