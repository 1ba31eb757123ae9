package ru.pelraro.logic.universallink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

/**
 * The service's web links (http or https on its web host) open in the app as portal links: the
 * same host, path and query under the "portal" scheme, the links the portal's router takes.
 * A portal link resolves to itself.
 */
public class UniversalLinkManagerImpl implements UniversalLinkManager {

    private static final String DEEPLINK_SCHEME = "portal";

    private final Context context;

    public UniversalLinkManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Uri resolveLink(String link) {
        return TextUtils.isEmpty(link) ? null : resolve(Uri.parse(link));
    }

    @Override
    public Uri resolve(Uri link) {
        if (link == null) {
            return null;
        }
        String scheme = link.getScheme();
        if (DEEPLINK_SCHEME.equals(scheme)) {
            return link;
        }
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (web && context.getString(R.string.webview_base_host).equalsIgnoreCase(link.getHost())) {
            return link.buildUpon().scheme(DEEPLINK_SCHEME).build();
        }
        return null;
    }

    @Override
    public Uri parse(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        return resolve(intent.getData());
    }

    @Override
    public String getDeeplinkSource() {
        return DEEPLINK_SCHEME;
    }
}
