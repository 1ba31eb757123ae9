/*
 * Holds one address book contact as an ORMLite row of the contact table, unique per account and
 * email pair, with its phones and social profiles loaded with it. Instances come either from
 * ORMLite through the package-private no-argument constructor or from the Builder. The Builder
 * fills only email, names, nick, priority and account and derives the two search-word columns from
 * them. The static helpers give the display name and word strings, so callers can build the same
 * forms for queries. Identity in equals and hashCode is the email alone, compared without regard
 * to case.
 */
package ru.pelraro.data.contact;

import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A contact of the app's address book, stored per account and email in the contacts provider;
 * its phones and social profiles are stored beside it.
 */
@DatabaseTable(tableName = "contact")
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The two MIME types below follow the vnd.android.cursor dir and item forms, for many contacts
     * and for one.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ContactsProvider.CONTACTS_AUTHORITY);
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + ContactsProvider.CONTACTS_AUTHORITY + ".contact";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + ContactsProvider.CONTACTS_AUTHORITY + ".contact";
    /**
     * The static block fills it with every stored contact column mapped to itself; phones and
     * socials are not in it.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    /**
     * Marks the start of each word in the word columns, so a LIKE on "%*prefix%" finds words that
     * start with the prefix.
     */
    private static final String WORD_START = "*";

    static {
        // The list repeats the columnName of each @DatabaseField below, so a new column has to be
        // added here as well to appear in the map.
        for (String column : new String[]{"_id", "account", "email", "email_words", "display_name", "name",
                "lastname", "name_words", "priority", "gender", "address", "comment", "birthday", "company",
                "job_title", "boss", "labels", "server_id"}) {
            PROJECTION_MAP.put(column, column);
        }
    }

    @DatabaseField(columnName = "_id", generatedId = true)
    private long mId;
    /**
     * account and email form one uniqueCombo, so the table refuses a second row with the same
     * pair; the same email under two accounts is allowed.
     */
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = "email", uniqueCombo = true)
    private String mEmail;
    /**
     * Stored search form of the email; rows read back with null here are recomputed by
     * getEmailWords().
     */
    @DatabaseField(columnName = "email_words")
    private String mEmailWords;
    @DatabaseField(columnName = "display_name")
    private String mNick;
    @DatabaseField(columnName = "name")
    private String mName;
    @DatabaseField(columnName = "lastname")
    private String mLastName;
    @DatabaseField(columnName = "name_words")
    private String mNameWords;
    /**
     * Left at 0 when the Builder is not given a priority.
     */
    @DatabaseField(columnName = "priority")
    private int mPriority;
    @DatabaseField(columnName = "gender")
    private String mGender;
    @DatabaseField(columnName = "address")
    private String mAddress;
    @DatabaseField(columnName = "comment")
    private String mComment;
    @DatabaseField(columnName = "birthday")
    private String mBirthday;
    @DatabaseField(columnName = "company")
    private String mCompany;
    @DatabaseField(columnName = "job_title")
    private String mJobTitle;
    @DatabaseField(columnName = "boss")
    private String mBoss;
    @DatabaseField(columnName = "labels")
    private String mLabels;
    @DatabaseField(columnName = "server_id")
    private String mServerId;

    /**
     * eager: the phones are read together with the contact, not on first access.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Phone> mPhones;
    @ForeignCollectionField(eager = true)
    private Collection<Social> mSocials;

    /**
     * Whether the contact is ticked in a chooser list; not stored.
     */
    private transient boolean mSelected;

    /**
     * Needed by ORMLite to create the objects for rows it reads.
     */
    Contact() {
    }

    private Contact(Builder builder) {
        mEmail = builder.mEmail;
        mName = builder.mName;
        mLastName = builder.mLastName;
        mNick = builder.mNick;
        mPriority = builder.mPriority;
        mAccount = builder.mAccount;
        // The word columns are derived last, after email and the names are set, because
        // getDisplayName reads them; fields the Builder lacks, such as company, stay null.
        mEmailWords = getEmailWords(mEmail);
        // Built from the display name, so a nick wins: nick "Jo" with name "Ann" gives "*jo", not
        // "*ann".
        mNameWords = getNameWords(getDisplayName());
    }

    /**
     * The name shown for a contact: its nick, else its first and last name, else its email.
     */
    public static String getDisplayName(String email, String name, String lastName, String nick) {
        // Example: nick empty, name "Ann", lastName "Lee" gives "Ann Lee"; only lastName "Lee"
        // gives "Lee"; all three empty gives the email, which may be null.
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        StringBuilder fullName = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            fullName.append(name);
        }
        if (!TextUtils.isEmpty(lastName)) {
            // The space goes in only after a first name, so a last name alone has no leading
            // space.
            if (fullName.length() > 0) {
                fullName.append(' ');
            }
            fullName.append(lastName);
        }
        return fullName.length() > 0 ? fullName.toString() : email;
    }

    /**
     * The words of an email address (split at anything but letters and digits), lower case, each
     * after a word start mark: "John.Smith@mail.com" gives "*john*smith*mail*com".
     */
    public static String getEmailWords(String email) {
        return toWords(email);
    }

    /**
     * The words of a name, in the form getEmailWords gives.
     */
    public static String getNameWords(String name) {
        return toWords(name);
    }

    private static String toWords(String text) {
        StringBuilder words = new StringBuilder();
        if (text != null) {
            // Locale.ROOT keeps the lower-casing the same on every device locale. A text starting
            // with a separator, such as ".ann", splits into "" and "ann"; the empty check drops
            // the first, and null or separator-only text yields "".
            for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                if (!word.isEmpty()) {
                    words.append(WORD_START).append(word);
                }
            }
        }
        return words.toString();
    }

    public long getId() {
        return mId;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getNick() {
        return mNick;
    }

    public String getName() {
        return mName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getDisplayName() {
        return getDisplayName(mEmail, mName, mLastName, mNick);
    }

    /**
     * What a chooser list shows under the name to tell contacts apart: the email.
     */
    public String getConnectData() {
        return mEmail;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getEmailWords() {
        // Falls back to computing from the email when the stored column is null.
        return mEmailWords != null ? mEmailWords : getEmailWords(mEmail);
    }

    public String getNameWords() {
        // Same fallback, computed from the current display name.
        return mNameWords != null ? mNameWords : getNameWords(getDisplayName());
    }

    public String getGender() {
        return mGender;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getComment() {
        return mComment;
    }

    public String getBirthdayString() {
        return mBirthday;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public String getBoss() {
        return mBoss;
    }

    public String getLabelsString() {
        return mLabels;
    }

    public String getServerId() {
        return mServerId;
    }

    public Collection<Phone> getPhones() {
        // Never returns null: a contact made by the Builder has no collection set, so it gets an
        // empty list.
        return mPhones != null ? mPhones : Collections.<Phone>emptyList();
    }

    public Collection<Social> getSocials() {
        return mSocials != null ? mSocials : Collections.<Social>emptyList();
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Contacts are the same contact when their emails match, whatever the case; the account and
     * the source (local or system address book) are left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so an instance of a subclass never equals a plain Contact.
        if (o == null || getClass() != o.getClass()) return false;
        Contact contact = (Contact) o;
        // Two contacts whose emails are both null count as equal.
        return mEmail != null ? mEmail.equalsIgnoreCase(contact.mEmail) : contact.mEmail == null;
    }

    @Override
    public int hashCode() {
        return mEmail != null ? mEmail.toLowerCase(Locale.ROOT).hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Contact{email='" + mEmail + "', displayName='" + getDisplayName() + "', priority=" + mPriority + "}";
    }

    public static class Builder {
        /**
         * The email is the only required value and is fixed at construction; the other fields may
         * be left unset (null, or 0 for the priority).
         */
        private final String mEmail;
        private String mName;
        private String mLastName;
        private String mNick;
        private int mPriority;
        private String mAccount;

        public Builder(String email) {
            mEmail = email;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setLastName(String lastName) {
            mLastName = lastName;
            return this;
        }

        public Builder setNick(String nick) {
            mNick = nick;
            return this;
        }

        public Builder setPriority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder setAccount(String account) {
            mAccount = account;
            return this;
        }

        public Contact build() {
            // Each call makes a new Contact and computes its word columns afresh from the
            // Builder's current values.
            return new Contact(this);
        }
    }
}
