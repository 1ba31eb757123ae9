/*
 * Copies a profile wrapper by copying its MailboxProfile and passing the other fields as they are
 * to a new ProfileWrapper; equality, hashing and text stay the base ones.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.adapter.ProfileWrapper;

public class ProfileDescriptor extends BaseFieldDescriptor<ProfileWrapper> {

    @Override
    public ProfileWrapper copy(ProfileWrapper original) {
        return new ProfileWrapper(new MailboxProfile(original.getProfile()), original.getFullName(),
                original.getUnreadCounter(),
                original.isAuthorized(), original.isChild(), original.isParent(), original.getBoundedParentAccountName());
    }
}
