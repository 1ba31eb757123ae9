/*
 * Segue for tel: URLs that returns an ACTION_DIAL intent, which opens the dialer with the number
 * filled in rather than placing a call. It does so only when at least one activity can handle the
 * intent; other URLs, or devices with no dialer, give null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class TelephoneSegue extends ContextualSegue {
    public TelephoneSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        // The prefix check is case-sensitive, so TEL:123 is not handled here.
        if (url.startsWith("tel:")) {
            Intent action = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            PackageManagerUtil packageManagerUtil = PackageManagerUtil.from(getContext());
            // When the query yields no result, the empty default makes this segue return null.
            List<ResolveInfo> resolveInfos = packageManagerUtil.queryIntentActivities(action, 0)
                    .withDefault(new ArrayList<>()).getResult();
            if (!resolveInfos.isEmpty()) {
                return new StartActivityPendingAction(getContext(), action);
            }
        }
        return null;
    }
}
