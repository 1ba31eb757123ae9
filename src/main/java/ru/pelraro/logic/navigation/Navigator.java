/*
 * Callers get a future of NavigatorPendingAction from navigate, then either run it or wrap it for
 * later with a ContextExecutor.
 */
package ru.pelraro.logic.navigation;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;
import java.util.Map;

import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Opens URLs through segues and builds the app's own action intents.
 */
public interface Navigator {

    /**
     * Builds an intent from an action string.
     */
    Intent createIntent(@NonNull String action);

    /**
     * Builds an intent for an action given as a string resource id.
     */
    Intent createIntentForAction(@StringRes int actionRes);

    ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url);

    /**
     * extraParams may be null.
     */
    ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url, @Nullable Map<String, String> extraParams);

    /**
     * Opens the URL through the given list of segues.
     */
    ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url, List<Segue> segues);
}
