/*
 * Hosts the two subscription fragments in one container and switches between them on their host
 * callbacks. The current-subscription fragment is placed only on first creation. Asking for
 * another subscription pushes the list onto the back stack, so Back returns to the current one. An
 * update of the subscriptions, or a request for the current one, replaces the content without a
 * back stack entry. The settings request opens the store's subscriptions page for this package.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;

/**
 * The subscriptions that take the ads away: the current one first; with none, or on request, the
 * ones on offer. The store's own subscription settings open in the store.
 */
public class SubscriptionsActivity extends BaseMailActivity implements SubscriptionFragment.Host,
        SubscriptionListFragment.Host {

    private static final String STORE_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions?package=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        StatusBarConfigurator.configure(this);
        // Skipped when state is restored, so the fragment the system brings back is not replaced
        // by a fresh one.
        if (savedInstanceState == null) {
            showFragment(new SubscriptionFragment(), false);
        }
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            // commitAllowingStateLoss lets the switch go through even after state was saved, at
            // the cost of it not being restored later.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            replaceFragment(R.id.fragment_container, fragment);
        }
    }

    @Override
    public void onAnotherSubscriptionRequested() {
        showFragment(new SubscriptionListFragment(), true);
    }

    @Override
    public void onSubscriptionsUpdated() {
        showFragment(new SubscriptionListFragment(), false);
    }

    @Override
    public void onSubscriptionSettingsRequested() {
        // The package name is appended to the query value that the constant ends with, and the
        // address is opened with an ACTION_VIEW intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_SUBSCRIPTIONS_URL + getPackageName())));
    }

    @Override
    public void onCurrentSubscriptionRequested() {
        showFragment(new SubscriptionFragment(), false);
    }
}
