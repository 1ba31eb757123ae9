package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.Objects;

/**
 * The taxi data a mail carries in its meta: the trip address in readable form and the locale it
 * is written in, used to resolve the car's plate info.
 */
public class MetaTaxi implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String readableAddress;
    private final String locale;

    public MetaTaxi(String readableAddress, String locale) {
        this.readableAddress = readableAddress;
        this.locale = locale;
    }

    public String getReadableAddress() {
        return readableAddress;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaTaxi metaTaxi = (MetaTaxi) o;
        return Objects.equals(readableAddress, metaTaxi.readableAddress) && Objects.equals(locale, metaTaxi.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(readableAddress, locale);
    }

    @Override
    public String toString() {
        return "MetaTaxi{readableAddress='" + readableAddress + "', locale='" + locale + "'}";
    }
}
