// Stand-in for the AppLovin MAX SDK (com.applovin, not served by Maven Central): a native ad view that inflates the binder's layout into itself and finds the asset views in it.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    public TextView getTitleTextView() { return find(binder.titleTextViewId); }
    public TextView getBodyTextView() { return find(binder.bodyTextViewId); }
    public ImageView getIconImageView() { return find(binder.iconImageViewId); }
    public ViewGroup getOptionsContentViewGroup() { return find(binder.optionsContentViewGroupId); }
    public Button getCallToActionButton() { return find(binder.callToActionButtonId); }

    /** Clears what the last ad put into the asset views, for the next ad. */
    public void recycle() {
        TextView title = getTitleTextView();
        if (title != null) title.setText(null);
        TextView body = getBodyTextView();
        if (body != null) body.setText(null);
        TextView cta = find(binder.callToActionButtonId);
        if (cta != null) cta.setText(null);
        ImageView icon = getIconImageView();
        if (icon != null) icon.setImageDrawable(null);
        ViewGroup options = getOptionsContentViewGroup();
        if (options != null) options.removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        return id == 0 ? null : (T) findViewById(id);
    }
}
