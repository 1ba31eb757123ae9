/*
 * Holds one mailbox contact as fixed values for writing to the phone's contacts: optional full,
 * first and last names, nick and avatar URL, plus an address, a source id and a list of typed
 * phones. Instances come only from create, which hands every value to the private constructor. The
 * constructor copies the phones into an unmodifiable list, so the contact never changes after it
 * is built. getDisplayName derives the shown name from these fields in a fixed order of
 * preference.
 */
package ru.pelraro.systemaddressbook.sync;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mailbox contact in the form it is written to the phone's contacts: names, address, avatar
 * and phones, under a source id that stays the same for the same contact between syncs.
 */
public final class RawContact {

    /**
     * One phone number with its ContactsContract phone type.
     */
    public static final class RawContactPhone {
        private final String number;
        private final int type;

        public RawContactPhone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }

    @Nullable
    private final String fullName;
    @Nullable
    private final String firstName;
    @Nullable
    private final String lastName;
    @Nullable
    private final String nick;
    private final String email;
    @Nullable
    private final String avatarUrl;
    private final long sourceId;
    private final List<RawContactPhone> phones;

    private RawContact(@Nullable String fullName, @Nullable String firstName, @Nullable String lastName,
                       @Nullable String nick, String email, @Nullable String avatarUrl, long sourceId,
                       List<RawContactPhone> phones) {
        this.fullName = fullName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nick = nick;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.sourceId = sourceId;
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // reach this contact, and callers of getPhones cannot modify it; a null phones list throws
        // here.
        this.phones = Collections.unmodifiableList(new ArrayList<>(phones));
    }

    public static RawContact create(@Nullable String fullName, @Nullable String firstName, @Nullable String lastName,
                                    @Nullable String nick, String email, @Nullable String avatarUrl, long sourceId,
                                    List<RawContactPhone> phones) {
        return new RawContact(fullName, firstName, lastName, nick, email, avatarUrl, sourceId, phones);
    }

    /**
     * The full name given, else first and last name joined, else the nick, else the address.
     */
    public String getDisplayName() {
        if (fullName != null && !fullName.isEmpty()) {
            return fullName;
        }
        // Empty strings count as absent at every step. For example, first "Anna", last "Lee" gives
        // "Anna Lee"; first null and last "Lee" gives "Lee"; all names empty and nick "al" gives
        // "al".
        StringBuilder name = new StringBuilder();
        if (firstName != null && !firstName.isEmpty()) {
            name.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            // The space goes in only after a first name, so a lone last name has no leading space.
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        if (name.length() > 0) {
            return name.toString();
        }
        // The address is returned as it is, with no check for null or empty.
        return nick != null && !nick.isEmpty() ? nick : email;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getNick() {
        return nick;
    }

    public String getEmail() {
        return email;
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public long getSourceId() {
        return sourceId;
    }

    public List<RawContactPhone> getPhones() {
        return phones;
    }
}
