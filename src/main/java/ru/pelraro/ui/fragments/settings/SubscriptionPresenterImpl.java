/*
 * Chooses what the current-subscription screen shows. With no purchased subscription from the
 * SubscriptionManager, it asks the view for the list on offer. With one, it passes a view model of
 * the purchase, together with whether the manager has any subscriptions on offer. The other two
 * methods hand the request straight to the view. The view model works out the paid-until time by
 * adding one period to the purchase time.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;

import java.util.Calendar;

import ru.pelraro.logic.subscription.PurchasedSubscription;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.logic.subscription.SubscriptionPeriod;
import ru.pelraro.utils.Locator;

public class SubscriptionPresenterImpl implements SubscriptionPresenter {

    private final Context context;
    private final View view;

    public SubscriptionPresenterImpl(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onShow() {
        SubscriptionManager manager = Locator.locate(context, SubscriptionManager.class);
        PurchasedSubscription purchased = manager.getPurchasedSubscription();
        if (purchased == null) {
            view.showSubscriptionList();
        } else {
            // The flag is false only when the manager's list is empty; one or more subscriptions
            // give true.
            view.showPurchasedSubscription(new PurchasedViewModel(purchased), !manager.getSubscriptions().isEmpty());
        }
    }

    @Override
    public void openSubscriptionList() {
        view.addSubscriptionList();
    }

    @Override
    public void openStore() {
        view.openStore();
    }

    private static class PurchasedViewModel implements ViewModel {

        private final PurchasedSubscription subscription;

        PurchasedViewModel(PurchasedSubscription subscription) {
            this.subscription = subscription;
        }

        @Override
        public String getTitle() {
            return subscription.getTitle();
        }

        @Override
        public String getPrice() {
            return subscription.getPrice();
        }

        @Override
        public SubscriptionPeriod getPeriod() {
            return subscription.getPeriod();
        }

        /**
         * The purchase time plus one period.
         */
        @Override
        public long getExpirationTime() {
            // Calendar.getInstance uses the default time zone and locale, so month and year steps
            // follow that calendar. The last day of a 31-day month moved one month on lands on the
            // last day of a shorter month.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(subscription.getPurchaseTime());
            // A WEEK adds seven days. THREE_MONTHS and SEASON both add three months. YEAR, and any
            // period not listed here, adds one year. A purchase time of 0 with MONTH gives the
            // first instant of the next calendar month, in the local calendar.
            switch (subscription.getPeriod()) {
                case WEEK:
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case MONTH:
                    calendar.add(Calendar.MONTH, 1);
                    break;
                case THREE_MONTHS:
                case SEASON:
                    calendar.add(Calendar.MONTH, 3);
                    break;
                case HALF_YEAR:
                    calendar.add(Calendar.MONTH, 6);
                    break;
                case YEAR:
                default:
                    calendar.add(Calendar.YEAR, 1);
                    break;
            }
            return calendar.getTimeInMillis();
        }
    }
}
