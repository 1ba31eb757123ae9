/*
 * Decides whether a link would open in some installed app rather than only in a browser. It
 * queries the activities that can view the link as a browsable intent, then queries again for a
 * fallback https address. It compares the two handler sets by package and target activity. A link
 * counts as app-openable only when it has handlers and they differ from the fallback set.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Equator;

import ru.pelraro.utils.MD5;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class FindAnyDeeplinkReceiver {

    // A host that no app is expected to claim, so only browsers handle it
    private static final Uri fallbackUri;

    static {
        Uri.Builder builder =
                new Uri.Builder().scheme("https");
        // If hashing yields an empty string, the plain domain serves as the host instead.
        String host = MD5.hash("pelraro.ru");
        fallbackUri = builder.authority(TextUtils.isEmpty(host) ? "pelraro.ru" : host).build();
    }

    @NonNull
    private final Context context;

    public FindAnyDeeplinkReceiver(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Matches handlers by package name and targetActivity only, and hash combines the same two
     * fields so it agrees with equate. targetActivity is null for activities that are not aliases,
     * so for those handlers the package alone decides.
     */
    private static class ResolveInfoEquator implements Equator<ResolveInfo> {
        @Override
        public boolean equate(ResolveInfo o1, ResolveInfo o2) {
            return TextUtils.equals(o1.activityInfo.packageName, o2.activityInfo.packageName) &&
                    TextUtils.equals(o1.activityInfo.targetActivity, o2.activityInfo.targetActivity);
        }

        @Override
        public int hash(ResolveInfo resolveInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            int hash = ((packageName == null ? 0 : packageName.hashCode()) + 31) * 31;

            String targetActivity = resolveInfo.activityInfo.targetActivity;
            return hash + (targetActivity == null ? 0 : targetActivity.hashCode());
        }
    }

    /**
     * withDefault(null) makes a failed query yield null instead of a list, so callers check for
     * null.
     */
    private List<ResolveInfo> queryHandlers(Intent intent) {
        return (List<ResolveInfo>) PackageManagerUtil.from(context)
                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                .withDefault(null)
                .getResult();
    }

    /**
     * A null fallback list counts as different, leaving the app handlers alone to decide.
     * isEqualCollection also requires the same number of matching entries on each side.
     */
    private boolean areSameHandlers(@NonNull List<ResolveInfo> appsHandlers, List<ResolveInfo> browsersHandlers) {
        return (browsersHandlers != null &&
                CollectionUtils.isEqualCollection(appsHandlers, browsersHandlers, new ResolveInfoEquator()));
    }

    public boolean canOpenInApp(@NonNull String link) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        intent.setData(Uri.parse(link));
        List<ResolveInfo> appsHandlers = queryHandlers(intent);

        intent.setData(fallbackUri);
        List<ResolveInfo> browsersHandlers = queryHandlers(intent);

        // Example: a link handled by the same two browsers as the fallback gives equal sets and
        // returns false. One extra app among its handlers makes the sets differ and returns true.
        return appsHandlers != null
                && appsHandlers.size() != 0
                && !areSameHandlers(appsHandlers, browsersHandlers);

    }
}
