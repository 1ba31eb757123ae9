/*
 * Receives the bidder token requested in MyTargetBannerBinder.performLoad and starts that binder's
 * ad request with it through the static requestAdWithToken.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import ru.pelraro.ui.fragments.adapter.ad.facebook.FacebookBidderTokenHolder;

public final class BidderTokenListener implements FacebookBidderTokenHolder.GetTokenCompleteListener {
    public final MyTargetBannerBinder binder;


    public BidderTokenListener(MyTargetBannerBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onTokenReceived(String token) {
        MyTargetBannerBinder.requestAdWithToken(binder, token);
    }
}
