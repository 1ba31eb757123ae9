// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): a native ad shown in the app's own views, which it registers for clicks and impressions.
package com.my.target.nativeads;

import android.view.View;

import com.my.target.common.BaseAd;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeViewsAd extends BaseAd {
    private View registeredView;
    private final List<View> clickableViews = new ArrayList<>();
    private int adChoicesPlacement;

    protected NativeViewsAd(int slotId) {
        super(slotId);
    }

    /** Where the AdChoices icon goes in the registered view. */
    public void setAdChoicesPlacement(int placement) {
        adChoicesPlacement = placement;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public void registerView(View view) {
        registerView(view, null);
    }

    public void registerView(View view, List<View> clickable) {
        registeredView = view;
        clickableViews.clear();
        if (clickable != null) {
            clickableViews.addAll(clickable);
        }
    }

    public void unregisterView() {
        registeredView = null;
        clickableViews.clear();
    }

    public View getRegisteredView() {
        return registeredView;
    }

    /** Where the ad came from; nothing is loaded here. */
    public String getAdSource() {
        return null;
    }
}
