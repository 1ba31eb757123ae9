/*
 * Builds an interstitial holding one myTarget provider, asks the myTarget factory for its binder
 * with a listener that records each callback's name, loads it, and runs the main looper until
 * idle. The test then checks that the only callback recorded is the failure.
 */
package ru.pelraro.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.ui.fragments.adapter.ad.AdsBinderFactory;
import ru.pelraro.ui.fragments.adapter.ad.InterstitialsBinder;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

/**
 * Job 17, interstitials against the ad stand-in (which has no ad to give): the binder the
 * interstitial screen creates for a myTarget provider loads, and the no-fill reaches the screen as a
 * failed load, never as a loaded one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTargetInterstitialTest {

    @Test
    public void noFillIsReportedAsFailedLoad() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdsProvider provider = new AdsProvider();
        provider.setPlacementId("12345");
        Interstitial interstitial = new Interstitial();
        interstitial.getProviders().add(provider);
        interstitial.moveToNext();
        // Keeps callbacks in arrival order, so a load that fired loaded and then failed would read
        // "[loaded, failed]".
        List<String> events = new ArrayList<>();
        InterstitialsBinder binder = new AdsBinderFactory.MyTarget().createInterstitialsBinder(activity, interstitial,
                new OnInterstitialLoadListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        events.add("loaded");
                    }

                    @Override
                    public void onAdLoaded() {
                        events.add("ad");
                    }

                    @Override
                    public void onAdLoadFailed() {
                        events.add("failed");
                    }
                });

        binder.load();
        // Any callbacks the load posts to the main looper run here, before the assertion reads the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        // ArrayList.toString gives "[failed]" only for exactly one entry, "failed". An extra
        // callback or a missing one fails the test.
        assertEquals("[failed]", events.toString());
    }
}
