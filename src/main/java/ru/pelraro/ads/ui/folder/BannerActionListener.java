package ru.pelraro.ads.ui.folder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ads.AdAnalyticSender;
import ru.pelraro.ads.model.data.AdChoicesAction;
import ru.pelraro.ads.model.data.FolderBanner;

/**
 * What the user does with a banner of the mail list: the banner holders tell the adapter, and the
 * adapter tells the screen. A Java interface, so its default methods are defaults for the Java
 * screens that implement it as well.
 */
public interface BannerActionListener {

    void onBannerClick(@NonNull FolderBanner banner);

    void onBannerDismissed(@NonNull FolderBanner banner, @NonNull DismissedBy dismissedBy);

    void onSwipe(@NonNull FolderBanner banner);

    void onShowMore(@NonNull FolderBanner banner, @NonNull BannersAdapter.FolderBannerModel model,
                    @Nullable AdAnalyticSender analyticSender);

    void showAdChoices(@NonNull FolderBanner banner);

    /**
     * An AdChoices entry was chosen. Only the screen acts on it (tracks it or opens its page); the
     * adapter, which offers the entries, passes it on instead.
     */
    default void onAdChoicesAction(@NonNull AdChoicesAction adChoicesAction) {
    }

    default void onAdChoicesClick(@NonNull FolderBanner banner) {
        showAdChoices(banner);
    }
}
