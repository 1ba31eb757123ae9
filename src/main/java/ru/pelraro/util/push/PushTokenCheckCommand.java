package ru.pelraro.util.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Checks that every push transport still holds the token its service issues now: a transport
 * whose kept token differs from the service's (or that has none) registers again, which keeps the
 * new token and lets the server hear of it. Ends in an error when a transport can not register.
 */
@LogConfig(logTag = "PushTokenCheckCommand", logLevel = Level.D)
public class PushTokenCheckCommand extends Command<Context, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(PushTokenCheckCommand.class);

    public PushTokenCheckCommand(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        MailApplication application = (MailApplication) getParams();
        boolean allRegistered = true;
        for (PushMessagesTransport transport : application.getPushComponent().getPushMessagesTransports()) {
            String serviceToken;
            try {
                serviceToken = transport.getPushKitWrapper().getToken();
            } catch (Exception e) {
                LOG.w("Cannot get the push token of " + transport.getPushType(), e);
                allRegistered = false;
                continue;
            }
            if (TextUtils.isEmpty(serviceToken) || !serviceToken.equals(transport.getPushToken())) {
                LOG.d("Push token of " + transport.getPushType() + " is out of date, registering again");
                allRegistered &= transport.register();
            }
        }
        return allRegistered ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }
}
