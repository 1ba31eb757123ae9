/*
 * Segue that sends any URL to the store page of the package named by the cloud_package_name
 * string, with the URL as an encoded referrer. It returns a StartActivityPendingAction only when
 * the package manager reports at least one activity for the store intent, and null otherwise.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class OpenCloudPlayMarketSegue extends ContextualSegue {
    private final String packageName;
    private final PlayMarketIntentCreator intentCreator;

    public OpenCloudPlayMarketSegue(@NonNull Context context) {
        super(context);
        intentCreator = new PlayMarketIntentCreator(context);
        packageName = context.getString(R.string.cloud_package_name);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        // Example: package p and URL a b give p&referrer=a%20b. Uri.encode also escapes any & or =
        // inside the URL so they cannot split the referrer value.
        String referrer = packageName + "&referrer=" + Uri.encode(url);
        Intent intent = intentCreator.createIntent(referrer);
        PackageManagerUtil packageManagerUtil = PackageManagerUtil.from(getContext());
        List<ResolveInfo> resolveInfos = packageManagerUtil.queryIntentActivities(intent, 0)
                .withDefault(new ArrayList<>()).getResult();
        if (!resolveInfos.isEmpty()) {
            return new StartActivityPendingAction(getContext(), intent);
        } else {
            return null;
        }
    }
}
