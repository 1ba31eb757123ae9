/*
 * Shows a ride plate for mails whose taxi meta carries a readable address, and opens that address
 * in whatever app handles geo links. The address is read in createPlate and captured by the
 * action's listener; the second button closes the plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider;
import ru.pelraro.ui.fragments.mailbox.plates.BlockPlateDelegate;
import ru.pelraro.util.log.Log;

/**
 * The plate of a mail that names a place to go (a booking, a ticket): it offers a ride to the
 * address, opened in a map app.
 */
public class TaxiDelegate extends BlockPlateDelegate {

    private static final Log LOG = Log.getLog(TaxiDelegate.class);

    @NonNull
    private final MailMessageContentProvider contentProvider;

    public TaxiDelegate(@NonNull FragmentActivity activity, @NonNull PlateViewOwner viewOwner,
                        @NonNull MailMessageContentProvider contentProvider) {
        super(activity, viewOwner);
        this.contentProvider = contentProvider;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        return "taxi_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        MailMessageContent content = contentProvider.getMessageContent();
        MetaTaxi taxi = content != null ? content.getTaxiMeta() : null;
        return taxi != null && taxi.getReadableAddress() != null;
    }

    @NonNull
    @Override
    protected View createPlate() {
        // There are no null checks here, so this relies on the content, its taxi meta and the
        // address all being present, which isPlateNeeded checks.
        final String address = contentProvider.getMessageContent().getTaxiMeta().getReadableAddress();
        return createPlateView(getActivity(), getActivity().getString(R.string.taxi_plate_title), address,
                getActivity().getString(R.string.taxi_plate_action), view -> openRoute(address),
                getActivity().getString(R.string.payment_plate_close), view -> close());
    }

    private void openRoute(@NonNull String address) {
        // The 0,0 point with a q query asks the map app to search for the address. Uri.encode
        // escapes it, so "Main St 5" becomes "geo:0,0?q=Main%20St%205".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        try {
            // Without an app for geo links, the tap is only logged and the plate stays, since
            // openRoute never hides it.
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.w("No app to show the route", e);
        }
    }
}
