/*
 * Decides when each kind of plate may be shown, and finds device accounts that could still be
 * added to the app. For every plate, getShowRules returns the subclass's own rule from
 * createShowRule alongside a rule requiring good or excellent connection quality and a rule
 * requiring the current folder condition to equal 0. Subclasses check the build variant, the
 * thread and rating settings, free Google or email accounts, a permission condition, or a custom
 * plate's markdown, transport and executed state. The add-account actions use the free-account
 * helpers to prefill their login.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.parser.PermissionsParser;
import ru.pelraro.logic.plates.CompositeShowRuleAnd;
import ru.pelraro.logic.plates.CompositeShowRuleOr;
import ru.pelraro.logic.plates.ConditionRule;
import ru.pelraro.logic.plates.ConnectionQualityRule;
import ru.pelraro.logic.plates.PlateExecutedRule;
import ru.pelraro.logic.plates.PredefinedResultRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.logic.plates.TextMarkdownRule;
import ru.pelraro.logic.plates.TransportRule;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlateShowRuleProvider")
public abstract class PlateShowRuleProvider {


    private static final Log log = Log.getLog(PlateShowRuleProvider.class);

    /**
     * Takes every account on the device and keeps those whose name is a valid email the app does
     * not already have. Returns their names as a set.
     */
    public static Set<String> getFreeEmailAccounts(Context context) {
        AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        Account[] accounts = accountManager.getAccounts();
        log.d("unmodifiableAccounts = " + Arrays.toString(accounts));
        Set<String> emails = collectFreeAccounts(context, accounts);
        log.d("getFreeEmailAccounts = " + emails);
        return emails;
    }

    /**
     * Applies the same filtering to the com.google accounts returned by the authenticator.
     */
    public static Set<String> getFreeGoogleAccounts(Context context) {
        Account[] accounts = getGoogleAccounts(context);
        Set<String> accountSet = collectFreeAccounts(context, accounts);
        log.d("getFreeGoogleAccounts = " + accountSet);
        return accountSet;
    }

    @NonNull
    private static Set<String> collectFreeAccounts(final Context context, Account[] rawAccounts) {
        List<Account> accounts = new ArrayList<>(Arrays.asList(rawAccounts));
        CollectionUtils.filter(accounts, new FreeAccountPredicate(context));
        Collection<String> collect = CollectionUtils.collect(accounts, new AccountToStringTransformer());
        return new HashSet<>(collect);
    }

    private static boolean isAccountAllowed(String accName) {
        return true;
    }

    private static boolean hasAccount(Context context, String accName) {
        return BaseLoginScreenFragment.hasAccount(context, accName);
    }

    private static Account[] getGoogleAccounts(Context context) {
        return Authenticator.from(context.getApplicationContext()).getAccountsByType("com.google");
    }

    /**
     * Keeps an account only if its name is a valid email and has not already been added to the
     * app, and logs each check.
     */
    private static class FreeAccountPredicate implements Predicate<Account> {

        private final Context context;

        public FreeAccountPredicate(Context context) {
            this.context = context;
        }

        @Override
        public boolean evaluate(Account acc) {
            String accName = acc.name;
            boolean validEmail = BaseLoginScreenFragment.isValidEmail(accName);
            boolean hasAccount = hasAccount(context, accName);
            log.d("acc = " + acc + " accName = " + accName);
            log.d("acc = " + acc + " validEmail = " + validEmail);
            log.d("acc = " + acc + " hasAccount = " + hasAccount);
            return
                    validEmail
                    && !hasAccount
                    && isAccountAllowed(accName);
        }
    }

    private static class AccountToStringTransformer implements Transformer<Account, String> {
        @Override
        public String transform(Account account) {
            return account.name;
        }
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove rules. createShowRule
     * runs on every call, so each call gets new subclass rule objects.
     */
    public final Collection<ShowRule> getShowRules(Plate plate) {
        return Arrays.asList(
                new CompositeShowRuleOr(new ConnectionQualityRule(ConnectionQuality.GOOD),
                        new ConnectionQualityRule(ConnectionQuality.EXCELLENT)),
                new ConditionRule(Collections.singletonList(new Condition(
                        "/folders/current_folder",
                        Condition.Clause.EQUAL,
                        "0"))),
                createShowRule(plate));
    }

    public static class TryBeta extends PlateShowRuleProvider {

        @Override
        protected ShowRule createShowRule(Plate current) {
            // The build-variant result is fixed when the rule is created, not re-read on each
            // check.
            return new PredefinedResultRule(isStandardBuild());
        }
    }

    public static class Threads extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate current) {
            return new ShowRule() {

                @Override
                public boolean shouldShow(Context context) {
                    // Re-read on each check, so the plate disappears once EnableThreads has turned
                    // threads on.
                    return !BaseSettingsActivity.isThreadsEnabled(context);
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                    // do nothing
                }
            };
        }
    }

    public static class AddGoogle extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate current) {
            return new ShowRule() {

                @Override
                public boolean shouldShow(Context context) {
                    Context applicationContext = context.getApplicationContext();
                    // Queries the device accounts on every check and shows the plate while at
                    // least one Google account is not yet added.
                    Set<String> googleAccounts = PlateShowRuleProvider.getFreeGoogleAccounts(applicationContext);
                    return !googleAccounts.isEmpty();
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                    // do nothing
                }
            };
        }
    }

    public static class RateApp extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate current) {
            return new ShowRule() {

                @Override
                public boolean shouldShow(Context context) {
                    // Hidden once OpenMarket has marked the app rated.
                    return !BaseSettingsActivity.isAppRated(context);
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                    // do nothing
                }
            };
        }
    }

    public static class AddMailbox extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate current) {
            return new ShowRule() {

                @Override
                public boolean shouldShow(Context context) {
                    // Shown while any free email account exists, although AddMailBox prefills the
                    // login only when exactly one exists.
                    Set<String> freeAccounts = PlateShowRuleProvider.getFreeEmailAccounts(context);
                    return !freeAccounts.isEmpty();
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                    // do nothing
                }
            };
        }
    }

    protected boolean isStandardBuild() {
        // True only when the build is none of beta, debug or internal.
        return !BuildVariantHelper.isBetaVariant() && !BuildVariantHelper.isDebugVariant() && !BuildVariantHelper.isInternalVariant();
    }

    public static class Permission extends PlateShowRuleProvider {

        private ru.pelraro.logic.content.Permission permission;

        public Permission(ru.pelraro.logic.content.Permission permission) {
            this.permission = permission;
        }

        @Override
        public ShowRule createShowRule(Plate current) {
            // Shown while the condition at this permission's path equals the string false.
            return new ConditionRule(Collections.singletonList(
                    new Condition(PermissionsParser.getPermissionPath(permission), Condition.Clause.EQUAL, "false")));
        }
    }

    public static class Default extends PlateShowRuleProvider {

        @Override
        protected ShowRule createShowRule(Plate current) {
            return new ShowRule() {
                @Override
                public boolean shouldShow(Context context) {
                    // Adds no condition of its own, leaving only the connection and folder rules.
                    return true;
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                    // do nothing
                }
            };
        }
    }

    public static class Custom extends PlateShowRuleProvider {

        @Override
        protected ShowRule createShowRule(Plate current) {
            // Combines three rules with AND: the markdown text rule and the transport rule read
            // the plate's custom info, and the executed rule is keyed by the plate id.
            return new CompositeShowRuleAnd(
                    new TextMarkdownRule(current.getCustomInfo()),
                    new TransportRule(current.getCustomInfo()),
                    new PlateExecutedRule(current.getId())
            );
        }
    }

    /**
     * Called by getShowRules on every request with the plate being considered.
     */
    protected abstract ShowRule createShowRule(Plate current);

}
