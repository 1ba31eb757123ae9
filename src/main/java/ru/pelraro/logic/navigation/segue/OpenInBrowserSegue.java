/*
 * Segue that accepts every URL, whatever its scheme, and opens it unchanged in a custom tab; it
 * never returns null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.OpenChromeCustomTabsPendingAction;

public class OpenInBrowserSegue extends ContextualSegue {

    public OpenInBrowserSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        return new OpenChromeCustomTabsPendingAction(getContext(), url);
    }
}
