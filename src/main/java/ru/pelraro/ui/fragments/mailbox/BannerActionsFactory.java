/*
 * Lets a screen supply the click handler that is attached to an advertising banner's view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public interface BannerActionsFactory {

	View.OnClickListener createClickListener(AdvertisingBanner banner);

}
