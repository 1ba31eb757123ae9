/*
 * Segue that, only in main or beta builds, sends URLs recognised by TrustedUrlsMatcher to an
 * in-app screen. The matched URL type is reported to analytics and then used to pick an internal
 * API handler from the configuration. That handler's activity is started, or
 * AuthorizedWebViewActivity when no handler matches. The URL and its type travel as intent extras;
 * other builds and unmatched URLs give null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InternalApiUrlsHandlersMatcher;
import ru.pelraro.util.TrustedUrlsMatcher;
import ru.pelraro.utils.Locator;

public class TrustedUrlSegue extends ContextualSegue {
    public TrustedUrlSegue(@NonNull Context context) {
        super(context);
    }

    private boolean isTrustedBuild() {
        return BuildVariantHelper.isMainBuild() || BuildVariantHelper.isBetaBuild();
    }

    private Intent createIntent(String url, String urlType) {
        Configuration configuration = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
        // The handler is looked up by the matched URL type, not by the URL itself.
        Configuration.InternalApiHandler handler = new InternalApiUrlsHandlersMatcher(configuration).findHandler(urlType);
        Intent intent;
        if (handler != null) {
            intent = new Intent(getContext(), handler.getActivityClass());
            // MULTIPLE_TASK together with NEW_DOCUMENT makes the activity open as a separate task
            // each time instead of reusing an existing one.
            if (handler.shouldOpenInNewTask(configuration)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            }
        } else {
            intent = new Intent(getContext(), AuthorizedWebViewActivity.class);
        }

        // Set on both branches, so a handler activity and the web view receive the same two
        // extras.
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_url_type", urlType);
        return intent;
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        if (isTrustedBuild()) {
            TrustedUrlsMatcher matcher = new TrustedUrlsMatcher(getContext());
            String urlType = matcher.matchTrustedUrl(url);
            if (urlType != null) {
                // Reported as soon as the URL matches, before the intent is built or any activity
                // starts.
                MailAppDependencies.analytics(getContext()).onTrustedUrlClicked(urlType);
                Intent intent = createIntent(url, urlType);
                return new StartActivityPendingAction(getContext(), intent);
            }
        }
        return null;
    }
}
