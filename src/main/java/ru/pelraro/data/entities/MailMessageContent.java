/*
 * Holds one mail message's full content as an ORMLite row keyed by message id plus account, and
 * passes it between Android components as a Parcelable. The content covers addresses, subject, the
 * HTML, plain and AMP bodies, flags, raw metadata strings and five attachment collections.
 * writeToParcel and the Parcel constructor write and read the same fields in the same fixed order.
 * Nullable enums travel as an ordinal, or -1 for null, and each attachment collection travels as a
 * count followed by its items. A long mask lets a caller leave one attachment out:
 * setSkipAttachParcel records which collection and which position, and writeToParcel removes that
 * position from its copy of the list. Equality and hashing rest on the message id and account, and
 * equals also compares the generated row id.
 */
package ru.pelraro.data.entities;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.data.cmd.server.parser.MetaTaxiParser;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@DatabaseTable(tableName = MailMessageContent.TABLE_NAME)
@LogConfig(logLevel = Level.I, logTag = "MailMessageContent")
public class MailMessageContent implements BaseColumns, RawId<Integer>, Identifier<String>,
        Serializable, Parcelable, Comparable<MailMessageContent>, MessageContentEntity {

	private static final Log LOG = Log.getLog(MailMessageContent.class);
	public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content");
	public static final String TABLE_NAME = "mail_message_content";

	/**
	 * Name of the index built on the message-id column; mMailMessageId refers to it through
	 * indexName.
	 */
	public static final String ID_INDEX = "mail_message_content_id_index";

	public static final String COL_NAME_ACCOUNT = "account";
	public static final String COL_NAME_SUBJECT = "subject";
	public static final String COL_NAME_FROM = "from";
	public static final String COL_NAME_FROM_FULL = "from_full";
	public static final String COL_NAME_TO = "to";
	public static final String COL_NAME_COPY = "copy";
	public static final String COL_NAME_PREV_ID = "prev_id";
	public static final String COL_NAME_NEXT_ID = "next_id";
	public static final String COL_NAME_DATE_FULL = "date_full";
	public static final String COL_NAME_LET_BODY_HTML = "let_body_html";
    public static final String COL_NAME_FORMATTED_HTML_BODY = "formatted_html_body";
	public static final String COL_NAME_LET_BODY_PLAIN = "let_body_plain";
	public static final String COL_NAME_AMP_BODY = "amp_body";
	public static final String COL_NAME_ATTACHMENTS_LIST = "attachments";
	public static final String COL_NAME_ATTACH_CLOUD_LIST = "attach_cloud";
	public static final String COL_NAME_ATTACH_CLOUD_STOCK_LIST = "attach_cloud_stock";
	public static final String COL_NAME_ATTACH_MONEY_LIST = "attach_money";
	public static final String COL_NAME_ATTACHLINKS_LIST = "attachlinks";
	public static final String COL_NAME_ATTACHLINKS_GROUP_ID = "attachlinks_group_id";
	public static final String COL_NAME_ATTACHLINKS_DUE_DATE = "attachlinks_duedate";
	public static final String COL_NAME_IS_UNREADED = "is_unreaded";
	public static final String COL_NAME_IS_FLAGGED = "is_flagged";
	public static final String COL_NAME_IS_REPLIED = "is_replied";
	public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
	public static final String COL_NAME_REPLY_MESSAGE_ID = "reply_message_id";
	public static final String COL_NAME_FORWARD_MESSAGE_ID = "forward_message_id";
	public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
	public static final String COL_NAME_DRAFT_TYPE = "draft_type";
	public static final String COL_NAME_REPLY_TO = "reply_to";
	public static final String COL_NAME_CAN_UNSUBSCRIBE = "can_unsubscribe";
	public static final String COL_NAME_REPLAY_ALL_TO = "reply_all_to";
	public static final String COL_NAME_REPLAY_ALL_CC = "reply_all_cc";
	public static final String COL_NAME_HAS_INLINE = "has_inline";
    public static final String COL_NAME_HAS_IMAGES = "has_images";
    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
	public static final String COL_NAME_BCC = "blind_copy";
    public static final String COL_NAME_META_CONTACT = "meta";
    public static final String COL_NAME_META_CATEGORIES = "meta_categories";
	public static final String COL_NAME_META_TAXI = "meta_taxi";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_DKIM = "dkim";
    public static final String COL_NAME_TRUSTED_URL_NAME = "trusted_url_name";
    public static final String COL_NAME_SMART_REPLY = "smart_reply";
    public static final String COL_NAME_SMART_REPLY_STAGE = "smart_reply_stage";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
	public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
	public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
	public static final String COL_NAME_IS_OFFICIAL = "is_official";
	public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
	public static final String COL_NAME_TRUSTED_MAIL_SENDER = "trusted_mail_sender";
    public static final String COL_NAME_USER_FEEDBACK_CATEGORY = "user_feedback_category";
    public static final String COL_NAME_USER_FEEDBACK_PLATE = "user_feedback_plate";
    public static final String COL_NAME_IS_RELEVANT = "is_relevant";

	/**
	 * Directory and single-row MIME types, built by appending a vendor suffix to ContentResolver's
	 * base cursor types.
	 */
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.com.my.mailbox.content.mail_message_content";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.my.mailbox.content.mail_message_content";
    private static final long serialVersionUID = -8505855175442354847L;

	/**
	 * Starts as an empty string, so a newly built object reports "" here instead of null; a parcel
	 * read or the setter can still leave it null.
	 */
	@DatabaseField(columnName = COL_NAME_REPLY_MESSAGE_ID)
	private String mReplyMessageId = "";

	@DatabaseField(columnName = COL_NAME_FORWARD_MESSAGE_ID)
	private String mForwardMessageId = "";

	@DatabaseField(columnName = COL_NAME_FORMATTED_HTML_BODY)
	private String mFormattedBodyHtml = "";

    @DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
    private boolean mIsMaybePhishing;

	@DatabaseField(columnName = COL_NAME_CAN_UNSUBSCRIBE)
	private boolean mCanUnsubscribe = false;

	public static final int UNKNOWN_ORDINAL = -1;

	/**
	 * eager = true makes ORMLite load the child rows together with this row and put its own
	 * collection in this field; the LinkedHashSet is only what a newly built object starts with.
	 * Its iteration order is the order indexOf counts positions in and the order writeToParcel
	 * copies, so the two agree as long as the collection is not changed in between.
	 */
	@ForeignCollectionField(eager = true, columnName = MailMessageContent.COL_NAME_ATTACHMENTS_LIST)
	private Collection<Attach> mAttachments = new LinkedHashSet<>();

	@ForeignCollectionField(eager = true, columnName = MailMessageContent.COL_NAME_ATTACHLINKS_LIST)
	private Collection<AttachLink> mAttachLinks =  new LinkedHashSet<>();

	@ForeignCollectionField(eager = true, columnName = MailMessageContent.COL_NAME_ATTACH_MONEY_LIST)
	private Collection<AttachMoney> mAttachMoney = new LinkedHashSet<>();

	@ForeignCollectionField(eager = true, columnName = MailMessageContent.COL_NAME_ATTACH_CLOUD_LIST)
	private Collection<AttachCloud> mAttachmentsCloud = new LinkedHashSet<>();

	@ForeignCollectionField(eager = true, columnName = MailMessageContent.COL_NAME_ATTACH_CLOUD_STOCK_LIST)
	private Collection<AttachCloudStock> mAttachmentsCloudStock = new LinkedHashSet<>();

	@DatabaseField(columnName = MailMessageContent.COL_NAME_ATTACHLINKS_GROUP_ID)
	private String mAttachLinkGroupId;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_ATTACHLINKS_DUE_DATE)
	private String mAttachLinkDueDate;

    /**
     * Reply-all recipient strings read by canReplyAll; mReplyAllTo is also public, so it can be
     * written without the setter.
     */
    @DatabaseField(columnName = MailMessageContent.COL_NAME_REPLAY_ALL_TO)
    public String mReplyAllTo = "";

    @DatabaseField(columnName = MailMessageContent.COL_NAME_REPLAY_ALL_CC)
    private String mReplyAllCC = "";

    /**
     * Contact, category and taxi metadata are kept as raw strings; of the three, only the taxi
     * string is turned into an object here, in getTaxiMeta.
     */
    @DatabaseField(columnName = MailMessageContent.COL_NAME_META_CONTACT)
    private String mContactMeta = "";

    @DatabaseField(columnName = MailMessageContent.COL_NAME_META_CATEGORIES)
	private String mCategoriesMeta = "";

	@DatabaseField(columnName = MailMessageContent.COL_NAME_META_TAXI)
	private String mTaxiMeta = "";

	/**
	 * Stored as the enum name. Rows missing the column fall back to "NO_CATEGORIES".
	 */
	@DatabaseField(defaultValue = "NO_CATEGORIES", columnName = MailMessageContent.COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
	private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_USER_FEEDBACK_PLATE)
	private int mUserFeedbackPlate = 0;

	/**
	 * One flag bit per attachment collection in the low word of mParcelAttaches; a set bit means
	 * that collection is written whole.
	 */
	public static final int PARCEL_ATTACH_BIT = 0x00000001;

	public static final int PARCEL_ATTACH_LINK_BIT = 0x00000002;

	public static final int PARCEL_ATTACH_CLOUD_BIT = 0x00000004;

	public static final int PARCEL_ATTACH_CLOUD_STOCK_BIT = 0x00000008;

	public static final int PARCEL_ATTACH_MONEY_BIT = 0x00000010;

	/**
	 * All five flags together, 0x1F: every collection is parcelled and no position is skipped.
	 */
	private static final int PARCEL_ALL_ATTACHES = PARCEL_ATTACH_BIT | PARCEL_ATTACH_LINK_BIT |
			PARCEL_ATTACH_CLOUD_BIT | PARCEL_ATTACH_CLOUD_STOCK_BIT | PARCEL_ATTACH_MONEY_BIT;

	/**
	 * Parcelling mask: bits 0-4 are the PARCEL_*_BIT flags, and the high 32 bits hold the position
	 * to drop from the one collection whose flag is cleared. It is not a database column, so a row
	 * loaded from the table starts from PARCEL_ALL_ATTACHES.
	 */
	private long mParcelAttaches = PARCEL_ALL_ATTACHES;

    /**
     * Persisted by constant name through ENUM_STRING but parcelled by ordinal, so renaming a
     * constant affects stored rows and reordering constants affects parcels.
     */
    public enum Dkim{
        PASS, FAIL, OTHER
    };

    /**
     * The string message id lives in the BaseColumns _ID column; together with mAccount it forms a
     * unique pair, so one message id may occur once per account. The generated integer key is the
     * separate "id" column.
     */
    @DatabaseField(columnName = _ID, dataType = DataType.STRING,
            uniqueCombo = true, indexName = ID_INDEX)
    private String mMailMessageId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, dataType = DataType.STRING, uniqueCombo = true)
    private String mAccount;

	/**
	 * Message date, returned by both getMillis and getFullDate and written by setFullDate.
	 */
	@DatabaseField(columnName = MailMessageContent.COL_NAME_DATE_FULL)
	private long mMillis;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_NEXT_ID)
	public String mNextMessageId;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_PREV_ID)
	public String mPrevMessageId;

	/**
	 * Unread state; setUnread writes it as given and setIsRead writes the inverse of its argument.
	 */
	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_UNREADED)
	public boolean mIsUnreaded;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_FLAGGED)
	private boolean mIsFlagged;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_REPLIED)
	private boolean mIsReplied;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_FORWARDED)
	private boolean mIsForwarded;

    @DatabaseField(columnName = MailMessageContent.COL_NAME_HAS_INLINE)
    private boolean mHasInlineAttaches;

    @DatabaseField(columnName = MailMessageContent.COL_NAME_IS_NEWSLETTER)
    private boolean mIsNewsletter;

	/**
	 * Raw address strings; getRecipientsCount splits mTo and mCC with Rfc822Tokenizer each time
	 * instead of keeping a count.
	 */
	@DatabaseField(columnName = MailMessageContent.COL_NAME_TO)
	private String mTo;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_FROM)
	private String mFrom;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_COPY)
	private String mCC;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_BCC)
	private String mBcc;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_FROM_FULL)
	private String mFromFull;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_SUBJECT)
	private String mSubject;

	/**
	 * Stored as the enum name; SQL NULL when the mail answers nothing.
	 */
	@DatabaseField(columnName = MailMessageContent.COL_NAME_DRAFT_TYPE,
            dataType = DataType.ENUM_STRING)
	private DraftType mDraftType;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_REPLY_TO)
	private String mReplyTo;

	/**
	 * Raw HTML body. The formatted HTML in mFormattedBodyHtml is a separate column with its own
	 * setter, and neither is derived from the other here.
	 */
	@DatabaseField(columnName = COL_NAME_LET_BODY_HTML)
    private String mLetBodyHtml;

	@DatabaseField(columnName = COL_NAME_LET_BODY_PLAIN)
	private String mLetBodyPlain;

	/**
	 * Nullable, unlike the reply and forward ids, which start as empty strings.
	 */
	@Nullable
	@DatabaseField(columnName = COL_NAME_AMP_BODY)
	private String mAmpBody;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_SEND_DATE)
	private long mSendDate;

    @DatabaseField(columnName = MailMessageContent.COL_NAME_DKIM, dataType = DataType.ENUM_STRING)
    private Dkim mDkim;

    @DatabaseField(columnName = MailMessageContent.COL_NAME_SMART_REPLY)
    private boolean mSmartReply;

    @DatabaseField(columnName = MailMessageContent.COL_NAME_SMART_REPLY_STAGE)
    private boolean mSmartReplyStage;

    @DatabaseField(columnName = MailMessageContent.COL_NAME_TRUSTED_URL_NAME)
    private String mTrustedUrlName;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_BIMI_MSG)
	private boolean mIsBimiMessage;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_BIMI_IMPORTANT_MSG)
	private boolean mIsBimiImportantMessage;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_OFFICIAL)
	private boolean mIsOfficial;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_IS_OFFICIAL_NEWSLETTER)
	private boolean mIsOfficialNewsletter;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_TRUSTED_MAIL_SENDER)
	private String mTrustedMailSender;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_USER_FEEDBACK_CATEGORY)
	private String mUserFeedbackCategory;

	@DatabaseField(columnName = COL_NAME_IS_RELEVANT)
	private boolean mIsRelevant;

	@DatabaseField(columnName = MailMessageContent.COL_NAME_HAS_IMAGES)
	private boolean mHasImages;

    /**
     * Carries no annotation, so it is never stored in the table. It is copied by the copy
     * constructor and printed by toString, but neither written to nor read from a parcel.
     */
    private long mFolderId;

    /**
     * Integer key generated by the database on insert, exposed through getRowId and the RawId
     * accessors; equals compares it but hashCode does not use it.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int _id;

	/**
	 * ORMLite builds objects read from the table through this no-argument constructor, so it has
	 * to stay.
	 */
	public MailMessageContent(){
	}

	/**
	 * Copies the fields field by field, but the attachment collections are shared by reference
	 * rather than duplicated: adding to or removing from a collection of the copy changes the
	 * original too.
	 */
	public MailMessageContent(MailMessageContent mailMessageContent) {
		_id = mailMessageContent._id;
		mMailMessageId = mailMessageContent.mMailMessageId;
		mAccount = mailMessageContent.mAccount;
		mMillis = mailMessageContent.mMillis;
		mNextMessageId = mailMessageContent.mNextMessageId;
		mPrevMessageId = mailMessageContent.mPrevMessageId;
		mIsUnreaded = mailMessageContent.mIsUnreaded;
		mIsFlagged = mailMessageContent.mIsFlagged;
		mIsReplied = mailMessageContent.mIsReplied;
		mIsForwarded = mailMessageContent.mIsForwarded;
		mTo = mailMessageContent.mTo;
		mFrom = mailMessageContent.mFrom;
		mCC = mailMessageContent.mCC;
		mFromFull = mailMessageContent.mFromFull;
		mSubject = mailMessageContent.mSubject;
		mDraftType = mailMessageContent.mDraftType;
		mReplyMessageId = mailMessageContent.mReplyMessageId;
		mForwardMessageId = mailMessageContent.mForwardMessageId;
		mReplyTo = mailMessageContent.mReplyTo;
		mLetBodyHtml = mailMessageContent.mLetBodyHtml;
        mFormattedBodyHtml = mailMessageContent.mFormattedBodyHtml;
		mLetBodyPlain = mailMessageContent.mLetBodyPlain;
        mAmpBody = mailMessageContent.mAmpBody;
        mCanUnsubscribe = mailMessageContent.mCanUnsubscribe;
		mAttachments = mailMessageContent.mAttachments;
		mAttachLinks = mailMessageContent.mAttachLinks;
		mAttachMoney = mailMessageContent.mAttachMoney;
		mAttachmentsCloud = mailMessageContent.mAttachmentsCloud;
		mAttachmentsCloudStock = mailMessageContent.mAttachmentsCloudStock;
		mAttachLinkGroupId = mailMessageContent.mAttachLinkGroupId;
		mAttachLinkDueDate = mailMessageContent.mAttachLinkDueDate;
        mReplyAllTo = mailMessageContent.mReplyAllTo;
        mReplyAllCC = mailMessageContent.mReplyAllCC;
		mHasInlineAttaches = mailMessageContent.mHasInlineAttaches;
        mHasImages = mailMessageContent.mHasImages;
        mIsNewsletter = mailMessageContent.mIsNewsletter;
		mContactMeta = mailMessageContent.mContactMeta;
		mCategoriesMeta = mailMessageContent.mCategoriesMeta;
		mTaxiMeta = mailMessageContent.mTaxiMeta;
		mBcc = mailMessageContent.mBcc;
        mSendDate = mailMessageContent.mSendDate;
		mTrustedUrlName = mailMessageContent.mTrustedUrlName;
        mDkim = mailMessageContent.mDkim;
        mSmartReply = mailMessageContent.mSmartReply;
        mSmartReplyStage = mailMessageContent.mSmartReplyStage;
        mTransactionCategory = mailMessageContent.mTransactionCategory;
        // The parcelling mask is copied as well, so a pending skipped attachment carries over to
        // the copy.
        mParcelAttaches = mailMessageContent.mParcelAttaches;
        mFolderId = mailMessageContent.mFolderId;
		mIsBimiMessage = mailMessageContent.mIsBimiMessage;
		mIsBimiImportantMessage = mailMessageContent.mIsBimiImportantMessage;
		mIsOfficial = mailMessageContent.mIsOfficial;
		mIsOfficialNewsletter = mailMessageContent.mIsOfficialNewsletter;
		mTrustedMailSender = mailMessageContent.mTrustedMailSender;
		mUserFeedbackCategory = mailMessageContent.mUserFeedbackCategory;
		mUserFeedbackPlate = mailMessageContent.mUserFeedbackPlate;
		mIsRelevant = mailMessageContent.mIsRelevant;
	}

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field tags, so
     * adding, removing or reordering a read here without the matching write shifts every later
     * value.
     */
    MailMessageContent(Parcel in) {
		_id = in.readInt();
        mMailMessageId = in.readString();
        mAccount = in.readString();
		mMillis = in.readLong();
		mNextMessageId = in.readString();
		mPrevMessageId = in.readString();
		// Booleans travel as single bytes; any nonzero byte reads as true.
		mIsUnreaded = in.readByte() != 0;
		mIsFlagged = in.readByte() != 0;
		mIsReplied = in.readByte() != 0;
		mIsForwarded = in.readByte() != 0;
        mHasInlineAttaches = in.readByte() != 0;
        mIsNewsletter = in.readByte() != 0;
        mCanUnsubscribe = in.readByte() != 0;
		mTo = in.readString();
		mFrom = in.readString();
		mCC = in.readString();
		mBcc = in.readString();
		mFromFull = in.readString();
		mSubject = in.readString();
		// The ordinal -1 maps back to null; any other value indexes DraftType.values(), so both
		// ends need the same constant order.
		int draftTypeOrdinal = in.readInt();
		mDraftType = draftTypeOrdinal != UNKNOWN_ORDINAL ?
				DraftType.values()[draftTypeOrdinal] : null;
        mReplyMessageId = in.readString();
        mForwardMessageId = in.readString();
		mReplyTo = in.readString();
		mLetBodyHtml = in.readString();
        mFormattedBodyHtml = in.readString();
		mLetBodyPlain = in.readString();
        mAmpBody = in.readString();
		mAttachLinkGroupId = in.readString();
		mAttachLinkDueDate = in.readString();
        mReplyAllTo = in.readString();
        mReplyAllCC = in.readString();
        mContactMeta = in.readString();
		mCategoriesMeta = in.readString();
		mTaxiMeta = in.readString();
		mSendDate = in.readLong();

        int dkimId = in.readInt();
        mDkim = (dkimId != UNKNOWN_ORDINAL) ? Dkim.values()[dkimId] : null;

        mSmartReply = in.readByte() != 0;
        mSmartReplyStage = in.readByte() != 0;

		// Unlike the database default, a -1 ordinal here yields null, not NO_CATEGORIES.
		int meta = in.readInt();
        mTransactionCategory = meta != UNKNOWN_ORDINAL ?
				MailItemTransactionCategory.values()[meta] : null;

		// The mask describes the sender's lists, which already lack the skipped entry, so it is
		// consumed and this object keeps its own default of parcelling every attach.
		in.readLong();
		// Each collection arrives as a count followed by that many items; the LinkedHashSet keeps
		// them in the order they were written.
		int size = in.readInt();
		mAttachments = new LinkedHashSet<>(size);
		readCollection(in, size, mAttachments, Attach.class);
		// The children are new objects built from the parcel, so each one is linked back to this
		// new parent.
		for (Attach attach : mAttachments) {
			attach.setMessageContent(this);
		}

		int size1 = in.readInt();
		mAttachLinks = new LinkedHashSet<>(size1);
		readCollection(in, size1, mAttachLinks, AttachLink.class);
		for (AttachLink attachLink : mAttachLinks) {
			attachLink.setMessageContent(this);
		}

		int size2 = in.readInt();
		mAttachmentsCloud = new LinkedHashSet<>(size2);
		readCollection(in, size2, mAttachmentsCloud, AttachCloud.class);
		for (AttachCloud attachCloud : mAttachmentsCloud) {
			attachCloud.setMessageContent(this);
		}

		int size3 = in.readInt();
		mAttachmentsCloudStock = new LinkedHashSet<>(size3);
		readCollection(in, size3, mAttachmentsCloudStock, AttachCloudStock.class);
		for (AttachCloudStock  attachCloudStock : mAttachmentsCloudStock) {
			attachCloudStock.setMessageContent(this);
		}

		// writeToParcel also writes the money attaches, so they have to be consumed here
		int size4 = in.readInt();
		mAttachMoney = new LinkedHashSet<>(size4);
		readCollection(in, size4, mAttachMoney, AttachMoney.class);

		// Trailing scalar fields, in the same order as the end of writeToParcel.
		mTrustedUrlName = in.readString();
		mIsBimiMessage = in.readByte() != 0;
		mIsBimiImportantMessage = in.readByte() != 0;
		mIsOfficial = in.readByte() != 0;
		mIsOfficialNewsletter =  in.readByte() != 0;
		mTrustedMailSender = in.readString();
		mUserFeedbackCategory = in.readString();
		mUserFeedbackPlate = in.readInt();
        mIsRelevant = in.readByte() != 0;
        mHasImages = in.readByte() != 0;
	}

    /**
     * Android's parcel code calls createFromParcel, which goes through the package-private Parcel
     * constructor; newArray only allocates an empty array of the given size.
     */
    public static final Creator<MailMessageContent> CREATOR
            = new Creator<MailMessageContent>() {

        public MailMessageContent createFromParcel(Parcel in) {
            return new MailMessageContent(in);
        }

        public MailMessageContent[] newArray(int size) {
            return new MailMessageContent[size];
        }
    };

    /**
     * 0 declares that nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them. Nullable enums go
     * out as their ordinal or UNKNOWN_ORDINAL, and each attachment collection as a count plus its
     * items, with at most one item left out according to mParcelAttaches.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(mMailMessageId);
        dest.writeString(mAccount);
        dest.writeLong(mMillis);
		dest.writeString(mNextMessageId);
		dest.writeString(mPrevMessageId);
		dest.writeByte((byte) (mIsUnreaded ? 1 : 0));
		dest.writeByte((byte) (mIsFlagged ? 1 : 0));
		dest.writeByte((byte) (mIsReplied ? 1 : 0));
		dest.writeByte((byte) (mIsForwarded ? 1 : 0));
        dest.writeByte((byte) (mHasInlineAttaches ? 1 : 0));
        dest.writeByte((byte) (mIsNewsletter ? 1 : 0));
        dest.writeByte((byte) (mCanUnsubscribe ? 1 : 0));
		dest.writeString(mTo);
		dest.writeString(mFrom);
		dest.writeString(mCC);
		dest.writeString(mBcc);
		dest.writeString(mFromFull);
		dest.writeString(mSubject);
		if (mDraftType != null) {
			dest.writeInt(mDraftType.ordinal());
		} else {
			dest.writeInt(UNKNOWN_ORDINAL);
		}
        dest.writeString(mReplyMessageId);
        dest.writeString(mForwardMessageId);
        dest.writeString(mReplyTo);
        dest.writeString(mLetBodyHtml);
        dest.writeString(mFormattedBodyHtml);
		dest.writeString(mLetBodyPlain);
        dest.writeString(mAmpBody);
		dest.writeString(mAttachLinkGroupId);
		dest.writeString(mAttachLinkDueDate);
        dest.writeString(mReplyAllTo);
        dest.writeString(mReplyAllCC);
        dest.writeString(mContactMeta);
		dest.writeString(mCategoriesMeta);
		dest.writeString(mTaxiMeta);
        dest.writeLong(mSendDate);

        if (mDkim != null) {
            dest.writeInt(mDkim.ordinal());
        } else {
            dest.writeInt(UNKNOWN_ORDINAL);
        }

        dest.writeByte((byte) (mSmartReply ? 1 : 0));
        dest.writeByte((byte) (mSmartReplyStage ? 1 : 0));

		// A null category is sent as -1 and comes back null on the reading side.
		if (mTransactionCategory != null) {
			dest.writeInt(mTransactionCategory.ordinal());
		} else {
			dest.writeInt(UNKNOWN_ORDINAL);
		}

		// The mask is written before the lists, and the lists below already have the skipped
		// entry removed.
		dest.writeLong(mParcelAttaches);

		{
			// The copy keeps the collection's iteration order, so the position stored by
			// setSkipAttachParcel points at the same item here; the copy holds the same attach
			// objects, not clones.
			final List<Attach> list = new ArrayList<>(mAttachments);
			if (!isParcelAttach()) {
				// getSkippedIndex returns an int, so this is List.remove(int), which removes by
				// position. Example: with mask 0x20000001E, the Attach list [a, b, c] becomes [a,
				// b].
				list.remove(getSkippedIndex());
			}
			for  (Attach attach : list) {
				// The flag is set on the attach objects themselves, so it stays set on them after
				// this method returns.
				attach.setParcelParent(false);
			}
			writeParcelableList(dest, list);
		}

		{
			final List<AttachLink> list = new ArrayList<>(mAttachLinks);
			if (!isParcelAttachLinks()) {
				list.remove(getSkippedIndex());
			}
			for  (AttachLink attachLink : list) {
				attachLink.setParcelParent(false);
			}
			writeParcelableList(dest, list);
		}

		{
			final List<AttachCloud> list = new ArrayList<>(mAttachmentsCloud);
			if (!isParcelAttachClouds()) {
				list.remove(getSkippedIndex());
			}
			for  (AttachCloud attachCloud : list) {
				attachCloud.setParcelParent(false);
			}
			writeParcelableList(dest, list);
		}

		{
			final List<AttachCloudStock> list = new ArrayList<>(mAttachmentsCloudStock);
			if (!isParcelAttachCloudStock()) {
				list.remove(getSkippedIndex());
			}
			for  (AttachCloudStock attachCloud : list) {
				attachCloud.setParcelParent(false);
			}
			writeParcelableList(dest, list);
		}

		{
			final List<AttachMoney> list = new ArrayList<>(mAttachMoney);
			if (!isParcelAttachMoney()) {
				list.remove(getSkippedIndex());
			}
			for  (AttachMoney attachCloud : list) {
				// Money items take setParcelMessageContent instead of setParcelParent; here too,
				// the flag lands on the shared objects.
				attachCloud.setParcelMessageContent(false);
			}
			writeParcelableList(dest, list);
		}

		dest.writeString(mTrustedUrlName);
		dest.writeByte((byte) (mIsBimiMessage ? 1 : 0));
		dest.writeByte((byte) (mIsBimiImportantMessage ? 1 : 0));
		dest.writeByte((byte) (mIsOfficial ? 1 : 0));
		dest.writeByte((byte) (mIsOfficialNewsletter ? 1 : 0));
		dest.writeString(mTrustedMailSender);
		dest.writeString(mUserFeedbackCategory);
		dest.writeInt(mUserFeedbackPlate);
        dest.writeByte((byte) (mIsRelevant ? 1 : 0));
        dest.writeByte((byte) (mHasImages ? 1 : 0));
    }

	/**
	 * Orders by message id in descending order, because the other object's id is compared against
	 * this one's. It is string order, so ids "9" and "10" sort as "9" then "10". A null id on
	 * either side throws NullPointerException.
	 */
	@Override
	public int compareTo(@NonNull MailMessageContent another) {
		return another.getId().compareTo(getId());
	}

	/**
	 * Returns the string message id, not the generated row id.
	 */
	@Override
    public String getId() {
        return mMailMessageId;
    }

	public String getFrom() {
		return mFrom;
	}

    public String getTo() {
		return mTo;
	}

    public boolean isMaybePhishing() {
        return mIsMaybePhishing;
    }

    public boolean isFlagged() {
       return  mIsFlagged;
    }

    public boolean isForwarded() {
        return mIsForwarded;
    }

    public boolean isReplied() {
        return mIsReplied;
    }

    public boolean isUnread() { return mIsUnreaded; }

    public boolean hasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public boolean isNewsletter() {
        return mIsNewsletter;
    }

	public boolean isRelevant() {
		return mIsRelevant;
	}

	public long getSendDate() {
		return mSendDate;
	}

	public void setSendDate(long sendDate) {
		this.mSendDate = sendDate;
	}

    @Nullable
    public Dkim getDkim() {
        return mDkim;
    }

    public String getTrustedUrlName() {
        return mTrustedUrlName;
    }

    public boolean isSmartReply() {
        return mSmartReply;
    }

    public boolean isSmartReplyStage() {
        return mSmartReplyStage;
    }

	public boolean isBimiMessage() {
		return mIsBimiMessage;
	}

	public boolean isBimiImportantMessage() {
		return mIsBimiImportantMessage;
	}

	public boolean isOfficial() {
		return mIsOfficial;
	}

	public boolean isOfficialNewsletter() {
		return mIsOfficialNewsletter;
	}

	public String getTrustedMailSender() {
		return mTrustedMailSender;
	}

	public boolean hasImages() {
		return mHasImages;
	}

	public DraftType getDraftType() {
		return mDraftType;
	}

    public String getReplyMessageId() {
        return mReplyMessageId;
    }

    public String getForwardMessageId() {
        return mForwardMessageId;
    }

    public String getFormattedBodyHtml() {
        return mFormattedBodyHtml;
    }

    @Nullable
    public String getAmpBody() {
        return mAmpBody;
    }

    public String getAttachLinkDueDate() {
        return mAttachLinkDueDate;
    }

	public String getAttachLinkGroupId() {
        return mAttachLinkGroupId;
    }

    public String getCC() {
		return mCC;
	}

	public String getBcc() {
		return mBcc;
	}

	public String getFromFull() {
		return mFromFull;
	}

	/**
	 * Truncates an over-long subject in place before returning it, so calling this getter can
	 * change the stored value.
	 */
	public String getSubject() {
		checkSubjectMaxLength(this);
		return mSubject;
	}

	/**
	 * Subjects of up to 1000 characters are left alone. Longer ones are cut to their first 1000
	 * characters plus "...", so a 1500-character subject becomes 1003 characters. The new value
	 * goes through setSubject, and a null subject is skipped.
	 */
	public static void checkSubjectMaxLength(MailMessageContent messageContent) {
		final String subject = messageContent.mSubject;
		if(subject!=null && subject.length()>1000){
			messageContent.setSubject(subject.substring(0,1000)+"...");
		}
	}

	/**
	 * The RawId accessors route to the integer row id; setGeneratedId unboxes its argument through
	 * setRowId.
	 */
	@Override
	public Integer getGeneratedId() {
		return getRowId();
	}

	@Override
	public void setGeneratedId(Integer id) {
		setRowId(id);
	}

	public int getRowId() {
		return _id;
	}
    public String getAccount() {
        return mAccount;
    }

	public long getFolderId() {
		return mFolderId;
	}

	public String getNextMessageId() {
		return mNextMessageId;
	}

	public String getPrevMessageId() {
		return mPrevMessageId;
	}

	public boolean getCanUnsubscribe() {
		return mCanUnsubscribe;
	}

	public String getBodyHTML() {
		return mLetBodyHtml;
	}

	/**
	 * getBodyPlain and getLetBodyPlain both return mLetBodyPlain, and setBodyPlain and
	 * setLetBodyPlain both write it.
	 */
	public String getBodyPlain() {
		return mLetBodyPlain;
	}

	public String getLetBodyPlain() {
		return mLetBodyPlain;
	}

	public Collection<Attach> getAttachList() {
		return mAttachments;
	}

	public Collection<AttachLink> getAttachLinksList() {
		return mAttachLinks;
	}

	public Collection<AttachMoney> getAttachMoney() {
		return mAttachMoney;
	}

	public Collection<AttachCloud> getAttachmentsCloud() {
		return mAttachmentsCloud;
	}

	public Collection<AttachCloudStock> getAttachmentsCloudStock() {
		return mAttachmentsCloudStock;
	}

	public String getReplyTo() {
		return mReplyTo;
	}

    public String getReplyAllCC() { return mReplyAllCC; }

    public String getReplyAllTo() { return mReplyAllTo; }

    public String getContactMeta() { return mContactMeta; }

	public String getRawCategoriesMeta() { return mCategoriesMeta; }

	public String getRawTaxiMeta() { return mTaxiMeta; }

	/**
	 * Sums the token arrays for To and CC; Bcc and the reply-all fields are not counted.
	 */
	public int getRecipientsCount() { return 	Rfc822Tokenizer.tokenize(getTo()).length+
            Rfc822Tokenizer.tokenize(getCC()).length; }

    /**
     * Returns true whenever the reply-all CC is non-empty. Otherwise the reply-all To must contain
     * a comma with its first '@' before its first comma. "a@x, b@y" has '@' at 1 and ',' at 3, so
     * the result is true, while a single address without a comma gives false. A To with a comma
     * but no '@' makes indexOf return -1, which is below the comma, so that also returns true.
     */
    public boolean canReplyAll() {
        if (this.mReplyAllCC != null && this.mReplyAllCC.length() > 0) {
            return true;
        } else if (this.mReplyAllTo != null && this.mReplyAllTo.length() != 0) {
            int comma = this.mReplyAllTo.indexOf(',');
            if (comma > -1) {
                int at = this.mReplyAllTo.indexOf('@');
                return at < comma;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

	public long getMillis() {
		return mMillis;
	}

	/**
	 * Returns the same field as getMillis.
	 */
	public long getFullDate() {
		return mMillis;
	}

	public void setFolderId(long folderId) {
		this.mFolderId = folderId;
	}

	@Override
	public void setId(String id) {
		mMailMessageId = id;
	}

	public void setMailMessageId(String mailMessageId) {
		mMailMessageId = mailMessageId;
	}

	public void setAmpBody(@Nullable String ampBody) {
		mAmpBody = ampBody;
	}

	public void setAccount(String account) {
        mAccount = account;
    }

	public void setNextMessageId(String nextMessageId) {
		mNextMessageId = nextMessageId;
	}

	public void setPrevMessageId(String prevMessageId) {
		mPrevMessageId = prevMessageId;
	}

	public void setLetBodyPlain(String letBodyPlain) {
		mLetBodyPlain = letBodyPlain;
	}

	public void setBodyHTML(String bodyHTML) {
		mLetBodyHtml = bodyHTML;
	}

	public void setBodyPlain(String bodyPlain) {
		mLetBodyPlain = bodyPlain;
	}

	public void setIsForwarded(boolean forwarded) {
		mIsForwarded = forwarded;
	}

	public void setIsReplied(boolean replied) {
		mIsReplied = replied;
	}

	public void setIsFlagged(boolean flagged) {
		mIsFlagged = flagged;
	}

	public void setMaybePhishing(boolean maybePhishing) {
		mIsMaybePhishing = maybePhishing;
	 }

    /**
     * Writes the same field as setIsFlagged; setForwarded and setReplied below likewise write the
     * fields of setIsForwarded and setIsReplied.
     */
    public void setFlagged(boolean isFlagged) {
        mIsFlagged = isFlagged;
    }

    public void setForwarded(boolean isForwarded) {
        mIsForwarded = isForwarded;
    }

    public void setReplied(boolean isReplied) {
        mIsReplied = isReplied;
    }

    public void setNewsletter(boolean isNewsletter) {
        mIsNewsletter = isNewsletter;
    }

	public void setRelevant(boolean isRelevant) {
		mIsRelevant = isRelevant;
	}

	public void setFrom(String from) {
		mFrom = from;
	}

    public void setCC(String CC) {
        mCC = CC;
    }

	public void setCanUnsubscribe(boolean unsubscribe) {
		mCanUnsubscribe = unsubscribe;
	}

	/**
	 * Unboxes the Integer, so passing null throws NullPointerException.
	 */
	public void setRowId(Integer id) {
		 this._id = id;
	}

	/**
	 * Package-private; code outside the package uses setIsRead, which sets the same field
	 * inverted.
	 */
	void setUnread(boolean unread) {
		mIsUnreaded = unread;
	}

	/**
	 * Stores the inverse: setIsRead(true) leaves mIsUnreaded false.
	 */
	public void setIsRead(boolean isRead) {
		mIsUnreaded = !isRead;
	}

	public void setFullDate(long fullDate) {
		mMillis = fullDate;
	}

	public void setFromFull(String fromFull) {
		mFromFull = fromFull;
	}

	/**
	 * Writes the same field as setFrom.
	 */
	public void setmFrom(String from) {
		mFrom = from;
	}

	public void setTo(String to) {
		mTo = to;
	}

	public void setCc(String cc) {
		mCC = cc;
	}

    public void setBcc(String bcc) {
        mBcc = bcc;
    }

	public void setSubject(String subject) {
		mSubject = subject;
	}

	/**
	 * Copies the given items into a new LinkedHashSet, so later changes to the caller's collection
	 * do not show here, and duplicates collapse under the items' equals.
	 */
	public void setAttachments(Collection<Attach> attachments) {
		mAttachments = new LinkedHashSet<>(attachments);
	}

	/**
	 * Stores the given collection itself rather than a copy, so it shares state with the caller
	 * and keeps whatever order and duplicates that collection has.
	 */
	public void setAttachMoney(Collection<AttachMoney> attachMoney) {
		mAttachMoney = attachMoney;
	}

	public void setAttachLinks(Collection<AttachLink> attachLinks) {
		mAttachLinks = new LinkedHashSet<>(attachLinks);
	}

	public void setAttachmentsCloud(Collection<AttachCloud> attachments) {
		mAttachmentsCloud = new LinkedHashSet<>(attachments);
	}

	public void setAttachmentsCloudStock(Collection<AttachCloudStock> attachments) {
		mAttachmentsCloudStock = new LinkedHashSet<>(attachments);
	}

	public void setReplyMessageId(String replyMessageId) {
		mReplyMessageId = replyMessageId;
	}

    public void setForwardMessageId(String forwardMessageId) {
        mForwardMessageId = forwardMessageId;
    }

    public void setFormattedBody(String formattedBody) {
        this.mFormattedBodyHtml = formattedBody;
    }

    public void setDraftType(DraftType draftType) {
		this.mDraftType = draftType;
	}

    public void setReplyTo(String replyTo) {
        mReplyTo = replyTo;
    }

    public void setReplyAllCC(String replyAll) {
        mReplyAllCC = replyAll;
    }

    public void setReplyAllTo(String replyAll) {
        mReplyAllTo = replyAll;
    }

    public void setAttachLinkGroupId(String attachLinkGroupId) {
        this.mAttachLinkGroupId = attachLinkGroupId;
    }

	public void setAttachLinkDueDate(String attachLinkDueDate) {
		mAttachLinkDueDate = attachLinkDueDate;
	}

	public void setContactMeta(String meta) {
		this.mContactMeta = meta;
	}

	/**
	 * Returns this so the metadata setters can be chained.
	 */
	public MailMessageContent setCategoriesMeta(String categoriesMeta) {
		mCategoriesMeta = categoriesMeta;
		return this;
	}

	public MailMessageContent setTaxiMeta(String taxiMeta) {
		mTaxiMeta = taxiMeta;
		return this;
	}

	/**
	 * Builds a new list of the attaches whose disposition is identical (==) to the argument, in
	 * collection order; changing that list does not change this object.
	 */
	public Collection<Attach> getAttachList(Attach.Disposition disposition) {
		final ArrayList<Attach> attaches = new ArrayList<>(mAttachments.size());
		for (Attach attach : mAttachments) {
			if (attach.getDisposition() == disposition) {
				attaches.add(attach);
			}
		}

		return attaches;
	}

	/**
	 * Counts only attaches with disposition ATTACHMENT, plus all link, cloud and cloud-stock
	 * items; money items and attaches of other dispositions are left out. Example: two ATTACHMENT
	 * attaches, one attach of another disposition and one link give 3.
	 */
	public int getAttachCount() {
    	return getAttachList(Attach.Disposition.ATTACHMENT).size() + mAttachLinks.size()
				+ mAttachmentsCloud.size() + mAttachmentsCloudStock.size();
	}

    /**
     * Each call hands the raw taxi string to MetaTaxiParser; nothing is cached in this object.
     */
    public MetaTaxi getTaxiMeta() {
        return MetaTaxiParser.d(mTaxiMeta);
    }

	/**
	 * Joins the HTML thumbnails of every attach whose content type ends with "/calendar", in
	 * collection order, and returns an empty string when none match. Each attach needs a non-null
	 * content type, since endsWith is called on it directly.
	 */
	public String getCalendarHtmlThumbnail() {
		final StringBuilder builder = new StringBuilder();
		for (Attach attach : getAttachList()) {
			if (attach.getContentType().endsWith("/calendar") && attach.getThumbnailHtml() != null) {
				builder.append(attach.getThumbnailHtml());
			}
		}

		return builder.toString();
	}

    public void setSmartReply(boolean smartReply) {
        mSmartReply = smartReply;
    }

    public void setSmartReplyStage(boolean smartReplyStage) {
        mSmartReplyStage = smartReplyStage;
    }

    public void setDkim(Dkim dkim) {
        mDkim = dkim;
    }

	public void setTrustedUrlName(String trustedUrlName) {
		mTrustedUrlName = trustedUrlName;
	}

    public int getUserFeedbackPlate() { return mUserFeedbackPlate; }

    public void setUserFeedbackPlate(int plate) { mUserFeedbackPlate = plate; }

	/**
	 * Accepts null; writeToParcel then sends -1 for this field.
	 */
	public void setTransactionCategory(@Nullable MailItemTransactionCategory categories) {
		mTransactionCategory = categories;
	}

	public MailItemTransactionCategory getTransactionCategory() {
		return mTransactionCategory;
	}

	public void setHasInlineAttaches(boolean hasInlineAttaches) {
		mHasInlineAttaches = hasInlineAttaches;
	}

	public void setHasImages(boolean hasImages) {
		mHasImages = hasImages;
	}

	public void setBimiMessage(boolean BimiMessage) {
		mIsBimiMessage = BimiMessage;
	}

	public void setBimiImportantMessage(boolean BimiImportantMessage) {
		mIsBimiImportantMessage = BimiImportantMessage;
	}

	public void setOfficial(boolean official) {
		mIsOfficial = official;
	}

	public void setOfficialNewsletter(boolean officialNewsletter) {
		mIsOfficialNewsletter = officialNewsletter;
	}

	public void setTrustedMailSender(String trustedMailSender) {
		mTrustedMailSender = trustedMailSender;
	}

	public String getUserFeedbackCategory() {
        return mUserFeedbackCategory;
    }

    public void setUserFeedbackCategory(String userFeedbackCategory) {
        this.mUserFeedbackCategory = userFeedbackCategory;
    }

	/**
	 * Each isParcel* check is true when its bit is set in mParcelAttaches;
	 * setDontParcelAttachWithIndex clears exactly one of these bits.
	 */
	private boolean isParcelAttachCloudStock() {
		return (mParcelAttaches & PARCEL_ATTACH_CLOUD_STOCK_BIT) == PARCEL_ATTACH_CLOUD_STOCK_BIT;
	}

	private boolean isParcelAttach() {
		return (mParcelAttaches & PARCEL_ATTACH_BIT) == PARCEL_ATTACH_BIT;
	}

	private boolean isParcelAttachLinks() {
		return (mParcelAttaches & PARCEL_ATTACH_LINK_BIT) == PARCEL_ATTACH_LINK_BIT;
	}

	private boolean isParcelAttachClouds() {
		return (mParcelAttaches & PARCEL_ATTACH_CLOUD_BIT) == PARCEL_ATTACH_CLOUD_BIT;
	}

	private boolean isParcelAttachMoney() {
		return (mParcelAttaches & PARCEL_ATTACH_MONEY_BIT) == PARCEL_ATTACH_MONEY_BIT;
	}

	/**
	 * Finds the position by reference identity (==), not equals, walking the collection in
	 * iteration order; returns -1 when that exact object is not present.
	 */
	private static <T> int indexOf(Collection<T> attaches, T attach) {
		int index = 0;
		for (T candidate : attaches) {
			if (attach == candidate) {
				return index;
			}
			index++;
		}

		return -1;
	}

	/**
	 * Marks this attach to be left out of writeToParcel. Only one item across all five collections
	 * can be skipped at a time, because each call rebuilds the whole mask and replaces an earlier
	 * skip. writeToParcel never resets the mask, so every later write of this object leaves out
	 * the same position. The attach must be the very object held here; otherwise the stored
	 * position is -1 and removing it throws IndexOutOfBoundsException.
	 */
	public void setSkipAttachParcel(Attach attach) {
		setDontParcelAttachWithIndex(indexOf(mAttachments, attach), PARCEL_ATTACH_BIT);
	}

	public void setSkipAttachParcel(AttachCloud attach) {
		setDontParcelAttachWithIndex(indexOf(mAttachmentsCloud, attach), PARCEL_ATTACH_CLOUD_BIT);
	}

	public void setSkipAttachParcel(AttachCloudStock attach) {
		setDontParcelAttachWithIndex(indexOf(mAttachmentsCloudStock, attach),
				PARCEL_ATTACH_CLOUD_STOCK_BIT);
	}

	public void setSkipAttachParcel(AttachLink attachLink) {
		setDontParcelAttachWithIndex(indexOf(mAttachLinks, attachLink), PARCEL_ATTACH_LINK_BIT);
	}

	public void setSkipAttachParcel(AttachMoney attachMoney) {
		setDontParcelAttachWithIndex(indexOf(mAttachMoney, attachMoney), PARCEL_ATTACH_MONEY_BIT);
	}

	/**
	 * Widens to long before shifting; an int shifted by 32 would come back unchanged, since Java
	 * masks int shift counts to five bits.
	 */
	private long getPositionWithOffset(int position) {
		return ((long) position) << 32;
	}
	/**
	 * Sets all five flags, stores the position in the high word, then the XOR clears the flag for
	 * type. Example: skipping the Attach at position 2 gives (0x1F | 0x200000000) ^ 0x01 =
	 * 0x20000001E. A position of -1 fills the whole high word with ones.
	 */
	private void setDontParcelAttachWithIndex(int index, int type) {
		setParcelAttaches((PARCEL_ALL_ATTACHES | getPositionWithOffset(index)) ^ type);
	}

	/**
	 * Keeps the high word and shifts it down: 0x20000001E gives 2, and an all-ones high word gives
	 * -1 through the arithmetic shift.
	 */
	private int getSkippedIndex() {
		return (int) ((mParcelAttaches & 0xFFFFFFFF00000000L) >> 32);
	}

	private void setParcelAttaches(long parcelAttaches) {
		this.mParcelAttaches = parcelAttaches;
	}

	/**
	 * Equal when the row id, message id and account all match, with two null ids or two null
	 * accounts counting as equal; the same message id and account under different row ids are not
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MailMessageContent)) return false;

		final MailMessageContent that = (MailMessageContent) o;

		if (this._id != that._id) return false;
		if (mMailMessageId != null ? !mMailMessageId.equals(that.mMailMessageId) : that.mMailMessageId != null)
			return false;
		return !(mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null);
	}

	/**
	 * Hashes only the message id and account, a subset of what equals compares, so equal objects
	 * always hash alike.
	 */
	@Override
	public int hashCode() {
		int result = mMailMessageId != null ? mMailMessageId.hashCode() : 0;
		result = 31 * result + (mAccount != null ? mAccount.hashCode() : 0);
		return result;
	}

	/**
	 * Writes the size first, then each item through writeParcelable with flags 0; the Parcel
	 * constructor reads that size itself and passes it to readCollection.
	 */
	private static void writeParcelableList(Parcel dest, Collection<? extends Parcelable> parcelable) {
		final int size = parcelable.size();
		dest.writeInt(size);
		for (Parcelable item : parcelable) {
			dest.writeParcelable(item, 0);
		}
	}
	/**
	 * Reads count items with the element class's class loader and appends them in order; it does
	 * not read the count.
	 */
	private static <T extends Parcelable> void readCollection(Parcel in, int count, Collection<T> list, Class<T> clazz) {
		for (int i  =  0; i < count; i++) {
			@SuppressWarnings("unchecked")
			final T parcelable = in.readParcelable(clazz.getClassLoader());
			list.add(parcelable);
		}
	}

	/**
	 * Prints only the id, account and folder, so bodies and addresses are not included.
	 */
	@Override
	public String toString() {
		return "[ id = " + mMailMessageId + ", profile = " + mAccount + ", folder= " + mFolderId + " ]";
	}
}
