/*
 * Defines a fixed set of named features, each holding an ordered array of FeatureRequirement
 * checks that say whether the feature applies to the current mailbox. A requirement receives a
 * MailboxContext, from which it reads the current MailboxProfile, plus typed params. Most
 * requirements take exactly one Android Context and use it to reach the remote Configuration,
 * account-manager user data, parental-mode data or device facts, while the transport checks ignore
 * params entirely. Features are built once as static finals and hand out only copies of their
 * requirement arrays through getRequirements, leaving evaluation to the caller. negate wraps any
 * requirement to invert it, and VKIDBindEmailPromoEnabledRequirement also writes SharedPreferences
 * while it is being checked.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vk.auth.main.VkClientAuthLib;
import com.vk.superapp.SuperappKit;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.paymentcenter.PaymentCenterManager;
import ru.pelraro.miniapp.MiniAppsCatalogConfigurationKt;
import ru.pelraro.miniapp.MiniAppsCatalogUsage;
import ru.pelraro.miniapp.MiniappConfigurationKt;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.InstallationChecker;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.SystemUtils;

/**
 * P is the parameter type that every requirement of a feature accepts. A feature built from
 * Context requirements must be checked with exactly one Context, because requireSingleParam
 * rejects any other count.
 */
public class MailFeature<P> {

    /**
     * Every Void feature in this class is made of a single transport requirement, which never
     * reads its params, so such a feature can be checked with no argument at all.
     */
    public static final MailFeature<Void> httpSimpleFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpPlainFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpBasicFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpStandardFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpCoreFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Holds two checks: the profile uses the HTTP transport, and the build is not one for which
     * BuildVariantHelper.isVkVariant is true. The NotVkRequirement part ignores both the mailbox
     * and the Context.
     */
    public static final MailFeature<Context> notVkContextFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new NotVkRequirement());
    public static final MailFeature<Void> httpExtraFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Same single HTTP check as httpOnlyFeature and the Void HTTP features, but typed for a
     * Context so it fits where a MailFeature<Context> is expected.
     */
    public static final MailFeature<Context> httpContextFeature = new MailFeature<>(new HttpTransportRequirement<Context>());
    public static final MailFeature<Void> httpDefaultFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpPrimaryFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * The virtual folders (unread, flagged, with attachments) are searches the service's server makes.
     */
    public static final MailFeature<Void> VIRTUAL_FOLDERS = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Mail threads are grouped by the service's server: only accounts on its HTTP transport have
     * them.
     */
    public static final MailFeature<Void> threadsFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpSecondaryFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * IMAP counterpart of the HTTP features: it checks only that the profile's transport type is
     * IMAP. imapOnlyFeatureB and imapContextFeature hold the same check.
     */
    public static final MailFeature<Void> imapOnlyFeature = new MailFeature<>(new ImapTransportRequirement<Void>());
    public static final MailFeature<Void> imapOnlyFeatureB = new MailFeature<>(new ImapTransportRequirement<Void>());
    public static final MailFeature<Void> httpTertiaryFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpQuaternaryFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpQuinaryFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    public static final MailFeature<Void> httpSenaryFeature = new MailFeature<>(new HttpTransportRequirement<Void>());
    /**
     * Each setting-item feature pairs the HTTP check with a SecuritySettingItemRequirement
     * subclass. That subclass looks up the configured account settings item of one type and tests
     * its URL and domain pattern against the current login.
     */
    public static final MailFeature<Context> addPhoneSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new AddPhoneSettingItemRequirement());
    public static final MailFeature<Context> garageSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new GarageSettingItemRequirement());
    public static final MailFeature<Context> recoverySettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new RecoverySettingItemRequirement());
    public static final MailFeature<Context> oauthSettingFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new OauthSettingItemRequirement());
    public static final MailFeature<Context> transactionCategoryFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new TransactionCategoryRequirement());
    public static final MailFeature<Context> labelsSearchFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new LabelsSearchRequirement());
    /**
     * The two negated parental checks exclude a profile that is the current child or the current
     * parent session while parental control is enabled. With parental control off both inner
     * checks return false, so both negations pass.
     */
    public static final MailFeature<Context> securitySettingsFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new SecuritySettingsRequirement(),
            negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    public static final MailFeature<Context> imapContextFeature = new MailFeature<>(new ImapTransportRequirement<Context>());
    public static final MailFeature<Context> unsubscribeFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new UnsubscribeRequirement());
    public static final MailFeature<Context> scheduleSendFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new ScheduleSendRequirement());
    public static final MailFeature<Context> cloudStockFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CloudStockRequirement());
    public static final MailFeature<Context> moneyTransferFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MoneyTransferRequirement());
    /**
     * Unlike cloudStockFeature, this checks only the cloud upload flag in the configuration and
     * does not look at the transport at all.
     */
    public static final MailFeature<Context> cloudStockOnlyFeature = new MailFeature<>(new CloudStockRequirement());
    public static final MailFeature<Context> autoBlockQuoteFeature = new MailFeature<>(new AutoBlockQuoteRequirement());
    public static final MailFeature<Context> smartReplyFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new SmartReplyRequirement());
    public static final MailFeature<Context> mailFastReplyFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailFastReplyRequirement());
    public static final MailFeature<Context> mailFastReplyInThreadFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailFastReplyInThreadRequirement());
    /**
     * Typed with RemoveAfterSpamParams because RemoveAfterSpamRequirement needs the newsletter
     * flag as well as a Context. The transport check ignores these params.
     */
    public static final MailFeature<RemoveAfterSpamParams> removeAfterSpamFeature = new MailFeature<>(new HttpTransportRequirement<RemoveAfterSpamParams>(), new RemoveAfterSpamRequirement());
    public static final MailFeature<Context> miniappsEnabledFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MiniappsEnabledRequirement(),
            negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Its single requirement records in SharedPreferences that the promo passed whenever it
     * returns true, so evaluating this feature is not free of side effects.
     */
    public static final MailFeature<Context> vkidBindEmailPromoFeature = new MailFeature<>(new VKIDBindEmailPromoEnabledRequirement());
    public static final MailFeature<Context> miniAppsCatalogFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MiniAppsCatalogEnabledRequirement());
    /**
     * Needs both the sign-out-section button flag and the multi-account flag from the
     * configuration. There is no transport check here.
     */
    public static final MailFeature<Context> addAccountButtonFeature = new MailFeature<>(new AddAccountButtonInSignOutSectionEnabledRequirement(), new MultiAccountRequirement());
    public static final MailFeature<Context> multiAccountOnlyFeature = new MailFeature<>(new MultiAccountRequirement());
    /**
     * Passes only with a non-empty manage-subscription URL and an HTTP profile, and never for the
     * current child or the current parent session while parental control is on.
     */
    public static final MailFeature<Context> manageSubscriptionFeature = new MailFeature<>(new ManageSubscriptionRequirement(), new HttpTransportRequirement<Context>(),
            negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Either a restore-access URL or an add-phone URL in the configuration satisfies the first
     * check. The second check requires an HTTP profile.
     */
    public static final MailFeature<Context> restoreAccessFeature = new MailFeature<>(new RestoreAccessRequirement(), new HttpTransportRequirement<Context>());
    public static final MailFeature<Context> httpOnlyFeature = new MailFeature<>(new HttpTransportRequirement<Context>());
    /**
     * FinesRequirement is the inverse of the payment-center check, so for one PaymentCenterManager
     * state only one of finesFeature's and paymentCenterFeature's own requirements passes.
     */
    public static final MailFeature<Context> finesFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new FinesRequirement(),
            negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    public static final MailFeature<Context> todoFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new TodoRequirement());
    /**
     * Same parental exclusions as finesFeature, but this one requires the payment center to be
     * enabled.
     */
    public static final MailFeature<Context> paymentCenterFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new PaymentCenterInAccountMenuRequirement(),
            negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Holds exactly when ParentControlCurrentParentSessionRequirement does not. It therefore
     * passes whenever parental control is off, and otherwise for a null profile or a login whose
     * mode is not PARENT.
     */
    public static final MailFeature<Context> parentSessionOnlyFeature = new MailFeature<>(negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Typed with ChangeCategoryParams because the category check reads a folder id rather than a
     * Context.
     */
    public static final MailFeature<ChangeCategoryParams> changeCategoryFeature = new MailFeature<>(new HttpTransportRequirement<ChangeCategoryParams>(), new ChangeCategoryRequirement());
    public static final MailFeature<Context> reminderFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new ReminderRequirement());
    /**
     * Five checks: HTTP transport, the cloud section flag, an internal-domain login, and neither a
     * current child nor a current parent-session profile.
     */
    public static final MailFeature<Context> mailCloudFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new OpenMailCloudRequirement(),
            new MailRuDomainRequirement(), negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    /**
     * Unlike mailCloudFeature, only the current child is excluded here, so a parent session can
     * still pass.
     */
    public static final MailFeature<Context> bonusOfflineFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailRuDomainRequirement(),
            new BonusOfflineRequirement(), negate(new ParentControlCurrentChildRequirement()));
    public static final MailFeature<Context> clickerFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new ClickerRequirement());
    /**
     * Has no transport check, so an IMAP profile with an internal-domain login passes when the
     * online bonus URL is set and the profile is not the current child.
     */
    public static final MailFeature<Context> onlineBonusFeature = new MailFeature<>(new MailRuDomainRequirement(), new OnlineBonusRequirement(), negate(new ParentControlCurrentChildRequirement()));
    public static final MailFeature<Context> calendarFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CalendarRequirement());
    /**
     * Needs all four: an HTTP profile, a device for which SystemUtils.isTablet is false, a
     * non-empty theme picker URL, and the theme config flag.
     */
    public static final MailFeature<Context> themeFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new PhoneRequirement(), new ThemePickerRequirement(), new ThemeRequirement());
    public static final MailFeature<Context> sanitizeCookiesFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new SanitizeCookiesRequirement());
    public static final MailFeature<Context> authTypeChangeFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new AuthTypeChangeRequirement());
    /**
     * Combines the configured PASSWORD settings item with ChangePasswordEnableRequirement, which
     * reads the disable condition and the account's bound-to-vk data.
     */
    public static final MailFeature<Context> changePasswordFeature = new MailFeature<>(new HttpTransportRequirement<Context>(),
            new ChangePasswordSettingItemRequirement(), new ChangePasswordEnableRequirement());
    /**
     * Neither of these two features checks the transport. Each rests on one account-manager based
     * requirement.
     */
    public static final MailFeature<Context> checkBoundAccsFeature = new MailFeature<>(new CheckBoundAccsRequirement());
    public static final MailFeature<Context> vkIdBindEmailFeature = new MailFeature<>(new VkIdBindEmailInSettingsRequirement());
    public static final MailFeature<Context> aliasesFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new AliasesRequirement());
    public static final MailFeature<Context> metaThreadToMyselfFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MetaThreadToMyselfRequirement());
    /**
     * Needs the config flag together with a main or VK-variant build, and excludes the current
     * child, but not a parent session.
     */
    public static final MailFeature<Context> marusiaFeature = new MailFeature<>(new MarusiaRequirement(), negate(new ParentControlCurrentChildRequirement()));
    public static final MailFeature<Context> callsOnlyFeature = new MailFeature<>(new CallsRequirement());
    /**
     * Each calls feature adds the general CallsRequirement flag to its own specific flag.
     * callsOnlyFeature holds that general flag alone.
     */
    public static final MailFeature<Context> callsPopupFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CallsPopupRequirement(), new CallsRequirement());
    public static final MailFeature<Context> callsAccountMenuFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CallsAccountMenuRequirement(), new CallsRequirement());
    /**
     * Incoming and outgoing peer-to-peer calls also need the account's oauth_enabled user data to
     * equal the text of Boolean.TRUE.
     */
    public static final MailFeature<Context> callsP2pIncomingFeature = new MailFeature<>(new CallsP2pIncomingRequirement(),
            new HttpTransportRequirement<Context>(), new AccountWithOAuthRequirement(), new CallsRequirement());
    public static final MailFeature<Context> callsP2pOutgoingFeature = new MailFeature<>(new CallsP2pOutgoingRequirement(),
            new HttpTransportRequirement<Context>(), new AccountWithOAuthRequirement(), new CallsRequirement());
    /**
     * A non-empty configured URL is the switch here, with the same parental exclusions as
     * finesFeature.
     */
    public static final MailFeature<Context> covidFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new CovidRequirement(),
            negate(new ParentControlCurrentChildRequirement()), negate(new ParentControlCurrentParentSessionRequirement()));
    public static final MailFeature<Context> unpaidBillsFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new UnpaidBillsCounterRequirement());
    /**
     * These four features have a single requirement and no transport check, so IMAP profiles can
     * pass them.
     */
    public static final MailFeature<Context> callerIdentificationFeature = new MailFeature<>(new CallerIdentificationRequirement());
    public static final MailFeature<Context> paymentsBarcodeFeature = new MailFeature<>(new PaymentsBarcodeScannerRequirement());
    public static final MailFeature<Context> phoneFeature = new MailFeature<>(new PhoneRequirement());
    public static final MailFeature<Context> vkWidgetFeature = new MailFeature<>(new VkWidgetRequirement());
    /**
     * Passes only if the WebView major version is at least 76 and the configuration allows media
     * queries. A device reporting 75 fails the first check.
     */
    public static final MailFeature<Context> hasWebViewFeature = new MailFeature<>(new HasWebViewVersion(76), new MediaQueriesAreAllowed());
    public static final MailFeature<Context> notVkFeature = new MailFeature<>(new NotVkRequirement());
    /**
     * Both checks ignore the mailbox and depend only on the build variant: neither the VK variant
     * nor the on-premise variant.
     */
    public static final MailFeature<Context> notVkOnPremiseFeature = new MailFeature<>(new NotVkRequirement(), new NotOnPremiseRequirement());
    /**
     * Both pulse features need the support check (config flag plus a main or VK-variant build) and
     * no current child. This one also needs the user's own setting.
     */
    public static final MailFeature<Context> pulseEmptyStateFeature = new MailFeature<>(new HttpTransportRequirement<Context>(),
            new PulseOnEmptyStateSupportedRequirement(), new PulseOnEmptyStateEnabledByUserRequirement(),
            negate(new ParentControlCurrentChildRequirement()));
    /**
     * Replaces the user's setting with the configuration flag that controls showing the checkbox
     * in settings.
     */
    public static final MailFeature<Context> pulseCheckboxFeature = new MailFeature<>(new HttpTransportRequirement<Context>(),
            new PulseOnEmptyStateSupportedRequirement(), new PulseOnEmptyStateCheckboxInSettingsRequirement(),
            negate(new ParentControlCurrentChildRequirement()));
    /**
     * With parental control off, parentChildFeature, parentSessionFeature and
     * parentAnyChildFeature fail, while parentCurrentChildOnlyFeature and parentAnyAdultFeature
     * pass.
     */
    public static final MailFeature<Context> parentChildFeature = new MailFeature<>(new ParentControlCurrentChildRequirement());
    public static final MailFeature<Context> parentSessionFeature = new MailFeature<>(new ParentControlCurrentParentSessionRequirement());
    public static final MailFeature<Context> parentAnyChildFeature = new MailFeature<>(new ParentControlAnyChildRequirement());
    public static final MailFeature<Context> parentCurrentChildOnlyFeature = new MailFeature<>(negate(new ParentControlCurrentChildRequirement()));
    public static final MailFeature<Context> parentAnyAdultFeature = new MailFeature<>(new ParentControlAnyAdultRequirement());
    /**
     * MailRuAppRequirement returns false for any input, so this feature always carries one
     * requirement that fails.
     */
    public static final MailFeature<Context> mainAppFeature = new MailFeature<>(new HttpTransportRequirement<Context>(), new MailRuAppRequirement());

    /**
     * Kept in constructor order. It is the varargs array the constructor received, and only
     * getRequirements makes a copy.
     */
    private final FeatureRequirement<P>[] requirements;

    /**
     * A null or empty argument list throws IllegalArgumentException, so every feature carries at
     * least one requirement.
     */
    private MailFeature(FeatureRequirement<P>... checkers) {
        if (checkers == null || checkers.length <= 0) {
            throw new IllegalArgumentException("please put checkers into params");
        }

        requirements = checkers;
    }

    /**
     * Returns a shallow copy. Callers may reorder or overwrite entries without affecting the
     * feature, but the requirement objects themselves are shared.
     */
    public FeatureRequirement<P>[] getRequirements() {
        return Arrays.copyOf(requirements, requirements.length);
    }

    /**
     * True when parental control is off. Otherwise it is true when at least one stored mailbox
     * profile is not in CHILD mode, and an empty profile list gives false.
     */
    private static class ParentControlAnyAdultRequirement extends ParentControlBaseRequirement {

        private ParentControlAnyAdultRequirement() {
            super();
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            if (!isParentControlEnabled(input)) {
                return true;
            }
            List<MailboxProfile> mailboxProfiles = CommonDataManager.getInstance(input).getMailboxProfiles();
            // Stops at the first non-child login. Example: profiles [a: CHILD, b: PARENT] return
            // true at b, while [a: CHILD] alone returns false.
            for (MailboxProfile mailboxProfile : mailboxProfiles) {
                if (!isChildLogin(mailboxProfile.getLogin(), input)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Mirror of the adult check with the opposite default: disabled parental control gives false.
     * Otherwise the loop returns true at the first CHILD login, and no such login, or no profiles,
     * gives false.
     */
    private static class ParentControlAnyChildRequirement extends ParentControlBaseRequirement {

        private ParentControlAnyChildRequirement() {
            super();
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            if (!isParentControlEnabled(input)) {
                return false;
            }
            List<MailboxProfile> mailboxProfiles = CommonDataManager.getInstance(input).getMailboxProfiles();
            for (MailboxProfile mailboxProfile : mailboxProfiles) {
                if (isChildLogin(mailboxProfile.getLogin(), input)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Looks only at the current profile from MailboxContext, not at the stored list. It is true
     * when parental control is on and that login's mode is PARENT, and a null profile gives false.
     */
    private static class ParentControlCurrentParentSessionRequirement extends ParentControlBaseRequirement {

        private ParentControlCurrentParentSessionRequirement() {
            super();
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            boolean isParentControlEnabled = isParentControlEnabled(input);
            if (!isParentControlEnabled) {
                return false;
            }
            MailboxProfile profile = context.getProfile();
            return profile != null && isParentLogin(profile.getLogin(), input);
        }
    }

    /**
     * Same shape as the parent-session check but tests for CHILD mode, so a null current profile
     * or disabled parental control gives false.
     */
    private static class ParentControlCurrentChildRequirement extends ParentControlBaseRequirement {

        private ParentControlCurrentChildRequirement() {
            super();
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            boolean isParentControlEnabled = isParentControlEnabled(input);
            if (!isParentControlEnabled) {
                return false;
            }
            MailboxProfile profile = context.getProfile();
            return profile != null && isChildLogin(profile.getLogin(), input);
        }
    }

    /**
     * Shared helpers for the four parental requirements. Each mode lookup goes through
     * CommonDataManager by login, and the enabled flag comes from the parental control section of
     * the configuration.
     */
    private static abstract class ParentControlBaseRequirement extends FeatureRequirement<Context> {

        /**
         * Compares the enum with ==, so any mode other than CHILD, including a login with no
         * stored mode, counts as not a child.
         */
        protected boolean isChildLogin(@NonNull String login, @NonNull Context context) {
            return CommonDataManager.getInstance(context).getParentalMode(login) == ParentalMode.CHILD;
        }

        protected boolean isParentLogin(@NonNull String login, @NonNull Context context) {
            return CommonDataManager.getInstance(context).getParentalMode(login) == ParentalMode.PARENT;
        }

        protected boolean isParentControlEnabled(@NonNull Context context) {
            // Obtains the configuration through ConfigurationRepository.getRepository rather than
            // Locator, as PulseOnEmptyStateSupportedRequirement also does.
            return ConfigurationRepository.getRepository(context).getConfiguration().getParentalControlConfig().isEnabled();
        }
    }

    /**
     * Reads only the configuration flag for showing the pulse checkbox in settings, not the user's
     * choice.
     */
    private static class PulseOnEmptyStateCheckboxInSettingsRequirement extends ConfigurationRequirement {

        private PulseOnEmptyStateCheckboxInSettingsRequirement() {
            super();
        }

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getPulseOnEmptyStateConfig().isCheckboxInSettingsEnabled();
        }
    }

    /**
     * Reads the user's choice through BaseSettingsActivity.isPulseOnEmptyStateEnabled with the
     * single Context. The remote configuration is not consulted here.
     */
    private static class PulseOnEmptyStateEnabledByUserRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            return BaseSettingsActivity.isPulseOnEmptyStateEnabled(input);
        }
    }

    private static class PulseOnEmptyStateSupportedRequirement extends FeatureRequirement<Context> {

        private boolean isPulseSupported(Context context) {
            return ConfigurationRepository.getRepository(context).getConfiguration().getPulseOnEmptyStateConfig().isSupported();
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            boolean isPulseSupported = isPulseSupported(input);
            // A build for which neither isMainVariant nor isVkVariant is true fails even when the
            // configuration marks pulse as supported.
            boolean isProd = BuildVariantHelper.isMainVariant() || BuildVariantHelper.isVkVariant();
            return isPulseSupported && isProd;
        }

    }

    @LogConfig(logTag = "HasWebViewVersion")
    private static class HasWebViewVersion extends FeatureRequirement<Context> {
        private static final Log log = Log.getLog(HasWebViewVersion.class);
        /**
         * Lowest accepted WebView major version, inclusive: with 76, a reported 76 passes and 75
         * fails.
         */
        private final int version;

        public HasWebViewVersion(int version) {
            this.version = version;
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            // Ignores the mailbox and params. WebViewUtils is called with -1 as its argument, and
            // a result of -1 fails any threshold above -1, including 76.
            return WebViewUtils.getWebViewMajorVersion(-1) >= version;
        }
    }

    /**
     * Passes for every build except the on-premise variant. The mailbox and params are unused.
     */
    private static class NotOnPremiseRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            return !BuildVariantHelper.isOnPremiseVariant();
        }
    }

    /**
     * Build-variant check only: false exactly when isVkVariant is true.
     */
    private static class NotVkRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            return !BuildVariantHelper.isVkVariant();
        }
    }

    private static class MediaQueriesAreAllowed extends ConfigurationRequirement {

        private MediaQueriesAreAllowed() {
        }

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getWebViewConfig().getMediaQueries().isAllowed();
        }
    }

    private static class LabelsSearchRequirement extends ConfigurationRequirement {

        private LabelsSearchRequirement() {
        }

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isLabelsSearchEnabled();
        }
    }

    /**
     * Reads a boolean resource instead of the remote configuration, so the answer follows the
     * build's resources and their qualifiers, not the server.
     */
    private static class TransactionCategoryRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            return input.getResources().getBoolean(com.my.mail.R.bool.is_transaction_category_enabled);
        }
    }

    /**
     * Overrides the type-based lookup. It passes if any configured settings item of any type has a
     * non-empty URL and a pattern matching the login's domain, then falls back to the add-phone
     * URL and pattern, then to the auth-type-change flag.
     */
    private static class SecuritySettingsRequirement extends SecuritySettingItemRequirement {

        private SecuritySettingsRequirement() {
        }

        @Override
        protected boolean checkSettingsItems(MailboxContext context, Configuration configuration) {
            List<Configuration.AccountSettingsItem> items = configuration.getAccountSettingsItems();
            // An empty items list goes straight to the add-phone and auth-type fallbacks.
            if (!items.isEmpty()) {
                for (Configuration.AccountSettingsItem item : items){
                    if (matchesSettingsUrl(context, item.getUrl(), item.getDomainPattern())){
                        return true;
                    }
                }
            }

            return matchesSettingsUrl(context, configuration.getAddPhoneUrl(), configuration.getAddPhoneDomainPattern())
                    || configuration.isAuthTypeChangeEnabled();
        }

        /**
         * Not consulted, because the overridden checkSettingsItems above never calls it.
         */
        @Override
        Configuration.AccountSettingsItem.Type getSettingsItemType() {
            return null;
        }
    }

    /**
     * Ignores the items list entirely and tests only the add-phone URL against its domain pattern,
     * so getSettingsItemType is unused here as well.
     */
    private static class AddPhoneSettingItemRequirement extends SecuritySettingItemRequirement {

        private AddPhoneSettingItemRequirement() {
        }

        @Override
        protected boolean checkSettingsItems(MailboxContext context, Configuration configuration) {
            return matchesSettingsUrl(context, configuration.getAddPhoneUrl(), configuration.getAddPhoneDomainPattern());
        }

        @Override
        Configuration.AccountSettingsItem.Type getSettingsItemType() {
            return null;
        }
    }

    /**
     * The four single-type subclasses (PASSWORD, RECOVERY, OAUTH, GARAGE) differ only in the type
     * they return. The lookup itself is in SecuritySettingItemRequirement.checkSettingsItems.
     */
    private static class ChangePasswordSettingItemRequirement extends SecuritySettingItemRequirement {

        private ChangePasswordSettingItemRequirement() {
        }

        @Override
        Configuration.AccountSettingsItem.Type getSettingsItemType() {
            return Configuration.AccountSettingsItem.Type.PASSWORD;
        }
    }

    private static class RecoverySettingItemRequirement extends SecuritySettingItemRequirement {

        private RecoverySettingItemRequirement() {
        }

        @Override
        Configuration.AccountSettingsItem.Type getSettingsItemType() {
            return Configuration.AccountSettingsItem.Type.RECOVERY;
        }
    }

    private static class OauthSettingItemRequirement extends SecuritySettingItemRequirement {

        private OauthSettingItemRequirement() {
        }

        @Override
        Configuration.AccountSettingsItem.Type getSettingsItemType() {
            return Configuration.AccountSettingsItem.Type.OAUTH;
        }
    }

    private static class GarageSettingItemRequirement extends SecuritySettingItemRequirement {

        private GarageSettingItemRequirement() {
        }

        @Override
        Configuration.AccountSettingsItem.Type getSettingsItemType() {
            return Configuration.AccountSettingsItem.Type.GARAGE;
        }
    }

    /**
     * Asks the located DynamicFeatureRepository for its current feature states rather than the
     * remote configuration. It reads param[0] directly rather than through requireSingleParam, so
     * extra params are ignored.
     */
    private static class PaymentsBarcodeScannerRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... param) {
            return Locator.from(param[0]).locate(DynamicFeatureRepository.class).getFeatureStates().isPaymentsBarcodeScannerAvailable();
        }
    }

    /**
     * Template for settings-item checks. isSatisfied fetches the Configuration for the single
     * Context and calls checkSettingsItems, which subclasses either keep, supplying a type through
     * getSettingsItemType, or replace.
     */
    private static abstract class SecuritySettingItemRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(SecuritySettingItemRequirement.class);

        /**
         * The domain comes from the current login via ImapDomainMatchInfo.extractDomain, and
         * matches() needs the whole domain to fit the pattern: example\.org accepts example.org
         * but not mail.example.org. An empty or null URL gives false even when the domain fits.
         */
        protected boolean matchesSettingsUrl(MailboxContext context, String url, Pattern pattern)
        {
            MailboxProfile account = context.getProfile();
            String login = account.getLogin();
            String domain = ImapDomainMatchInfo.extractDomain(login);
            boolean domainMatches = pattern.matcher(domain).matches();

            return !TextUtils.isEmpty(url) && domainMatches;
        }

        /**
         * Each item whose type equals getSettingsItemType overwrites isTurnOn, so the last item of
         * that type decides: PASSWORD items [matching, not matching] give false. No item of the
         * type, or an empty list, leaves false.
         */
        protected boolean checkSettingsItems(MailboxContext context, Configuration configuration) {
            List<Configuration.AccountSettingsItem> items = configuration.getAccountSettingsItems();
            Configuration.AccountSettingsItem.Type settingsItemType = getSettingsItemType();
            boolean isTurnOn = false;

            if (!items.isEmpty()){
                for (Configuration.AccountSettingsItem item : items){
                    if (item.getType() == settingsItemType){
                        isTurnOn = matchesSettingsUrl(context, item.getUrl(), item.getDomainPattern());
                    }
                }
            }

            log.d("Security settings item requirement for type = " + settingsItemType + ". Is turn on = " + isTurnOn);
            return isTurnOn;
        }

        abstract Configuration.AccountSettingsItem.Type getSettingsItemType();

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = ConfigurationRepository.getRepository(input).getConfiguration();
            return checkSettingsItems(context, configuration);
        }
    }

    /**
     * Needs both the widget config flag and a build for which isVkVariant is true.
     */
    private static class VkWidgetRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            boolean innerFeatureState = configuration.getVkWidgetConfig().isEnabled();
            boolean isVkVariableEnabled = BuildVariantHelper.isVkVariant();
            return isVkVariableEnabled && innerFeatureState;
        }
    }

    private static class CallerIdentificationRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCallerIdentificationConfig().isEnabled();
        }
    }

    private static class UnpaidBillsCounterRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getPaymentCenterConfig().isUnpaidBillsCounterEnabled();
        }
    }

    /**
     * Builds an Account for the current login with the same account type string as the other
     * account-manager lookups in this class. It passes only when that account's oauth_enabled user
     * data equals the text of Boolean.TRUE, and TextUtils.equals gives false for a missing value.
     */
    private static class AccountWithOAuthRequirement extends FeatureRequirement<Context> {

        private boolean hasOAuthEnabled(Account account, AccountManagerWrapper accountManager) {
            return TextUtils.equals(Boolean.TRUE.toString(), accountManager.getUserData(account, "oauth_enabled"));
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Account acc = new Account(context.getProfile().getLogin(), "com.my.mail");
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(params[0]);

            return acc.type.equals("com.my.mail")
                    && hasOAuthEnabled(acc, accountManager);
        }
    }

    private static class CallsP2pOutgoingRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCallsConfig().isP2pOutgoingEnabled();
        }
    }

    private static class CallsP2pIncomingRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCallsConfig().isP2pIncomingEnabled();
        }
    }

    /**
     * Needs the account-menu calls flag and an active AuthenticatorConfig. The popup check below
     * uses the same pair with its own flag.
     */
    private static class CallsAccountMenuRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCallsConfig().isAccountMenuEnabled() && AuthenticatorConfig.getInstance().isActive();
        }
    }

    private static class CallsPopupRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCallsConfig().isPopupEnabled() && AuthenticatorConfig.getInstance().isActive();
        }
    }

    private static class CallsRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCallsConfig().isEnabled();
        }
    }

    /**
     * The config flag alone is not enough: the build must also be one for which isMainVariant or
     * isVkVariant is true.
     */
    private static class MarusiaRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            boolean innerFeatureState = configuration.getMarusiaConfig().isEnabled();
            boolean isProdVariant = BuildVariantHelper.isMainVariant() || BuildVariantHelper.isVkVariant();
            return innerFeatureState && isProdVariant;
        }
    }

    /**
     * Reads account_key_user_type for the current login. AccountType.from gets REGULAR as its
     * second argument, and the check passes only when the resolved type is REGULAR.
     */
    private static class MetaThreadToMyselfRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
            String userType = Authenticator.getAccountManagerWrapper(input).getUserData(account, "account_key_user_type");

            return AccountType.from(userType, AccountType.REGULAR) == AccountType.REGULAR;
        }
    }

    /**
     * Passes for any resolved user type except EXTERNAL, and only in a build for which
     * isMainVariant is true.
     */
    private static class AliasesRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);

            Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
            AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(input);
            String userType = accountManagerWrapper.getUserData(account, "account_key_user_type");
            return AccountType.from(userType) != AccountType.EXTERNAL && BuildVariantHelper.isMainVariant();
        }
    }

    private static class AuthTypeChangeRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isAuthTypeChangeEnabled();
        }
    }

    private static class SanitizeCookiesRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isSanitizeCookiesEnabled();
        }
    }

    private static class ClickerRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getClickerSettings().isEnabled();
        }
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so one non-empty URL of the two is enough.
     */
    private static class RestoreAccessRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getRestoreAccessUrl()) || !TextUtils.isEmpty(configuration.getAddPhoneUrl());
        }
    }

    /**
     * Like ThemePickerRequirement, CovidRequirement and ManageSubscriptionRequirement, this treats
     * any non-empty configured URL as the switch. The URL's content is not examined.
     */
    private static class OnlineBonusRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getOnlineBonusUrl());
        }
    }

    private static class ThemeRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getThemeConfig().isEnabled();
        }
    }

    private static class ThemePickerRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getThemePickerUrl());
        }
    }

    private static class CovidRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getCovidUrl());
        }
    }

    private static class CalendarRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCalendarTodoConfig().isCalendarEnabled();
        }
    }

    private static class ManageSubscriptionRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getManageSubscriptionUrl());
        }
    }

    /**
     * Carries a folder id together with a Context. Only folderId has a getter, so the category
     * requirement reads nothing else.
     */
    public static class ChangeCategoryParams {

        private final Context context;
        private final long folderId;

        public ChangeCategoryParams(Context context, long folderId) {
            this.context = context;
            this.folderId = folderId;
        }

        public long getFolderId() {
            return folderId;
        }
    }

    /**
     * Plain id comparison that ignores the mailbox: folder id 950 gives false, while an id equal
     * to none of the four listed values gives true.
     */
    private static class ChangeCategoryRequirement extends FeatureRequirement<ChangeCategoryParams> {

        @Override
        public boolean isSatisfied(MailboxContext context, ChangeCategoryParams... params) {
            ChangeCategoryParams param = requireSingleParam(params);
            long folderId = param.getFolderId();
            // Trash and a few special folder ids are excluded
            return folderId != MailBoxFolder.trashFolderId()
                    && folderId != 950L
                    && folderId != 500000L
                    && folderId != 500014L;
        }
    }

    private static class RemoveAfterSpamRequirement extends FeatureRequirement<RemoveAfterSpamParams> {

        @Override
        public boolean isSatisfied(MailboxContext context, RemoveAfterSpamParams... params) {
            RemoveAfterSpamParams param = requireSingleParam(params);
            // The Configuration is located through the params' Context because this requirement's
            // parameter is not a Context, so ConfigurationRequirement cannot serve here.
            boolean newslettersOffline = Locator.from(param.getContext()).locate(ConfigurationRepository.class).getConfiguration().isRemoveAfterSpamEnabled();

            // All three must hold. With the configuration flag off, && skips the network query and
            // the newsletter flag.
            return newslettersOffline && NetworkUtils.isNetworkAvailable(param.getContext()) && param.getContainsNewsletter();
        }
    }

    /**
     * Immutable carrier pairing a Context with a caller-supplied containsNewsletter flag for
     * RemoveAfterSpamRequirement.
     */
    public static final class RemoveAfterSpamParams {

        private final Context context;
        private final boolean containsNewsletter;

        public RemoveAfterSpamParams(Context context, boolean containsNewsletter) {
            this.context = context;
            this.containsNewsletter = containsNewsletter;
        }

        public Context getContext() {
            return context;
        }

        public boolean getContainsNewsletter() { return containsNewsletter; }
    }

    /**
     * Exact inverse of PaymentCenterInAccountMenuRequirement for the same PaymentCenterManager
     * state.
     */
    private static class FinesRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            return !PaymentCenterManager.Companion.getInstance(input).isEnabled();
        }
    }

    private static class PaymentCenterInAccountMenuRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            return PaymentCenterManager.Companion.getInstance(input).isEnabled();
        }
    }

    private static class BonusOfflineRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getBonusOfflineConfig().isEnabled();
        }
    }

    /**
     * Tablets fail and every other device passes, as decided by SystemUtils.isTablet.
     */
    private static class PhoneRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            return !SystemUtils.isTablet(input);
        }

    }

    private static class TodoRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCalendarTodoConfig().isTodoEnabled();
        }
    }

    private static class OpenMailCloudRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCloudConfig().isMailCloudSectionEnabled();
        }
    }

    private static class ReminderRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getReminderConfig().isEnabled();
        }
    }

    private static class CommonMailListRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isCommonMailListEnabled();
        }
    }

    private static class MailFastReplyInThreadRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getFastReplyConfig().isInThreadEnabled();
        }
    }

    private static class MailFastReplyRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getFastReplyConfig().isEnabled();
        }
    }

    private static class SmartReplyRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isSmartReplyEnabled();
        }
    }

    private static class AutoBlockQuoteRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isAutoBlockQuoteEnabled();
        }
    }

    private static class UnsubscribeRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isUnsubscribeEnabled();
        }
    }

    private static class ScheduleSendRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getScheduleSendConfig().isEnabled();
        }
    }

    private static class MoneyTransferRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isMoneyTransferEnabled();
        }
    }

    private static class CloudStockRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.getCloudConfig().isCloudUploadEnabled();
        }
    }

    private static class MultiAccountRequirement extends ConfigurationRequirement {

        @Override
        public boolean checkConfiguration(MailboxContext context, Configuration configuration) {
            return configuration.isMultiAccountEnabled();
        }
    }

    /**
     * Does what a ConfigurationRequirement would, written out: it locates ConfigurationRepository
     * through the single Context and reads the sign-out-section button flag.
     */
    private static class AddAccountButtonInSignOutSectionEnabledRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            return Locator.from(input).locate(ConfigurationRepository.class).getConfiguration().getAddAccountButtonConfig().isEnabledInSignOutSection();
        }
    }

    /**
     * Two stages: the catalog usage mode from the mini-app catalog configuration, then the account
     * conditions. && skips the account-manager reads when the usage mode already rules the catalog
     * out.
     */
    private static class MiniAppsCatalogEnabledRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(MiniAppsCatalogEnabledRequirement.class);

        /**
         * Any exception while reading account data or configuration is logged and turns into
         * false. Otherwise it passes for REGULAR, SOCIAL or EXTERNAL accounts with the
         * superapp-kit config enabled and two-factor disabled.
         */
        private boolean checkCatalogAccount(MailboxContext context, Context input, Configuration configuration) {
            final String ACCOUNT_KEY_TWO_FACTOR_ENABLED = "account_key_two_factor_enabled";

            boolean is2FAdisabled;
            boolean rightAccountType;
            boolean isSakEnabled;

            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(input);
                Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabledData = accountManager.getUserData(account, ACCOUNT_KEY_TWO_FACTOR_ENABLED);
                AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));
                isSakEnabled = configuration.getSuperappKitConfig().isEnabled();
                rightAccountType = accountType == AccountType.REGULAR || accountType == AccountType.SOCIAL || accountType == AccountType.EXTERNAL;

                // Counts as disabled only if the user data exists and is not exactly true. Null
                // gives false, false gives true, and TRUE in capitals also gives true because
                // equals is case-sensitive.
                is2FAdisabled = twoFactorEnabledData != null && !twoFactorEnabledData.equals("true");
            } catch (Exception exception) {
                log.e("checkRequirement failed", exception);
                return false;
            }

            boolean result = isSakEnabled && rightAccountType && is2FAdisabled;
            return result;
        }

        /**
         * ENABLED_FOR_ALL_USERS passes outright. ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS also needs
         * VkClientAuthLib to report a login plus either the superapp-kit flag or a VK-variant
         * build, and any other usage value gives false.
         */
        private boolean isCatalogEnabledForUsage(MiniAppsCatalogUsage usage, Configuration configuration) {
            boolean isSakEnabled = configuration.getSuperappKitConfig().isEnabled();

            boolean allow = (isSakEnabled || BuildVariantHelper.isVkVariant()) && VkClientAuthLib.INSTANCE.isLoggedIn();

            boolean allAccountAllowed = usage == MiniAppsCatalogUsage.ENABLED_FOR_ALL_USERS;
            boolean vkConnectAccountAllowed = usage == MiniAppsCatalogUsage.ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS;

            boolean result = allAccountAllowed || (vkConnectAccountAllowed && allow);
            return result;
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = Locator.from(input).locate(ConfigurationRepository.class).getConfiguration();
            boolean isCatalogAvailableForUsage = isCatalogEnabledForUsage(MiniAppsCatalogConfigurationKt.getMiniAppsCatalogConfiguration().getUsage(), configuration);
            // The account check runs only when the usage check passes, so with a disallowed usage
            // no account-manager data is read.
            return isCatalogAvailableForUsage && checkCatalogAccount(context, input, configuration);
        }
    }

    /**
     * Passes only when the current login's user type resolves to REGULAR. Any exception from the
     * lookup is logged and gives false.
     */
    private static class CheckBoundAccsRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(CheckBoundAccsRequirement.class);

        private boolean checkBoundAccounts(MailboxContext context, Context input) {
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(input);
                Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));

                boolean isRegularAccount = accountType == AccountType.REGULAR;

                log.d("Check bound social accounts feature requirements: \n" +
                        "isRegularAccount == " + isRegularAccount);

                return isRegularAccount;
            } catch (Exception exception) {
                log.e("checkRequirement failed", exception);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);

            boolean result = checkBoundAccounts(context, input);

            return result;
        }
    }

    /**
     * Needs the condition at /security/disable_password_change not to equal true, and the
     * account's account_key_bound_to_vk user data to be exactly false.
     */
    private static class ChangePasswordEnableRequirement  extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(ChangePasswordEnableRequirement.class);

        private boolean checkPasswordChangeEnabled(MailboxContext context, Context input, Configuration configuration) {
            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(input);
                Account account = new Account(context.getProfile().getLogin(), "com.my.mail");

                String changePasswordLinkParam = "/security/disable_password_change";
                // ConditionChecker evaluates the condition with the single Context; the
                // Configuration passed in is not used for this step.
                boolean disablePassChange = new ConditionChecker(input).check(new Condition(changePasswordLinkParam, Condition.Clause.EQUAL, "true"));

                String boundToVk = accountManager.getUserData(account, "account_key_bound_to_vk");
                // If getUserData gives null, equals throws. The catch below then logs and returns
                // false, as it does for any other lookup failure.
                boolean haveNoBoundToVk = boundToVk.equals("false");

                boolean result = !disablePassChange && haveNoBoundToVk;

                log.d("Change password feature requirements: \n" +
                        "disablePassChange == " + disablePassChange + "\n" +
                        "haveNoBoundToVk == " + haveNoBoundToVk);

                return result;
            } catch (Exception exception) {
                log.e("checkRequirement failed", exception);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = Locator.from(input).locate(ConfigurationRepository.class).getConfiguration();
            return checkPasswordChangeEnabled(context, input, configuration);
        }
    }

    /**
     * Checks the settings-entry config flag first and returns false before any account-manager
     * read when it is off. Otherwise it needs the superapp-kit config enabled and the kit
     * initialized, a REGULAR account, two-factor disabled, and bound-to-vk equal to false.
     */
    private static class VkIdBindEmailInSettingsRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(VKIDBindEmailPromoEnabledRequirement.class);

        private boolean checkVkIdBindEmailInSettings(MailboxContext context, Context input, Configuration configuration) {
            try {
                boolean isFeatureTurnOn = configuration.getVkIdBindEmailInSettingsConfig().isEnabled();
                log.d("Vk bind email in settings feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);

                if (!isFeatureTurnOn) {
                    return false;
                }

                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(input);
                Account account = new Account(context.getProfile().getLogin(), "com.my.mail");

                String twoFactorEnabledData = accountManager.getUserData(account, "account_key_two_factor_enabled");
                AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));
                boolean isSakEnabled = configuration.getSuperappKitConfig().isEnabled();
                boolean isSakInit = SuperappKit.isInitialized();
                boolean isRegularAccount = accountType == AccountType.REGULAR;
                boolean is2FAdisabled = (twoFactorEnabledData != null && !twoFactorEnabledData.equals("true"));

                String boundToVk = accountManager.getUserData(account, "account_key_bound_to_vk");
                boolean haveNoBoundToVk = boundToVk.equals("false");

                boolean result = isSakEnabled && isSakInit && isRegularAccount
                        && is2FAdisabled && haveNoBoundToVk;

                log.d("VK ID bind email in settings feature requirements: \n" +
                        "isSakEnabled == " + isSakEnabled + "\n" +
                        "isSakInit == " + isSakInit + "\n" +
                        "isRegularAccount == " + isRegularAccount + "\n" +
                        "is2faDisabled == " + is2FAdisabled + "\n" +
                        "haveNoBoundToVk == " + haveNoBoundToVk + "\n");

                return result;
            } catch (Exception exception) {
                log.e("checkRequirement failed", exception);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = Locator.from(input).locate(ConfigurationRepository.class).getConfiguration();
            return checkVkIdBindEmailInSettings(context, input, configuration);
        }
    }

    /**
     * Same account conditions as the settings entry except the bound-to-vk check, plus a
     * shown-once gate kept in SharedPreferences that an app upgrade reopens.
     */
    private static class VKIDBindEmailPromoEnabledRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(VKIDBindEmailPromoEnabledRequirement.class);

        private boolean checkVkIdBindEmailPromo(MailboxContext context, Context input, Configuration configuration) {
            try {
                boolean isFeatureTurnOn = configuration.getVkIdBindEmailPromoConfig().isEnabled();
                log.d("VKID bind email promo feature turn on: isFeatureTurnOn = " + isFeatureTurnOn);
                if (!isFeatureTurnOn) {
                    return false;
                }

                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(input);
                Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabledData = accountManager.getUserData(account, "account_key_two_factor_enabled");
                AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));

                boolean isSakEnabled = configuration.getSuperappKitConfig().isEnabled();
                boolean isSakInit = SuperappKit.isInitialized();
                boolean isRegularAccount = accountType == AccountType.REGULAR;
                boolean is2FAdisabled = (twoFactorEnabledData != null && !twoFactorEnabledData.equals("true"));

                // The cast requires the application Context. Any other Context throws
                // ClassCastException, which the catch turns into false.
                boolean isUpgraded = ((MailApplication) input).getAppUpgraded();
                SharedPreferences preferences = input.getSharedPreferences("vkid_bind_email_promo_preferences", Context.MODE_PRIVATE);
                // alreadyShown needs the key both to exist and to hold true. The preferences file
                // and the key use the same name.
                boolean alreadyShown = preferences != null && preferences.contains("vkid_bind_email_promo_preferences")
                        && preferences.getBoolean("vkid_bind_email_promo_preferences", false);
                // Example: on the first check with all account conditions true, alreadyShown is
                // false and result is true, so the flag gets saved. The next check without an
                // upgrade finds alreadyShown true and isUpgraded false, so result is false.
                boolean didNotShownOrAppUpdated = !alreadyShown || isUpgraded;

                boolean result = isSakEnabled && isSakInit && isFeatureTurnOn && isRegularAccount && is2FAdisabled && didNotShownOrAppUpdated;

                // The write follows the read, so the call that first passes still returns true.
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later check in the same process sees the flag.
                if (result && preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("vkid_bind_email_promo_preferences", true);
                    editor.apply();
                }

                log.d("VKID bind email promo feature requirements: \n" +
                        "isSakEnabled == " + isSakEnabled + "\n" +
                        "isSakInit == " + isSakInit + "\n" +
                        "isFeatureTurnOn == " + isFeatureTurnOn + "\n" +
                        "isRegularAccount == " + isRegularAccount + "\n" +
                        "is2faDisabled == " + is2FAdisabled + "\n" +
                        "isUpgraded == " + isUpgraded + "\n" +
                        "alreadyShow == " + alreadyShown + "\n" +
                        "didNotShownOrAppUpdated == " + didNotShownOrAppUpdated);

                return result;
            } catch (Exception exception) {
                log.e("checkRequirement failed", exception);
                return false;
            }
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = Locator.from(input).locate(ConfigurationRepository.class).getConfiguration();
            return checkVkIdBindEmailPromo(context, input, configuration);
        }
    }

    /**
     * All six conditions must hold: the superapp-kit flag, the miniapp configuration enabled with
     * a non-empty list, marketing messaging installed per InstallationChecker, a REGULAR, SOCIAL
     * or EXTERNAL account, and two-factor disabled. Any exception while gathering them gives
     * false.
     */
    private static class MiniappsEnabledRequirement extends FeatureRequirement<Context> {

        private static final Log log = Log.getLog(MiniappsEnabledRequirement.class);

        private boolean checkMiniappsEnabled(MailboxContext context, Context input, Configuration configuration) {
            boolean is2FAdisabled;
            boolean rightAccountType;
            boolean isSakEnabled;
            boolean miniappsEnabled;
            boolean miniAppsListNonEmpty;
            boolean isMarketingMessagingInstalled;

            try {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(input);
                Account account = new Account(context.getProfile().getLogin(), "com.my.mail");
                String twoFactorEnabledData = accountManager.getUserData(account, "account_key_two_factor_enabled");
                AccountType accountType = AccountType.from(accountManager.getUserData(account, "account_key_user_type"));

                isSakEnabled = configuration.getSuperappKitConfig().isEnabled();
                miniappsEnabled = MiniappConfigurationKt.getMiniappConfiguration().isEnabled();
                miniAppsListNonEmpty = !MiniappConfigurationKt.getMiniappConfiguration().getMiniapps().isEmpty();
                isMarketingMessagingInstalled = InstallationChecker.isMarketingMessagingInstalled(input);
                rightAccountType = (accountType == AccountType.REGULAR ||
                                    accountType == AccountType.SOCIAL  ||
                                    accountType == AccountType.EXTERNAL);

                // Same rule as the catalog check: null user data counts as not disabled, and any
                // text other than true counts as disabled.
                is2FAdisabled = twoFactorEnabledData != null && !twoFactorEnabledData.equals("true");
            } catch (Exception exception) {
                log.e("checkRequirement failed", exception);
                return false;
            }

            boolean result = isSakEnabled && miniappsEnabled && miniAppsListNonEmpty &&
                    isMarketingMessagingInstalled && rightAccountType && is2FAdisabled;

            return result;
        }

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = Locator.from(input).locate(ConfigurationRepository.class).getConfiguration();
            return checkMiniappsEnabled(context, input, configuration);
        }
    }

    /**
     * Returns false for every mailbox and every params value.
     */
    private static class MailRuAppRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            return false;
        }
    }

    /**
     * Template for checks that need only the remote Configuration. isSatisfied takes the single
     * Context, locates ConfigurationRepository through Locator, and hands the current
     * Configuration to checkConfiguration; zero or several Contexts throw before anything is read.
     */
    private static abstract class ConfigurationRequirement extends FeatureRequirement<Context> {

        public abstract boolean checkConfiguration(MailboxContext context, Configuration configuration);

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            Context input = requireSingleParam(params);
            Configuration configuration = Locator.from(input).locate(ConfigurationRepository.class).getConfiguration();
            return checkConfiguration(context, configuration);
        }
    }

    /**
     * Compares the current profile's transport type with a fixed one and never reads params. That
     * is why it stays generic in P and can join features of any parameter type, Void included.
     */
    private static class BaseTransportRequirement<P> extends FeatureRequirement<P> {
        private final MailboxProfile.TransportType transportType;

        private BaseTransportRequirement(MailboxProfile.TransportType transportType) {
            this.transportType = transportType;
        }

        @Override
        public boolean isSatisfied(MailboxContext context, P... params) {
            // Enum identity comparison, so only the exact transport type fixed by the subclass
            // passes.
            return transportType == context.getProfile().getTransportType();
        }
    }

    private static class ImapTransportRequirement<P> extends BaseTransportRequirement<P> {

        private ImapTransportRequirement() {
            super(MailboxProfile.TransportType.IMAP);
        }
    }

    private static class HttpTransportRequirement<P> extends BaseTransportRequirement<P> {

        private HttpTransportRequirement() {
            super(MailboxProfile.TransportType.HTTP);
        }
    }

    /**
     * Passes the whole login, not an extracted domain, to DomainUtils.isInternalDomain.
     */
    private static class MailRuDomainRequirement extends FeatureRequirement<Context> {

        @Override
        public boolean isSatisfied(MailboxContext context, Context... params) {
            String login = context.getProfile().getLogin();
            return DomainUtils.isInternalDomain(login);
        }
    }

    /**
     * Wraps rather than copies: each check calls the same requirement instance, so its own param
     * rules, such as requireSingleParam, still apply.
     */
    public static <T> FeatureRequirement<T> negate(FeatureRequirement<T> requirement) {
        return new NegationRequirement<T>(requirement);
    }

    private static class NegationRequirement<T> extends FeatureRequirement<T> {

        private @NonNull final FeatureRequirement<T> wrapped;

        public NegationRequirement(@NonNull FeatureRequirement<T> wrappedRequirement) {
            this.wrapped = wrappedRequirement;
        }

        /**
         * Params go through unchanged. An exception from the wrapped check propagates instead of
         * being inverted.
         */
        @Override
        public boolean isSatisfied(MailboxContext context, T... params) {
            return !wrapped.isSatisfied(context, params);
        }
    }

    /**
     * Base for every check. isSatisfied receives the MailboxContext plus the feature's params, and
     * subclasses that need exactly one value call requireSingleParam.
     */
    public static abstract class FeatureRequirement<T> {

        public abstract boolean isSatisfied(MailboxContext context, T... params);

        /**
         * Throws IllegalArgumentException unless exactly one param is given: f(ctx) returns ctx,
         * while f(), f(ctx, ctx) and a null array throw. A single null element is returned as
         * null.
         */
        protected T requireSingleParam(T... params) throws IllegalArgumentException {
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("put one param");
            }
            return params[0];
        }
    }
}
