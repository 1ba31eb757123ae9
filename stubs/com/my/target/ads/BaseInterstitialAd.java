// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): a full-screen ad; with no ad loaded, show does nothing.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.BaseAd;

public abstract class BaseInterstitialAd extends BaseAd {
    protected final Context context;
    private boolean destroyed;

    protected BaseInterstitialAd(int slotId, Context context) {
        super(slotId);
        this.context = context;
    }

    /** Shows the loaded ad; none is ever loaded here. */
    public void show() {
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
