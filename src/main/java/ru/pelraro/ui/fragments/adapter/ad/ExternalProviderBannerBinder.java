/*
 * Base binder for banners loaded from external ad providers. It starts one load per instance, arms
 * a timeout on a Handler, and reports success or failure to the load-complete listener while a
 * holder is still bound. Subclasses implement performLoad and isAdLoaded, call scheduleTimeout,
 * and report through onAdLoaded or reportError. clearHolder cancels a pending timeout, and the
 * recorded start and end times feed a formatted load-time text.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.ads.utils.LoadAdsTimeFormatter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ExternalProviderBannerBinder")
public abstract class ExternalProviderBannerBinder<T extends BannersAdapterOld.BannerHolder>
	extends AbstractBannerBinder<T>
{
	private static final Log log = Log.getLog(ExternalProviderBannerBinder.class);

	private OnAdLoadCompleteListener loadCompleteListener;
	/**
	 * Stays -1 until requestLoad and markLoadEnd record System.currentTimeMillis values.
	 */
	private long loadStartTime = -1;
	private long loadEndTime = -1;
	private final LoadAdsTimeFormatter timeFormatter = new LoadAdsTimeFormatter();
	private boolean loadRequested;	//load called
	private boolean timedOut;

	private final Runnable timeoutRunnable = new BinderLoadRunnable(this);
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * the binder, and that thread must have one.
	 */
	private final Handler handler = new Handler();

	protected ExternalProviderBannerBinder(
		@NotNull Context context,
		@NotNull AdvertisingBanner advertisingBanner,
		@NotNull AdLocation.Type locationType,
		OnAdLoadCompleteListener adsLoadArbiter,
		@NotNull OnBannerVisibleListener bannerVisibleListener)
	{
		super(context, advertisingBanner, locationType, bannerVisibleListener);
		loadCompleteListener = adsLoadArbiter;
	}

	protected abstract boolean isAdLoaded();

	@Override
	protected int getItemBackgroundRes() {
		return isAdLoaded() ? R.drawable.google_banner_list_item_bg
			: super.getItemBackgroundRes();
	}

	@Override
	public boolean isTrackable() {
		return isAdLoaded();
	}

	private void clearListener() {
		loadCompleteListener = null;
	}

	/**
	 * Skipped when no holder is bound, as after clearHolder, so a late timeout neither marks nor
	 * reports.
	 */
	private void onTimeout() {
		if (getHolder() != null) {
			markTimedOut();
			reportError("timeout");
		}
	}

	public static void invokeTimeout(ExternalProviderBannerBinder binder) {
		binder.onTimeout();
	}

	@Override
	public void onHolderBound(BannersAdapterOld.BannerHolder holder) {
		if (isAdLoaded()) {
			notifyVisible(holder);
		}
	}

	@Override
	public void clearHolder() {
		cancelTimeout();
		super.clearHolder();
	}

	public void markTimedOut() {
		timedOut = true;
	}

	@Nullable
	OnAdLoadCompleteListener getLoadCompleteListener() {
		return loadCompleteListener;
	}

	protected String getLoadTimeText() {
		// The difference of the recorded times; for example, start 1000 and end 1350 format 350.
		return timeFormatter.format(loadEndTime - loadStartTime);
	}

	public boolean isTimedOut() {
		return timedOut;
	}

	protected final void requestLoad() {
		log.d("load ad requested");
		// do not handle multiple same events
		if (loadRequested) {
			return;
		}
		// loadRequested is never reset, so performLoad and the new tracking UUID happen once per
		// binder.
		loadRequested = true;
		loadStartTime = System.currentTimeMillis();
		log.d("load ad applied");
		performLoad();
		getBanner().newTrackingUUID();
	}

	protected abstract void performLoad();

	protected void markLoadEnd() {
		loadEndTime = System.currentTimeMillis();
	}

	protected void handleAdLoaded() {
		markLoadEnd();
		cancelTimeout();
		// if already clearHolder - do not report event
		OnAdLoadCompleteListener loadCompleteListener = getLoadCompleteListener();
		// The listener is kept after success, unlike in reportError, which clears it.
		if (loadCompleteListener != null && getHolder() != null) {
			loadCompleteListener.onAdLoaded();
		}
	}

	/**
	 * The ad is bound: the load ends as a success.
	 */
	protected void onAdLoaded() {
		handleAdLoaded();
	}

	protected void reportError(String description) {
		final OnAdLoadCompleteListener loadCompleteListener = getLoadCompleteListener();
		// if already clearHolder - do not report event
		if (loadCompleteListener != null && getHolder() != null) {
			loadCompleteListener.onAdLoadFailed();
			// Clearing the listener stops any later success or timeout from reaching it again.
			clearListener();
		}
		// The analytics error is sent even when no listener or holder remains.
		MailAppDependencies.analytics(getContext()).badAdBindError(description);
	}

	protected void scheduleTimeout() {
		// The delay comes from the banner's provider; handleAdLoaded and clearHolder remove this
		// runnable.
		handler.postDelayed(timeoutRunnable, getProvider().getDelayTimeout());
	}

	protected void cancelTimeout() {
		handler.removeCallbacks(timeoutRunnable);
	}
}
