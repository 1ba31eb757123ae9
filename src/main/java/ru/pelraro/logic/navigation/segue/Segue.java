package ru.pelraro.logic.navigation.segue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

/**
 * One way to handle a URL; the navigator asks its segues in turn and takes the first non-null
 * action.
 */
public interface Segue {

    @Nullable
    NavigatorPendingAction resolve(@NonNull String url, @Nullable Map<String, String> additionalInfo);

    @Nullable
    NavigatorPendingAction createPendingAction(@NonNull String url);
}
