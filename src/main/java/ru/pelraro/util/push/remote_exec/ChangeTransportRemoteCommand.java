/*
 * Reads an account login and a transport name from intent extras. When both are non-empty, it
 * switches that account's mailbox profile to the named transport and writes the result back
 * through the shared data manager. An account with no stored profile is left unchanged.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ChangeTransportRemoteCommand", logLevel = Level.D)
class ChangeTransportRemoteCommand implements RemoteExecution.RemoteCommand {
    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private static final String EXT_ACCOUNT_NAME = "account";
    private static final String EXT_TRANSPORT = "transport";

    private void changeTransport(Context context, String accountLogin, String transportType) {
        CommonDataManager dataManager = CommonDataManager.getInstance(context);
        MailboxProfile profile = dataManager.getProfile(accountLogin);
        if (profile != null) {
            // valueOf needs the exact constant name, so any other string throws
            // IllegalArgumentException, which is not caught here; the profile returned by
            // switchTransport is what gets stored.
            MailboxProfile newProfile = profile.switchTransport(MailboxProfile.TransportType.valueOf(transportType));
            dataManager.updateProfile(newProfile);
        }
    }

    @Override
    public void execute(Context context, Intent intent) {
        String accountLogin = intent.getStringExtra(EXT_ACCOUNT_NAME);
        String transportType = intent.getStringExtra(EXT_TRANSPORT);
        LOG.d("execute, account = " + accountLogin + ", transport = " + transportType);
        // TextUtils.isEmpty is true for both null and "", so a missing extra skips the change
        // after only the log line.
        if (!TextUtils.isEmpty(accountLogin) && !TextUtils.isEmpty(transportType)) {
            changeTransport(context, accountLogin, transportType);
        }
    }
}
