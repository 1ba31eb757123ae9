/*
 * Resolves authorization failures for an access request by starting the system account flows
 * through the Host. With no profile it starts adding an account. With a profile it notifies logout
 * observers, records analytics and opens a credentials update for that account. Each flow's
 * callback field stays set while the flow runs, which stops a second request from starting the
 * same flow. When the flow ends, a returned account retries the pending access, and a failure or
 * network error cancels it and finishes the host activity.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.logic.sync.AccountManagerCallbackHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AuthAccessProcessor")
public class AuthAccessProcessor extends AccessProcessor<AuthAccessProcessor.Host> {
	private static final long serialVersionUID = -3440242053900288598L;

	private static final Log log = Log.getLog(AuthAccessProcessor.class);

	private transient AccountManagerCallback<Bundle> updateCredentialsCallback;

	private transient AccountManagerCallback<Bundle> bundleCallback;

	/**
	 * Finishes the host activity after cancelling, so a failed login leaves the screen; this step
	 * is skipped when no host is attached.
	 */
	@Override
    protected boolean cancelAccess() {
        final boolean canceled = super.cancelAccess();
        if (getHost() != null) {
            getHost().getActivity().finish();
        }
        return canceled;
    }

    /**
     * Resolving the problem also requires the host activity to be resumed and not finishing.
     */
    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isActivityResumed() && !getHost().isActivityFinishing();
    }

    /**
     * The callback is registered before any flow starts, so retryAccess or cancelAccess can reach
     * it later. A null profile always starts the add-account flow. An update is shown only when
     * the activity is not finishing and no actions are pending.
     */
    public void onAuthAccessDenied(AccessCallBack accessCallBack, @Nullable MailboxProfile profile) {
		addAccessCallback(accessCallBack);
		final Host host = this.getHost();
		if (profile == null) {
			addAccount();
		} else if (!host.isActivityFinishing() && !hasPendingActions()) {
			showUpdateCredentials(profile);
		}
	}

	private void addAccount() {
		// A non-null bundleCallback means an add-account flow is already running, so repeated
		// calls start nothing.
		if(bundleCallback == null) {
			bundleCallback = new BundleAccountManagerCallback();
			getHost().getAccountManager().addAccount("com.my.mail", "ru.pelraro", null, null,
					getHost().getActivity(), bundleCallback, new Handler(Looper.getMainLooper()));
		}
	}

	public interface LogoutObserver {
		void onLogout(String login, Context context);
	}

	public interface Host {

		boolean isActivityResumed();

		boolean isActivityFinishing();

		AccountManagerWrapper getAccountManager();

		@NonNull
		FragmentActivity getActivity();

        Collection<LogoutObserver> getLogoutObservers();
	}

	private void notifyLogout(String profileLogin) {
		final Host host = getHost();
		final FragmentActivity ctx = host.getActivity();
        for (LogoutObserver observer : host.getLogoutObservers()) {
            observer.onLogout(profileLogin, ctx);
        }
	}

	/**
	 * Sends analytics a message built from this profile and the logins of all stored profiles.
	 */
	private void sendCredentialsAnalytics(MailboxProfile profile) {
		CommonDataManager manager = CommonDataManager.getInstance(getHost().getActivity());
		UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(manager.getProfileLogins());
		String msg = evaluator.evaluate(profile);
		MailAppDependencies.analytics(getHost().getActivity()).updateCredentialsAnalytics(msg);
	}

	private void showUpdateCredentials(MailboxProfile profile) {
        log.d("update credentials about to appear");
		// A non-null callback means an update screen is already in progress, so nothing is
		// repeated, not even the logout notification.
		if (updateCredentialsCallback == null) {
		    sendCredentialsAnalytics(profile);
            notifyLogout(profile.getLogin());
			updateCredentialsCallback = new UpdateCredentialsCallback();
			final Account account = new Account(profile.getLogin(), "com.my.mail");
			final AccountManagerWrapper accountManager = getHost().getAccountManager();
			accountManager.prepareCredentialsUpdate(account);
			final Bundle options = new Bundle();
			// The options carry the profile type and the configured OAuth suppress pattern for the
			// authenticator.
			options.putString("mailru_accountType", profile.getType().toString());
			ConfigurationRepository config = ConfigurationRepository.getRepository(getHost().getActivity());
			Pattern oauthSuppress = config.getConfiguration().getOAuthSuppressPattern();
			Authenticator.OAuthSuppressSetterGetter setter = new Authenticator.OAuthSuppressSetterGetter(options);
			setter.set(oauthSuppress);
            accountManager.updateCredentials(account, "ru.pelraro",
					options, getHost().getActivity(), updateCredentialsCallback, null);
		}
	}

	/**
	 * Shared outcome handling for both flows. onFinished first clears the owning field so the flow
	 * can start again, and only then is access cancelled or retried.
	 */
	private abstract class AuthCallback implements AccountManagerCallback<Bundle> {

        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            new AccountManagerCallbackHandler(future) {

                @Override
                public void onFailure() {
                    AuthCallback.this.onFinished();
                    AuthAccessProcessor.this.cancelAccess();
                }

                @Override
                public void onNetworkError() {
					AuthCallback.this.onFinished();
                    AuthAccessProcessor.this.cancelAccess();
                }

                @Override
                public void onAccount(final String accountName) {
					AuthCallback.this.onFinished();
                    AuthAccessProcessor.this.retryAccess();
                }
            };
        }

		abstract void onFinished();
	}

    private class BundleAccountManagerCallback extends AuthCallback {

        @Override
        void onFinished() {
            bundleCallback = null;
        }
    }

    private class UpdateCredentialsCallback extends AuthCallback {

        @Override
        void onFinished() {
            updateCredentialsCallback = null;
        }
    }
}
