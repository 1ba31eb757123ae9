/*
 * Defines the actions that run when a user acts on a plate, each through perform(activity, plate).
 * Some do nothing, and others open a beta testing page, start an add-account flow with a prefilled
 * bundle, enable threads, request a permission, open feedback or the store, or run several actions
 * in order. CustomPlateAction picks one button from the plate's custom info and runs its payload.
 * Plates without statistics run it at once through the activity. Plates with statistics send an
 * open event through the ads manager first, wait for pending data commands, and then run the
 * button through the application context.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

@LogConfig(logLevel = Level.D, logTag = "PlatePendingAction")
public abstract class PlatePendingAction {

    /**
     * Shared by the nested actions; AddMailBox logs each step of its account filtering through it.
     */
    public static final Log log = Log.getLog(PlatePendingAction.class);

    /**
     * The activity is required because several actions start activities, a permission request or
     * an account-adding flow from it.
     */
    public abstract void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate);

    /**
     * No-op action for plates whose interaction needs no behaviour.
     */
    public static class Stub extends PlatePendingAction {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            // do nothing
        }
    }

    /**
     * Subclasses call super.perform before their own work, so anything added here runs first for
     * all of them.
     */
    abstract static class PayloadActionBase extends PlatePendingAction {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
        }
    }

    /**
     * Close action that sends nothing to the ads manager, unlike CustomPlateClose.
     */
    public static class DefaultClose extends PlatePendingAction {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            // don't track default close
        }
    }

    public static class CustomPlateClose extends DefaultClose {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            // Reports a close event for this plate's statistics, so custom plate closes are
            // tracked and default closes are not.
            CommonDataManager.getInstance(context).getAdsManager().forStatistics(currentPlate.getStatistics()).close().send();
        }
    }

    public static class TryBeta extends PayloadActionBase {

        private void openBetaPage(FragmentActivity context) {
            // The testing page address ends in the running app's package name and is opened in a
            // custom tab.
            String BETA_TESTING_URL = "https://play.google.com/apps/testing/" + context.getPackageName();
            new CustomTab(BETA_TESTING_URL).open(context);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            openBetaPage(context);
        }
    }

    public static class AddGoogle extends PayloadActionBase {

        /**
         * Starts the add-account flow for a Google account over OAuth. The login is prefilled and
         * marked as a new account only when exactly one device Google account is not yet added.
         * For example, one free account puts its name under add_account_login, while zero or two
         * free accounts leave the login out.
         */
        private void addGoogleAccount(FragmentActivity context) {
            Bundle bundle = new Bundle();
            Set<String> googleAccounts = PlateShowRuleProvider.getFreeGoogleAccounts(context);
            if (googleAccounts.size() == 1) {
               bundle.putString("add_account_login", googleAccounts.iterator().next());
               bundle.putBoolean("is_login_existing_account", false);
            }
            bundle.putString("mailru_accountType", Authenticator.Type.OAUTH.toString());
            bundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.GOOGLE.getService());
            // The cast requires the application object to be a MailApplication, otherwise a
            // ClassCastException is thrown.
            MailApplication app = (MailApplication) context.getApplicationContext();
            app.getAccountManagerWrapper().addAccount("com.my.mail", "ru.pelraro", null, bundle, context, null, null);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            addGoogleAccount(context);
        }
    }

    public static class AddMailBox extends PayloadActionBase {

        /**
         * Chooses the add-account arguments from device accounts that are valid emails and not yet
         * added. Exactly one free account prefills its login and derives the account and service
         * types from the address. No free accounts skips the service chooser and uses the default
         * type with the OTHER service. Two or more return null, which addMailboxAccount passes on
         * unchanged.
         */
        private Bundle buildBundle(Context context) {
            Set<String> freeEmailAccounts = PlateShowRuleProvider.getFreeEmailAccounts(context);
            log.d("freeEmailAccounts : " + Arrays.toString(freeEmailAccounts.toArray()));
            Set<String> filtered = new HashSet<>(freeEmailAccounts);
            log.d("filtered : " + Arrays.toString(filtered.toArray()));
            boolean mainCriteria = filtered.size() == 1;
            log.d("main criteria is ok : " + mainCriteria);
            if (mainCriteria) {
                Bundle bundle = new Bundle();
                String email = filtered.iterator().next();
                bundle.putString("add_account_login", email);
                bundle.putBoolean("is_login_existing_account", false);
                ConfigurationRepository repository = ConfigurationRepository.getRepository(context);
                // The account type is resolved from the email against the authenticator config of
                // the current configuration.
                bundle.putString("mailru_accountType", Authenticator.resolveAccountType(email, null,
                        repository.getConfiguration().getAuthenticatorConfig()).toString());
                // The service is derived from the same address, so a single free email sets both
                // the account type and the service type.
                String type1 = EmailServiceResources.MailServiceResources.fromAccount(email).getService();
                bundle.putString("EMAIL_SERVICE_TYPE", type1);
                log.d("Bundle : " + bundle);
                return bundle;
            } else if (filtered.size() == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("skip_service_chooser", true);
                bundle.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
                bundle.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.OTHER.getService());
                log.d("Bundle : " + bundle);
                return bundle;
            }
            log.d("Bundle : " + null);
            return null;
        }

        private void addMailboxAccount(FragmentActivity context) {
            // The bundle may be null when several free accounts exist.
            Bundle bundle = buildBundle(context);
            MailApplication app = (MailApplication) context.getApplicationContext();
            app.getAccountManagerWrapper().addAccount("com.my.mail", "ru.pelraro", null, bundle, context, null, null);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            addMailboxAccount(context);
        }
    }

    public static class EnableThreads extends PayloadActionBase {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            // Passes the application context, so the preference change does not depend on the
            // activity.
            ThreadPreferenceActivity.enableThreads(context.getApplicationContext());
        }
    }

    /**
     * Not derived from PayloadActionBase. It only asks for the permission it was constructed with.
     */
    public static class RequestPermissions extends PlatePendingAction {

        private final Permission permission;

        public RequestPermissions(Permission permission) {
            this.permission = permission;
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            MailsFragment.ActivityPermissionDelegate delegate = new MailsFragment.ActivityPermissionDelegate(context);
            // The request goes through the mails fragment's delegate bound to this activity, with
            // request code 0.
            delegate.requestPermission(permission, 0);
        }

    }

    public static class OpenFeedback extends PayloadActionBase {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            // Resolves the Navigator service from the activity and builds the feedback intent from
            // its action string. The default category is added before the intent is started.
            Intent intent = Locator.from(context)
                    .locate(Navigator.class)
                    .createIntentForAction(R.string.action_feedback)
                    .addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        }
    }

    public static class OpenMarket extends PayloadActionBase {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            super.perform(context, currentPlate);
            // Marking the app as rated before opening the store makes RateApp's rule, which checks
            // isAppRated, hide the rating plate afterwards.
            BaseSettingsActivity.markAppRated(context);
            // The store listing is looked up by the package name resource, not by the runtime
            // package name.
            String packageName = context.getString(R.string.package_name);
            context.startActivity(new PlayMarketIntentCreator(context).createIntent(packageName));
        }
    }

    public static class CombineAction extends PayloadActionBase {

        private final List<PlatePendingAction> actions;

        public CombineAction(PlatePendingAction... actions) {
            // Keeps the given order. Calling it with no actions makes a no-op action.
            this.actions = Arrays.asList(actions);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate currentPlate) {
            // Runs the actions one after another on the same plate; an exception from one stops
            // the rest.
            for (PlatePendingAction action : actions) {
                action.perform(context, currentPlate);
            }
        }
    }

    /**
     * Runs the action of one button of a custom plate. The resolver chooses the button, and the
     * three factory methods cover the primary, secondary and close buttons.
     */
    public static class CustomPlateAction extends PlatePendingAction {

        public interface ActionResolver {
            /**
             * Returns the button to act on, or null, in which case perform does nothing.
             */
            CustomPlateInfo.Button resolveButton(Plate plate);
        }

        static class ButtonActionResolver implements ActionResolver {

            enum ButtonType {
                PRIMARY,
                SECONDARY,
                CLOSE,
            }

            private final ButtonType type;

            public ButtonActionResolver(ButtonType buttonType) {
                this.type = buttonType;
            }

            @Override
            public CustomPlateInfo.Button resolveButton(Plate plate) {
                // A plate without custom info yields null, so non-custom plates are ignored.
                CustomPlateInfo customInfo = plate.getCustomInfo();
                if (customInfo != null) {
                    switch (type) {
                        case PRIMARY:
                            return customInfo.getPrimaryButton();
                        case SECONDARY:
                            return customInfo.getSecondaryButton();
                        case CLOSE:
                            return customInfo.getCloseButton();
                    }
                }
                return null;
            }
        }

        private ActionResolver resolver;

        public CustomPlateAction(ActionResolver resolver) {
            this.resolver = resolver;
        }

        public static CustomPlateAction createPrimaryAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.PRIMARY));
        }

        public static CustomPlateAction createSecondaryAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.SECONDARY));
        }

        public static CustomPlateAction createCloseAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.CLOSE));
        }

        @Override
        public void perform(@NotNull final FragmentActivity context, @NotNull final Plate currentPlate) {


            CustomPlateInfo.Button button = resolver.resolveButton(currentPlate);
            if (button != null) {
                CustomPlateButtonActionExecutor customPlateButtonActionPerformer =
                        new CustomPlateButtonActionExecutor(context, currentPlate, button);
                // With no statistics, the button runs at once and opens activities from the
                // activity. Otherwise the open event is sent first and the button runs later from
                // a callback, with activities opened through the application context.
                if (currentPlate.getStatistics().isEmpty()) {
                    customPlateButtonActionPerformer.setContextExecutor(new ActivityContextExecutor(context));
                    customPlateButtonActionPerformer.execute();
                } else {
                    customPlateButtonActionPerformer.setContextExecutor(new AppContextExecutor(context.getApplicationContext()));
                    // the button action runs only after the open event has been processed
                    CommonDataManager.getInstance(context).getAdsManager().forStatistics(currentPlate.getStatistics())
                            .withCallback(new CmdCompleteListener(context.getApplicationContext(), customPlateButtonActionPerformer)).open();
                }
            }

        }

        /**
         * Waits in two steps. When the open command completes, it asks the data manager to await
         * its pending commands, and only in that second callback does it run the executor.
         */
        private static class CmdCompleteListener extends SimpleCallback<DataManager.OnCompleteListener> {

            private final CustomPlateButtonActionExecutor executor;
            /**
             * Holds the application context, used to reach the data manager when the open command
             * completes.
             */
            private final Context context;

            public CmdCompleteListener(Context applicationContext, CustomPlateButtonActionExecutor executor) {
                this.context = applicationContext;
                this.executor = executor;
            }

            @Override
            protected DataManager.OnCompleteListener createListener() {
                return new DataManager.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        CommonDataManager.getInstance(context).awaitPendingCommands(new SimpleCallback<DataManager.OnCompleteListener>() {
                            @Override
                            protected DataManager.OnCompleteListener createListener() {
                                return new DataManager.OnCompleteListener() {
                                    @Override
                                    public void onCompleted() {
                                        executor.execute();
                                    }
                                };
                            }
                        });
                    }
                };
            }
        }

        /**
         * Turns a button's payload into one effect, checked in order: an explicit intent first,
         * then a payload action, then a link navigated through Navigator. Nothing runs until
         * setContextExecutor has been called.
         */
        private static class CustomPlateButtonActionExecutor {
            @NonNull
            private final FragmentActivity activity;
            @NonNull
            private final Plate plate;
            @NonNull
            private final CustomPlateInfo.Button button;
            @NonNull
            private final Context appContext;
            @Nullable
            private ContextExecutor contextExecutor;
            /**
             * True only when the payload has a link whose appendGet flag is set. It then adds
             * tracking parameters to the intent URI as well as to the link URL.
             */
            private final boolean appendGet;

            CustomPlateButtonActionExecutor(@NonNull FragmentActivity activity, @NonNull Plate plate, @NonNull CustomPlateInfo.Button button) {
                this.activity = activity;
                this.plate = plate;
                this.button = button;
                this.appendGet = button.getPayload() != null && button.getPayload().getLink() != null && button.getPayload().getLink().getAppendGet();
                this.appContext = activity.getApplicationContext();
            }

            /**
             * Has the host provider write its platform-specific parameters into an empty builder,
             * then merges that query into the given uri through UriUtils.
             */
            private Uri appendTrackingParams(Uri uri, Context context) {
                Uri.Builder builder = new Uri.Builder();
                RbHostProvider provider = new RbHostProvider(context, "track_adv",
                        new HostProviderConfiguration(false, false, true));
                provider.getPlatformSpecificParams(builder);
                return UriUtils.mergeQueryParameters(uri, builder.build());
            }

            /**
             * Returns null when there is no payload or no intent info. Otherwise each optional
             * part is set only when its string is non-empty.
             */
            private Intent buildIntent() {
                if (button.getPayload() != null) {
                    CustomPlateInfo.ButtonPayload.IntentInfo intentInfo = button.getPayload().getIntentInfo();
                    if (intentInfo != null) {
                        Intent intent = new Intent(intentInfo.getAction());
                        if (!TextUtils.isEmpty(intentInfo.getUri())) {
                            Uri uri = Uri.parse(intentInfo.getUri());
                            intent.setData(appendGet ? appendTrackingParams(uri, appContext) : uri);
                        }
                        if (!TextUtils.isEmpty(intentInfo.getCategory())) {
                            intent.addCategory(intentInfo.getCategory());
                        }
                        if (!TextUtils.isEmpty(intentInfo.getType())) {
                            intent.setType(intentInfo.getType());
                        }
                        if (!TextUtils.isEmpty(intentInfo.getComponentClassName())) {
                            String componentPackage =
                                    TextUtils.isEmpty(intentInfo.getComponentPackage()) ? "com.my.mail" : intentInfo.getComponentPackage();
                            intent.setComponent(new ComponentName(componentPackage, intentInfo.getComponentClassName()));
                        }
                        // Each extra is added as a string extra. getExtras is expected to be
                        // non-null here.
                        if (intentInfo.getExtras().size() > 0) {
                            Set<Map.Entry<String, String>> entries = intentInfo.getExtras().entrySet();
                            for (Map.Entry<String, String> e : entries) {
                                intent.putExtra(e.getKey(), e.getValue());
                            }
                        }
                        return intent;
                    }
                }
                return null;
            }

            @Nullable
            private CustomPlateButtonAction getPayloadAction() {
                if (button.getPayload() != null) {
                    return button.getPayload().getAction();
                }
                return null;
            }

            private String buildLinkUrl(@NonNull CustomPlateInfo.ButtonPayload.Link link) {
                Uri uri = Uri.parse(link.getUrl());
                return (appendGet ? appendTrackingParams(uri, appContext) : uri).toString();
            }

            /**
             * Does nothing if no context executor has been set. A payload with no intent, action
             * or link also does nothing.
             */
            void execute() {
                Intent intent = buildIntent();
                if (contextExecutor != null) {
                    if (intent != null) {
                        dispatchIntent(intent);
                    } else if (getPayloadAction() != null) {
                        // Payload actions always receive the activity, even on the delayed path.
                        getPayloadAction().execute(plate, activity);
                    } else if (button.getPayload() != null && button.getPayload().getLink() != null) {
                        // The navigation result is observed on the main thread and handed to a
                        // PendingActionObserver built on the context executor.
                        Locator.from(appContext)
                                .locate(Navigator.class)
                                .navigate(buildLinkUrl(button.getPayload().getLink()))
                                .observe(Schedulers.mainThread(), new PendingActionObserver(contextExecutor));
                    }
                }
            }

            /**
             * Queries the package manager for matching activities. If the query yields no value,
             * the default empty list makes the result false.
             */
            private boolean canHandle(Intent intent) {
                List<ResolveInfo> resolveInfos =
                        PackageManagerUtil.from(appContext).queryIntentActivities(intent, 0)
                                .withDefault(Collections.<ResolveInfo>emptyList()).get();
                return !resolveInfos.isEmpty();
            }

            private void dispatchIntent(Intent intent) {
                // An intent no activity can resolve is reported to the plate_intent asserter
                // instead of being started.
                if (contextExecutor == null || !canHandle(intent)) {
                    Assertions.createAsserterIfEnabled(appContext, "plate_intent")
                            .fail("Wrong plate intent", Descriptions.constant(intent.toString()));
                } else {
                    contextExecutor.openActivity(intent);
                }
            }

            /**
             * perform sets an activity-based or an application-based executor before calling
             * execute.
             */
            void setContextExecutor(@Nullable ContextExecutor contextExecutor) {
                this.contextExecutor = contextExecutor;
            }
        }
    }
}
