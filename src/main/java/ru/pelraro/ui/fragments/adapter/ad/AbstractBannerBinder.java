/*
 * Binds one advertising banner to a BannerHolder and reports how that banner was shown. The
 * constructor reads two values once: the divider flag from configuration and the current mailbox
 * login. bind() attaches a holder and sets the holder's banner. It then calls the subclass's
 * bindContent, runs the stylist and content-provider pipelines on the holder in that order, and
 * finally sets divider visibility. Subclasses supply bindContent and getBannerName and may
 * override the hooks (onHolderBound, onHolderAttached, onUnbind, canShow, isTrackable,
 * isRecyclable) and the resource getters. reportAdView turns createMissingFieldsInfo into
 * analytics events tagged with provider, placement and mailbox.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ad.google.GoogleNativeBannerHolder;
import ru.pelraro.ui.fragments.adapter.ad.style.BannerStylistPipeline;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public abstract class AbstractBannerBinder<T extends BannersAdapterOld.BannerHolder> {

    private final BannerContentProviderPipeline contentProviderPipeline;
    /**
     * Fixed at construction from the ads-enabled configuration flag. A binder created before that
     * flag changes keeps the old value.
     */
    private final boolean showDivider;
    private final String mailbox;
    private BannerStylistPipeline stylistPipeline = new BannerStylistPipeline();
    private AdChoicePosition adChoicePosition = AdChoicePosition.TOP_RIGHT;

    @NonNull
    private final Context context;

    @NotNull
    protected final OnBannerVisibleListener visibleListener;

    @NonNull
    private final AdvertisingBanner banner;

    @NonNull
    private AdLocation.Type locationType;

    private boolean enabled = true;

    /**
     * The holder currently bound, or null after clearHolder or unbind. bindContent reads it
     * through getHolder.
     */
    private T boundHolder;

    protected AbstractBannerBinder(@NonNull Context context, @NonNull AdvertisingBanner banner, @NonNull AdLocation.Type locationType, @NotNull OnBannerVisibleListener visibleListener) {
        this.context = context;
        this.banner = banner;
        this.locationType = locationType;
        contentProviderPipeline = new BannerContentProviderPipeline();
        this.showDivider = ConfigurationRepository.getRepository(context).getConfiguration().isAdsEnabled();
        this.visibleListener = visibleListener;
        // The login is captured once, so all analytics sent by this binder carry the mailbox that
        // was current when the binder was created.
        mailbox = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(context).getMailboxContext());
    }

    protected void notifyVisible(BannersAdapterOld.BannerHolder holder) {
        visibleListener.onBannerVisible(holder);
    }

    public void onHolderBound(BannersAdapterOld.BannerHolder holder) {
        // do nothing by default
    }

    protected abstract void bindContent();

    public void onUnbind() {
    }

    public void setAdChoicePosition(AdChoicePosition position) {
        adChoicePosition = position;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected abstract String getBannerName();

    public void clearHolder() {
        boundHolder = null;
    }

    protected void prepareGoogleHolder(GoogleNativeBannerHolder holder) {
        holder.prepare();
    }

    /**
     * Adds fieldName only when value is null and returns List.add's result. A non-null value
     * returns false and leaves the list unchanged.
     */
    public <T> boolean addMissingField(List<String> missingFields, T value, String fieldName) {
        if (value == null) {
            return missingFields.add(fieldName);
        }
        return false;
    }

    /**
     * The holder and its banner are set before bindContent, so a subclass can use getHolder()
     * there. Both pipelines are dispatched only after the content is bound.
     */
    public void bind(T hld) {
        if (boundHolder != null) {
            clearHolder();
        }
        boundHolder = hld;
        boundHolder.banner = banner;
        bindContent();
        stylistPipeline.dispatch(hld);
        contentProviderPipeline.dispatch(hld);
        applyDividerVisibility(hld);
    }

    protected void applyDividerVisibility(BannersAdapterOld.BannerHolder hld) {
        // The divider is optional: a layout with no R.id.divider view is left untouched.
        View view = hld.itemView.findViewById(R.id.divider);
        if (view == null) {
            return;
        }
        if (showDivider) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Moves baseView only when it already has a parent other than newParent. A view with no parent
     * is not added anywhere.
     */
    protected void reparentView(ViewGroup newParent, @NotNull BannersAdapterOld.BaseBannerHolder hld) {
        ViewGroup parent = (ViewGroup) hld.baseView.getParent();
        if (parent != null && parent != newParent) {
            parent.removeView(hld.baseView);
            newParent.addView(hld.baseView);
        }
    }

    public boolean canShow() {
        return true;
    }

    public void onHolderAttached(T holder) {
    }

    public void reportAdView(String provider, String placementId) {
        MissingFieldsInfo info = createMissingFieldsInfo();
        // TextUtils.isEmpty treats null as empty, so badAdView is sent only when missing resources
        // were actually recorded. adViewInfo below is sent on every call.
        if (!TextUtils.isEmpty(info.getMissingResources())) {
            MailAppDependencies.analytics(getContext())
                    .badAdView(BaseSettingsActivity.getAnalyticsSource(getContext()), provider, info.getMissingResources(), placementId, info.getMissingFields(), mailbox);
        }
        MailAppDependencies.analytics(getContext())
                .adViewInfo(BaseSettingsActivity.getAnalyticsSource(getContext()), provider, placementId, info.getMissingFields(), mailbox);
    }

    /**
     * Only drops the holder reference; onUnbind is not called here.
     */
    public void unbind() {
        if (boundHolder != null) {
            clearHolder();
        }
    }

    public String getMailbox() {
        return mailbox;
    }

    public AdChoicePosition getAdChoicePosition() {
        return adChoicePosition;
    }

    @StringRes
    protected int getLabelRes() {
        return R.string.advertising;
    }

    @NonNull
    public AdvertisingBanner getBanner() {
        return banner;
    }

    /**
     * Linear search, using equals, through the banner list that this banner's own content holds.
     * For example, with list [a, b, c] and a banner equal to b, the result is 1; if nothing
     * matches, -1.
     */
    public int getBannerIndex() {
        int i = 0;
        for (AdvertisingBanner b : banner.getBannersContent().getBanners()) {
            if (b.equals(banner)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @DrawableRes
    protected int getItemBackgroundRes() {
        return R.drawable.selectable_item_bg_border;
    }

    @DrawableRes
    protected int getButtonBackgroundRes() {
        return R.drawable.banner_button_bg;
    }

    protected BannerContentProviderPipeline getContentProviderPipeline() {
        return contentProviderPipeline;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public int getMediationPosition() {
        return banner.getCurrentMediationPosition();
    }

    protected AdsProvider getProvider() {
        return banner.getCurrentProvider();
    }

    public T getHolder() {
        return boundHolder;
    }

    @NonNull
    public AdLocation.Type getLocationType() {
        return locationType;
    }

    protected MissingFieldsInfo createMissingFieldsInfo() {
        return new MissingFieldsInfo();
    }

    protected BannerStylistPipeline getStylistPipeline() {
        return stylistPipeline;
    }

    public boolean isTrackable() {
        return true;
    }

    protected boolean isRecyclable() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Collects per-field presence flags and a missing-resources string for reportAdView.
     * Subclasses fill it in by overriding createMissingFieldsInfo.
     */
    public static class MissingFieldsInfo {
        private Map<String, String> missingFields = new HashMap<>();
        private String missingResources;

        public Map<String, String> getMissingFields() {
            return missingFields;
        }

        public String getMissingResources() {
            return missingResources;
        }

        public void putFieldState(String field, Boolean existing) {
            // Stores the flag as the text "true" or "false". A null flag throws a
            // NullPointerException.
            missingFields.put(field, existing.toString());
        }

        public void setMissingResources(String missingResources) {
            this.missingResources = missingResources;
        }
    }
}
