/*
 * Segue that unwraps redirect links on the web view base host configured in resources. An http or
 * https link on that host under the check path yields a custom tab for its url query parameter;
 * any other URL yields null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class BaseHostSegue extends ContextualSegue {

    public BaseHostSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        String baseHost = getContext().getString(R.string.webview_base_host);
        if (url.startsWith("http://" + baseHost + "/cgi-bin/link?check=1")
                || url.startsWith("https://" + baseHost + "/cgi-bin/link?check=1")) {
            String outboundUrl = Uri.parse(url).getQueryParameter("url");
            // A matching link without a url parameter falls through to null.
            if (outboundUrl != null) {
                return new OpenChromeCustomTabsPendingAction(getContext(), outboundUrl);
            }
        }
        return null;
    }
}
