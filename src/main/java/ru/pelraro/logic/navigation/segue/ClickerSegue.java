/*
 * Segue that wraps an http or https URL in a tracked link on the clicker URL from configuration
 * and opens that link in a custom tab. All of these must hold: a current profile login exists, the
 * clicker feature is enabled, and the token manager returns a non-empty token for that login;
 * otherwise the result is null. The link carries the token, login, original URL, device ID, any
 * non-empty extra params, advertising data and a timestamp.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.log.LogFilter;

@LogConfig(logLevel = Level.D, logTag = "ClickerSegue")
public class ClickerSegue extends ContextualSegue {

    private static final Log log = Log.getLog(ClickerSegue.class);
    // Masks the clicker token in logged links
    private static final LogFilter logFilter = new LogFilter(
            Formats.newJsonFormat("autogen_token"),
            Formats.newUrlFormat("autogen_token"));

    public ClickerSegue(@NonNull Context context) {
        super(context);
    }

    /**
     * Overrides ContextualSegue.resolve so the extra params reach the link; createPendingAction
     * goes through here with null params.
     */
    @Override
    @Nullable
    public NavigatorPendingAction resolve(@NonNull String url, @Nullable Map<String, String> params) {
        CommonDataManager dataManager = CommonDataManager.getInstance(getContext());
        String login = dataManager.getCurrentProfileLogin();
        // URLUtil.isNetworkUrl accepts only http and https URLs, so mailto: or tel: URLs give null
        // here.
        boolean isClicker = URLUtil.isNetworkUrl(url)
                && !TextUtils.isEmpty(login)
                && dataManager.isFeatureEnabled(MailFeature.clickerFeature, getContext());
        if (isClicker) {
            ClickerTokenManager tokenManager = ClickerTokenManagerImpl.from(getContext());
            Configuration.ClickerSettings settings = ConfigurationRepository.getRepository(getContext())
                    .getConfiguration().getClickerSettings();
            String token = tokenManager.getToken(login);
            // Without a token no link is built and null is returned, even though the feature
            // checks passed.
            if (!TextUtils.isEmpty(token)) {
                // appendQueryParameter encodes each value, so the original URL, including its own
                // query string, travels as a single url parameter.
                Uri.Builder uriBuilder = Uri.parse(settings.getUrl()).buildUpon()
                        .appendQueryParameter("autogen_token", token)
                        .appendQueryParameter("email", login)
                        .appendQueryParameter("url", url)
                        .appendQueryParameter("android_id",
                                new DeviceId().getDeviceId(getContext()));
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // Entries whose key or value is null or empty are skipped. A key equal to
                        // one of the fixed names is appended as a second value and does not
                        // replace the first.
                        if (!TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                            uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
                        }
                    }
                }
                String advertisingId = GoogleAdvertisingInfo.getAdvertisingId(getContext());
                if (!TextUtils.isEmpty(advertisingId)) {
                    uriBuilder.appendQueryParameter("advertising_id", advertisingId);
                }
                // Example: isAdsEnabled giving "1" yields "true"; any other value, including null,
                // yields "false".
                uriBuilder.appendQueryParameter("advertising_tracking_enabled",
                        Boolean.toString("1"
                                .equals(GoogleAdvertisingInfo.isAdsEnabled(getContext()))));
                // Milliseconds since the epoch, taken when the link is built.
                uriBuilder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                String clickerLink = uriBuilder.toString();
                log.d("Clicker link: " + logFilter.filter(clickerLink));
                return new OpenChromeCustomTabsPendingAction(getContext(), clickerLink);
            }
        }
        return null;
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        return resolve(url, null);
    }
}
