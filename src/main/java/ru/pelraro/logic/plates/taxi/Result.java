package ru.pelraro.logic.plates.taxi;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * The addresses a taxi plate of a mail offers, the trip's own address first, in the locale the
 * mail is written in; empty when the mail gives none.
 */
public class Result {

    private final String plateId;
    private final String locale;
    private final List<String> addresses;

    public Result(String plateId, String locale, @NonNull List<String> addresses) {
        this.plateId = plateId;
        this.locale = locale;
        this.addresses = Collections.unmodifiableList(addresses);
    }

    public String getPlateId() {
        return plateId;
    }

    public String getLocale() {
        return locale;
    }

    @NonNull
    public List<String> getAddresses() {
        return addresses;
    }

    public boolean isEmpty() {
        return addresses.isEmpty();
    }
}
