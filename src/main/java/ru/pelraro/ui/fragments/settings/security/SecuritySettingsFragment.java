/*
 * Security settings screen that lists the accounts passing a validity check and lets the user end
 * an account's sessions. Tapping an avatar while the network is available opens a confirmation
 * dialog aimed back at this fragment. An OK result carries the login, which is wrapped in an
 * access event and run through the access processor to ask the data manager to terminate sessions.
 * Outcomes reach the fragment only while it is still added. Success reloads the list, asks the
 * account manager to update that account's credentials and shows a message, while errors and
 * timeouts show a message and report to analytics.
 */
package ru.pelraro.ui.fragments.settings.security;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.kaspersky.KasperskyInteractor;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.AccountsSecurityAdapter;
import ru.pelraro.ui.fragments.settings.TerminateSessionsDialog;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "SecuritySettingsFragment")
@AndroidEntryPoint
public class SecuritySettingsFragment extends Hilt_SecuritySettingsFragment implements SnackbarUpdater {

    private static final Log LOG = Log.getLog(AccountAvatarAndNameFragment.class);
    private static String terminateSessionsTag = "TERMINATE_SESSIONS_TAG";

    /**
     * Set by Hilt when the fragment is attached.
     */
    @Inject
    KasperskyInteractor kasperskyInteractor;
    @Inject
    MailAppAnalytics analytics;

    private AccountsSecurityAdapter accountsAdapter;

    /**
     * Set to SMS in onCreate, and passed both to the adapter and to the footer's permission text.
     */
    private VisibilityController visibilityController;
    protected CommonDataManager dataManager;
    private AccountManagerWrapper accountManagerWrapper;
    /**
     * Created in onCreateView. The three snackbar methods delegate to it, so they need the view to
     * exist.
     */
    private SnackbarUpdaterImpl snackbarUpdater;

    private void onTerminateError(String errorDescription) {
        AppReporter.from(getContext()).createBuilder().setTextResource(R.string.terminate_sessions_error).show();
        MailAppDependencies.analytics(getContext()).securityError(errorDescription);
    }

    private void onTerminateTimeout(String errorDescription) {
        AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(R.string.network_error_timeout).show();
        MailAppDependencies.analytics(getContext()).securityError(errorDescription);
    }

    /**
     * Reached only through the isAdded check in the event's listener, so getActivity returns the
     * attached activity here.
     */
    private void onTerminateSuccess(final String login) {
        updateList();
        Account account = new Account(login, "com.my.mail");
        Bundle bundle = new Bundle();
        // The configured OAuth suppress pattern is written into the options bundle given to
        // updateCredentials. The callback and handler arguments are null.
        Pattern pattern = ConfigurationRepository.getRepository(getContext()).getConfiguration().getOAuthSuppressPattern();
        Authenticator.OAuthSuppressSetterGetter oAuthSuppressSetterGetter = new Authenticator.OAuthSuppressSetterGetter(bundle);
        oAuthSuppressSetterGetter.setSuppressPattern(pattern);
        MailApplication application = (MailApplication)getActivity().getApplicationContext();
        application.getAccountManagerWrapper().updateCredentials(account, "ru.pelraro", bundle, getActivity(), null, null);
        AppReporter.from(getContext()).createBuilder().setTextResource(R.string.terminate_sessions_success).show();
    }


    /**
     * Filters the data manager's profiles through isValid with the account manager wrapper. Both
     * fields are set in onCreate, so this must not run before onCreate.
     */
    private List<MailboxProfile> getValidAccounts() {
        List<MailboxProfile> validAccounts = new ArrayList<>();
        Collection<MailboxProfile> accounts = dataManager.getMailboxProfiles();
        for (MailboxProfile profile : accounts) {
            if (profile.isValid(accountManagerWrapper)) {
                validAccounts.add(profile);
            }
        }
        LOG.d("getValidAccounts() " + validAccounts);
        return validAccounts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.getInstance(getActivity());
        accountManagerWrapper = Authenticator.getAccountManagerWrapper(getContext());
        visibilityController = VisibilityController.SMS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.security_settings_fragment, container, false);
        Toolbar toolbar = layout.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.security);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) layout.findViewById(R.id.coordinator_layout), inflater, getContext());
        ListView accounts = layout.findViewById(R.id.accounts_list);
        // The footer text is the tap hint, a blank line, then the permissions string from the
        // visibility controller.
        String footerText = getString(R.string.tap_to_terminate) + "\n\n" + visibilityController.getPermissionsStr(getActivity());
        int footerMargin = getResources().getDimensionPixelSize(R.dimen.account_security_footer_margin);
        View footer = ChooseAccountActivity.createFooterView(getActivity(), footerText, footerMargin);
        setupAccountsList(accounts, footer);
        return layout;
    }

    private void setupAccountsList(ListView accounts, View footer) {
        accountsAdapter = new AccountsSecurityAdapter(getActivity(), getValidAccounts(), new AccountsSecurityAdapter.AvatarClickedCallback() {
            @Override
            public void onAvatarClicked(MailboxProfile profile) {
                // Without network the dialog is never shown. Instead, a no-internet snackbar is
                // requested with this fragment as its target.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showTerminateDialog(profile.getLogin());
                } else {
                    showNoInternetSnackbar(SecuritySettingsFragment.this);
                }
            }
        }, visibilityController);
        // The footer is added before setAdapter because older platform ListView versions reject
        // addFooterView once an adapter is set.
        accounts.addFooterView(footer);
        accounts.setAdapter(accountsAdapter);
    }

    private void showTerminateDialog(String login) {
        LOG.d("terminateClicked " + login);
        TerminateSessionsDialog dialog = TerminateSessionsDialog.newInstance(login);
        // The target fragment and request code are what onMailResult checks when the dialog's
        // result arrives.
        dialog.setTargetWithRequestCode(this, RequestCode.TERMINATE_SESSIONS);
        dialog.show(getFragmentManager(), terminateSessionsTag);
    }

    @Override
    public void onMailResult(RequestCode requestCode, int resultCode, Intent data) {
        final String profile;
        // Only an OK result for TERMINATE_SESSIONS starts termination, and that result's intent
        // must carry EXTRA_PROFILE with the login. super is called for every result, including the
        // handled one.
        if (requestCode == RequestCode.TERMINATE_SESSIONS) {
            if (resultCode == Activity.RESULT_OK){
                LOG.d("onActivityResult REQUEST_TERMINATE_SESSIONS ");
                profile = data.getStringExtra("EXTRA_PROFILE");
                terminateSessions(profile);
            }
        }
        super.onMailResult(requestCode, resultCode, data);
    }

    private void terminateSessions(final String login) {
        LOG.d("terminateSessions "+login);
        // The analytics action is reported right after process returns, regardless of the later
        // outcome of the request.
        getAccessProcessor().process(new TerminateSessionsAccessEvent(this, login));
        MailAppDependencies.analytics(getContext()).securityAction();
    }

    /**
     * Static nested class, so it holds no implicit reference to the fragment. The fragment is
     * handed to the FragmentAccessEvent constructor and comes back as the getCallHandler argument.
     */
    private static class TerminateSessionsAccessEvent extends FragmentAccessEvent<SecuritySettingsFragment, DataManager.TerminateSessionListener> {

        private static final long serialVersionUID = 9122344236379489979L;

        private final String mLogin;

        protected TerminateSessionsAccessEvent(SecuritySettingsFragment fragment, String login) {
            super(fragment);
            mLogin = login;
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // getDataManagerOrThrow may throw AccessibilityException, which access declares and
            // passes on to its caller. The event itself is given to terminateSession as the
            // callback argument.
            getDataManagerOrThrow().terminateSession(mLogin, this);
        }

        @NonNull
        @Override
        protected DataManager.TerminateSessionListener getCallHandler(@NonNull final SecuritySettingsFragment fragment) {
            return new DataManager.TerminateSessionListener() {
                @Override
                public void onTimeout(String errorDescription) {
                    // Checking isAdded drops a result that arrives after the fragment has left its
                    // activity, because the handlers need its context and activity.
                    if (fragment.isAdded()) {
                        fragment.onTerminateTimeout(errorDescription);
                    }
                }

                @Override
                public void onError(String errorDescription) {
                    if (fragment.isAdded()) {
                        fragment.onTerminateError(errorDescription);
                    }
                }

                @Override
                public void onSuccess() {
                    if (fragment.isAdded()) {
                        fragment.onTerminateSuccess(mLogin);
                    }
                }
            };
        }
    }

    @Override
    public void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState) {
        snackbarUpdater.onSnackbarStateChanged(oldState, newState);
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams snackbarParams) {
        snackbarUpdater.displaySnackbar(snackbarParams);
        // Always reports the snackbar as handled, since it is displayed immediately rather than
        // queued.
        return true;
    }

    /**
     * Reloads the valid accounts. Notifying the change redraws the whole list.
     */
    public void updateList() {
        LOG.d("updateList()");
        // accountsAdapter exists only after onCreateView, so this needs the view to have been
        // created.
        accountsAdapter.setAccounts(getValidAccounts());
        accountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void queueSnackbar(@NonNull SnackbarParams snackbarParams) {
        snackbarUpdater.queueSnackbar(snackbarParams);
    }
}
