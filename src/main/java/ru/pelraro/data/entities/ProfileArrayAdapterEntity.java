package ru.pelraro.data.entities;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A mailbox of the app in an account chooser: it can send while its account is signed in.
 */
public class ProfileArrayAdapterEntity implements ArrayAdapterEntity {

    @NonNull
    private final MailboxProfile profile;

    public ProfileArrayAdapterEntity(@NonNull MailboxProfile profile) {
        this.profile = profile;
    }

    @Override
    public String getLabel() {
        return profile.getLogin();
    }

    @Override
    public boolean isEnabled(Context context) {
        return MailboxProfile.isProfileAuthorized(context, profile.getLogin());
    }
}
