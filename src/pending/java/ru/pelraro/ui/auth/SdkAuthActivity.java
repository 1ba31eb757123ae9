/*
 * Supplies the mail app's parts for the SDK OAuth sign-in flow that BaseSdkAuthActivity runs: the
 * presenter, the account selection dialog and the user agent. onCreate installs dynamic strings,
 * night mode and a bundle analyzer before the base setup, and a dark-theme state handler after it.
 * On resume the theme state is checked and the secure flag refreshed. Saved state is passed
 * through the analyzer after the base class has written it.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.BaseAccountSelectionDialog;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.SdkAuthPresenter;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.fragments.adapter.FilteredAccountChooserAdapter;
import ru.pelraro.ui.webview.UserAgentConfigurator;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SdkAuthActivity")
public class SdkAuthActivity extends BaseSdkAuthActivity {

    private DarkThemeStateHandler darkThemeStateHandler;
    private BundleAnalyzer bundleAnalyzer;

    @Override
    protected SdkAuthPresenter createPresenter(OAuthParams oAuthParams) {
        // The presenter gets the application context along with the activity's own delegate.
        return new MailSdkAuthPresenter(oAuthParams, getPresenterDelegate(), this, getApplicationContext());
    }

    @NonNull
    @Override
    protected DialogFragment createAccountSelectionDialog(List<Account> arrayList) {
        // Copies the list because newInstance takes an ArrayList.
        return MailRuAccountSelectionDialog.newInstance(new ArrayList<>(arrayList));
    }

    @Override
    protected String getUserAgent() {
        // Extends the base user agent string rather than replacing it.
        return UserAgentConfigurator.buildUserAgent(super.getUserAgent(), this);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup through this activity goes to the application context's resources,
        // not the activity's own.
        return getApplicationContext().getResources();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Strings and night mode are set before super.onCreate, so the base setup already runs
        // with them.
        DynamicStringsFactoryInstaller.installForAppCompat(this);
        DarkThemeUtils.applyNightMode(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        super.onCreate(savedInstanceState);
        MailRuAuthSdk.c().m(false);
        darkThemeStateHandler = new DarkThemeStateHandler(this);
    }

    @Override
    protected void onResume() {
        // The theme state is checked before the base resume, and the secure flag is applied after
        // it.
        darkThemeStateHandler.checkState();
        super.onResume();
        BaseMailActivity.updateSecureFlag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the base class, so the analyzer sees the bundle with all saved entries in it.
        bundleAnalyzer.analyze(outState);
    }

    public static class MailRuAccountSelectionDialog extends BaseAccountSelectionDialog {

        static BaseAccountSelectionDialog newInstance(ArrayList<Account> accounts) {
            BaseAccountSelectionDialog dialog = new MailRuAccountSelectionDialog();
            dialog.setAccounts(accounts);
            return dialog;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The filtered adapter is given the mailbox profiles from CommonDataManager for the
            // accounts it lists.
            AccountChooserAdapter adapter = new FilteredAccountChooserAdapter(getContext(), accounts);
            adapter.setProfiles(CommonDataManager.getInstance(getContext()).getMailboxProfiles());
            // The dialog itself is the click listener, so item selection is handled by the
            // inherited onClick.
            builder.setAdapter(adapter, this);
            builder.setTitle(R.string.choose_account);
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            // The dialog closes on back and on a touch outside it.
            alert.setCanceledOnTouchOutside(true);
            return alert;
        }
    }
}
