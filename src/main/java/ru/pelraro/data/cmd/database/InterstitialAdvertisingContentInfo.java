/*
 * Describes an interstitial ad request: the type is fixed to INTERSTITIAL, and a visitor is handed
 * only the location.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * An interstitial is chosen by its location alone.
 */
public class InterstitialAdvertisingContentInfo extends AdvertisingContentInfo {

    /**
     * Checked by Java serialization when an instance is read back.
     */
    private static final long serialVersionUID = 4311572618035042779L;

    public InterstitialAdvertisingContentInfo(AdLocation location) {
        super(Advertising.Type.INTERSTITIAL, location);
    }

    @Override
    public <V> V acceptVisitor(Visitor<V> visitor) {
        return visitor.visitLocation(getLocation());
    }
}
