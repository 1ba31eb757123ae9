/*
 * Runs in-app updates through the Play Core update manager. checkForUpdates checks, in order, that
 * updates are enabled, that none is already running, that a rule matches, and that dialog limits
 * allow a show. Only then does it ask Play for update info. An available update is cached, counted
 * as a dialog show and passed to the flow listener; startFlow then launches the Play flow with the
 * rule's type. Once a download finishes, a visibility listener is armed, so sending the app to the
 * background calls completeUpdate. onResume and onPause attach and detach the install listener.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

@LogConfig(logTag = "MailAppUpdateManager", logLevel = Level.D)
public class MailAppUpdateManager extends BaseAppUpdateManager {

    private final static Log LOG = Log.getLog(MailAppUpdateManager.class);

    private final AppUpdateRuleSearcher ruleSearcher;
    private final com.google.android.play.core.appupdate.AppUpdateManager playUpdateManager;
    private final Context context;
    /**
     * Holds only info that reported an available update and is set back to null when a later check
     * says otherwise; startFlow needs it non-null.
     */
    @Nullable
    private AppUpdateInfo appUpdateInfo;
    /**
     * Created lazily and then reused, so register and unregister calls to Play refer to the same
     * object.
     */
    @Nullable
    private InstallStateUpdatedListener installStateListener;
    @Nullable
    private AppUpdateFlowListener flowListener;
    /**
     * Armed when a download finishes or on resume during an update, and cleared by startReinstall
     * so the next arming builds a new one.
     */
    @Nullable
    private StackedActivityLifecycleHandler.AppVisibilityListener visibilityListener;

    public MailAppUpdateManager(Context context) {
        super(context);
        this.context = context;
        this.ruleSearcher = new AppUpdateRuleSearcherImpl(new ConfigUpdateRulesResolver(context));
        this.playUpdateManager = AppUpdateManagerFactory.create(context);
    }

    /**
     * Both flexible variants map to Play's FLEXIBLE type. Only the flow type passed to the
     * listener after download tells them apart.
     */
    @AppUpdateType
    private int toPlayUpdateType(AppUpdateFlowType type) {
        switch (type) {
            case FLEXIBLE_ACCEPT:
            case FLEXIBLE_BG:
            default: return AppUpdateType.FLEXIBLE;
            case IMMEDIATE: return AppUpdateType.IMMEDIATE;
        }
    }

    private StackedActivityLifecycleHandler.AppVisibilityListener createVisibilityListener() {
        return new StackedActivityLifecycleHandler.AppVisibilityListener() {
            @Override
            public void onForeground(Activity newTopActivity) {

            }

            // Leaving the app after a download triggers the install: it logs a background
            // reinstall, then calls startReinstall, which removes this listener before completing
            // the update.
            @Override
            public void onBackground(Activity topActivity) {
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticBackgroundReinstallApp(getRuleName(), getShowUpdateDialogCount());
                startReinstall();
            }
        };
    }

    private InstallStateUpdatedListener createInstallStateListener() {
        return new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState installState) {
                LOG.d("State : " + getInstallStatusName(installState.installStatus()) + " error code : " + installState.installErrorCode());
                // Only DOWNLOADED leads to an action; every other state is just logged.
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    onUpdateDownloaded();
                }
            }
        };
    }

    /**
     * Attaches listeners and returns the same task. On success, an available update is cached and
     * counted, and an already downloaded update is handled at once; a failure is only logged.
     */
    private Task<AppUpdateInfo> requestAppUpdateInfo() {
        LOG.d("Loading app update info...");
        Task<AppUpdateInfo> resultTask = playUpdateManager.getAppUpdateInfo();
        resultTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                logUpdateInfo(appUpdateInfo);
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    MailAppUpdateManager.this.appUpdateInfo = appUpdateInfo;
                    // The count rises as soon as Play reports an update, before any dialog
                    // appears, and shouldShowUpdateDialog checks its limits against this count.
                    incrementUpdateDialogCount();
                    if (flowListener != null) {
                        LOG.d("On app update available");
                        flowListener.onUpdateAvailable();
                    }
                } else {
                    MailAppUpdateManager.this.appUpdateInfo = null;
                }

                if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    onUpdateDownloaded();
                }
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LOG.e("getAppUpdateInfo failed !\n" + e);
            }
        });
        return resultTask;
    }

    /**
     * Asks Play to install the downloaded update. Success and failure each send an analytics
     * event, and a failure is also reported through the asserter.
     */
    private Task<Void> completeUpdate() {
        LOG.d("Update completion requested...");
        final Task<Void> resultTask = playUpdateManager.completeUpdate();
        resultTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LOG.d("complete update success !");
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticOnInstallationAppSuccess(getRuleName(), getShowUpdateDialogCount());
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LOG.e("complete update failed !\n" + e);
                MailAppDependencies.analytics(getContext())
                        .sendAnalyticOnInstallationAppFailure(getRuleName(), getShowUpdateDialogCount());
                Assertions.createAsserterIfEnabled(context, "InAppUpdatesFailure")
                        .report("Update version failed", e,
                                Descriptions.composite(
                                        Descriptions.constant("Message: " + e.getMessage()),
                                        Descriptions.constant("Version: 38922")
                                )
                        );
            }
        });
        return resultTask;
    }

    /**
     * Both limits must hold. Example: with maxDialogShowCount 3 and a 2-day interval, a count of 3
     * still passes because the test is <=, while 4 fails. The last show must also be at least 2
     * days before now, and a stored time of 0 always passes.
     */
    private boolean shouldShowUpdateDialog() {
        //noinspection SimplifiableIfStatement
        if (rule == null) {
            return false;
        }

        return getShowUpdateDialogCount() <= rule.getMaxDialogShowCount()
                && System.currentTimeMillis()
                    - TimeUnit.DAYS.toMillis(rule.getDialogShowIntervalDays())
                        >= getLastShowUpdateDialogTime();
    }

    private boolean isUpdateUnavailable() {
        return appUpdateInfo != null
                && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    private void logUpdateInfo(@NonNull AppUpdateInfo appUpdateInfo) {
        LOG.d(String.format(
"Package Name: %s%n" +
"Current version code: %s%n" +
"Available version code: %s%n" +
"Update availability: %s%n" +
"Current install status: %s%n",
                        appUpdateInfo.packageName(),
                        getAppVersionCode(),
                        appUpdateInfo.availableVersionCode(),
                        getUpdateAvailabilityName(appUpdateInfo.updateAvailability()),
                        getInstallStatusName(appUpdateInfo.installStatus()))
        );
    }

    /**
     * Runs from both the install listener and an info check. With no rule, the listener receives
     * FLEXIBLE_ACCEPT, the same default that AppUpdateFlowType.from uses.
     */
    private void onUpdateDownloaded() {
        MailAppDependencies.analytics(getContext())
                .sendAnalyticOnNewVersionDownloaded(getRuleName(), getShowUpdateDialogCount());
        registerVisibilityListener();
        if (flowListener != null) {
            LOG.d("On new version downloaded");
            flowListener.onUpdateDownloaded(rule != null ? rule.getFlowType() : AppUpdateFlowType.FLEXIBLE_ACCEPT);
        }
    }

    /**
     * Registers the install listener before requesting info, because the flexible flows learn of
     * DOWNLOADED through it.
     */
    private void registerInstallStateListener() {
        if (installStateListener == null) {
            installStateListener = createInstallStateListener();
        }
        playUpdateManager.registerListener(installStateListener);
        requestAppUpdateInfo();
    }

    /**
     * The immediate flow only fetches the info; it registers no install listener.
     */
    private void loadAppUpdateInfo() {
        requestAppUpdateInfo();
    }

    /**
     * Looks up the shared lifecycle handler through the Locator and adds the lazily created
     * listener.
     */
    private void registerVisibilityListener() {
        ActivityLifecycleHandler lifecycleHandler = Locator.from(context).locate(ActivityLifecycleHandler.class);
        if (visibilityListener == null) {
            visibilityListener = createVisibilityListener();
        }
        lifecycleHandler.addAppVisibilityListener(visibilityListener);
    }

    /**
     * Turns Play install status codes into names for logs; any unlisted code falls to the default
     * label and gives "UNKNOWN".
     */
    @NonNull
    private String getInstallStatusName(@InstallStatus int status) {
        switch (status) {
            default:
            case InstallStatus.UNKNOWN:
                return "UNKNOWN";
            case InstallStatus.PENDING:
                return "PENDING";
            case InstallStatus.DOWNLOADING:
                return "DOWNLOADING";
            case InstallStatus.INSTALLING:
                return "INSTALLING";
            case InstallStatus.INSTALLED:
                return "INSTALLED";
            case InstallStatus.FAILED:
                return "FAILED";
            case InstallStatus.CANCELED:
                return "CANCELED";
            case InstallStatus.DOWNLOADED:
                return "DOWNLOADED";
            case InstallStatus.REQUIRES_UI_INTENT:
                return "REQUIRES_UI_INTENT";
        }
    }

    /**
     * Turns Play availability codes into names for logs; any unlisted code gives "UNKNOWN" through
     * the default label.
     */
    @NonNull
    private String getUpdateAvailabilityName(@UpdateAvailability int status) {
        switch (status) {
            default:
            case UpdateAvailability.UNKNOWN:
                return "UNKNOWN";
            case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                return "UPDATE_NOT_AVAILABLE";
            case UpdateAvailability.UPDATE_AVAILABLE:
                return "UPDATE_AVAILABLE";
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                return "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS";
        }
    }

    private void unregisterVisibilityListener() {
        Locator.from(context)
                .locate(ActivityLifecycleHandler.class)
                .removeAppVisibilityListener(visibilityListener);
        visibilityListener = null;
    }

    /**
     * True when a flow name was saved, or when the cached info reports a developer-triggered
     * update in progress.
     */
    public boolean isUpdateInProgress() {
        return !TextUtils.isEmpty(getUpdateFlow())
                || (appUpdateInfo != null
                    && appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS);
    }

    /**
     * Needs both cached update info and a rule; without either it logs and returns. The flow's
     * result comes back to the activity under APP_UPDATE_TRIGGERED, and a failed intent send is
     * only logged.
     */
    @Override
    public void startFlow(Activity activity) {
        if (appUpdateInfo == null) {
            LOG.e("Missing intent to start the flow!");
            return;
        }

        if (rule == null) {
            LOG.e("UpdateRule is null object");
            return;
        }

        try {
            LOG.d("Starting update flow...");
            MailAppDependencies.analytics(getContext())
                    .sendAnalyticAppUpdateDialogShown(getRuleName(), getShowUpdateDialogCount());
            playUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    toPlayUpdateType(rule.getFlowType()),
                    activity,
                    RequestCode.APP_UPDATE_TRIGGERED.id());
        } catch (IntentSender.SendIntentException e) {
            LOG.e("Sending pending intent failed :" + e);
        }
    }

    @Override
    public void checkForUpdates() {
        if (!ConfigurationRepository.getRepository(context)
                .getConfiguration()
                .getAppUpdateConfig()
                .isEnabled()) {
            LOG.d("Application update is disabled");
            return;
        }

        // An update that is already running only re-attaches the install listener; rule lookup and
        // dialog limits are skipped.
        if (isUpdateInProgress()) {
            LOG.d("Application updating");
            if (installStateListener == null) {
                installStateListener = createInstallStateListener();
            }
            playUpdateManager.registerListener(installStateListener);
            return;
        }

        if (isUpdateUnavailable()) {
            LOG.d("Update not available");
            return;
        }

        // A rule is looked up only while none is held, so once found it is kept for this manager's
        // lifetime.
        if (rule == null) {
            rule = ruleSearcher.findMatchingRule(getAppVersionCode(), getTimeNewAppVersion());
        }
        if (rule == null) {
            LOG.d("Rule for application update not found");
            return;
        }

        if(!shouldShowUpdateDialog()) {
            LOG.d("No update application info required");
            return;
        }

        // FLEXIBLE_BG and FLEXIBLE_ACCEPT take the same path here; the flow listener receives the
        // type after download and makes the difference there.
        switch (rule.getFlowType()) {
            default:
            case IMMEDIATE:
                loadAppUpdateInfo();
                break;

            case FLEXIBLE_BG:
                registerInstallStateListener();
                break;

            case FLEXIBLE_ACCEPT:
                registerInstallStateListener();
                break;
        }
    }

    @Override
    public void setFlowListener(@Nullable AppUpdateFlowListener flowListener) {
        this.flowListener = flowListener;
    }

    /**
     * Re-attaches the listener detached in onPause. While an update is in progress, it also arms
     * the background install trigger.
     */
    @Override
    public void onResume() {
        if (installStateListener != null) {
            playUpdateManager.registerListener(installStateListener);
        }
        if (isUpdateInProgress()) {
            registerVisibilityListener();
        }
    }

    /**
     * Keeps the listener object, so onResume can register the same instance again.
     */
    @Override
    public void onPause() {
        if (installStateListener != null) {
            playUpdateManager.unregisterListener(installStateListener);
        }
    }

    /**
     * Removes the visibility listener before installing, so another background event does not
     * start a second completeUpdate.
     */
    @Override
    public void startReinstall() {
        MailAppDependencies.analytics(getContext())
                .sendAnalyticStartReinstallApp(getRuleName(), getShowUpdateDialogCount());
        unregisterVisibilityListener();
        completeUpdate();
    }
}
