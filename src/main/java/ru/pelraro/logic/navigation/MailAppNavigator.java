/*
 * Opens links inside the app. Each navigate call wraps the URL, a segue list and optional extra
 * parameters in a FindSegueCommand, runs it on the supplied executor selector, and returns a
 * future for the resulting pending action. The default segue list is built once in the constructor
 * and cannot be modified. Its order is the priority order, because the command uses the first
 * segue that resolves. Intents made here are restricted to this app's own package.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.logic.navigation.segue.BaseHostSegue;
import ru.pelraro.logic.navigation.segue.ClickerSegue;
import ru.pelraro.logic.navigation.segue.DeeplinkSegue;
import ru.pelraro.logic.navigation.segue.MailAppDeepLinkSegue;
import ru.pelraro.logic.navigation.segue.MailToSegue;
import ru.pelraro.logic.navigation.segue.OpenInBrowserSegue;
import ru.pelraro.logic.navigation.segue.OpenInWebViewSegue;
import ru.pelraro.logic.navigation.segue.PortalSegue;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.SpecialSchemeSegue;
import ru.pelraro.logic.navigation.segue.TelephoneSegue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.logic.navigation.segue.UniversalLinkSegue;
import ru.pelraro.logic.navigation.segue.helper.CallsSegueRules;
import ru.pelraro.logic.navigation.segue.helper.SegueRules;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class MailAppNavigator implements Navigator {
    @NonNull
    private final Context context;

    @NonNull
    private final ExecutorSelector executorSelector;

    @NonNull
    private final List<Segue> segues;

    @NonNull
    private final UniversalLinkManager universalLinkManager;

    public MailAppNavigator(@NonNull Context context, @NonNull ExecutorSelector executorSelector, @NonNull UniversalLinkManager universalLinkManager) {
        this.context = context;
        this.executorSelector = executorSelector;
        // The manager is passed in as a parameter because the field is assigned only on the next
        // line.
        this.segues = createSegues(context, universalLinkManager);
        this.universalLinkManager = universalLinkManager;
    }

    /**
     * Keys are lowercase enum names built with a fixed English locale, so the key stays calls on
     * any device locale.
     */
    private Map<String, SegueRules> createSegueRulesMap(@NonNull Context context) {
        Map<String, SegueRules> segueRulesMap = new HashMap<>();
        segueRulesMap.put(SegueRules.Name.CALLS.name().toLowerCase(Locale.ENGLISH), new CallsSegueRules(context));
        return segueRulesMap;
    }

    /**
     * Order is priority: FindSegueCommand stops at the first segue that returns an action, so
     * moving an entry changes which segue wins for links that several of them accept. The four
     * SpecialSchemeSegue entries differ only in their scheme string.
     */
    private List<Segue> createSegues(@NonNull Context context, UniversalLinkManager universalLinkManager) {
        Map<String, SegueRules> segueRulesMap = createSegueRulesMap(context);

        List<Segue> segues = new ArrayList<>();
        segues.add(new MailAppDeepLinkSegue(context, segueRulesMap));
        segues.add(new UniversalLinkSegue(context, universalLinkManager));
        segues.add(new PortalSegue(context));
        segues.add(new TrustedUrlSegue(context));
        segues.add(new MailToSegue(context));
        segues.add(new BaseHostSegue(context));
        segues.add(new TelephoneSegue(context));
        segues.add(new SpecialSchemeSegue(context, "ftp"));
        segues.add(new SpecialSchemeSegue(context, "ftps"));
        segues.add(new SpecialSchemeSegue(context, "sftp"));
        segues.add(new SpecialSchemeSegue(context, "geo"));
        segues.add(new DeeplinkSegue(context));
        segues.add(new OpenInWebViewSegue(context));
        segues.add(new ClickerSegue(context));
        segues.add(new OpenInBrowserSegue(context));
        return Collections.unmodifiableList(segues);
    }

    @Override
    public Intent createIntent(@NonNull String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to this app's own components, so no other app can
        // receive the action.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url) {
        return navigateWithSegues(url, segues, null);
    }

    @Override
    public ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url, @Nullable Map<String, String> extraParams) {
        return navigateWithSegues(url, segues, extraParams);
    }

    /**
     * Uses the caller's segue list instead of the default one and passes no extra parameters. The
     * caller's list order still decides priority.
     */
    @Override
    public ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url, List<Segue> segues) {
        return navigateWithSegues(url, segues, null);
    }

    @Override
    public Intent createIntentForAction(@StringRes int actionRes) {
        // The string resource is resolved to an action name first, and an unknown id makes
        // getString throw.
        return createIntent(context.getString(actionRes));
    }

    /**
     * Each call builds a new command. Because FindSegueCommand reads its rules and clicker
     * settings in its constructor, every navigation sees the configuration current at that moment.
     */
    public ObservableFuture<NavigatorPendingAction> navigateWithSegues(@NonNull String url, List<Segue> segues, @Nullable Map<String, String> extraParams) {
        return new FindSegueCommand(context, new FindSegueCommand.Params(url, segues, extraParams)).execute(executorSelector);
    }
}
