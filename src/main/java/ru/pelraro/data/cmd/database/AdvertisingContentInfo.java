/*
 * Serializable base for advertising content descriptions that holds an advertising type and an
 * AdLocation. Subclasses expose their data through acceptVisitor, which calls one of the Visitor
 * methods and returns its result. Equality compares the concrete class, the type and the location.
 */
package ru.pelraro.data.cmd.database;

import java.io.Serializable;
import java.util.Collection;
import java.util.Objects;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.Advertising;

public abstract class AdvertisingContentInfo implements Serializable {

    private static final long serialVersionUID = 6247144948637651065L;

    private final AdLocation mLocation;
    private final Advertising.Type mType;

    AdvertisingContentInfo(Advertising.Type type, AdLocation location) {
        mType = type;
        mLocation = location;
    }

    /**
     * Lets callers handle each subclass without casts; V is whatever the visitor computes.
     */
    public abstract <V> V acceptVisitor(Visitor<V> visitor);

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the same concrete class keeps instances of different subclasses unequal, even
        // when their type and location match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdvertisingContentInfo that = (AdvertisingContentInfo) o;
        if (mType != that.mType) {
            return false;
        }
        return Objects.equals(mLocation, that.mLocation);
    }

    public AdLocation getLocation() {
        return mLocation;
    }

    public Advertising.Type getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return mType.hashCode() * 31 + mLocation.hashCode();
    }

    public interface Visitor<T> {

        T visitLocation(AdLocation location);

        /**
         * Receives the location together with the accounts, transaction categories, banner image
         * URL and mail list size of a content entry.
         */
        T visitContent(AdLocation location, Collection<String> accounts,
                             Collection<MailItemTransactionCategory> ads, String bannerImageUrl, Advertising.MailListSize size);
    }

}
