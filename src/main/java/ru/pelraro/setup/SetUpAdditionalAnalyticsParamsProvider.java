/*
 * Sets up the additional analytics params provider and keeps its email and parental session
 * parameters in step with the current account. createService stores the application context that
 * every later helper relies on, so it must run before anything else, and it subscribes to
 * configuration loading. Each actual configuration load resets the provider found through Locator,
 * then fills the email, session type, behavior and segment parameters. It also requests fresh user
 * data and subscribes to account changes. User data results reach the private update logic through
 * the static handleUserData entry point.
 */
package ru.pelraro.setup;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.utils.Locator;

public class SetUpAdditionalAnalyticsParamsProvider extends SetUpService<AdditionalAnalyticsParamsProvider> {

    /**
     * Assigned only in createService and null until then.
     */
    private Context context;

    private final InitConfigurationRepoManager.LoadActualConfigurationListener configListener =
            new InitConfigurationRepoManager.LoadActualConfigurationListener() {
        @Override
        public void onActualConfigurationLoaded() {
            applyConfiguration();
        }
    };

    private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {
        @Override
        public void onAccountActivated(@NonNull MailboxProfile profile) {
            setEmailParam("unauthorized");
            setParentalParam(ParentalMode.OFF);
        }

        @Override
        public void onAccountDeactivated(@NonNull MailboxProfile profile) {
            setEmailParam(profile.getLogin());
            SetUpAdditionalAnalyticsParamsProvider.this
                    .setParentalParam(getDataManager().getParentalMode(profile.getLogin()));
        }
    };

    /**
     * Built in the constructor with a reference to this instance, then passed to updateUserData on
     * every configuration load.
     */
    private final DataManager.UserDataListener userDataListener;

    SetUpAdditionalAnalyticsParamsProvider() {
        super(AdditionalAnalyticsParamsProvider.class);
        userDataListener = new DelayedFolderReset(this);
    }


    private DataManager getDataManager() {
        return CommonDataManager.getInstance(context);
    }

    private void applyConfiguration(){
        Configuration config = ConfigurationRepository.getRepository(context)
                .getConfiguration();
        // Without an analytics section the provider is left untouched, keeping whatever
        // createService or an earlier load set.
        if (config.getAnalyticsConfig() == null) {
            return;
        }
        AdditionalAnalyticsParamsProvider provider = Locator.from(context)
                .locate(AdditionalAnalyticsParamsProvider.class);
        // The reset runs before any parameter is written, so each load starts from the provider
        // defaults.
        provider.resetDefaults();
        DataManager dataManager = getDataManager();
        String email = dataManager.getCurrentProfileLogin();
        // A null login is replaced by the placeholder "unauthorized", which also causes the
        // parental lookup below to be skipped.
        if (email == null){
            email = "unauthorized";
        }
        setEmailParam(email);
        if (config.getSessionTypeConfig().isEnabled()) {
            provider.enableSessionType();
        }
        if (!email.equals("unauthorized")) {
            setParentalParam(dataManager.getParentalMode(email));
        }
        dataManager.updateUserData(userDataListener);
        dataManager.addAccountsChangeListener(accountsListener);

        provider.putParam("behaviorname", config.getBehaviorName());

        // An empty segment map yields "no_segments" and a non-empty one yields "exists"; the
        // segment values themselves are not written here.
        if (!config.getSegments().isEmpty()) {
            provider.putParam("_segments_state", "exists");
        } else {
            provider.putParam("_segments_state", "no_segments");
        }

    }

    private void setEmailParam(@NonNull String email) {
        Locator.from(context).locate(AdditionalAnalyticsParamsProvider.class).putParam("_email", email);
    }

    private void setParentalParam(ParentalMode mode) {
        Locator.from(context).locate(AdditionalAnalyticsParamsProvider.class).putSessionType(mode);
    }

    public static void handleUserData(SetUpAdditionalAnalyticsParamsProvider setup,
                                      MailboxProfile user, GetUserDataResult result) {
        setup.updateParentalMode(user, result);
    }

    /**
     * Applies the parental mode only when the user in the result is the current profile, so data
     * for other accounts leaves the session type as it is.
     */
    private void updateParentalMode(MailboxProfile user, GetUserDataResult result) {
        DataManager manager = getDataManager();
        if (user.getLogin().equals(manager.getCurrentProfileLogin())) {
            setParentalParam(manager.getParentalMode(user.getLogin()));
        }
    }

    @Override
    public AdditionalAnalyticsParamsProvider createService(MailApplication application) {
        context = application.getApplicationContext();
        Locator.from(context).locate(InitConfigurationRepoManager.class).addListener(configListener);
        return AdditionalAnalyticsParamsProvider.createWithDefaults();

    }
}
