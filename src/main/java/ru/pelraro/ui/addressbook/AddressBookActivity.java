/*
 * Hosts the address book screen as a picker and returns the user's choice to the caller through an
 * activity result. The start intents set extras that createFragment reads back to pick a fragment
 * variant: plain, with a "mail to myself" entry, or with peer-to-peer calling. Picking a contact
 * or "mail to myself" sets a RESULT_OK intent tagged by "user_action" and finishes the activity.
 * Snackbar requests are delegated to an updater built in onCreate. The toolbar configuration is
 * also built in onCreate, or lazily when requested earlier.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AddressBookActivity")
public class AddressBookActivity extends BaseMailActivity implements AddressBookFragmentListener, SnackbarUpdater, ToolbarConfigurationResolver {

    /**
     * Created in onCreate after the layout is set, so the snackbar methods below depend on
     * onCreate having run first.
     */
    private SnackbarUpdaterImpl snackbarUpdater;
    private ThemeToolbarConfiguration toolbarConfiguration;

    /**
     * Reads the ad configuration's enabled flag; onMailToMyselfClicked reports it to analytics as
     * withDeviceType.
     */
    private boolean isMailToMyselfEnabled() {
        return ConfigurationRepository.getRepository(this).getConfiguration().getAdConfig().isEnabled();
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    private void initToolbarConfiguration() {
        toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).createConfiguration();
    }

    public static Intent getStartIntent(final Context context) {
        return new Intent(context, AddressBookActivity.class);
    }

    /**
     * The two extra keys must match the ones createFragment reads, or the "mail to myself" variant
     * is never chosen.
     */
    public static Intent getStartIntentWithEmail(final Context context, @NonNull final String myEmail) {
        final Intent intent = new Intent(context, AddressBookActivity.class);
        intent.putExtra("include_email_to_myself", true);
        intent.putExtra("my_email", myEmail);
        return intent;
    }

    @Override
    public void onSnackbarStateChanged(@NonNull final SnackbarParams oldState, @NonNull final SnackbarParams newState) {
        snackbarUpdater.onSnackbarStateChanged(oldState, newState);
    }

    @Override
    public boolean showSnackbar(@NotNull final SnackbarParams params) {
        snackbarUpdater.addSnackbar(params);
        // Always reports success once the snackbar is handed to the updater.
        return true;
    }

    /**
     * Checks the variants in order. The self-email variant needs both the flag and a non-null
     * email. For example, a flag of true with no "my_email" extra falls through to the p2p check.
     * That check only requires "with_p2p" to hold a non-empty string.
     */
    protected AddressBookFragment createFragment() {
        final Intent intent = getIntent();
        final boolean includeEmailToMyself = intent != null && intent.getBooleanExtra("include_email_to_myself", false);
        if (includeEmailToMyself) {
            final String myEmail = intent.getStringExtra("my_email");
            if (myEmail != null) {
                return AddressBookFragment.newInstanceWithMyEmail(myEmail);
            }
        }
        final boolean withP2p = intent != null && !TextUtils.isEmpty(intent.getStringExtra("with_p2p"));
        if (withP2p) {
            // The fragment gets whether outgoing p2p calls are enabled, not whether the extra was
            // set.
            return AddressBookFragment.newInstanceWithP2p(CommonDataManager.getInstance(getApplicationContext()).isFeatureEnabled(MailFeature.callsP2pOutgoingFeature, getApplicationContext()));
        }
        return AddressBookFragment.newInstance();
    }

    @Override
    public void queueSnackbar(@NonNull final SnackbarParams params) {
        snackbarUpdater.queueSnackbar(params);
    }

    /**
     * Calling a contact does nothing on this screen.
     */
    @Override
    public void onCallContact(@NotNull final ContactViewState contactViewState,
                              @Nullable Activity activityForRuleCheck) {
        // empty
    }

    @Override
    public void onContactSelected(final ContactViewState contactViewState,
                                  Activity activityForRuleCheck) {
        // The caller reads the action tag and the chosen contact's email and display name from
        // this result.
        final Intent callIntent = new Intent();
        callIntent.putExtra("user_action", "contact_chosen");
        callIntent.putExtra("contact_email", contactViewState.getContact().getEmail());
        callIntent.putExtra("contact_display_name", contactViewState.getContact().getDisplayName());
        setResult(Activity.RESULT_OK, callIntent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook);
        initToolbarConfiguration();
        configureStatusBar();
        // Must follow setContentView, because the coordinator layout is looked up from the
        // inflated layout.
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would create a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, createFragment());
        }
        MailAppDependencies.analytics(this).contactsView();
    }

    @Override
    public void onFolderLoginCancelled(final MailBoxFolder folder) {
        finish();
    }

    @Override
    public void onMailToMyselfClicked() {
        final Intent callIntent = new Intent();
        callIntent.putExtra("user_action", "mail_to_myself_clicked");
        setResult(Activity.RESULT_OK, callIntent);
        finish();
        // finish() only schedules closing, so the analytics call below still runs.
        boolean withDeviceType = isMailToMyselfEnabled();
        MailAppDependencies.analytics(this).emailToMyselfAddressBookClicked(withDeviceType);
    }

    @NotNull
    @Override
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        // Covers calls that arrive before onCreate has built the configuration.
        if (toolbarConfiguration == null) {
            initToolbarConfiguration();
        }
        return toolbarConfiguration;
    }
}
