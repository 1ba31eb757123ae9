package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.logic.navigation.segue.helper.SegueRules;

/**
 * Links the configuration sends to a screen of the app (its mail app deep links): the first one
 * whose pattern matches the whole link, and whose named rules allow it, starts the configured
 * action (on the configured component, or any of the app's that takes it) with the mapped query
 * parameters of the link as extras.
 */
public class MailAppDeepLinkSegue extends ContextualSegue {

    @NonNull
    private final Map<String, SegueRules> segueRules;

    public MailAppDeepLinkSegue(@NonNull Context context, @NonNull Map<String, SegueRules> segueRules) {
        super(context);
        this.segueRules = segueRules;
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        List<Configuration.MailAppDeepLink> deepLinks = ConfigurationRepository.getRepository(getContext())
                .getConfiguration().getMailAppDeepLinks();
        if (deepLinks == null) {
            return null;
        }
        for (Configuration.MailAppDeepLink deepLink : deepLinks) {
            if (matches(deepLink.getPattern(), url) && isAllowed(deepLink.getRulesName(), url)) {
                Intent intent = createIntent(deepLink, url);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    return new StartActivityPendingAction(getContext(), intent);
                }
            }
        }
        return null;
    }

    private boolean matches(@Nullable String pattern, @NonNull String url) {
        if (TextUtils.isEmpty(pattern)) {
            return false;
        }
        try {
            return Pattern.compile(pattern).matcher(url).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /**
     * A link without rules is always allowed; one naming rules the app doesn't know is not.
     */
    private boolean isAllowed(@Nullable String rulesName, @NonNull String url) {
        if (TextUtils.isEmpty(rulesName)) {
            return true;
        }
        SegueRules rules = segueRules.get(rulesName.toLowerCase(Locale.ENGLISH));
        return rules != null && rules.allows(url);
    }

    @NonNull
    private Intent createIntent(@NonNull Configuration.MailAppDeepLink deepLink, @NonNull String url) {
        String action = deepLink.getIntentAction();
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
        if (TextUtils.isEmpty(deepLink.getComponent())) {
            intent.setPackage(getContext().getPackageName());
        } else {
            intent.setClassName(getContext(), deepLink.getComponent());
        }
        Map<String, String> paramsMapping = deepLink.getParamsMapping();
        if (paramsMapping != null) {
            Uri uri = Uri.parse(url);
            for (Map.Entry<String, String> mapping : paramsMapping.entrySet()) {
                String value = uri.isHierarchical() ? uri.getQueryParameter(mapping.getKey()) : null;
                if (value != null) {
                    intent.putExtra(mapping.getValue(), value);
                }
            }
        }
        return intent;
    }
}
