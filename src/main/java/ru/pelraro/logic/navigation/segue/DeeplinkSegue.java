/*
 * Segue for URLs that FindAnyDeeplinkReceiver reports can be opened in an app. It wraps an
 * ACTION_VIEW intent for the URL in a system chooser titled with the action_open_in string and
 * returns it as a StartActivityPendingAction. Other URLs give null.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.navigation.FindAnyDeeplinkReceiver;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class DeeplinkSegue extends ContextualSegue {

    public DeeplinkSegue(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public NavigatorPendingAction createPendingAction(@NonNull String url) {
        FindAnyDeeplinkReceiver receiver = new FindAnyDeeplinkReceiver(getContext());
        if (receiver.canOpenInApp(url)) {
            // The chooser makes the system show the list of apps for the user to pick from, rather
            // than applying a stored default.
            Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(url)),
                    getContext().getString(R.string.action_open_in));
            return new StartActivityPendingAction(getContext(), chooserIntent);
        }
        return null;
    }
}
