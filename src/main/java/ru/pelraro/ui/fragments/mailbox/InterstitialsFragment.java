/*
 * Runs one interstitial ad as a fragment with no view, driven by a state machine. Each
 * InterstitialShowStatus constant performs its step in impl, and setStatus stores the new status
 * before running that step, so a step can chain into further transitions. Creation starts in
 * LOADING_DATA, which asks the ads repository for interstitial data and arms an overall timeout.
 * Loaded data moves the machine to LOADING_ADS, which tries providers one after another through a
 * binder. Binder and repository callbacks, the app-resume signal and timeouts posted on a
 * main-thread Handler then move the status toward SHOWN, FAILED or RETURN; RETURN tells the host
 * activity to carry on.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.ui.fragments.adapter.ad.InterstitialsBinder;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "InterstitialsFragment")
public class InterstitialsFragment extends Fragment implements OnInterstitialLoadListener, AdsManager.AdsLoadListener {
    /**
     * Assigned only in onAttach, when the host context implements OnResumeAppListener; the RETURN
     * state calls it.
     */
    @NotNull
    private OnResumeAppListener resumeListener;
    private static final Log log = Log.getLog(InterstitialsFragment.class);
    private static final String LOAD_INTERSTITIAL_IMMEDIATELY = "load_immediately";
    private static final String START_TIME = "start_time";
    private static final String INTERSTITIAL_PARAMS = "interstitial_params";
    private static final String LOAD_TIMEOUT = "load_timeout";
    private static final String FRAGMENT_TAG = "INTERSTITIAL";

    private InterstitialsBinder binder;

    /**
     * Load start time in epoch milliseconds, copied from the START_TIME argument when LOADING_DATA
     * runs; remainingLoadTime measures the deadline from it.
     */
    private long totalLoadTime;

    private boolean appResumed;

    private InterstitialShowStatus status = InterstitialShowStatus.EMPTY;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced in onCreate by the LOAD_TIMEOUT argument, which newInstance fills from timeoutFor.
     */
    private int loadTimeout = 15_000;

    enum InterstitialShowStatus {
        EMPTY {
            @Override
            void impl(InterstitialsFragment fragment) {
                //ignore
            }
        },
        LOADING_DATA {
            @Override
            void impl(InterstitialsFragment fragment) {
                log.d("loading data from DB");
                // Uses the creation time stored by newInstance rather than the current time, so
                // time spent before onCreate counts against the deadline.
                fragment.totalLoadTime = fragment.getArguments().getLong(START_TIME);
                fragment.startLoading();
            }
        },

        LOADING_ADS {
            @Override
            void impl(InterstitialsFragment fragment) {
                Interstitial interstitial = fragment.interstitial;
                if (interstitial == null) {
                    fragment.setStatus(FAILED);
                } else {
                    // Advances to the next provider; once the list is exhausted, the interstitial
                    // fails.
                    boolean result = interstitial.moveToNext();
                    log.d("moveToNext : " + result);
                    log.d("Providers : " + Arrays.toString(interstitial.getProviders().toArray()));
                    if (result) {
                        fragment.createBinder(interstitial);
                    } else {
                        fragment.setStatus(FAILED);
                    }
                }
            }
        },
        READY {
            @Override
            void impl(InterstitialsFragment fragment) {
                // Shows only if the fragment was created to show on resume and the app has already
                // resumed; otherwise it stays READY until showIfReady or onAppResumed is called.
                if (fragment.getArguments().getBoolean(InterstitialsFragment.LOAD_INTERSTITIAL_IMMEDIATELY)) {
                    if (fragment.isAppResumed()) {
                        // Example: a passed deadline, or an activity that is not in the resumed
                        // state, gives FAILED rather than a late show.
                        if (!fragment.hasTimeRemaining() || !isLifecycleResumed(fragment.getActivity())) {
                            fragment.setStatus(FAILED);
                        } else {
                            fragment.setStatus(SHOWN);
                        }
                    }
                }
            }

            private boolean isLifecycleResumed(@Nullable Activity activity) {
                return activity != null && ((MailApplication) activity.getApplication()).getLifecycleHandler().isResumed(activity);
            }

        },
        SHOWN {
            @Override
            void impl(InterstitialsFragment fragment) {
                fragment.binder.show();

            }
        },
        FAILED {
            @Override
            void impl(InterstitialsFragment fragment) {
                if (fragment.binder != null) {
                    fragment.binder.cancel();
                }
                // With show-on-resume, failure goes straight on to RETURN so the host continues;
                // otherwise the status stays FAILED.
                if (fragment.getArguments().getBoolean(LOAD_INTERSTITIAL_IMMEDIATELY)) {
                    fragment.setStatus(RETURN);
                }
            }
        },
        RETURN {
            @Override
            void impl(InterstitialsFragment fragment) {
                fragment.resumeListener.onReturn();
            }
        };

        abstract void impl(InterstitialsFragment fragment);
    }

    /**
     * Posted with a provider's delay timeout; it cancels the slow binder and re-enters LOADING_ADS
     * through onAdLoaded, which tries the next provider.
     */
    private final Runnable cancelBinderTask = new Runnable() {

        @Override
        public void run() {
            log.d("mBinder.cancel()");
            binder.cancel();
            onAdLoaded();
        }
    };

    /**
     * Posted first with loadTimeout and re-posted with the remaining time once data arrives; when
     * it fires, the status moves to FAILED.
     */
    private final Runnable resumeTimeoutTask = new Runnable() {

        @Override
        public void run() {
            log.d("change status to FAILED on ResumeTimeout task");
            setStatus(InterstitialShowStatus.FAILED);
        }
    };

    @Nullable
    private Interstitial interstitial;

    /**
     * Returns the milliseconds left before the deadline: 0 with no data, Integer.MAX_VALUE when
     * the interstitial sets no positive timeout, and otherwise start plus timeout minus now.
     * Example: start 10000, timeout 5000 and now 12000 give 3000; now 16000 gives -1000, which
     * hasTimeRemaining treats as expired.
     */
    private long remainingLoadTime() {
        if (interstitial == null) {
            log.d("mInterstitial == null");
            return 0;
        } else if (interstitial.getTimeout() <= 0) {
            log.d("mInterstitial.getTimeout() <= 0");
            return Integer.MAX_VALUE;
        } else {
            log.d("mTotalLoadTime = " + totalLoadTime);
            log.d("mInterstitial.getTimeout() = " + interstitial.getTimeout());
            long timeMillis = System.currentTimeMillis();
            log.d("timeMillis = " + timeMillis);
            long result = totalLoadTime + interstitial.getTimeout() - timeMillis;
            log.d("else result = " + result);
            return result;
        }

    }

    /**
     * SPLASH locations get 5 seconds; any other type, a null location or a null type gets 15
     * seconds.
     */
    private static int timeoutFor(AdLocation location) {
        if (location == null || location.getType() == null) {
            return 15000;
        } else {
            switch (location.getType()) {
                case SPLASH:
                    return 5_000;
                default:
                    return 15_000;
            }
        }

    }

    /**
     * Requires ads built into the app variant, ads enabled in settings and consent given; show
     * checks this before adding the fragment.
     */
    public static boolean isInterstitialAllowed(Context context) {
        return BuildVariantHelper.isAdsAvailable() && BaseSettingsActivity.isAdsEnabled(context) && ConsentManagerDependencies.isConsentGiven(context);
    }

    private boolean isAppResumed() {
        return appResumed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnResumeAppListener) {
            resumeListener = (OnResumeAppListener) context;
        }
    }

    private void startLoading() {
        // Without ads enabled or consent, no request is made, but the timeout is still armed, so
        // the fragment ends in FAILED when it fires.
        if (BaseSettingsActivity.isAdsEnabled(requireContext()) && ConsentManagerDependencies.isConsentGiven(requireContext())) {
            InterstitialAdvertisingContentInfo info = (InterstitialAdvertisingContentInfo) getArguments().getSerializable(INTERSTITIAL_PARAMS);
            ((MailApplication) (getActivity().getApplication())).getDataManager().getAdsManager().getRepository().loadInterstitial(info, this);
        }
        postTimeout(resumeTimeoutTask, loadTimeout);
    }

    @NotNull
    public static InterstitialsFragment newInstance(InterstitialAdvertisingContentInfo params, boolean showOnResume, int loadTimeout) {
        InterstitialsFragment fragment = new InterstitialsFragment();
        Bundle b = new Bundle();
        b.putSerializable(INTERSTITIAL_PARAMS, params);
        b.putBoolean(LOAD_INTERSTITIAL_IMMEDIATELY, showOnResume);
        b.putLong(START_TIME, System.currentTimeMillis());
        b.putInt(LOAD_TIMEOUT, loadTimeout);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // States read getArguments directly, so the fragment is built through newInstance; this
        // value overrides the 15 000 default.
        loadTimeout = getArguments().getInt(LOAD_TIMEOUT);
        // Starts the machine at creation; LOADING_DATA sends its request at once.
        setStatus(InterstitialShowStatus.LOADING_DATA);
    }

    private void onDataLoaded(Interstitial content) {
        interstitial = content;
        // Data that arrives after the deadline skips ad loading and returns to the host
        // immediately.
        if (hasTimeRemaining()) {
            long timeRemains = remainingLoadTime();
            log.d("onDataLoadedOk, timeRemains : " + timeRemains);
            // Shortens the resume timeout to the time left, so the overall deadline still counts
            // from creation.
            postTimeout(resumeTimeoutTask, timeRemains);
            setStatus(InterstitialShowStatus.LOADING_ADS);
        } else {
            removeTimeouts();
            setStatus(InterstitialShowStatus.RETURN);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is created; the fragment exists only to hold the loading state and the
        // callbacks.
        return null;
    }

    private void postTimeout(Runnable callback, long timeoutMills) {
        log.d("postTimeout " + timeoutMills);
        // Removing first leaves each task with at most one pending run and restarts its delay.
        handler.removeCallbacks(callback);
        handler.postDelayed(callback, timeoutMills);
    }

    private void removeTimeouts() {
        log.d("remove timeout callbacks");
        handler.removeCallbacks(cancelBinderTask);
        handler.removeCallbacks(resumeTimeoutTask);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching drops both pending tasks so that neither fires into a fragment without a host.
        removeTimeouts();
    }

    @Override
    public void onError() {
        // Repository errors count only during the data stage; errors arriving later are ignored.
        if (status == InterstitialShowStatus.LOADING_DATA) {
            setStatus(InterstitialShowStatus.FAILED);
        }
    }

    private void createBinder(@NotNull Interstitial interstitial) {
        AdsProvider currentProvider = interstitial.getCurrent();
        Context context = getContext();
        // A missing provider, a lost context or an expired deadline returns to the host instead of
        // loading.
        if (currentProvider == null || context == null || !hasTimeRemaining()) {
            setStatus(InterstitialShowStatus.RETURN);
            return;
        }
        log.d("Create interstitial binder");
        binder = interstitial.getCurrent().getType().getBinderFactory().createInterstitialsBinder(getActivity(), interstitial, this);
        binder.load();
        // A positive delay timeout limits how long this provider may take before cancelBinderTask
        // moves on to the next one.
        if (currentProvider.getDelayTimeout() > 0) {
            postTimeout(cancelBinderTask, currentProvider.getDelayTimeout());
        }
    }


    @Override
    public void onAdLoaded() {
        setStatus(InterstitialShowStatus.LOADING_ADS);
    }

    @Override
    public void onLoaded(AdvertisingContent content) {
        // Only an interstitial result arriving during the data stage is taken; other content, or
        // calls in any later state, are ignored.
        if (status == InterstitialShowStatus.LOADING_DATA && content instanceof Interstitial) {
            onDataLoaded((Interstitial) content);
        }
    }

    private boolean hasTimeRemaining() {
        return remainingLoadTime() > 0;
    }

    /**
     * Lets the host show an ad that is waiting in READY; returns false in any other state.
     */
    public boolean showIfReady() {
        if (status == InterstitialShowStatus.READY) {
            setStatus(InterstitialShowStatus.SHOWN);
            return true;
        } else {
            return false;
        }
    }

    public interface OnResumeAppListener {

        void onReturn();
    }

    public static void show(final BaseMailActivity activity, final InterstitialAdvertisingContentInfo params, final boolean showOnResume) {
        if (isInterstitialAllowed(activity)) {
            activity.showFragment(newInstance(params, showOnResume, timeoutFor(params.getLocation())), FRAGMENT_TAG);
        }
    }

    private void setStatus(@NotNull InterstitialShowStatus newStatus) {
        log.d("change status to " + newStatus);
        // The status is assigned before impl runs, so a nested setStatus inside impl leaves the
        // later status in place.
        status = newStatus;
        newStatus.impl(this);
    }

    @Override
    public void onInterstitialLoaded() {
        // Clears both tasks so that neither fires after this final move to RETURN.
        removeTimeouts();
        setStatus(InterstitialShowStatus.RETURN);
    }

    @Override
    public void onAdLoadFailed() {
        removeTimeouts();
        // Enters READY with both timeouts cleared; READY then shows at once only if the app has
        // already resumed.
        setStatus(InterstitialShowStatus.READY);
    }

    public void onAppResumed() {
        // Remembered so that a READY state reached later can show immediately.
        appResumed = true;
        if (status == InterstitialShowStatus.READY) {
            setStatus(InterstitialShowStatus.SHOWN);
        }
    }
}
