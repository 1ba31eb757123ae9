/*
 * Base for segues that need a Context. Its resolve ignores the additional-info map and delegates
 * to the subclass's createPendingAction. Only subclasses that override resolve, such as
 * ClickerSegue, see that map.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

public abstract class ContextualSegue implements Segue {

    @NonNull
    private final Context context;

    public ContextualSegue(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public NavigatorPendingAction resolve(@NonNull String url, @Nullable Map<String, String> additionalInfo) {
        return createPendingAction(url);
    }

    @NonNull
    protected Context getContext() {
        return context;
    }
}
