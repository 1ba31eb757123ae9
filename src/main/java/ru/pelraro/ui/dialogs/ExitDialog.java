/*
 * Sign-out confirmation dialog. Its message is filled with the current profile's login. On the
 * positive action it sends an OK result, then logs out all accounts through CommonDataManager and
 * records a sign-out analytics event. The manager is fetched in onAttach, so getMessage and
 * logoutAccounts both depend on the fragment having been attached first.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "ExitDialog")
public class ExitDialog extends RepeatingDialog {

    private static final Log logger = Log.getLog(ExitDialog.class);

    private CommonDataManager commonDataManager;

    @Override
    protected String getMessage() {
        // The message resource id from the arguments is formatted with the login as its only
        // format argument.
        return getString(getArguments().getInt("message"),
                commonDataManager.getMailboxContext().getProfile().getLogin());
    }

    @Override
    public boolean isCheckBoxVisible() {
        return false;
    }

    private void logoutAccounts() {
        // Does nothing once the fragment is no longer added or has no activity, since the
        // listeners and analytics both need the activity.
        if (isAdded() && getActivity() != null) {
            // Each listener is the hosting activity passed through CastUtils.castOrNull. The
            // logout call is made whatever these casts yield.
            DataManager.LogoutLastAccountListener listener = CastUtils.castOrNull(getActivity(), DataManager.LogoutLastAccountListener.class);
            DataManager.LogoutAccountAsyncListener accountStateChangeListener = CastUtils.castOrNull(getActivity(), DataManager.LogoutAccountAsyncListener.class);
            commonDataManager.logoutAllAccounts(listener, accountStateChangeListener);
            MailAppDependencies.analytics(getActivity()).signOutAction();
        }
    }

    @Override
    protected void onPositiveAction() {
        // The OK result goes out before logoutAccounts, so it is sent even when logoutAccounts
        // returns early.
        sendOkResult();
        logoutAccounts();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        commonDataManager = CommonDataManager.getInstance(activity);
    }

    public static ExitDialog newInstance() {
        ExitDialog dialog = new ExitDialog();
        dialog.setArguments(RepeatingDialog.newBundleBuilder()
                .setId(0L)
                .setTitle(R.string.mapp_exit)
                .setMessage(R.string.mapp_exit_confirm)
                .build());
        return dialog;
    }
}
