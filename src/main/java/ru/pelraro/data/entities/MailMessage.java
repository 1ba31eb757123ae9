/*
 * Mail message entity that is stored as an ORMLite row in the mail_message table, moved between
 * Android components as a Parcelable, and shown in mail lists through a visitor. Setters for
 * sender, recipients, subject and snippet keep the raw value and also fill a matching search-index
 * column, and for addresses a parsed form. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them, including sentinel values for null dates and enums and the
 * label list written last but one. mapFrom copies one instance into another, and equals and
 * hashCode cover most persisted flags and texts.
 */
package ru.pelraro.data.entities;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.cmd.database.SearchLocalCommand;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.logic.cmd.Markable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.OrderStatus;
import ru.pelraro.util.log.LogBuilder;

@DatabaseTable(tableName = MailMessage.TABLE_NAME)
public class MailMessage implements MailThreadItem<String>, Comparable<MailMessage>, Markable, Parcelable, Serializable, EntityMapper<MailMessage>, OrderStatus {
    /**
     * Builds instances from a parcel through the package-private parcel constructor, so the read
     * order there must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<MailMessage> CREATOR = new Parcelable.Creator<MailMessage>() {
        @Override
        public MailMessage createFromParcel(Parcel source) {
            return new MailMessage(source);
        }

        @Override
        public MailMessage[] newArray(int size) {
            return new MailMessage[size];
        }
    };
    /**
     * Name of the index on the account column, so queries filtered by account can use it.
     */
    public static final String ACCOUNT_INDEX = "mail_message_account_index";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message";
    /**
     * Same path segment that getContentUri(String) appends after the account name.
     */
    static final String CONTENT_URI_PATH = "mail";
    /**
     * Upper bound on stored subject length; setSubject cuts longer subjects to this many
     * characters and appends an ellipsis.
     */
    public static final int MAX_SUBJECT_LENGTH = 1000;
    public static final String TABLE_NAME = "mail_message";
    public static final String COL_NAME_THEME_INDEX = "theme_index";
    public static final String COL_NAME_SNIPPET = "snippet";
    public static final String COL_NAME_SNIPPET_INDEX = "snippet_index";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FROM_FULL = "from_full";
    public static final String COL_NAME_FROM_FULL_INDEX = "from_full_index";
    public static final String COL_NAME_TO_FULL = "to_full";
    public static final String COL_NAME_TO_FULL_INDEX = "to_full_index";
    public static final String COL_NAME_MAIL_THREAD = "mail_thread_id";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";
    public static final String COL_NAME_FOLDER_ID = "mFolder";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_AUTHOR = "author";
    public static final String COL_NAME_THEME = "theme";
    public static final String COL_NAME_LOCAL_CHANGES_BITMASK = "changes";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_DATE_SERV = "date";
    public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
    @Deprecated
    public static final String COL_NAME_CONTENT = "content";
    public static final String COL_NAME_IS_FLAGGED = "is_flagged";
    public static final String COL_NAME_HAS_ATTACH = "has_attach";
    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
    public static final String COL_NAME_IS_NEW = "is_new";
    public static final String COL_NAME_IS_REPLIED = "is_replied";
    public static final String COL_NAME_HAS_CONTENT = "has_content";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
    public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
    public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
    public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
    public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
    public static final String COL_NAME_IS_SENDER_VERIFIED = "is_sender_verified";
    public static final String COL_NAME_ORDER_STATUS = "order_status";
    public static final String COL_NAME_ORDER_EXTEND_STATUS = "order_extend_status";
    public static final String COL_NAME_IS_OFFICIAL = "is_official";
    public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
    public static final String COL_NAME_LABELS = "message_labels";
    public static final String COL_NAME_META_GO_TO_ACTION = "meta_go_to_action";
    /**
     * Prefix of the diagnostic metadata given to instances made by stub().
     */
    private static final String MAIL_MSG_META = "{from STUB},";
    /**
     * Base URI that the account name and the mail segment are appended to by getContentUri.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    private static final long serialVersionUID = -5452403382760463214L;
    @DatabaseField(generatedId = true, columnName = "id")
    int _id;
    /**
     * Server id of the message; together with the account column it forms a unique combination, so
     * the same server id may appear once per account.
     */
    @DatabaseField(columnName = "_id", uniqueCombo = true, dataType = DataType.STRING)
    private String mId;
    @DatabaseField(columnName = "account", uniqueCombo = true, indexName = ACCOUNT_INDEX)
    private String accountName;
    @DatabaseField(columnName = "is_flagged")
    private boolean mIsFlagged;
    @DatabaseField(columnName = "has_attach")
    private boolean mHasAttaches;
    @DatabaseField(columnName = "is_new")
    private boolean mIsNew;
    @DatabaseField(columnName = "is_forwarded")
    private boolean mIsForwarded;
    @DatabaseField(columnName = "is_replied")
    private boolean mIsReplied;
    @DatabaseField(columnName = COL_NAME_AUTHOR)
    @Deprecated
    private String mAuthor;
    @DatabaseField(columnName = "theme")
    private String mSubject;
    @DatabaseField(columnName = "theme_index")
    private String mSubjectIndex;
    @DatabaseField(columnName = "snippet")
    private String mSnippet;
    @DatabaseField(columnName = "snippet_index")
    private String mSnippetIndex;
    @DatabaseField(columnName = "date", dataType = DataType.DATE_LONG)
    private Date mDate;
    @DatabaseField(columnName = "from_full_index")
    private String mFromFullIndex;
    /**
     * Raw sender string; useGetSet makes ORMLite go through setFrom when loading, so the search
     * index and parsed address are rebuilt from the stored value.
     */
    @DatabaseField(columnName = "from_full", useGetSet = true)
    private String from;
    @DatabaseField(columnName = "to_full_index")
    private String mToFullIndex;
    /**
     * Raw recipient string, loaded through setTo for the same reason as the sender field.
     */
    @DatabaseField(columnName = "to_full", useGetSet = true)
    private String to;
    /**
     * Stored by enum name, so renaming a MailPriority constant breaks reading old rows; the parcel
     * uses the ordinal instead.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority;
    @DatabaseField(columnName = COL_NAME_HAS_CONTENT)
    private boolean mHasContent;
    @DatabaseField(columnName = "mFolder")
    private long mFolder;
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD)
    @Nullable
    private String mMailThreadId;
    /**
     * Not a database column, so it survives parceling and mapFrom but is not kept in the table.
     */
    private MailboxSearch mMailboxSearch;
    /**
     * Bit set of local changes; stored, parceled and compared in equals as a whole int.
     */
    @DatabaseField(columnName = "changes")
    private int mLocalChangesBitmask = 0;
    /**
     * Defaults to NO_CATEGORIES for new objects, but the setter and the parcel reader can leave it
     * null.
     */
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;
    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mIsNewsletter;
    @DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
    private boolean mIsMaybePhishing;
    @DatabaseField(columnName = COL_NAME_ORDER_STATUS)
    private String mOrderStatus;
    @DatabaseField(columnName = COL_NAME_ORDER_EXTEND_STATUS)
    private String mOrderExtendStatus;
    /**
     * Attachment count kept separately from the attachment list, because the list is neither a
     * column nor part of the parcel.
     */
    @DatabaseField(columnName = COL_NAME_ATTACHMENTS_COUNT, canBeNull = false)
    private int mAttachmentsCount;
    @DatabaseField(columnName = COL_NAME_IS_BIMI_MSG)
    private boolean mIsBimiMessage;
    @DatabaseField(columnName = COL_NAME_IS_BIMI_IMPORTANT_MSG)
    private boolean mIsBimiImportantMessage;
    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL)
    private boolean mIsOfficial;
    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL_NEWSLETTER)
    private boolean mIsOfficialNewsletter;
    @DatabaseField(columnName = COL_NAME_IS_SENDER_VERIFIED)
    private boolean mIsSenderVerified;
    /**
     * Transient and not written to the parcel, so it is empty after Java deserialization or
     * unparceling; setAttaches and mapFrom replace it with a fresh copy.
     */
    @NonNull
    private transient List<AttachInformation> mAttaches = Collections.emptyList();
    /**
     * Labels are loaded eagerly with the message by ORMLite; after unparceling each label points
     * back to this message.
     */
    @ForeignCollectionField(columnName = COL_NAME_LABELS, eager = true)
    @NonNull
    private Collection<MessageLabel> mLabels = Collections.emptyList();
    /**
     * Position in the label list of one label to leave out of the next parcel write; -1 means
     * none, and the write resets it to -1 so the skip applies once.
     */
    private int mSkipTagsIndexParcel;
    /**
     * JSON array text that is never null: it starts as an empty array, the setter and parcel
     * reader turn empty or null input back into it.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_META_MAIL_PAYMENTS)
    @NonNull
    private String mMailPaymentsMeta = "[]";
    /**
     * JSON object text with the same never-null rule as the payments meta, defaulting to an empty
     * object.
     */
    @DatabaseField(columnName = COL_NAME_META_GO_TO_ACTION)
    @NonNull
    private String mGoToActionMeta = "{}";

    /**
     * Diagnostic text attached to the exception that compareTo throws; transient and not compared
     * in equals.
     */
    private transient String mMetaData = "{default}";

    /**
     * Parsed sender, replaced whenever setFrom runs; starts as a parse of null so getParsedFrom
     * never returns null for a new object.
     */
    private ParsedAddress mParsedFrom = new ParsedAddress(null);

    private ParsedAddress mParsedTo = new ParsedAddress(null);

    /**
     * The skip index starts at -1 so the first parcel write keeps every label.
     */
    public MailMessage() {
        mSkipTagsIndexParcel = -1;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding or moving a field requires
     * the same change on both sides.
     */
    MailMessage(Parcel in) {
        mSkipTagsIndexParcel = -1;
        _id = in.readInt();
        mId = in.readString();
        // Records where this instance came from and its ids, to be shown if a later comparison
        // fails.
        mMetaData = "{from PARCELABLE}," + "server_id = " + mId + "; db_id = " + _id + ";";
        accountName = in.readString();
        mIsFlagged = in.readByte() != 0;
        mHasAttaches = in.readByte() != 0;
        mIsNew = in.readByte() != 0;
        mIsForwarded = in.readByte() != 0;
        mIsReplied = in.readByte() != 0;
        mAuthor = in.readString();
        mSubject = in.readString();
        mSubjectIndex = in.readString();
        mSnippet = in.readString();
        mSnippetIndex = in.readString();
        long date = in.readLong();
        // -1 is the sentinel writeToParcel uses for a null date, so it is read back as null rather
        // than as a date just before the epoch.
        mDate = date == -1 ? null : new Date(date);
        // Goes through the setters so the sender and recipient indexes and parsed addresses are
        // rebuilt rather than trusted from the stream; the index strings read next then overwrite
        // the rebuilt ones.
        setFrom(in.readString());
        mFromFullIndex = in.readString();
        setTo(in.readString());
        mToFullIndex = in.readString();
        int rawPProirety = in.readInt();
        // The priority travels as its ordinal, -1 meaning null; writer and reader must use the
        // same MailPriority declaration order.
        mPriority = rawPProirety == -1 ? null : MailPriority.values()[rawPProirety];
        mHasContent = in.readByte() != 0;
        mFolder = in.readLong();
        mLocalChangesBitmask = in.readInt();
        mMailThreadId = in.readString();
        mMailboxSearch = in.readParcelable(MailboxSearch.class.getClassLoader());
        int category = in.readInt();
        // Same ordinal scheme as priority; a -1 restores null, not the NO_CATEGORIES default.
        mTransactionCategory = category != -1 ? MailItemTransactionCategory.values()[category] : null;
        mSendDate = in.readLong();
        mSnoozeDate = in.readLong();
        mIsNewsletter = in.readByte() != 0;
        mIsMaybePhishing = in.readByte() != 0;
        String mailPayments = in.readString();
        // Keeps the never-null rule for the payments meta when the parcel holds null.
        mMailPaymentsMeta = mailPayments != null ? mailPayments : "[]";
        mOrderStatus = in.readString();
        mOrderExtendStatus = in.readString();
        mAttachmentsCount = in.readInt();
        mIsBimiMessage = in.readByte() != 0;
        mIsBimiImportantMessage = in.readByte() != 0;
        mIsOfficial = in.readByte() != 0;
        mIsOfficialNewsletter = in.readByte() != 0;
        mIsSenderVerified = in.readByte() != 0;
        // Restores the skip index exactly as it was when written, before the writer reset its own
        // copy.
        mSkipTagsIndexParcel = in.readInt();
        // Labels come after the skip index and before the go-to-action meta, matching the write
        // order.
        readLabelsFromParcel(in);
        final String goToActionMeta = in.readString();
        mGoToActionMeta = goToActionMeta != null ? goToActionMeta : "{}";
    }

    /**
     * Copy constructor; all copying goes through mapFrom, so the copy shares labels and parsed
     * addresses with the source but gets its own attachment list and date.
     */
    public MailMessage(MailMessage copy) {
        mSkipTagsIndexParcel = -1;
        mapFrom(copy, this);
    }

    /**
     * Collects server ids in list order; a message without an id contributes a null entry.
     */
    public static List<String> extractIds(List<MailMessage> mails) {
        final ArrayList<String> result = new ArrayList<>(mails.size());
        for (MailMessage mail : mails) {
            result.add(mail.getId());
        }

        return result;
    }

    public static Uri getContentUri() {
        return getContentUri("any");
    }

    public static Uri getContentUri(String account) {
        return Uri.withAppendedPath(CONTENT_URI, account + "/mail");
    }

    /**
     * Appends the folder id as the last path segment of the folder URI that MailUriMapper builds
     * for the account.
     */
    public static Uri getContentUri(String account, long folderId) {
        return ContentUris.withAppendedId(MailUriMapper.getFolderContentUri(account), folderId);
    }

    /**
     * Adds the message uid under the account mail URI, e.g. account "a" and uid "42" give
     * .../account/a/mail/42.
     */
    public static Uri getContentUri(String account, String uid) {
        return Uri.withAppendedPath(getContentUri(account), uid);
    }

    /**
     * Values of 1000 characters or fewer pass unchanged; a 1200-character subject becomes its
     * first 1000 characters plus "...", 1003 in total.
     */
    private String getTrimmedValue(String value) {
        if (value == null || value.length() <= MAX_SUBJECT_LENGTH) {
            return value;
        }
        return value.substring(0, MAX_SUBJECT_LENGTH) + "...";
    }

    /**
     * Matches by reference, not equals, so only the very label instance held in the collection is
     * found; returns -1 when it is absent.
     */
    private static <T> int indexOf(Collection<T> collection, T object) {
        int index = 0;
        for (T item : collection) {
            if (item == object) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Replaces the label collection with a new mutable list, and sets each label's message to this
     * instance because that link is rebuilt here rather than read from the parcel.
     */
    private void readLabelsFromParcel(Parcel in) {
        mLabels = new ArrayList<>();
        int tagSize = in.readInt();
        for (int i = 0; i < tagSize; i++) {
            MessageLabel messageLabel = in.readParcelable(MessageLabel.class.getClassLoader());
            messageLabel.setMessage(this);
            mLabels.add(messageLabel);
        }
    }

    /**
     * Blank message with diagnostic metadata; as no setter has run, the text shows a null server
     * id and a generated id of 0.
     */
    public static MailMessage stub() {
        MailMessage mailMessage = new MailMessage();
        final String metaData = MAIL_MSG_META + "server_id = " + mailMessage.getId() +
                "; db_id = " + mailMessage.getGeneratedId() + ";";
        mailMessage.setMetaData(metaData);
        return mailMessage;
    }

    /**
     * Cuts the string at its last space, dropping the final word: "see you tomorrow" becomes "see
     * you". Strings with no space and null come back unchanged.
     */
    private String trimLastSpace(String value) {
        if (value != null) {
            int index = value.lastIndexOf(" ");
            if (index != -1) {
                return value.substring(0, index);
            }
        }
        return value;
    }

    /**
     * Works on a copy, so removing the skipped label does not change mLabels.
     */
    private void writeLabelsToParcel(Parcel out, int flags) {
        List<MessageLabel> tags = new ArrayList<>(mLabels);
        if (mSkipTagsIndexParcel >= 0) {
            // Removal by position; the index was taken by setSkipTagsIndexParcel against this same
            // collection order.
            tags.remove(mSkipTagsIndexParcel);
            mSkipTagsIndexParcel = -1;
        }

        out.writeInt(tags.size());
        for (MessageLabel messageLabel : tags) {
            // Each label is written with its parcel-parent flag cleared, and the flag is then put
            // back, so the label's own state is unchanged after the write.
            boolean parcelParent = messageLabel.getParcelParent();
            messageLabel.setParcelParent(false);
            out.writeParcelable(messageLabel, flags);
            messageLabel.setParcelParent(parcelParent);
        }
    }

    @Override
    public Object acceptVisitor(MailListItemVisitor visitor) {
        return visitor.visitMailMessage(this);
    }

    /**
     * Orders by server id in descending string order, since the other message's id is compared
     * against this one's.
     */
    @Override
    public int compareTo(MailMessage another) {
        try {
            return another.getId().compareTo(getId());
        } catch (NullPointerException e) {
            throw new NonComparableMessageException(e, another.getMetaData());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares stored flags, texts and the label collection; snippet, recipients, send date,
     * content flag and the search-index strings take no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MailMessage)) {
            return false;
        }
        MailMessage another = (MailMessage) obj;
        if (accountName == null) {
            if (another.accountName != null) {
                return false;
            }
        } else if (!accountName.equals(another.accountName)) {
            return false;
        }
        if (mAuthor == null) {
            if (another.mAuthor != null) {
                return false;
            }
        } else if (!mAuthor.equals(another.mAuthor)) {
            return false;
        }
        if (mDate == null) {
            if (another.mDate != null) {
                return false;
            }
        } else if (!mDate.equals(another.mDate)) {
            return false;
        }
        if (mHasAttaches != another.mHasAttaches) {
            return false;
        }
        if (mFolder != another.mFolder) {
            return false;
        }
        if (from == null) {
            if (another.from != null) {
                return false;
            }
        } else if (!from.equals(another.from)) {
            return false;
        }
        if (mMailThreadId == null) {
            if (another.mMailThreadId != null) {
                return false;
            }
        } else if (!mMailThreadId.equals(another.mMailThreadId)) {
            return false;
        }
        if (mId == null) {
            if (another.mId != null) {
                return false;
            }
        } else if (!mId.equals(another.mId)) {
            return false;
        }
        if (mIsFlagged != another.mIsFlagged) {
            return false;
        }
        if (mIsForwarded != another.mIsForwarded) {
            return false;
        }
        if (mIsNew != another.mIsNew) {
            return false;
        }
        if (mIsReplied != another.mIsReplied) {
            return false;
        }
        if (mPriority != another.mPriority) {
            return false;
        }
        if (mTransactionCategory != another.mTransactionCategory) {
            return false;
        }
        if (mIsNewsletter != another.mIsNewsletter) {
            return false;
        }
        if (mIsMaybePhishing != another.mIsMaybePhishing) {
            return false;
        }
        if (mSubject == null) {
            // Reads the subject through the getter, which returns the same trimmed field.
            if (another.getSubject() != null) {
                return false;
            }
        } else if (!getSubject().equals(another.getSubject())) {
            return false;
        }
        if (getLocalChangesBitmask() != another.getLocalChangesBitmask()) {
            return false;
        }
        if (mSnoozeDate != another.mSnoozeDate) {
            return false;
        }
        if (!Objects.equals(mOrderStatus, another.mOrderStatus)) {
            return false;
        }
        if (!Objects.equals(mOrderExtendStatus, another.mOrderExtendStatus)) {
            return false;
        }
        if (mAttachmentsCount != another.mAttachmentsCount) {
            return false;
        }
        if (!Objects.equals(mAttaches, another.mAttaches)) {
            return false;
        }
        if (mIsSenderVerified != another.mIsSenderVerified) {
            return false;
        }
        if (mIsBimiMessage != another.mIsBimiMessage) {
            return false;
        }
        if (mIsBimiImportantMessage != another.mIsBimiImportantMessage) {
            return false;
        }
        if (mIsOfficial != another.mIsOfficial) {
            return false;
        }
        if (mIsOfficialNewsletter != another.mIsOfficialNewsletter) {
            return false;
        }

        // Label equality ignores order, since isEqualCollection compares element counts rather
        // than positions.
        if (!CollectionUtils.isEqualCollection(mLabels, another.mLabels)) {
            return false;
        }
        if (!Objects.equals(mMailPaymentsMeta, another.mMailPaymentsMeta)) {
            return false;
        }
        if (!Objects.equals(mGoToActionMeta, another.mGoToActionMeta)) {
            return false;
        }
        return true;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    @NonNull
    public List<AttachInformation> getAttaches() {
        return mAttaches;
    }

    @Override
    public int getAttachesCount() {
        return mAttachmentsCount;
    }

    @Deprecated
    public String getAuthor() {
        return mAuthor;
    }

    /**
     * Returns a fresh copy so callers cannot change the stored date; a missing date comes back as
     * the epoch (0 ms) instead of null.
     */
    @Override
    public Date getDate() {
        return new Date(mDate != null ? mDate.getTime() : 0);
    }

    /**
     * Column that flag marking updates.
     */
    @Override
    public String getFlagMarkableFieldName() {
        return MailMessage.COL_NAME_IS_FLAGGED;
    }

    @Override
    public long getFolderId() {
        return mFolder;
    }

    @Override
    public String getFrom() {
        return from;
    }

    String getFromFullIndex() {
        return mFromFullIndex;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    @Override
    @NonNull
    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    @NonNull
    public Collection<MessageLabel> getLabels() {
        return mLabels;
    }

    public int getLocalChangesBitmask() {
        return mLocalChangesBitmask;
    }

    @Override
    public String getMailMessageId() {
        return getId();
    }

    @Override
    @NonNull
    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    @Override
    @Nullable
    public String getMailThreadId() {
        return mMailThreadId;
    }

    public MailboxSearch getMailboxSearch() {
        return mMailboxSearch;
    }

    public String getMetaData() {
        return mMetaData;
    }

    @Override
    @Nullable
    public String getOrderExtendStatus() {
        return mOrderExtendStatus;
    }

    @Override
    @Nullable
    public String getOrderStatus() {
        return mOrderStatus;
    }

    @Override
    public ParsedAddress getParsedFrom() {
        return mParsedFrom;
    }

    @Override
    public ParsedAddress getParsedTo() {
        return mParsedTo;
    }

    @Override
    public MailPriority getPriority() {
        return mPriority;
    }

    /**
     * Column that read marking updates: unread state lives in is_new, the same flag isUnread
     * returns.
     */
    @Override
    public String getReadMarkableFieldName() {
        return MailMessage.COL_NAME_IS_NEW;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    String getSnippetIndex() {
        return mSnippetIndex;
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    String getSubjectIndex() {
        return mSubjectIndex;
    }

    @Override
    public String getTo() {
        return to;
    }

    String getToFullIndex() {
        return mToFullIndex;
    }

    @Override
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    @Override
    public boolean hasAttach() {
        return mHasAttaches;
    }

    public boolean hasContent() {
        return mHasContent;
    }

    /**
     * Derives the reminder state from the snooze time; the value is not stored.
     */
    @Override
    public MailItem.RemindState hasReminder() {
        return MailItem.RemindState.fromCurTime(mSnoozeDate);
    }

    /**
     * Combines the fields in a fixed order with multiplier 31; booleans add 1231 or 1237, and
     * longs are folded to int by XOR of their two halves.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((accountName == null) ? 0 : accountName.hashCode());
        result = prime * result + ((mAuthor == null) ? 0 : mAuthor.hashCode());
        result = prime * result + ((mDate == null) ? 0 : mDate.hashCode());
        result = prime * result + (mHasAttaches ? 1231 : 1237);
        result = prime * result + ((from == null) ? 0 : from.hashCode());
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + (mIsFlagged ? 1231 : 1237);
        result = prime * result + (mIsForwarded ? 1231 : 1237);
        result = prime * result + (mIsNew ? 1231 : 1237);
        result = prime * result + (mIsReplied ? 1231 : 1237);
        result = prime * result + (int) (mFolder ^ (mFolder >>> 32));
        result = prime * result + ((mPriority == null) ? 0 : mPriority.hashCode());
        result = prime * result + ((getSubject() == null) ? 0 : getSubject().hashCode());
        result = prime * result + (mMailThreadId == null ? 0 : mMailThreadId.hashCode());
        result = prime * result + (mLocalChangesBitmask ^ (mLocalChangesBitmask >>> 31));
        result = prime * result + ((mTransactionCategory == null) ? 0 : mTransactionCategory.hashCode());
        result = prime * result + (mIsNewsletter ? 1231 : 1237);
        result = prime * result + (mIsMaybePhishing ? 1231 : 1237);
        result = prime * result + (int) (mSnoozeDate ^ (mSnoozeDate >>> 32));
        result = prime * result + mMailPaymentsMeta.hashCode();
        result = prime * result + Objects.hashCode(mOrderStatus);
        result = prime * result + Objects.hashCode(mOrderExtendStatus);
        result = prime * result + mAttachmentsCount;
        result = prime * result + Objects.hashCode(mAttaches);
        result = prime * result + (mIsBimiMessage ? 1231 : 1237);
        result = prime * result + (mIsBimiImportantMessage ? 1231 : 1237);
        result = prime * result + (mIsOfficial ? 1231 : 1237);
        result = prime * result + (mIsOfficialNewsletter ? 1231 : 1237);
        result = prime * result + (mIsSenderVerified ? 1231 : 1237);
        result = prime * result + Objects.hashCode(mLabels);
        result = prime * result + Objects.hashCode(mGoToActionMeta);
        return result;
    }

    @Override
    public boolean isBimiImportantMessage() {
        return mIsBimiImportantMessage;
    }

    @Override
    public boolean isBimiMessage() {
        return mIsBimiMessage;
    }

    @Override
    public boolean isFlagged() {
        return mIsFlagged;
    }

    @Override
    public boolean isForwarded() {
        return mIsForwarded;
    }

    @Override
    public boolean isMaybePhishing() {
        return mIsMaybePhishing;
    }

    @Override
    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    @Override
    public boolean isOfficial() {
        return mIsOfficial;
    }

    /**
     * Official if either the official or the official-newsletter flag is set.
     */
    @Override
    public boolean isOfficialMail() {
        return isOfficial() || isOfficialNewsletter();
    }

    @Override
    public boolean isOfficialNewsletter() {
        return mIsOfficialNewsletter;
    }

    @Override
    public boolean isReplied() {
        return mIsReplied;
    }

    @Override
    public boolean isSenderVerified() {
        return mIsSenderVerified;
    }

    /**
     * Always false: a single message is never the representation of a whole thread.
     */
    @Override
    public boolean isThreadRepresentation() {
        return false;
    }

    /**
     * Combines the two BIMI flags; either one makes the mail count as trusted.
     */
    @Override
    public boolean isTrustedMail() {
        return isBimiMessage() || isBimiImportantMessage();
    }

    @Override
    public boolean isUnread() {
        return mIsNew;
    }

    /**
     * Copies every field from one message to another; labels, parsed addresses, search and
     * metadata are shared by reference, while attachments and a non-null date are copied.
     */
    public void mapFrom(MailMessage from, MailMessage to) {
        to._id = from.getGeneratedId();
        to.mId = from.getId();
        to.accountName = from.getAccountName();
        to.mIsFlagged = from.isFlagged();
        to.mHasAttaches = from.hasAttach();
        to.mIsNew = from.isUnread();
        to.mIsForwarded = from.isForwarded();
        to.mIsReplied = from.isReplied();
        to.mAuthor = from.getAuthor();
        to.mSubject = from.mSubject;
        to.mSubjectIndex = from.mSubjectIndex;
        to.mSnippet = from.mSnippet;
        to.mSnippetIndex = from.mSnippetIndex;
        to.from = from.from;
        to.mParsedFrom = from.mParsedFrom;
        to.mFromFullIndex = from.mFromFullIndex;
        to.to = from.to;
        to.mParsedTo = from.mParsedTo;
        to.mToFullIndex = from.mToFullIndex;
        // Null stays null here, because getDate alone would turn a missing date into the epoch.
        to.mDate = from.mDate == null ? null : from.getDate();
        to.mPriority = from.getPriority();
        to.mHasContent = from.hasContent();
        to.mFolder = from.getFolderId();
        to.mLocalChangesBitmask = from.getLocalChangesBitmask();
        to.mMailThreadId = from.getMailThreadId();
        // A source without search info leaves the target's existing search info in place.
        to.mMailboxSearch = (from.mMailboxSearch == null ? to.mMailboxSearch : from.mMailboxSearch);
        to.mTransactionCategory = from.mTransactionCategory;
        to.mSendDate = from.mSendDate;
        to.mSnoozeDate = from.mSnoozeDate;
        to.mIsNewsletter = from.mIsNewsletter;
        to.mIsMaybePhishing = from.mIsMaybePhishing;
        to.mMetaData = from.mMetaData;
        to.mMailPaymentsMeta = from.mMailPaymentsMeta;
        to.mOrderStatus = from.mOrderStatus;
        to.mOrderExtendStatus = from.mOrderExtendStatus;
        to.mAttachmentsCount = from.mAttachmentsCount;
        to.mAttaches = new ArrayList<>(from.mAttaches);
        to.mIsBimiMessage = from.mIsBimiMessage;
        to.mIsBimiImportantMessage = from.mIsBimiImportantMessage;
        to.mIsOfficial = from.mIsOfficial;
        to.mIsOfficialNewsletter = from.mIsOfficialNewsletter;
        to.mIsSenderVerified = from.mIsSenderVerified;
        to.mLabels = from.mLabels;
        to.mGoToActionMeta = from.mGoToActionMeta;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Stores a copy so later changes to the caller's list do not reach this message.
     */
    @Override
    public void setAttaches(@NonNull List attaches) {
        this.mAttaches = new ArrayList<>(attaches);
    }

    public void setAttachmentsCount(int attachmentsCount) {
        this.mAttachmentsCount = attachmentsCount;
    }

    @Deprecated
    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public void setBimiImportantMessage(boolean bimiImportantMessage) {
        mIsBimiImportantMessage = bimiImportantMessage;
    }

    public void setBimiMessage(boolean bimiMessage) {
        mIsBimiMessage = bimiMessage;
    }

    /**
     * Keeps a copy of the given date; a null argument throws NullPointerException.
     */
    public void setDate(Date date) {
        this.mDate = new Date(date.getTime());
    }

    @Override
    public void setFlagged(boolean isFlagged) {
        mIsFlagged = isFlagged;
    }

    public void setFolderId(long folder) {
        mFolder = folder;
    }

    public void setForwarded(boolean isForwarded) {
        this.mIsForwarded = isForwarded;
    }

    /**
     * Keeps the sender, its normalized search index and its parsed form in step; direct field
     * writes would leave the other two stale.
     */
    public void setFrom(String from) {
        this.from = from;
        this.mFromFullIndex = SearchLocalCommand.normalizeSearchQuery(from);
        this.mParsedFrom = new ParsedAddress(this.from);
    }

    @Override
    public void setGeneratedId(Integer id) {
        this._id = id;
    }

    /**
     * Empty or null input falls back to an empty JSON object so the field stays non-null.
     */
    public void setGoToActionMeta(@NonNull String goToActionMeta) {
        if (TextUtils.isEmpty(goToActionMeta)) {
            mGoToActionMeta = "{}";
        } else {
            mGoToActionMeta = goToActionMeta;
        }
    }

    public void setHasAttaches(boolean hasAttaches) {
        mHasAttaches = hasAttaches;
    }

    public void setHasContent(boolean value) {
        mHasContent = value;
    }

    @Override
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Stores the given collection itself, not a copy, and leaves the skip index unchanged even
     * though it refers to positions in the old collection.
     */
    public void setLabels(@NonNull Collection<MessageLabel> tags) {
        this.mLabels = tags;
    }

    public void setLocalChangesBitmask(int localChangesBitmask) {
        mLocalChangesBitmask = localChangesBitmask;
    }

    /**
     * Empty or null input falls back to an empty JSON array so the column's non-null rule holds.
     */
    public void setMailPaymentsMeta(@NonNull String metaJsonArray) {
        if (TextUtils.isEmpty(metaJsonArray)) {
            mMailPaymentsMeta = "[]";
        } else {
            mMailPaymentsMeta = metaJsonArray;
        }
    }

    public void setMailThreadId(@Nullable String mailThreadId) {
        mMailThreadId = mailThreadId;
    }

    public void setMailboxSearch(MailboxSearch mailboxSearch) {
        mMailboxSearch = mailboxSearch;
    }

    public void setMaybePhishing(boolean maybePhishing) {
        mIsMaybePhishing = maybePhishing;
    }

    public void setMetaData(String metaData) {
        mMetaData = metaData;
    }

    public void setNewsletter(boolean newsletter) {
        mIsNewsletter = newsletter;
    }

    public void setOfficial(boolean official) {
        this.mIsOfficial = official;
    }

    public void setOfficialNewsletter(boolean officialNewsletter) {
        mIsOfficialNewsletter = officialNewsletter;
    }

    public void setOrderExtendStatus(String orderExtendStatus) {
        mOrderExtendStatus = orderExtendStatus;
    }

    public void setOrderStatus(String status) {
        mOrderStatus = status;
    }

    public void setPriority(MailPriority priority) {
        mPriority = priority;
    }

    public void setReplied(boolean isReplied) {
        mIsReplied = isReplied;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    public void setSenderVerified(boolean senderVerified) {
        mIsSenderVerified = senderVerified;
    }

    /**
     * Looks up the label by reference; a label not in the list gives -1, and then the next write
     * keeps all labels.
     */
    public void setSkipTagsIndexParcel(MessageLabel skipIndex) {
        mSkipTagsIndexParcel = indexOf(mLabels, skipIndex);
    }

    /**
     * The search index drops the final word before normalizing, while the snippet itself is stored
     * whole.
     */
    public void setSnippet(String snippet) {
        mSnippet = snippet;
        this.mSnippetIndex = SearchLocalCommand.normalizeSearchQuery(trimLastSpace(snippet));
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
    }

    /**
     * The subject is trimmed to the maximum length first, and the index is built from the trimmed
     * value.
     */
    public void setSubject(String subject) {
        mSubject = getTrimmedValue(subject);
        this.mSubjectIndex = SearchLocalCommand.normalizeSearchQuery(mSubject);
    }

    /**
     * Keeps the recipient string, its search index and its parsed form in step, as setFrom does
     * for the sender.
     */
    public void setTo(String to) {
        this.to = to;
        this.mToFullIndex = SearchLocalCommand.normalizeSearchQuery(to);
        this.mParsedTo = new ParsedAddress(this.to);
    }

    public void setTransactionCategory(@Nullable MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    @Override
    public void setUnread(boolean isUnread) {
        this.mIsNew = isUnread;
    }

    /**
     * Debug text with a subset of fields and the label count, built through LogBuilder.
     */
    @NonNull
    @Override
    public String toString() {
        return new LogBuilder()
                .addObject("MailMessage")
                .addString("id", mId)
                .addBool("isForwarded", mIsForwarded)
                .addBool("isReplied", mIsReplied)
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("date", mDate + "")
                .addString("threadId", mMailThreadId)
                .addLong("folder", mFolder)
                .addInteger("attachmentsCount", mAttachmentsCount)
                .addBool("isBimiMessage", mIsBimiMessage)
                .addBool("isBimiImportantMessage", mIsBimiImportantMessage)
                .addBool("isOfficial", mIsOfficial)
                .addBool("isOfficialNewsletter", mIsOfficialNewsletter)
                .addBool("isSenderVerified", mIsSenderVerified)
                .addInteger("tagsSize", mLabels.size())
                .endObject()
                .build();
    }

    /**
     * Write order is the contract with the parcel constructor; attachments are not written, only
     * their count.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(_id);
        out.writeString(mId);
        out.writeString(accountName);
        out.writeByte(mIsFlagged ? (byte) 1 : (byte) 0);
        out.writeByte(mHasAttaches ? (byte) 1 : (byte) 0);
        out.writeByte(mIsNew ? (byte) 1 : (byte) 0);
        out.writeByte(mIsForwarded ? (byte) 1 : (byte) 0);
        out.writeByte(mIsReplied ? (byte) 1 : (byte) 0);
        out.writeString(mAuthor);
        out.writeString(mSubject);
        out.writeString(mSubjectIndex);
        out.writeString(mSnippet);
        out.writeString(mSnippetIndex);
        // A null date is written as -1, which the reader turns back into null.
        out.writeLong(mDate != null ? mDate.getTime() : -1);
        out.writeString(from);
        out.writeString(mFromFullIndex);
        out.writeString(to);
        out.writeString(mToFullIndex);
        out.writeInt(mPriority == null ? -1 : mPriority.ordinal());
        out.writeByte(mHasContent ? (byte) 1 : (byte) 0);
        out.writeLong(mFolder);
        out.writeInt(mLocalChangesBitmask);
        out.writeString(mMailThreadId);
        // Written with flags 0 regardless of the flags passed in.
        out.writeParcelable(mMailboxSearch, 0);
        out.writeInt(mTransactionCategory != null ? mTransactionCategory.ordinal() : -1);
        out.writeLong(mSendDate);
        out.writeLong(mSnoozeDate);
        out.writeByte(mIsNewsletter ? (byte) 1 : (byte) 0);
        out.writeByte(mIsMaybePhishing ? (byte) 1 : (byte) 0);
        out.writeString(mMailPaymentsMeta);
        out.writeString(mOrderStatus);
        out.writeString(mOrderExtendStatus);
        out.writeInt(mAttachmentsCount);
        out.writeByte(mIsBimiMessage ? (byte) 1 : (byte) 0);
        out.writeByte(mIsBimiImportantMessage ? (byte) 1 : (byte) 0);
        out.writeByte(mIsOfficial ? (byte) 1 : (byte) 0);
        out.writeByte(mIsOfficialNewsletter ? (byte) 1 : (byte) 0);
        out.writeByte(mIsSenderVerified ? (byte) 1 : (byte) 0);
        // Written before writeLabelsToParcel resets it, so the parcel carries the index that was
        // actually applied.
        out.writeInt(mSkipTagsIndexParcel);
        writeLabelsToParcel(out, flags);
        out.writeString(mGoToActionMeta);
    }

    /**
     * Raised by compareTo when a server id is null; it keeps the original exception and the
     * metadata of the message being compared.
     */
    private static class NonComparableMessageException extends RuntimeException {

        private static final long serialVersionUID = -3111472158066110531L;

        @NonNull
        private final RuntimeException mCause;

        private final String mMetaData;

        /**
         * The cause is kept in its own field rather than passed to the superclass, so it shows up
         * only through toString.
         */
        private NonComparableMessageException(@NonNull RuntimeException cause, String metaData) {
            mCause = cause;
            mMetaData = metaData;
        }

        @Override
        @NonNull
        public String toString() {
            return NonComparableMessageException.class + " Cause : " +
                    mCause.getMessage() + " MetaData : " + mMetaData;
        }

    }

}
