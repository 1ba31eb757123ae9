package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.logic.universallink.UniversalLinkManager;

/**
 * Web links (http or https) of the service that the app opens itself: the app is started on the
 * deeplink the universal link manager gives for them.
 */
public class UniversalLinkSegue extends ContextualSegue {

    @NonNull
    private final UniversalLinkManager universalLinkManager;

    public UniversalLinkSegue(@NonNull Context context, @NonNull UniversalLinkManager universalLinkManager) {
        super(context);
        this.universalLinkManager = universalLinkManager;
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        Uri deeplink = universalLinkManager.resolve(uri);
        if (deeplink == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, deeplink).setPackage(getContext().getPackageName());
        // Left to the other segues when no screen of the app takes the deeplink.
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            return null;
        }
        return new StartActivityPendingAction(getContext(), intent);
    }
}
