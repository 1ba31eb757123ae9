/*
 * Sends analytics events to MyTracker and keeps MyTracker's user params, namely ids, emails,
 * phones and VK ids, matched to the accounts on the device. The constructor reads two config
 * flags, fills the tracker params, sets itself as attribution listener and initializes the
 * tracker. It then registers an accounts listener, either directly or once the data manager
 * finishes init. When an account is deactivated, it flushes if enabled and rebuilds the params. On
 * attribution, a postponed deeplink is turned into a Uri, with an inner "link" query value
 * resolved through UniversalLinkManager, and is handed to DeeplinkInteractor.
 */
package ru.pelraro.util.analytics.logger;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;
import com.my.tracker.MyTracker;
import com.my.tracker.MyTrackerAttribution;
import com.my.tracker.MyTrackerParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.StubRadarEventLogger;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.PhoneUtils;

@LogConfig(logTag = "MyTrackerEventLogger")
public class MyTrackerEventLogger extends StubRadarEventLogger implements MyTracker.AttributionListener {
    private static final Log LOG = Log.getLog(MyTrackerEventLogger.class);
    private final Context appContext;
    /**
     * Built with create, not createWithDefaults, so it starts empty with session type disabled.
     * Callers fill it through getParamsProvider.
     */
    private final AdditionalAnalyticsParamsProvider paramsProvider;
    private final boolean flushEnabled;
    private final boolean customUserIdsEnabled;

    private final DataManager.AccountsChangeListener accountsListener = new DataManager.AccountsChangeListener() {
        @Override
        public void onAccountActivated(@NonNull MailboxProfile profile) {

        }

        @Override
        public void onAccountDeactivated(@NonNull MailboxProfile profile) {
            if (flushEnabled) {
                MyTracker.flush();
            }
            // The flush runs before the params are rebuilt, so queued events are flushed before
            // the new account params are set.
            setupAccountParams(appContext); //we should change current user id for tracker
        }
    };
    private final InitializedDataManager.InitDataManagerListener initListener = new InitializedDataManager.InitDataManagerListener() {
        @Override
        public void onInit() {
            registerAccountsListener(CommonDataManager.getInstance(appContext));
        }
    };

    public MyTrackerEventLogger(@NotNull Application appContext, Configuration.MyTrackerConfig config) {
        this.appContext = appContext.getApplicationContext();
        flushEnabled = config.isFlushEnabled();
        customUserIdsEnabled = config.isCustomUserIdsEnabled();
        paramsProvider = AdditionalAnalyticsParamsProvider.create();
        // Account params and the attribution listener are set before initTracker. Here appContext
        // inside the call refers to the Application parameter, not the field.
        setupAccountParams(this.appContext);
        MyTracker.setDebugMode(false);
        MyTracker.setAttributionListener(this);
        MyTracker.initTracker(this.appContext.getResources().getString(R.string.adman_install_tracker_app_id), appContext);
        CommonDataManager dataManager = CommonDataManager.getInstance(this.appContext);
        if (dataManager.isInitialized()) {
            registerAccountsListener(dataManager);
        } else {
            InitializedDataManager.getInstance(appContext).addListener(initListener);
        }
    }

    private void setupAccountParams(@NotNull Context appContext) {
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(appContext.getApplicationContext());
        Account[] accounts = am.getAccounts();
        // The tracker config is applied even when there are no accounts. In that case the earlier
        // params are cleared.
        MyTracker.getTrackerConfig().setTrackingLaunchEnabled(true).setDefaultVendorAppPackage();
        MyTrackerParams trackerParams = MyTracker.getTrackerParams();
        // With no accounts, the single-value fields are cleared. The arrays built below are then
        // empty, so empty lists are set as well.
        if (accounts.length == 0) {
            trackerParams.setCustomUserId(null)
                    .setVkId(null)
                    .setEmail(null)
                    .setPhone(null);
        }
        // The four arrays run in parallel: index i always describes accounts[i], and userIds and
        // emails both hold the account name.
        String[] emails = new String[accounts.length];
        String[] phones = new String[accounts.length];
        String[] userIds = new String[accounts.length];
        String[] vkIds = new String[accounts.length];
        String activeLogin = CommonDataManager.getCurrentAccountLogin(appContext);
        for (int i = 0; i < accounts.length; i++) {
            userIds[i] = accounts[i].name;
            vkIds[i] = getVkId(am, accounts[i]);
            emails[i] = accounts[i].name;
            phones[i] = getPhone(am, accounts[i]);

            // Example: with accounts a@x and b@x and active login b@x, the single values are set
            // to b@x and emails holds both. If no account matches the active login, the single
            // values keep whatever was set before.
            if (accounts[i].name.equals(activeLogin)) {
                trackerParams.setCustomUserId(accounts[i].name)
                        .setVkId(getVkId(am, accounts[i]))
                        .setEmail(accounts[i].name)
                        .setPhone(getPhone(am, accounts[i]));
            }
        }
        trackerParams.setVkIds(vkIds)
                .setEmails(emails)
                .setPhones(phones);
        // The userIds array is applied only when customUserIdsEnabled is false.
        if (!customUserIdsEnabled) {
            trackerParams.setCustomUserIds(userIds);
        }
    }

    private static String getPhone(@NotNull AccountManagerWrapper am, Account account) {
        String phone = am.getUserData(account, "phone_number");
        return PhoneUtils.normalizePhone(phone);
    }

    private static String getVkId(@NotNull AccountManagerWrapper am, Account account) {
        return am.getUserData(account, "vkc_user_id");
    }

    @NotNull
    private Map<String, String> mergeParams(Map<String, String> params, Map<String, String> paramsSensitive) {
        // Merge order decides priority: params first, then sensitive params, then the provider's
        // extras. Example: params a=1, sensitive a=2 and provider a=3 give a=3. The copy leaves
        // the caller's maps untouched.
        Map<String, String> mergedParams = new HashMap<>(params);
        mergedParams.putAll(paramsSensitive);
        paramsProvider.addParamsTo(mergedParams);
        return mergedParams;
    }

    public AdditionalAnalyticsParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    @Override
    public void startSession(Context context) {

    }

    @Override
    public void endSession(Context context) {
    }

    public void registerAccountsListener(@NotNull CommonDataManager dataManager) {
        dataManager.addAccountsChangeListener(accountsListener);
    }

    @Override
    public void logEvent(String name, Map<String, String> params) {
        logEvent(name, params, Collections.<String, String>emptyMap());
    }

    @Override
    public void logEvent(String name, Map<String, String> params, Map<String, String> paramsSensitive) {
        MyTracker.trackEvent(name, mergeParams(params, paramsSensitive));
    }

    @Override
    public void onReceiveAttribution(@NotNull MyTrackerAttribution tracker) {
        DeeplinkInteractor interactor = Locator.locate(appContext, DeeplinkInteractor.class);
        String deeplink = tracker.getDeeplink();
        LOG.d("Postponed deeplink was received: " + deeplink);
        Uri deeplinkUri = Uri.parse(deeplink);
        // getQueryParameter returns the decoded "link" value or null. When it is present, the
        // resolved link replaces the whole deeplink Uri; otherwise the parsed deeplink is handled
        // as it is.
        String adUrl = deeplinkUri.getQueryParameter("link");
        if (adUrl != null) {
            deeplinkUri = Locator.from(appContext).locate(UniversalLinkManager.class).resolveLink(adUrl);
        }
        interactor.handle(deeplinkUri);
    }
}
