/*
 * Shows the user's current paid subscription: title, price per period, paid-until date and
 * description. It also offers a button for subscription settings and, when other subscriptions are
 * offered, one for another subscription. The presenter is created in onCreate and started from
 * onCreateView once the views are looked up, and it calls back through the View methods here.
 * Navigation requests go to the hosting activity if it implements Host and are dropped otherwise.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SubscriptionFragment")
public class SubscriptionFragment extends AbstractAccessFragment implements SubscriptionPresenter.View {

    private TextView titleView;
    private TextView priceView;
    private TextView periodView;
    private TextView descriptionView;
    private Button settingsButton;
    private Button anotherSubscriptionButton;
    private SubscriptionPresenter presenter;

    public interface Host {
        void onAnotherSubscriptionRequested();

        void onSubscriptionsUpdated();

        void onSubscriptionSettingsRequested();
    }

    /**
     * Uses "d MMM yyyy" when the paid-until date falls in another year and "d MMMM" within the
     * current year, in the device locale. Any dots, such as those some locales put after
     * abbreviated month names, are removed.
     */
    private String formatPaidDate(long date) {
        Date paidToDate = new Date(date);
        boolean isOtherYear = paidToDate.getYear() != new Date().getYear();
        String pattern = isOtherYear ? "d MMM yyyy" : "d MMMM";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(paidToDate).replace(".", "");
    }

    @Nullable
    private Host findHost() {
        FragmentActivity activity = getActivity();
        // An activity that does not implement Host yields null, and every forwarding method then
        // does nothing.
        if (activity instanceof Host) {
            return (Host) activity;
        }
        return null;
    }

    @Override
    public void addSubscriptionList() {
        Host host = findHost();
        if (host != null) {
            // The presenter's addSubscriptionList request reaches the host as
            // onAnotherSubscriptionRequested.
            host.onAnotherSubscriptionRequested();
        }
    }

    @Override
    public void openStore() {
        Host host = findHost();
        if (host != null) {
            host.onSubscriptionSettingsRequested();
        }
    }

    @Override
    public void showPurchasedSubscription(SubscriptionPresenter.ViewModel viewModel, boolean hasAvailableSubscriptions) {
        titleView.setText(viewModel.getTitle());
        String period = getString(viewModel.getPeriod().getResId());
        // Joins price and period name with a slash; for example, price "99" and period "month"
        // give "99/month".
        priceView.setText(String.format("%s/%s", viewModel.getPrice(), period));
        // One formatted date fills both the paid-until line and the description.
        String paidToDatePattern = formatPaidDate(viewModel.getExpirationTime());
        periodView.setText(getString(R.string.subscription_paid_to, paidToDatePattern));
        descriptionView.setText(getString(R.string.subscription_description, paidToDatePattern));
        if (hasAvailableSubscriptions) {
            anotherSubscriptionButton.setVisibility(android.view.View.VISIBLE);
            // Click listeners are set again on every call, replacing earlier ones.
            anotherSubscriptionButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    presenter.openSubscriptionList();
                }
            });
        } else {
            anotherSubscriptionButton.setVisibility(android.view.View.GONE);
        }

        settingsButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                presenter.openStore();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so it is ready when onCreateView calls onShow.
        presenter = new SubscriptionPresenterImpl(getContext(), this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.subscription_fragment, null);
        titleView = (TextView) view.findViewById(R.id.title);
        priceView = (TextView) view.findViewById(R.id.price);
        periodView = (TextView) view.findViewById(R.id.purchase_period);
        anotherSubscriptionButton = (Button) view.findViewById(R.id.button_another_subscription);
        descriptionView = (TextView) view.findViewById(R.id.description);
        settingsButton = (Button) view.findViewById(R.id.button_subscriptions_settings);
        // Runs last, after every view field is assigned, since the presenter may call
        // showPurchasedSubscription, which writes to them.
        presenter.onShow();
        return view;
    }

    @Override
    public void showSubscriptionList() {
        Host host = findHost();
        if (host != null) {
            // The presenter's showSubscriptionList reaches the host as onSubscriptionsUpdated.
            host.onSubscriptionsUpdated();
        }
    }
}
