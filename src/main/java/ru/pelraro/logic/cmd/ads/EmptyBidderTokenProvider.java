package ru.pelraro.logic.cmd.ads;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.facebook.ads.FacebookBidderTokenProvider;

/**
 * The bidder token source used when the Facebook ads feature is not there: it has no token.
 */
public class EmptyBidderTokenProvider implements FacebookBidderTokenProvider {

    @Nullable
    @Override
    public String getBidderToken(Context context) {
        return null;
    }
}
