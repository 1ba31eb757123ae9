/*
 * Banner row whose one extra view is the parallax image, looked up by id in initViews after the
 * parent's views.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.view.ViewGroup;

import ru.pelraro.logic.content.ad.TrackAction;
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener;

import android.widget.ImageView;

import com.my.mail.R;

/**
 * Row of a parallax banner of the ad server: its image moves with the list.
 */
public class ParallaxBannerHolder extends BannersAdapterOld.BannerHolder {
    /**
     * Declared without an initializer, so a value that initViews assigns during the super
     * constructor is not overwritten afterwards; it stays null if the layout has no parallax_image
     * view.
     */
    public ImageView parallaxImage;

    public ParallaxBannerHolder(ViewGroup itemView,
                                OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction> clickListener,
                                BannerLifecycleController lifecycleController) {
        super(itemView, clickListener, lifecycleController);
    }

    @Override
    protected void initViews() {
        super.initViews();
        parallaxImage = itemView.findViewById(R.id.parallax_image);
    }
}
