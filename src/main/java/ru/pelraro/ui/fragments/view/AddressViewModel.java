package ru.pelraro.ui.fragments.view;

import android.text.TextUtils;

/**
 * One address of a mail as its bubble shows it: the email, the name it came with, whether it is a
 * known contact (and a full one, with its own card), and whether its notifications are muted.
 */
public class AddressViewModel {

    private final String email;
    private final String name;
    private final boolean full;
    private final boolean knownContact;
    private final boolean muted;

    public AddressViewModel(String email, String name, boolean full, boolean knownContact, boolean muted) {
        this.email = email;
        this.name = name;
        this.full = full;
        this.knownContact = knownContact;
        this.muted = muted;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     * The name, or the email when the address came without one.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? email : name;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isKnownContact() {
        return knownContact;
    }

    public boolean isMuted() {
        return muted;
    }
}
