/*
 * Starts the App Center SDK once the actual configuration is known, and only when that
 * configuration enables it. initialize only registers an AppCenterConfigListener. The static
 * onConfigurationLoaded and onMinidumpDirectory methods let outside callbacks reach the private
 * start and native crash setup. When native crash sending is enabled, the minidump directory
 * future is handed to a MinidumpDirectoryConsumer. An accounts listener is attached to the data
 * manager on every start.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import cn.onlinecache.breakpad.NativeBreakpad;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.utils.Locator;

public class SetUpAppCenter implements SetUp {

    public static void onMinidumpDirectory(MailApplication application, String minidumpPath) {
        initBreakpad(application, minidumpPath);
    }

    public static void onConfigurationLoaded(SetUpAppCenter setUp, MailApplication application) {
        setUp.initIfEnabled(application);
    }

    private void startAppCenter(MailApplication application, boolean isSendNativeCrashEnabled) {
        // The log level and the debuggable-build switch for Distribute are set before
        // AppCenter.start, so both are in place when the SDK starts.
        AppCenter.setLogLevel(BaseSettingsActivity.getAppCenterLogLevel(application));
        Distribute.setEnabledForDebuggableBuild(true);
        AppCenter.start(application, "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class, Distribute.class);
        // Native crash capture is wired only when the configuration asks for it; otherwise no
        // minidump directory is requested.
        if (isSendNativeCrashEnabled) {
            Crashes.getMinidumpDirectory()
                    .thenAccept(new MinidumpDirectoryConsumer(application));
        }
        DataManager manager = CommonDataManager.getInstance(application);
        manager.addAccountsChangeListener(new DataManagerAccChangeListener());
    }


    private static class DataManagerAccChangeListener implements DataManager.AccountsChangeListener {
        @Override
        public void onAccountActivated(@NonNull MailboxProfile profile) {
            AppCenter.setUserId("unauthorized");
        }

        @Override
        public void onAccountDeactivated(@NonNull MailboxProfile profile) {
            AppCenter.setUserId(profile.getLogin());
        }
    }

    private static void initBreakpad(MailApplication context, String minidumpPath) {
        // A null minidump path skips the native setup entirely. When NativeBreakpad.b() returns
        // true afterwards, an assertion failure is raised through the app's asserter.
        if (minidumpPath != null) {
            NativeBreakpad.a(minidumpPath);
            if (NativeBreakpad.b()) {
                Assertions.createAsserter(context)
                        .fail("NativeBreakpad init failed", Descriptions.log(context));
            }
        }
    }

    private void initIfEnabled(MailApplication application) {
        Configuration configuration = ConfigurationRepository.getRepository(application).getConfiguration();
        // With App Center disabled, neither the SDK start nor the accounts listener happens, so no
        // user id is ever set.
        if (configuration.isAppCenterEnabled()) {
            startAppCenter(application, configuration.isSendNativeCrashEnabled());
        }
    }

    @Override
    public void initialize(@NotNull final MailApplication application) {
        InitConfigurationRepoManager repoManager = Locator.from(application).locate(InitConfigurationRepoManager.class);
        repoManager.addListener(new AppCenterConfigListener(this, application));
    }

}
