package ru.pelraro.registration.request;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What a social account (VK ID, ESIA) already tells about the user registering a mailbox with it:
 * names, gender, birthday, and the login and domain it suggests. Travels in the registration
 * screen's intent.
 */
public class SocialAuthKnownFields implements Serializable {

    private static final long serialVersionUID = 1L;

    private final KnownFieldValues fieldValues;

    public SocialAuthKnownFields(KnownFieldValues fieldValues) {
        this.fieldValues = fieldValues;
    }

    public KnownFieldValues getFieldValues() {
        return fieldValues;
    }

    /**
     * Everything the registration form asks about the person is known (names, gender, birthday),
     * so the short form is enough.
     */
    public boolean isFilled() {
        return fieldValues != null
                && !TextUtils.isEmpty(fieldValues.getFirstName())
                && !TextUtils.isEmpty(fieldValues.getLastName())
                && !TextUtils.isEmpty(fieldValues.getGender())
                && fieldValues.getBirthday() != null;
    }

    public static class KnownFieldValues implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String firstName;
        private final String lastName;
        private final String gender;
        private final Birthday birthday;
        private final String login;
        private final String domain;

        /**
         * @param gender "m" or "f"/"w"
         */
        public KnownFieldValues(String firstName, String lastName, String gender, Birthday birthday,
                                String login, String domain) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
            this.birthday = birthday;
            this.login = login;
            this.domain = domain;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getGender() {
            return gender;
        }

        public Birthday getBirthday() {
            return birthday;
        }

        public String getLogin() {
            return login;
        }

        public String getDomain() {
            return domain;
        }
    }

    /**
     * A date of birth; the month counts from 1.
     */
    public static class Birthday implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int day;
        private final int month;
        private final int year;

        public Birthday(int day, int month, int year) {
            this.day = day;
            this.month = month;
            this.year = year;
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }
    }
}
