package ru.pelraro.data.entities;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * An address the current mailbox may send as, granted by the owner of a shared folder: mail from
 * it goes through the current mailbox, so it can send while that mailbox is signed in.
 */
public class AllowedToSendArrayAdapterEntity implements ArrayAdapterEntity {

    @NonNull
    private final String email;

    public AllowedToSendArrayAdapterEntity(@NonNull String email) {
        this.email = email;
    }

    @Override
    public String getLabel() {
        return email;
    }

    @Override
    public boolean isEnabled(Context context) {
        return MailboxProfile.isProfileAuthorized(context,
                CommonDataManager.getInstance(context).getCurrentProfileLogin());
    }
}
