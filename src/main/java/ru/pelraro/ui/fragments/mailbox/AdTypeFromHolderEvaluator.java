/*
 * Reports the ad type of a banner holder for logging: the provider's banner type text as it is,
 * "parallax" for a ParallaxBannerHolder without a provider, otherwise an empty string. The
 * provider check comes first, so a parallax holder with a provider reports the provider's type.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.rb.ParallaxBannerHolder;

public class AdTypeFromHolderEvaluator implements LogEvaluator<BannersAdapterOld.BannerHolder> {
    @Override
    public String evaluate(BannersAdapterOld.BannerHolder holder) {
        AdsProvider provider = holder.getBanner().getCurrentProvider();
        if (provider != null) {
            return provider.getBannerType().toString();
        } else if (holder instanceof ParallaxBannerHolder){
           return "parallax";
        }
        return "";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
