/*
 * Builds the notifications plate and runs its enable action. isPlateNeeded asks the system on each
 * call whether the app's notifications are on, so once the user turns them on the plate is no
 * longer due. openSettings records the tap, sends the user to this app's notification page in the
 * system settings and hides the plate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.Configuration;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.fragments.mailbox.plates.BlockPlateDelegate;

/**
 * Offers to turn the app's notifications on while they are off, unless another promo is on the
 * screen; the action opens the app's notification settings.
 */
public class PushPromoViewDelegate extends BlockPlateDelegate {

    /**
     * Tells whether the screen has no other promo open.
     */
    public interface PushPromoDelegateOwner {
        boolean isPromoAbsent();
    }

    @NonNull
    private final MailAppAnalytics analytics;
    @NonNull
    private final PushPromoDelegateOwner owner;

    public PushPromoViewDelegate(@NonNull FragmentActivity activity, @NonNull MailAppAnalytics analytics,
                                 @NonNull PushPromoDelegateOwner owner, @NonNull PlateViewOwner viewOwner,
                                 @NonNull ViewModelObtainer obtainer, @NonNull Configuration configuration) {
        super(activity, viewOwner);
        this.analytics = analytics;
        this.owner = owner;
    }

    @NonNull
    @Override
    protected String getStateKey() {
        return "push_promo_plate_closed";
    }

    @Override
    protected boolean isPlateNeeded() {
        // The notification check comes first, so the owner is asked about other promos only while
        // notifications are off.
        return !NotificationManagerCompat.from(getActivity()).areNotificationsEnabled() && owner.isPromoAbsent();
    }

    @NonNull
    @Override
    protected View createPlate() {
        return createPlateView(getActivity(), getActivity().getString(R.string.push_promo_plate_title),
                getActivity().getString(R.string.push_promo_plate_text),
                getActivity().getString(R.string.push_promo_plate_enable), view -> openSettings(),
                getActivity().getString(R.string.payment_plate_close), view -> close());
    }

    private void openSettings() {
        // The event is logged before the settings screen is started, so it is recorded even if the
        // user comes back without changing anything.
        analytics.messageAction("PushPromoEnable");
        // EXTRA_APP_PACKAGE, set to this app's package name, names which app's notification
        // settings to open.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        getActivity().startActivity(intent);
        hide();
    }
}
