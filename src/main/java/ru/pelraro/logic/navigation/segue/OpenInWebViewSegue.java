package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;

/**
 * Links that the configuration has opened in the app's web view (with the account's session)
 * rather than in the browser: those starting with one of its urls, while it is enabled.
 */
public class OpenInWebViewSegue extends ContextualSegue {

    public OpenInWebViewSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        Configuration.OpenInWebViewConfig config = ConfigurationRepository.getRepository(getContext())
                .getConfiguration().getOpenInWebViewConfig();
        if (config == null || !config.isEnabled() || config.getUrls() == null) {
            return null;
        }
        for (String configuredUrl : config.getUrls()) {
            if (configuredUrl != null && !configuredUrl.isEmpty() && url.startsWith(configuredUrl)) {
                Intent intent = new Intent(getContext(), AuthorizedWebViewActivity.class);
                intent.putExtra("extra_url", url);
                return new StartActivityPendingAction(getContext(), intent);
            }
        }
        return null;
    }
}
