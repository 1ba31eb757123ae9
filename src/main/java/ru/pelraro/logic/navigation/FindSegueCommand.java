/*
 * Resolves a URL into a pending navigation action on the IPC executor. onExecute first rewrites
 * the URL. Configured replacement rules either drop an original-url parameter or swap in its
 * value, and then a link matching the clicker pattern is unwrapped to its target. The final URL is
 * logged for fee and geo analytics and offered to each segue in the given order. The first
 * non-null action is returned, or null if no segue matches. Rules and clicker settings are read
 * from configuration once, when the command is built.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FindSegueCommand")
public class FindSegueCommand extends Command<FindSegueCommand.Params, NavigatorPendingAction> {

    private static final Log LOG = Log.getLog(FindSegueCommand.class);
    private final Context context;

    private final List<Configuration.LinksReplacementRule> rules;

    private final Configuration.ClickerSettings clickerSettings;

    public FindSegueCommand(Context context, Params params) {
        super(params);
        this.context = context;
        // Both settings are a snapshot taken at construction, so configuration changes later do
        // not affect a command that is already built.
        rules = ConfigurationRepository.getRepository(context).getConfiguration().getLinksReplacementRules();
        clickerSettings = ConfigurationRepository.getRepository(context).getConfiguration().getClickerSettings();
    }

    @NonNull
    private String stripOriginalUrl(@NonNull String url) {
        Uri parsed = Uri.parse(url);

        try {
            Set<String> queryParameterNames = parsed.getQueryParameterNames();
            if (!queryParameterNames.contains("original-url")) {
                return url;
            }
            Uri.Builder builder = new Uri.Builder().scheme(parsed.getScheme()).authority(parsed.getAuthority()).path(parsed.getPath());
            for (String parameterName : queryParameterNames) {
                if (!parameterName.equals("original-url")) {
                    builder.appendQueryParameter(parameterName, parsed.getQueryParameter(parameterName));
                }
            }
            return builder.build().toString();
        } catch (UnsupportedOperationException e) {
            return url;
        }
    }

    @Nullable
    private String extractOriginalUrl(@NonNull String conferenceUrl) {
        try {
            // getQueryParameter gives the value already decoded.
            String originalUrl = Uri.parse(conferenceUrl).getQueryParameter("original-url");
            if (originalUrl != null) {
                return originalUrl;
            }
        } catch (UnsupportedOperationException e) {
            LOG.e("Failed to extract original URL!", e);
        }
        return null;
    }

    private String unwrapClickerUrl(String url) {
        if (clickerSettings.isEnabled()) {
            Pattern clickerNewRegex = Pattern.compile(clickerSettings.getUrlRegex());
            String result;
            Matcher matcherNew = clickerNewRegex.matcher(url);
            if (matcherNew.matches()) {
                String encodedDownloadUrl = Uri.parse(url).getQueryParameter("url");
                // The unwrapped link may come without a scheme; default to http then
                if (TextUtils.isEmpty(Uri.parse(encodedDownloadUrl).getScheme())) {
                    encodedDownloadUrl = new Uri.Builder()
                            .scheme("http")
                            .encodedAuthority(encodedDownloadUrl)
                            .toString();
                }
                result = encodedDownloadUrl;
            } else {
                result = url;
            }

            return result;
        }
        return url;
    }

    /**
     * The first rule whose url is a prefix of the link normally decides. When its conditions hold,
     * original-url is dropped and the wrapper link is kept. When they do not hold, the embedded
     * original URL replaces the whole link. A matching rule whose conditions fail and that carries
     * no original-url lets the loop go on to later rules.
     */
    private String applyReplacementRules(String url) {
        for (Configuration.LinksReplacementRule rule : rules) {
            if (url.startsWith(rule.getUrl())) {
                if (matchesConditions(rule.getConditions())) {
                    return stripOriginalUrl(url);
                } else {
                    @Nullable String originalUrl = extractOriginalUrl(url);
                    if (originalUrl != null) {
                        return originalUrl;
                    }
                }
            }
        }
        return url;
    }

    private boolean matchesConditions(List<Condition> conditions) {
        return new ConditionChecker(context).check(conditions);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }

    @Keep
    public Context getContext() {
        return context;
    }

    /**
     * Logs a fee-payment click only when the URL contains the fees link from resources and both
     * sig= and id=. Any other URL sets the evaluator's abort flag, and nothing is logged.
     */
    private void logFeesUrl(@NonNull String url) {
        DataSigEvaluator evaluator = new DataSigEvaluator(getFeesLink());
        String type = evaluator.evaluate(url);
        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).logFeesUrl(type);
        }
    }

    private void logGeoUrl(@NonNull String url) {
        // For geo: URLs, everything after the first type= is logged as the type, including any
        // later parameters. For example, geo:0,0?type=home&z=1 logs home&z=1.
        if (!url.startsWith("geo:")) {
            return;
        }
        int typeIndex = url.indexOf("type=");
        if (typeIndex > 0) {
            // 5 is the length of type=, so the substring starts right after it.
            typeIndex += 5;
            String type = url.substring(typeIndex);
            MailAppDependencies.analytics(getContext()).logGeoUrlOpened(type);
        }
    }

    @Keep
    private String getFeesLink() {
        return context.getString(com.my.mail.R.string.fee_payments_link);
    }

    @Nullable
    @Override
    protected NavigatorPendingAction onExecute(ExecutorSelector executorSelector) {
        Params params = getParams();
        String url = params.getUrl();
        // Replacement runs before clicker unwrapping, so the clicker regex sees the URL after any
        // original-url rewrite. Logging and the segues all see the final URL.
        url = applyReplacementRules(url);
        url = unwrapClickerUrl(url);
        logFeesUrl(url);
        logGeoUrl(url);
        NavigatorPendingAction result = null;
        // Segues are tried in list order, and the first non-null action ends the loop. The clicker
        // event records whether the URL was rewritten, compared against the untouched params URL,
        // and whether a TrustedUrlSegue produced the action.
        for (Segue segue : params.getSegues()) {
            result = segue.resolve(url, params.getExtraParams());
            if (result != null) {
                if (clickerSettings.isEnabled()) {
                    MailAppDependencies.analytics(getContext()).logClickerEvent(!TextUtils.equals(url, getParams().getUrl()), segue instanceof TrustedUrlSegue);
                }
                break;
            }
        }
        return result;
    }

    /**
     * hashCode leaves out extraParams. Equal objects still hash equally, because equals compares
     * all three fields.
     */
    public static class Params {
        private final String url;
        private final List<Segue> segues;
        private final Map<String, String> extraParams;

        public Params(String url, List<Segue> segues, Map<String, String> params) {
            this.url = url;
            this.segues = segues;
            extraParams = params;
        }

        public Map<String, String> getExtraParams() {
            return extraParams;
        }

        public List<Segue> getSegues() {
            return segues;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final Params that = (Params) o;
            return (Objects.equals(url, that.url) &&
                    Objects.equals(segues, that.segues) &&
                    Objects.equals(extraParams, that.extraParams));
        }

        @Override
        public int hashCode() {
            return Objects.hash(url, segues);
        }
    }

    /**
     * Single use: aborted is set once and never reset, so each URL needs a fresh instance, as
     * logFeesUrl creates. evaluate returns click for a fee URL that has sig= and id=; otherwise it
     * returns null and sets the abort flag.
     */
    static class DataSigEvaluator implements LogEvaluator<String> {

        private final String feesLink;
        private boolean aborted;

        DataSigEvaluator(String feesLink) {
            this.feesLink = feesLink;
        }

        @Override
        public String evaluate(String url) {
            if (url.contains(feesLink)) {
                if (url.contains("sig=") && url.contains("id=")) {
                    return "click";
                }
            }
            aborted = true;
            return null;
        }

        @Override
        public boolean abort() {
            return aborted;
        }
    }
}
