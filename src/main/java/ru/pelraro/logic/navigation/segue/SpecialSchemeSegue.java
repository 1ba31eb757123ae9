/*
 * Segue for one URL scheme fixed at construction and compared case-insensitively. A matching URL
 * becomes an ACTION_VIEW intent if some installed activity resolves it. Otherwise the segue
 * returns a ShowErrorPendingAction with the no_app_to_open_link message formatted with the scheme,
 * so the user sees why nothing opened.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.ShowErrorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class SpecialSchemeSegue extends ContextualSegue {

    private final String scheme;

    public SpecialSchemeSegue(Context context, String scheme) {
        super(context);
        // Checked here because the scheme.equalsIgnoreCase call below would throw on a null
        // scheme.
        if (scheme == null || scheme.isEmpty()) {
            throw new IllegalArgumentException("Scheme can not be null or empty!");
        }
        this.scheme = scheme;
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        Uri uri = Uri.parse(url);
        // Uri.getScheme returns null for a URL without a scheme, and equalsIgnoreCase(null) is
        // false, so such URLs give null.
        if (!scheme.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            return new StartActivityPendingAction(getContext(), intent);
        }
        // A URL with the right scheme but no handling app still produces an action, which shows
        // the error; it never yields null.
        String notInstalledMessage = String.format(getContext().getString(R.string.no_app_to_open_link), scheme);
        return new ShowErrorPendingAction(notInstalledMessage);
    }
}
