package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.routing.PendingAction;
import ru.pelraro.portal.app.adapter.routing.RoutedFrom;
import ru.pelraro.utils.Locator;

/**
 * Links of the portal (the "portal" scheme) while the portal is on: they go to the portal's
 * router, which hands them to the app of the portal that takes them.
 */
public class PortalSegue extends ContextualSegue {

    private static final String PORTAL_SCHEME = "portal";

    public PortalSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        Uri uri = Uri.parse(url);
        if (!PORTAL_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (!Locator.from(getContext()).locate(PortalManager.class).isPortalEnabled()) {
            return null;
        }
        return new RoutePendingAction(uri);
    }

    /**
     * Routes the link in the app's process when run; it has no form to be started later.
     */
    private static class RoutePendingAction implements NavigatorPendingAction {

        @NonNull
        private final Uri uri;

        RoutePendingAction(@NonNull Uri uri) {
            this.uri = uri;
        }

        @Nullable
        @Override
        public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestCode, int flags) {
            return null;
        }

        @Override
        public void execute(@NonNull ContextExecutor executor) {
            Portal.router().navigate(uri, new RoutedFrom("navigator", false));
        }
    }
}
