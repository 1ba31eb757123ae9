package ru.pelraro.ads.ui.folder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.ads.AdAnalytics;
import ru.pelraro.ads.model.data.FolderBanner;
import ru.pelraro.ads.model.entity.AdProviderEntity;

/**
 * Binds the banner of one provider to the recycled holder of the folder banners adapter; a binder
 * keeps at most one bound holder at a time. The adapter points the binder at the banner with
 * setup before each use.
 */
public abstract class AbstractBannerBinder<H extends BannersAdapter.FolderBannerHolder> {

    @NonNull
    private final Context context;
    @NonNull
    private FolderBanner banner;
    @NonNull
    private final AdAnalytics adAnalytics;
    @NonNull
    protected final OnBannerVisibleListener visibleListener;

    @Nullable
    private H holder;
    private boolean bound;
    private boolean closed;

    protected AbstractBannerBinder(@NonNull Context context, @NonNull FolderBanner banner,
                                   @NonNull AdAnalytics adAnalytics, @NonNull OnBannerVisibleListener visibleListener) {
        this.context = context;
        this.banner = banner;
        this.adAnalytics = adAnalytics;
        this.visibleListener = visibleListener;
    }

    public void setup(@NonNull FolderBanner banner) {
        this.banner = banner;
    }

    /**
     * A holder bound before is let go first; the new one gets the banner's views and content.
     */
    public void bind(@NonNull H holder) {
        if (this.holder != null && this.holder != holder) {
            unbind();
        }
        this.holder = holder;
        bindHolderView(holder);
        bindHolder();
    }

    public void unbind() {
        H h = holder;
        if (h != null) {
            unbindHolder();
            h.unbind();
            holder = null;
        }
    }

    /**
     * The holder was attached to the window again: a bound holder is tracked again.
     */
    public void setParallaxIsActive(@NonNull H holder) {
        if (bound && holder == this.holder) {
            notifyVisible(holder);
        }
    }

    protected abstract void bindHolder();

    protected void unbindHolder() {
        bound = false;
    }

    /**
     * Views of the holder that belong to the banner itself, set before the content is bound.
     */
    public void bindHolderView(@NonNull H holder) {
        holder.setBanner(banner);
    }

    protected void notifyVisible(@NonNull BannersAdapter.FolderBannerHolder holder) {
        visibleListener.onHolderRecycled(holder);
    }

    /**
     * The holder shows the bound ad: its content is shown and its visibility tracked.
     */
    public void onHolderBound(@NonNull BannersAdapter.FolderBannerHolder holder) {
        bound = true;
        holder.showContent();
        notifyVisible(holder);
    }

    protected void onBannerBound() {
        H h = holder;
        if (h != null) {
            onHolderBound(h);
        }
    }

    protected void onBannerBinded(@NonNull H holder) {
        onHolderBound(holder);
    }

    protected void bindCommon(@NonNull H holder) {
        bindHolderView(holder);
    }

    public boolean isBound() {
        return bound;
    }

    protected boolean hasBannerBinded() {
        return bound;
    }

    /**
     * Shows the content views of the holder before an ad is bound to them.
     */
    protected void prepareBind() {
        H h = holder;
        if (h != null) {
            h.showContent();
        }
    }

    protected void prepareForShow() {
        prepareBind();
    }

    public void showLoading() {
        H h = holder;
        if (h != null) {
            h.showLoading();
        }
    }

    public void hideLoading() {
        H h = holder;
        if (h != null) {
            h.showContent();
        }
    }

    /**
     * The banner is closed for good: its holder is let go and a late ad is not shown.
     */
    public void release() {
        closed = true;
        unbind();
    }

    public boolean isClosed() {
        return closed;
    }

    protected MissingFieldsInfo buildMissingFieldsInfo() {
        return new MissingFieldsInfo();
    }

    protected MissingFieldsInfo getMissingFieldsInfo() {
        return buildMissingFieldsInfo();
    }

    /**
     * Adds the name when the value is absent (null or empty text); true when the value is there.
     */
    protected boolean checkField(List<String> missingFields, @Nullable Object value, String fieldName) {
        if (value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))) {
            missingFields.add(fieldName);
            return false;
        }
        return true;
    }

    /**
     * Reports which fields the provider's ad brought, and the missing ones as banner details.
     */
    protected void reportProvider(String provider, String placementId) {
        MissingFieldsInfo info = getMissingFieldsInfo();
        adAnalytics.reportProviderFields(provider, placementId, info.getFieldsState());
        if (!TextUtils.isEmpty(info.getMissingFields())) {
            adAnalytics.logBannerDetails(banner.getUuid().toString(), "missing fields: " + info.getMissingFields());
        }
    }

    protected void trackBind(String provider, String placementId) {
        reportProvider(provider, placementId);
    }

    protected void registerImpression(String provider, String placementId) {
        reportProvider(provider, placementId);
    }

    public String toDebugString() {
        return getClass().getSimpleName() + "{"
                + "\nbanner=" + banner
                + "\nprovider=" + getAdProvider()
                + "\nbound=" + bound
                + "\nclosed=" + closed;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public FolderBanner getBanner() {
        return banner;
    }

    @NonNull
    public AdAnalytics getAdAnalytics() {
        return adAnalytics;
    }

    @NonNull
    public AdProviderEntity getAdProvider() {
        return banner.getCurrentProvider();
    }

    @NonNull
    public FolderBanner.AdInfo getAdInfo() {
        return banner.getAdInfo();
    }

    public String getBannerType() {
        return banner.getType().toString().toLowerCase(Locale.ROOT);
    }

    @Nullable
    public H getHolder() {
        return holder;
    }

    @Nullable
    public H holder() {
        return holder;
    }

    /**
     * Which fields an ad brought: field name to "true" when present, "false" when missing; and
     * the sorted names of the required ones that are missing.
     */
    public static class MissingFieldsInfo {
        private final Map<String, String> fieldsState = new HashMap<>();
        private String missingFields = "";

        public void setMissing(String field, boolean missing) {
            fieldsState.put(field, Boolean.toString(!missing));
        }

        public void setMissingFields(String missingFields) {
            this.missingFields = missingFields;
        }

        public Map<String, String> getFieldsState() {
            return fieldsState;
        }

        public String getMissingFields() {
            return missingFields;
        }
    }
}
