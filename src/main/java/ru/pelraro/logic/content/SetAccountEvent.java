/*
 * Base for activity events that switch to a given mailbox profile. access authorizes the profile
 * through the data manager with the authorized-access check turned off. The disconnect, sign-in
 * and cancel buttons map to logout, profile update and nothing. As the logout listener, it opens
 * the logout screen and finishes the activity when the data manager reports that execution will
 * not continue. The dialog invoker is transient, so after deserialization it is null and denied
 * access shows no dialog.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;

public abstract class SetAccountEvent<T extends Activity> extends AuthAccessEvent<T> implements DataManager.LogoutLastAccountListener, Serializable {
    private static final long serialVersionUID = 2760691669111855038L;
    private transient AuthDialogInvoker authDialogInvoker;
    private MailboxProfile mProfile;

    public SetAccountEvent(T activity, AuthDialogInvoker authDialogInvoker, MailboxProfile profile) {
        super(activity);
        this.mProfile = profile;
        this.authDialogInvoker = authDialogInvoker;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        final CommonDataManager dataManager = getDataManager();
        new ActionBuilderImpl<>(getActivity(), dataManager).withoutAuthorizedAccessCheck().doAction(new ActionBuilder.AccessAction() {
            @Override
            public void run() throws AccessibilityException {
                dataManager.authorizeProfile(mProfile);
            }
        });
    }

    protected CommonDataManager getDataManager() {
        return CommonDataManager.getInstance(getActivity());
    }

    protected String getLogin() {
        return this.mProfile.getLogin();
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack accessCallBack, MailboxProfile profile) {
        if (this.authDialogInvoker != null) {
            this.authDialogInvoker.showSignInDialog(profile);
        }
    }

    /**
     * Passes this as the listener, so the data manager reports back through onLogout.
     */
    public void onDisconnectButtonClick() {
        getDataManager().logoutAccount(this.mProfile, this);
    }

    private void startLogoutAndFinish(String setAccount) {
        T activity = getActivity();
        // If the activity is gone, no logout screen is started and nothing is finished.
        if (activity != null) {
            SplashScreenActivity.startLogoutActivity(activity, setAccount);
            activity.finish();
        }
    }


    public void onSignInButtonClick() {
        getDataManager().updateProfile(this.mProfile);
    }

    public void onCancelButtonClick() {
    }

    @Override
    public void onLogout(MailboxProfile profile, boolean willContinueExecution) {
        if (!willContinueExecution) {
            startLogoutAndFinish(profile.getLogin());
        }
    }
}
