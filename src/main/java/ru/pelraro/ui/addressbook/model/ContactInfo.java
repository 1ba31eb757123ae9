package ru.pelraro.ui.addressbook.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * What the contact card shows of an address: the address, the name it came with, whether the
 * address book knows it in full, and whether notifications of its mails are muted.
 */
public class ContactInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @NonNull
    private final String email;
    @Nullable
    private final String name;
    private boolean full;
    private boolean muted;

    public ContactInfo(@NonNull String email, @Nullable String name) {
        this.email = email;
        this.name = name;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
