/*
 * Holds one mail-list row that stands for a conversation thread within one folder: an ORMLite
 * table row linked to a parent MailThread, carrying summary fields (latest message id, subject,
 * snippet, date, addresses, counters, flags and JSON metadata strings). An instance comes from a
 * thread plus its messages, from a copy of another instance, from a Parcel, or from ORMLite
 * itself. setLastMessage later refreshes the summary from another message. writeToParcel and the
 * Parcel constructor must keep the same field order, and the parcel-parent flag and the label skip
 * index control whether the parent thread and one label are written. mapFrom copies values between
 * instances and then pushes them to the thread and to other same-id copies that the thread holds.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.logic.cmd.Markable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.util.log.LogBuilder;

@DatabaseTable(tableName = MailThreadRepresentation.TABLE_NAME)
public class MailThreadRepresentation implements
		MailThreadItem<Integer>, Comparable<MailThreadRepresentation>, Markable, Parcelable, Serializable, EntityMapper<MailThreadRepresentation> {

	private static final long serialVersionUID = -4260979106068966434L;

	/**
	 * Primary key generated by ORMLite on insert, so it is null until the row is stored. getId and
	 * setId both go through it, and compareTo uses it to break ties.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	Integer _id;

	/**
	 * Id of the message whose subject, snippet, date and addresses are shown. compareTo sorts on
	 * this string first.
	 */
	@DatabaseField(columnName = "last")
	private String mLastMessageId = "";

	@DatabaseField(columnName = "messages_count")
	private int mMessagesCount;

	@DatabaseField(columnName = "subject")
	private String mSubject = "";

	@DatabaseField(columnName = "snippet")
	private String mSnippet = "";

	/**
	 * Together with mail_thread this column forms a unique combination, so the database accepts at
	 * most one row per thread and folder pair.
	 */
	@DatabaseField(columnName = "folder_id", uniqueCombo = true)
	private long mFolderId;

	@DatabaseField(columnName = "date", dataType = DataType.DATE)
	private Date mDate;

	/**
	 * Count of unread messages. isUnread is true for any value above zero, and setUnread only
	 * collapses it to 0 or raises 0 to 1.
	 */
	@DatabaseField(columnName = "length_unread")
	private int mUnreadCount;

	/**
	 * With useGetSet, ORMLite loads the column through setTo, which also rebuilds mParsedTo.
	 * Assigning the field directly elsewhere would leave the parsed form out of step.
	 */
	@DatabaseField(columnName = "to", useGetSet = true)
	private String to = "";

	/**
	 * Parsed form of the to field. It is not a column and is kept in step only by setTo (mapFrom
	 * copies it across instead).
	 */
	private ParsedAddress mParsedTo;

	/**
	 * Loaded through setFrom for the same reason as to, so mParsedFrom follows it.
	 */
	@DatabaseField(columnName = "from", useGetSet = true)
	private String from = "";

	private ParsedAddress mParsedFrom;

	@DatabaseField(columnName = "copy")
	private String mCC = "";

	@DatabaseField(columnName = "blind_copy")
	private String mBCC = "";

	@DatabaseField(columnName = "has_attach")
	private boolean mHasAttach;

	@DatabaseField(columnName = "changes")
	private int mLocalChangesBitmask = 0;

	/**
	 * Folder ids joined with PAYLOAD_DELIM_CHAR, each followed by the delimiter; see
	 * getPayloadAsFoldersList and setPayloadAsFolderList.
	 */
	@DatabaseField(columnName = "changes_payload")
	private String mLocalChangesPayload = "";

	/**
	 * Eagerly loaded with the row. The default Collections.emptyList() is immutable, so adding to
	 * it throws until a constructor, setLabels or ORMLite replaces it.
	 */
	@ForeignCollectionField
	(columnName = "thread_labels", eager = true)
	private Collection<ThreadLabel> mLabels = Collections.emptyList();

	@DatabaseField(columnName = "length_flagged")
	private int mFlaggedCount;

	@DatabaseField(columnName = "is_forward")
	private boolean mIsFwd;

	@DatabaseField(columnName = "is_reply")
	private boolean mIsReply;

	/**
	 * Stored in the database as the enum name, but the parcel form uses the ordinal, with -1 for
	 * null.
	 */
	@DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
	private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

	/**
	 * Parent thread, auto-refreshed one level deep on load and indexed under MAIL_THREAD_INDEX.
	 * getPriority, isFlagged outside outlaw folders, getSnoozeDate and hasReminder all dereference
	 * it.
	 */
	@DatabaseField(columnName = "mail_thread", foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1, uniqueCombo = true,
			indexName = MAIL_THREAD_INDEX)
	private MailThread mMailThread;

	@DatabaseField(columnName = "is_newsletter")
	private boolean mIsNewsletter;

	@DatabaseField(columnName = "is_maybe_phishing")
	private boolean mIsMaybePhishing;

	/**
	 * JSON array text that is kept non-null: the default, setMailPaymentsMeta and the Parcel
	 * reader all fall back to "[]".
	 */
	@DatabaseField(columnName = "meta_mail_payments", canBeNull = false)
	@NonNull
	private String mMailPaymentsMeta = "[]";

	@DatabaseField(columnName = "attachments_count", canBeNull = false)
	private int mAttachmentsCount;

	@DatabaseField(columnName = "is_bimi_msg")
	private boolean mIsBimiMessage;

	@DatabaseField(columnName = "is_bimi_important_msg")
	private boolean mIsBimiImportantMessage;

	@DatabaseField(columnName = "is_official")
	private boolean mIsOfficial;

	@DatabaseField(columnName = "is_official_newsletter")
	private boolean mIsOfficialNewsletter;

	@DatabaseField(columnName = "is_sender_verified")
	private boolean mIsSenderVerified;

	/**
	 * JSON object text kept non-null in the same way, with "{}" as the fallback.
	 */
	@DatabaseField(columnName = "meta_go_to_action")
	@NonNull
	private String mGoToActionMeta = "{}";

	/**
	 * Controls whether writeToParcel includes the parent thread. writeToParcel clears it for good
	 * when there is no thread; setParcelParent lets a caller switch it off and later restore it.
	 */
	private boolean mParcelParent = true;

	/**
	 * Position in mLabels of one label to leave out of the next parcel write. -1 means none, and
	 * writeLabelsToParcel resets it to -1 after one use.
	 */
	private int mSkipTagsIndexParcel = -1;

	/**
	 * Transient, so it is excluded from Java serialization. It is not a column and is not
	 * parceled; only the copy constructor, mapFrom and setAttaches fill it.
	 */
	@NonNull
	private transient List<AttachInformation> mAttaches = Collections.emptyList();

	/**
	 * Used by ORMLite and stub(). The parsed addresses are built from null so getParsedTo and
	 * getParsedFrom return an object even before setTo or setFrom run.
	 */
	public MailThreadRepresentation() {
		mParsedTo = new ParsedAddress(null);
		mParsedFrom = new ParsedAddress(null);
	}

	/**
	 * Scalar and string fields are shared, while attaches and labels go into new lists. The label
	 * objects are the same instances and are not relinked to the copy. mParcelParent and
	 * mSkipTagsIndexParcel keep their defaults, and setTo and setFrom rebuild the parsed
	 * addresses.
	 */
	public MailThreadRepresentation(MailThreadRepresentation mailThreadRepresentation) {
		_id = mailThreadRepresentation._id;
		mLastMessageId = mailThreadRepresentation.mLastMessageId;
		mMessagesCount = mailThreadRepresentation.mMessagesCount;
		mSubject = mailThreadRepresentation.mSubject;
		mSnippet = mailThreadRepresentation.mSnippet;
		mFolderId = mailThreadRepresentation.mFolderId;
		mDate = mailThreadRepresentation.mDate;
		mUnreadCount = mailThreadRepresentation.mUnreadCount;
		setTo(mailThreadRepresentation.to);
		setFrom(mailThreadRepresentation.from);
		mCC = mailThreadRepresentation.mCC;
		mBCC = mailThreadRepresentation.mBCC;
		mMailThread = mailThreadRepresentation.mMailThread;
		mHasAttach = mailThreadRepresentation.mHasAttach;
		mLocalChangesBitmask = mailThreadRepresentation.mLocalChangesBitmask;
		mLocalChangesPayload = mailThreadRepresentation.mLocalChangesPayload;
		mFlaggedCount = mailThreadRepresentation.mFlaggedCount;
		mTransactionCategory = mailThreadRepresentation.mTransactionCategory;
		mIsFwd = mailThreadRepresentation.mIsFwd;
		mIsReply = mailThreadRepresentation.mIsReply;
		mIsNewsletter = mailThreadRepresentation.mIsNewsletter;
		mIsMaybePhishing = mailThreadRepresentation.mIsMaybePhishing;
		mMailPaymentsMeta = mailThreadRepresentation.mMailPaymentsMeta;
		mAttachmentsCount = mailThreadRepresentation.mAttachmentsCount;
		mAttaches = new ArrayList<>(mailThreadRepresentation.mAttaches);
		mIsBimiMessage = mailThreadRepresentation.mIsBimiMessage;
		mIsBimiImportantMessage = mailThreadRepresentation.mIsBimiImportantMessage;
		mIsOfficial = mailThreadRepresentation.mIsOfficial;
		mIsOfficialNewsletter = mailThreadRepresentation.mIsOfficialNewsletter;
		mIsSenderVerified = mailThreadRepresentation.mIsSenderVerified;
		mLabels = new ArrayList<>(mailThreadRepresentation.mLabels);
		mGoToActionMeta = mailThreadRepresentation.mGoToActionMeta;
	}

	public MailThreadRepresentation(MailThread thread, List<MailMessage> mailItems) {
		// Collections.min picks the message that sorts first in MailMessage's natural order; an
		// empty list throws NoSuchElementException. The summary fields below come from that one
		// message, while the counters cover all of them.
		final MailMessage first = Collections.min(mailItems);
		mLastMessageId = first.getId();
		mMessagesCount = mailItems.size();
		mSubject = first.getSubject();
		mSnippet = first.getSnippet();
		mFolderId = first.getFolderId();
		mDate = first.getDate();
		// Example: three messages of which two are unread and one is flagged give mMessagesCount
		// 3, mUnreadCount 2 and mFlaggedCount 1. mHasAttach is true if any of the three has an
		// attachment.
		mUnreadCount = countUnread(mailItems);
		mFlaggedCount = countFlagged(mailItems);
		setTo(first.getTo());
		setFrom(first.getFrom());
		mMailThread = thread;
		mHasAttach = isAnyHasAttaches(mailItems);
		mIsNewsletter = first.isNewsletter();
		mIsMaybePhishing = first.isMaybePhishing();
		mMailPaymentsMeta = first.getMailPaymentsMeta();
		mIsBimiMessage = first.isBimiMessage();
		mIsBimiImportantMessage = first.isBimiImportantMessage();
		mIsOfficial = first.isOfficial();
		mIsOfficialNewsletter = first.isOfficialNewsletter();
		mIsSenderVerified = first.isSenderVerified();
		// _id stays null until ORMLite inserts the row, and mTransactionCategory, mIsFwd and
		// mIsReply keep their defaults.
		mLabels = convertMessageLabels(first.getLabels());
		mGoToActionMeta = first.getGoToActionMeta();
	}

	/**
	 * Each message label is wrapped in a new ThreadLabel that points back at this instance, giving
	 * a mutable list.
	 */
	private Collection<ThreadLabel> convertMessageLabels(@NonNull Collection<MessageLabel> labels) {
		final Collection<ThreadLabel> threadLabels = new ArrayList<>();
		for (MessageLabel label : labels) {
			threadLabels.add(new ThreadLabel(label.getLabel(), this));
		}
		return threadLabels;
	}

	private int countFlagged(List<MailMessage> mailItems) {
		int count = 0;
		for (MailMessage mailMessage : mailItems) {
			if (mailMessage.isFlagged()) {
				count++;
			}
		}

		return count;
	}

	private int countUnread(List<MailMessage> mailItems) {
		int count = 0;
		for (MailMessage mailMessage : mailItems) {
			if (mailMessage.isUnread()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Returns as soon as one message has an attachment, so an empty list gives false.
	 */
	private boolean isAnyHasAttaches(List<MailMessage> mailItems) {
		for (MailMessage mailMessage : mailItems) {
			if (mailMessage.hasAttach()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a new Date each time so callers cannot change the stored one. A missing date comes
	 * back as the epoch (time 0) rather than null.
	 */
	public Date getDate() {
		return new Date(mDate != null ? mDate.getTime() : 0);
	}

	/**
	 * A null argument is ignored and the previous date is kept; otherwise the value is copied.
	 */
	public void setDate(Date date) {
		if (date != null) {
			this.mDate = new Date(date.getTime());
		}
	}

	@Override
	public long getSendDate() {
		// Always 0 for a thread row.
		return 0;
	}

	@Override
	public MailPriority getPriority() {
		// Delegates to the parent thread, so mMailThread must be set.
		return mMailThread.getPriority();
	}

	@Override
	public Integer getId() {
		return getGeneratedId();
	}

	@Override
	public void setId(Integer id) {
		setGeneratedId(id);
	}

	public String getLastMessageId() {
		return mLastMessageId;
	}

	@Override
	public String getMailMessageId() {
		return getLastMessageId();
	}

	@Override
	public String getMailThreadId() {
		// Null when no thread is attached.
		final MailThread mailThread = getMailThread();
		if (mailThread != null) {
			return mailThread.getId();
		}

		return null;
	}

	public void setLastMessageId(String lastMessageId) {
		this.mLastMessageId = lastMessageId;
	}

	/**
	 * Refreshes only the display fields from the given message. The message, unread and flagged
	 * counts, folder, thread, newsletter, phishing, forward and reply flags and the transaction
	 * category are left as they were. mHasAttach reflects this one message only, unlike the
	 * constructor, which ORs over all messages.
	 */
	public void setLastMessage(MailMessage lastMessage) {
		mLastMessageId = lastMessage.getId();
		mSubject = lastMessage.getSubject();
		mSnippet = lastMessage.getSnippet();
		mDate = lastMessage.getDate();
		setTo(lastMessage.getTo());
		setFrom(lastMessage.getFrom());
		mHasAttach = lastMessage.hasAttach();
		mMailPaymentsMeta = lastMessage.getMailPaymentsMeta();
		mIsBimiMessage = lastMessage.isBimiMessage();
		mIsBimiImportantMessage = lastMessage.isBimiImportantMessage();
		mIsOfficial = lastMessage.isOfficial();
		mIsOfficialNewsletter = lastMessage.isOfficialNewsletter();
		mIsSenderVerified = lastMessage.isSenderVerified();
		mLabels = convertMessageLabels(lastMessage.getLabels());
		mGoToActionMeta = lastMessage.getGoToActionMeta();
	}

	public int getMessagesCount() {
		return mMessagesCount;
	}

	public void setMessagesCount(int messagesCount) {
		this.mMessagesCount = messagesCount;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		this.mSubject = subject;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setSnippet(String snippet) {
		this.mSnippet = snippet;
	}

	@Override
	public String getReadMarkableFieldName() {
		// Read and flag marks are tied to the counter columns rather than to boolean columns.
		return COL_NAME_LENGTH_UNREAD;
	}

	@Override
	public String getFlagMarkableFieldName() {
		return COL_NAME_LENGTH_FLAGGED;
	}

	public long getFolderId() {
		return mFolderId;
	}

	public void setFolderId(long folderId) {
		this.mFolderId = folderId;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.mUnreadCount = unreadCount;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
		// Rebuilt on every call so the parsed form always matches the raw string set here.
		mParsedTo = new ParsedAddress(to);
	}

	@Override
	public ParsedAddress getParsedTo() {
		return mParsedTo;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
		mParsedFrom = new ParsedAddress(from);
	}

	@Override
	public ParsedAddress getParsedFrom() {
		return mParsedFrom;
	}

	public String getCC() {
		return mCC;
	}

	public void setCC(String carbonCopy) {
		this.mCC = carbonCopy;
	}

	public String getBCC() {
		return mBCC;
	}

	public void setBCC(String blindCarbonCopy) {
		this.mBCC = blindCarbonCopy;
	}

	public MailThread getMailThread() {
		return mMailThread;
	}

	public void setMailThread(MailThread mailThread) {
		this.mMailThread = mailThread;
	}

	@Override
	public boolean hasAttach() {
		return mHasAttach;
	}

	public void setHasAttach(boolean hasAttach) {
		this.mHasAttach = hasAttach;
	}

	public int getLocalChangesBitmask() {
		return mLocalChangesBitmask;
	}

	public void setLocalChangesBitmask(int localChangesBitmask) {
		this.mLocalChangesBitmask = localChangesBitmask;
	}

	public String getLocalChangesPayload() {
		return mLocalChangesPayload;
	}

	public void setLocalChangesPayload(String payload) {
		this.mLocalChangesPayload = payload;
	}

	/**
	 * Example: "12;34;" gives [12, 34]; StringTokenizer skips empty tokens, so the trailing
	 * delimiter is harmless. A non-numeric token throws NumberFormatException, and an empty or
	 * null payload gives an immutable empty list.
	 */
	public List<Long> getPayloadAsFoldersList() {
		if (!TextUtils.isEmpty(mLocalChangesPayload)) {
			ArrayList<Long> folderIds = new ArrayList<Long>();
			StringTokenizer tokenizer = new StringTokenizer(mLocalChangesPayload, PAYLOAD_DELIM_CHAR);
			while (tokenizer.hasMoreTokens()) {
				folderIds.add(Long.parseLong(tokenizer.nextToken()));
			}
			return folderIds;
		}

		return Collections.emptyList();
	}

	/**
	 * Example: [12, 34] becomes "12;34;", and an empty list becomes "", which reads back as an
	 * empty list.
	 */
	public void setPayloadAsFolderList(List<Long> folderIds) {
		StringBuilder payload = new StringBuilder();
		for (int i = 0; i < folderIds.size(); i++) {
			payload.append(folderIds.get(i));
			payload.append(PAYLOAD_DELIM_CHAR);
		}
		mLocalChangesPayload = payload.toString();
	}

	@Override
	public boolean isFlagged() {
		// In a folder where threading is disabled, the local flagged counter decides; otherwise
		// the parent thread's flag does, which needs mMailThread to be set.
		return isOutlawFolder() ? mFlaggedCount > 0 : mMailThread.isFlagged();
	}

	@Override
	public void setFlagged(boolean isFlagged) {
		// false clears the count. true raises 0 to 1 but keeps a larger count, so 3 stays 3.
		if (!isFlagged) {
			mFlaggedCount = 0;
		} else if (mFlaggedCount == 0) {
			mFlaggedCount = 1;
		}
	}

	public int getFlaggedCount() {
		return mFlaggedCount;
	}

	public void setFlaggedCount(int flaggedCount) {
		this.mFlaggedCount = flaggedCount;
	}

	@Override
	public boolean isForwarded() {
		return mIsFwd;
	}

	public void setForwarded(boolean fwd) {
		mIsFwd = fwd;
	}

	/**
	 * Uses the static check with this row's folder id.
	 */
	public boolean isOutlawFolder() {
		return isOutlawFolder(getFolderId());
	}

	@Override
	public boolean isUnread() {
		return mUnreadCount > 0;
	}

	@Override
	public void setUnread(boolean unread) {
		// Same rule as setFlagged: false gives 0, and true raises only a zero count to 1.
		if (!unread) {
			mUnreadCount = 0;
		} else if (mUnreadCount == 0) {
			mUnreadCount = 1;
		}
	}

	@Override
	public boolean isNewsletter() {
		return mIsNewsletter;
	}

	@Override
	public boolean isMaybePhishing() {
		return mIsMaybePhishing;
	}

	@NonNull
	@Override
	public String getMailPaymentsMeta() {
		return mMailPaymentsMeta;
	}

	public void setMailPaymentsMeta(@NonNull String jsonArray) {
		// TextUtils.isEmpty is also true for null, so both null and "" store "[]".
		if (TextUtils.isEmpty(jsonArray)) {
			mMailPaymentsMeta = "[]";
		} else {
			mMailPaymentsMeta = jsonArray;
		}
	}

	@NonNull
	@Override
	public String getGoToActionMeta() {
		return mGoToActionMeta;
	}

	public void setGoToActionMeta(@NonNull String goToActionMeta) {
		// Null or empty input stores "{}".
		if (TextUtils.isEmpty(goToActionMeta)) {
			mGoToActionMeta = "{}";
		} else {
			mGoToActionMeta = goToActionMeta;
		}
	}

	@Override
	public int getAttachesCount() {
		return mAttachmentsCount;
	}

	public void setAttachmentsCount(int attachmentsCount) {
		mAttachmentsCount = attachmentsCount;
	}

	@Override
	public boolean isBimiMessage() {
		return mIsBimiMessage;
	}

	@Override
	public boolean isBimiImportantMessage() {
		return mIsBimiImportantMessage;
	}

	@Override
	public boolean isOfficial() {
		return mIsOfficial;
	}

	@Override
	public boolean isOfficialNewsletter() {
		return mIsOfficialNewsletter;
	}

	@Override
	public boolean isSenderVerified() {
		return mIsSenderVerified;
	}

	@Override
	public boolean isOfficialMail() {
		// True when either official flag is set.
		return isOfficial() || isOfficialNewsletter();
	}

	@Override
	public boolean isTrustedMail() {
		// True when either BIMI flag is set.
		return isBimiMessage() || isBimiImportantMessage();
	}

	public void setBimiMessage(boolean isBimiMessage) {
		mIsBimiMessage = isBimiMessage;
	}

	public void setBimiImportantMessage(boolean isBimiImportantMessage) {
		mIsBimiImportantMessage = isBimiImportantMessage;
	}

	public void setOfficial(boolean isOfficial) {
		mIsOfficial = isOfficial;
	}

	public void setOfficialNewsletter(boolean isOfficialNewsletter) {
		mIsOfficialNewsletter = isOfficialNewsletter;
	}

	public void setSenderVerified(boolean isSenderVerified) {
		mIsSenderVerified = isSenderVerified;
	}

	public void setNewsletter(boolean newsletter) {
		mIsNewsletter = newsletter;
	}

	public void setMaybePhishing(boolean maybePhishing) {
		mIsMaybePhishing = maybePhishing;
	}

	@NonNull
	@Override
	public List<AttachInformation> getAttaches() {
		return mAttaches;
	}

	@Override
	public void setAttaches(@NonNull List<AttachInformation> attachNames) {
		// Stores a copy of the argument; getAttaches returns the internal list itself.
		mAttaches = new ArrayList<>(attachNames);
	}

	@Override
	public boolean isReplied() {
		return mIsReply;
	}

	public void setReplied(boolean isReply) {
		mIsReply = isReply;
	}

	public MailItemTransactionCategory getTransactionCategory() {
		return mTransactionCategory;
	}

	public void setTransactionCategory(MailItemTransactionCategory category) {
		mTransactionCategory = category;
	}

	/**
	 * Returns an empty instance with default values, no thread and a null id.
	 */
	public static MailThreadRepresentation stub() {
		return new MailThreadRepresentation();
	}

	@Override
	public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
		// Double dispatch: the visitor receives this instance through its thread-representation
		// method.
		return visitor.visitThreadRepresentation(this);
	}

	@Override
	public boolean isThreadRepresentation() {
		return true;
	}

	/**
	 * Returns the previous value so a caller can restore it, for example prev =
	 * setParcelParent(false), then write, then setParcelParent(prev).
	 */
	public boolean setParcelParent(boolean parcelParent) {
		boolean result = mParcelParent;
		mParcelParent = parcelParent;
		return result;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written.
		return 0;
	}

	public void setSkipTagsIndexParcel(ThreadLabel tag) {
		// Matches by identity, so a label not in mLabels, or an equal but distinct object, gives
		// -1 and nothing is skipped.
		mSkipTagsIndexParcel = indexOf(mLabels, tag);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(_id);
		dest.writeString(mLastMessageId);
		dest.writeInt(mMessagesCount);
		dest.writeString(mSubject);
		dest.writeString(mSnippet);
		dest.writeLong(mFolderId);
		dest.writeLong(mDate != null ? mDate.getTime() : 0L);
		dest.writeInt(mUnreadCount);
		dest.writeString(to);
		dest.writeString(from);
		dest.writeString(mCC);
		dest.writeString(mBCC);
		dest.writeByte((byte) (mHasAttach ? 1 : 0));
		dest.writeInt(mLocalChangesBitmask);
		dest.writeInt(mFlaggedCount);
		dest.writeByte((byte) (mIsFwd ? 1 : 0));
		dest.writeByte((byte) (mIsReply ? 1 : 0));
		dest.writeString(mLocalChangesPayload);
		// Clears the flag when there is no thread. The byte written next tells the reader whether
		// a thread follows.
		mParcelParent = mParcelParent && mMailThread != null;
		dest.writeByte((byte) (mParcelParent ? 1 : 0));
		if (mParcelParent) {
			// This instance is passed to the thread's setSkipReprIndexParcel before the thread is
			// written.
			mMailThread.setSkipReprIndexParcel(this);
			dest.writeParcelable(mMailThread, flags);
		}
		// The ordinal depends on the enum's declaration order, and -1 stands for null.
		dest.writeInt(mTransactionCategory == null ? -1 : mTransactionCategory.ordinal());
		dest.writeByte((byte) (mIsNewsletter ? 1 : 0));
		dest.writeByte((byte) (mIsMaybePhishing ? 1 : 0));
		dest.writeString(mMailPaymentsMeta);
		dest.writeInt(mAttachmentsCount);
		// Android's Parcel writes a byte as a full int, so these writeInt calls match the readByte
		// calls in the reader.
		dest.writeInt((byte) (mIsBimiMessage ? 1 : 0));
		dest.writeInt((byte) (mIsBimiImportantMessage ? 1 : 0));
		dest.writeInt((byte) (mIsOfficial ? 1 : 0));
		dest.writeInt((byte) (mIsOfficialNewsletter ? 1 : 0));
		dest.writeByte((byte) (mIsSenderVerified ? 1 : 0));
		// Written for stream layout only; writeLabelsToParcel applies and resets the index just
		// below.
		dest.writeInt(mSkipTagsIndexParcel);
		writeLabelsToParcel(dest, flags);
		dest.writeString(mGoToActionMeta);
	}

	private void writeLabelsToParcel(Parcel dest, int flags) {
		// Works on a copy so that removing the skipped label does not change mLabels.
		final List<ThreadLabel> labels = new ArrayList<>(mLabels);

		if (mSkipTagsIndexParcel >= 0) {
			// List.remove(int) removes by position. Resetting to -1 makes the skip apply to a
			// single write.
			labels.remove(mSkipTagsIndexParcel);
			mSkipTagsIndexParcel = -1;
		}

		dest.writeInt(labels.size());
		for (ThreadLabel label : labels) {
			// Each label is written with its parcel-parent flag off, and its earlier value is
			// restored right after the write.
			final boolean labelParcelParent = label.getParcelParent();
			label.setParcelParent(false);
			dest.writeParcelable(label, flags);
			label.setParcelParent(labelParcelParent);
		}
	}

	/**
	 * Parcelable factory that rebuilds instances through the private Parcel constructor.
	 */
	public static final Creator<MailThreadRepresentation> CREATOR = new Creator<MailThreadRepresentation>() {
		public MailThreadRepresentation createFromParcel(Parcel in) {
			return new MailThreadRepresentation(in);
		}

		public MailThreadRepresentation[] newArray(int size) {
			return new MailThreadRepresentation[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, and goes through setTo and
	 * setFrom so the parsed addresses are rebuilt.
	 */
	private MailThreadRepresentation(Parcel in) {
		_id = (Integer) in.readValue(Integer.class.getClassLoader());
		mLastMessageId = in.readString();
		mMessagesCount = in.readInt();
		mSubject = in.readString();
		mSnippet = in.readString();
		mFolderId = in.readLong();
		mDate = new Date(in.readLong());
		mUnreadCount = in.readInt();
		setTo(in.readString());
		setFrom(in.readString());
		mCC = in.readString();
		mBCC = in.readString();
		mHasAttach = in.readByte() == 1;
		mLocalChangesBitmask = in.readInt();
		mFlaggedCount = in.readInt();
		mIsFwd = in.readByte() == 1;
		mIsReply = in.readByte() == 1;
		mLocalChangesPayload = in.readString();
		mParcelParent = in.readByte() == 1;
		if (mParcelParent) {
			// Запись, которую положим и в parent, и в child.
			final MailThreadRepresentation repr = this;

			// The thread's representation list must be mutable here, because this instance is
			// added to it.
			mMailThread = in.readParcelable(MailThread.class.getClassLoader());
			mMailThread.getMailThreadRepresentations().add(repr);
		}

		final int transactionCategory = in.readInt();
		// -1 gives null, and any other value indexes values(), so it must be a valid ordinal of
		// the current enum.
		mTransactionCategory = transactionCategory == -1 ? null : MailItemTransactionCategory.values()[transactionCategory];
		mIsNewsletter = in.readByte() == 1;
		mIsMaybePhishing = in.readByte() == 1;
		final String metaPayments = in.readString();
		mMailPaymentsMeta = metaPayments != null ? metaPayments : "[]";
		mAttachmentsCount = in.readInt();
		mIsBimiMessage = in.readByte() == 1;
		mIsBimiImportantMessage = in.readByte() == 1;
		mIsOfficial = in.readByte() == 1;
		mIsOfficialNewsletter = in.readByte() == 1;
		mIsSenderVerified = in.readByte() == 1;
		// The skip index was already applied to the written labels, so it is read and not kept.
		in.readInt();
		readLabelsFromParcel(in);
		final String actionMeta = in.readString();
		mGoToActionMeta = actionMeta != null ? actionMeta : "{}";
	}

	private void readLabelsFromParcel(Parcel in) {
		// Rebuilds labels as a mutable list and links each one back to this instance.
		mLabels = new ArrayList<>();
		final int labelsSize = in.readInt();
		for (int i = 0; i < labelsSize; ++i) {
			final ThreadLabel label = in.readParcelable(ThreadLabel.class.getClassLoader());
			label.setThreadRepresentation(this);
			mLabels.add(label);
		}
	}

	/**
	 * A folder counts as outlaw when MailBoxFolder reports threading as not enabled for it;
	 * isFlagged then relies on the local counter.
	 */
	public static boolean isOutlawFolder(long folderId) {
		return !MailBoxFolder.isThreadEnabled(folderId);
	}

	/**
	 * Uses == rather than equals, so only the very same label object is found. The result is its
	 * position in iteration order, or -1.
	 */
	private int indexOf(Collection<ThreadLabel> tags, ThreadLabel etalon) {
		int index = 0;
		for(ThreadLabel candidate : tags) {
			if(candidate == etalon) {
				return index;
			}

			index++;
		}

		return -1;
	}

	private <T> int foreignCollectionFieldHash(Collection<T> items) {
		if ((items != null) && items.isEmpty()) {
			// Пустая коллекция любого типа даёт один и тот же хэш.
			return 1;
		}
		// A null collection hashes to 0, and a non-empty one uses its own hashCode.
		return Objects.hashCode(items);
	}

	@Override
	public boolean equals(Object rhs) {
		if (this == rhs) return true;
		if (!(rhs instanceof MailThreadRepresentation)) return false;
		MailThreadRepresentation that = (MailThreadRepresentation) rhs;

		if (mMessagesCount != that.mMessagesCount) {
			return false;
		}
		if (mFolderId != that.mFolderId) {
			return false;
		}
		if (mUnreadCount != that.mUnreadCount) {
			return false;
		}
		if (mIsReply != that.mIsReply) {
			return false;
		}
		if (mIsFwd != that.mIsFwd) {
			return false;
		}
		if (mFlaggedCount != that.mFlaggedCount) {
			return false;
		}
		if (mHasAttach != that.mHasAttach) {
			return false;
		}
		if (mLocalChangesBitmask != that.mLocalChangesBitmask) {
			return false;
		}
		if (!Objects.equals(mLastMessageId, that.mLastMessageId)) {
			return false;
		}
		if (!Objects.equals(mDate, that.mDate)) {
			return false;
		}
		if (mTransactionCategory != that.mTransactionCategory) {
			return false;
		}
		if (mIsNewsletter != that.mIsNewsletter) {
			return false;
		}
		if (mIsMaybePhishing != that.mIsMaybePhishing) {
			return false;
		}
		// When both have threads, ids and account names are compared null-safely. Exactly one
		// thread makes them unequal, and neither having one lets the check continue.
		if ((mMailThread != null) && (that.getMailThread() != null)) {
			if (mMailThread.getId() != null ?
					!mMailThread.getId().equals(that.getMailThread().getId()) : that.getMailThread().getId() != null) {
				return false;
			}
			if (mMailThread.getAccountName() != null ?
					!mMailThread.getAccountName().equals(that.getMailThread().getAccountName()) : that.getMailThread().getAccountName() != null) {
				return false;
			}
		} else if ((mMailThread == null) != (that.getMailThread() == null)) {
			return false;
		}
		if (!Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta)) {
			return false;
		}
		if (mAttachmentsCount != that.mAttachmentsCount) {
			return false;
		}
		if (!Objects.equals(mAttaches, that.mAttaches)) {
			return false;
		}
		if (mIsBimiMessage != that.mIsBimiMessage) {
			return false;
		}
		if (mIsBimiImportantMessage != that.mIsBimiImportantMessage) {
			return false;
		}
		if (mIsOfficial != that.mIsOfficial) {
			return false;
		}
		if (mIsOfficialNewsletter != that.mIsOfficialNewsletter) {
			return false;
		}
		if (mIsSenderVerified != that.mIsSenderVerified) {
			return false;
		}
		if (!CollectionUtils.isEqualCollection(mLabels, that.mLabels)) {
			return false;
		}
		if (!Objects.equals(mLocalChangesPayload, that.mLocalChangesPayload)) {
			return false;
		}
		if (!Objects.equals(mGoToActionMeta, that.mGoToActionMeta)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = mLastMessageId != null ? mLastMessageId.hashCode() : 0;
		result = 31 * result + mMessagesCount;
		// Folds the long into an int by XORing its high and low halves, the same rule
		// Long.hashCode uses.
		result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
		result = 31 * result + Objects.hashCode(mDate);
		result = 31 * result + mUnreadCount;
		result = 31 * result + (mHasAttach ? 1 : 0);
		result = 31 * result + mLocalChangesBitmask;
		result = 31 * result + (mIsReply ? 1 : 0);
		result = 31 * result + (mIsFwd ? 1 : 0);
		result = 31 * result + mFlaggedCount;
		result = 31 * result + Objects.hashCode(mLocalChangesPayload);
		result = 31 * result + Objects.hashCode(mTransactionCategory);
		if (mMailThread != null) {
			result = 31 * result + Objects.hashCode(mMailThread.getId());
			result = 31 * result + Objects.hashCode(mMailThread.getAccountName());
		}
		result = 31 * result + (mIsNewsletter ? 1 : 0);
		result = 31 * result + (mIsMaybePhishing ? 1 : 0);
		result = 31 * result + Objects.hashCode(mMailPaymentsMeta);
		result = 31 * result + mAttachmentsCount;
		result = 31 * result + Objects.hashCode(mAttaches);
		result = 31 * result + (mIsBimiMessage ? 1 : 0);
		result = 31 * result + (mIsBimiImportantMessage ? 1 : 0);
		result = 31 * result + (mIsOfficial ? 1 : 0);
		result = 31 * result + (mIsOfficialNewsletter ? 1 : 0);
		result = 31 * result + (mIsSenderVerified ? 1 : 0);
		result = 31 * result + foreignCollectionFieldHash(mLabels);
		result = 31 * result + Objects.hashCode(mGoToActionMeta);
		return result;
	}

	@Override
	public int compareTo(@NonNull MailThreadRepresentation rhs) {
		// The argument is compared against this, so larger last-message ids sort first. Example:
		// this "b" against rhs "a" gives "a".compareTo("b") < 0, so this comes first. Both
		// last-message ids must be non-null.
		int result = rhs.getLastMessageId().compareTo(getLastMessageId());
		// A tie falls back to id order, again larger first, and both ids must then be non-null for
		// unboxing.
		result += result == 0 ? rhs.getId() - getId() : 0; // у записей с одинаковыми lastMessageId разный id.
		return result;
	}

	@Override
	@NonNull
	public String toString() {
		// Builds a log string through LogBuilder, with labels reduced to their count.
		return new LogBuilder().addObject("MailThreadRepresentation").addInteger("id", _id).addString("lmId", mLastMessageId).
				addInteger("msgCnt", mMessagesCount).addString("subject", "__SUBJECT_PLACEHOLDER__").
				addString("snippet", "__SNIPPET_PLACEHOLDER__").
				addLong("folderId", mFolderId).addString("date", "" + mDate).
				addInteger("unread", mUnreadCount).addString("to", to).addString("parsedTo", "" + mParsedTo).
				addString("from", from).addString("parsedFrom", "" + mParsedFrom).
				addString("cc", mCC).addString("bcc", mBCC).addString("mailThread", "" + mMailThread).
				addBool("hasAttach", mHasAttach).addInteger("bitmask", mLocalChangesBitmask).
				addString("payload", mLocalChangesPayload).addBool("fwd", mIsFwd).addBool("reply", mIsReply).
				addInteger("flaggedCount", mFlaggedCount).addBool("parcel", mParcelParent).
				addInteger("attachmentsCount", mAttachmentsCount).addBool("bimi_msg", mIsBimiMessage).
				addBool("bimi_important_msg", mIsBimiImportantMessage).
				addBool("official", mIsOfficial).addBool("official_newsletter", mIsOfficialNewsletter).
				addBool("isSenderVerified", mIsSenderVerified).addInteger("tagsSize", mLabels.size()).
				endObject().build();
	}

	@Override
	public void mapFrom(MailThreadRepresentation from, MailThreadRepresentation to) {
		// Interface entry point that does the full copy, including the thread linkage.
		mapFrom(from, to, false);
	}

	/**
	 * Copies every field from one instance to another. The label collection and parsed addresses
	 * are shared by reference, while attaches are copied into a new list. Passing true for
	 * insideNestedRepresentation skips the thread step, which stops the recursion below.
	 */
	public void mapFrom(MailThreadRepresentation from, MailThreadRepresentation to, boolean insideNestedRepresentation) {
		to._id = from.getGeneratedId();
		to.mLastMessageId = from.getLastMessageId();
		to.mMessagesCount = from.getMessagesCount();
		to.mSubject = from.getSubject();
		to.mSnippet = from.getSnippet();
		to.mFolderId = from.getFolderId();
		// Keeps a null date as null instead of taking getDate's epoch default.
		to.mDate = from.mDate == null ? null : from.getDate();
		to.mUnreadCount = from.getUnreadCount();
		to.to = from.getTo();
		to.mParsedTo = from.getParsedTo();
		to.from = from.getFrom();
		to.mParsedFrom = from.getParsedFrom();
		to.mCC = from.getCC();
		to.mBCC = from.getBCC();
		to.mHasAttach = from.hasAttach();
		to.mLocalChangesBitmask = from.getLocalChangesBitmask();
		to.mLocalChangesPayload = from.getLocalChangesPayload();
		to.mIsFwd = from.isForwarded();
		to.mIsReply = from.isReplied();
		to.mFlaggedCount = from.getFlaggedCount();
		to.mTransactionCategory = from.mTransactionCategory;
		to.mIsNewsletter = from.mIsNewsletter;
		to.mIsMaybePhishing = from.mIsMaybePhishing;
		to.mMailPaymentsMeta = from.mMailPaymentsMeta;
		to.mAttachmentsCount = from.mAttachmentsCount;
		to.mAttaches = new ArrayList<>(from.mAttaches);
		to.mIsBimiMessage = from.mIsBimiMessage;
		to.mIsBimiImportantMessage = from.mIsBimiImportantMessage;
		to.mIsOfficial = from.mIsOfficial;
		to.mIsOfficialNewsletter = from.mIsOfficialNewsletter;
		to.mIsSenderVerified = from.mIsSenderVerified;
		to.mLabels = from.mLabels;
		to.mGoToActionMeta = from.mGoToActionMeta;
		if (!insideNestedRepresentation) {
			final MailThread fromThread = from.getMailThread();
			if (fromThread == null) {
				// With no thread in the source, the method returns here; all fields are already
				// copied above.
				return;
			}
			final MailThread toThread = to.getMailThread();
			// A target with no thread adopts the source's thread object. A different thread object
			// with the same id gets the source thread's values copied in, and a different id
			// leaves the target's thread as it is. The id comparison needs toThread.getId() to be
			// non-null.
			if (to.getMailThread() == null) {
				to.setMailThread(fromThread);
			} else if (toThread.getId().equals(fromThread.getId()) && toThread != fromThread) {
				toThread.mapFrom(fromThread, toThread);
			}
			// Copies of this representation held by the thread get the same values.
			for (MailThreadRepresentation representation : to.getMailThread().getMailThreadRepresentations()) {
				// Matches copies by id, so to.getId() must be non-null here. The nested call
				// passes true so these copies do not repeat the thread step.
				if (representation.getId().equals(to.getId()) && to != representation) {
					mapFrom(to, representation, true);
				}
			}
		}
	}

	public long getSnoozeDate() {
		// Needs a parent thread, since the snooze date is held there.
		return getMailThread().getSnoozeDate();
	}

	@Override
	public MailItem.RemindState hasReminder() {
		// The reminder state is derived from the thread's snooze date compared with the current
		// time.
		return MailItem.RemindState.fromCurTime(getMailThread().getSnoozeDate());
	}

	public Integer getGeneratedId() {
		return _id;
	}

	public void setGeneratedId(@NonNull Integer id) {
		_id = id;
	}

	@NonNull
	public Collection<ThreadLabel> getLabels() {
		return mLabels;
	}

	public void setLabels(@NonNull Collection<ThreadLabel> labels) {
		this.mLabels = labels;
	}

	/**
	 * Path segment added after the account name by getContentUri.
	 */
	static final String CONTENT_URI_PATH = "thread_representation";

	public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");

	/**
	 * Example: account "acc1" gives CONTENT_URI followed by "/acc1/thread_representation"; the
	 * name is appended without any escaping.
	 */
	public static Uri getContentUri(String accountName) {
		return Uri.withAppendedPath(CONTENT_URI, accountName + "/" + CONTENT_URI_PATH);
	}

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation";

	public static final String TABLE_NAME = "mail_thread_representation";

	public static final String COL_NAME_LAST = "last";
	public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
	public static final String COL_NAME_SUBJECT = "subject";
	public static final String COL_NAME_SNIPPET = "snippet";
	public static final String COL_NAME_FOLDER_ID = "folder_id";
	public static final String COL_NAME_DATE = "date";
	public static final String COL_NAME_LENGTH_UNREAD = "length_unread";
	public static final String COL_NAME_TO = "to";
	public static final String COL_NAME_FROM = "from";
	public static final String COL_NAME_COPY = "copy";
	public static final String COL_NAME_BLIND_COPY = "blind_copy";
	public static final String COL_NAME_HAS_ATTACH = "has_attach";
	public static final String COL_NAME_LOCAL_CHANGES_PAYLOAD = "changes_payload";
	public static final String COL_NAME_LOCAL_CHANGES_BITMASK = "changes";

	public static final String COL_NAME_LENGTH_FLAGGED = "length_flagged";
	public static final String COL_NAME_LABELS = "thread_labels";
	public static final String COL_NAME_IS_FORWARD = "is_forward";
	public static final String COL_NAME_IS_REPLY = "is_reply";
	public static final String COL_NAME_MAIL_THREAD = "mail_thread";
	public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
	public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
	public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
	public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
	public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
	public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
	public static final String COL_NAME_IS_OFFICIAL = "is_official";
	public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
	public static final String COL_NAME_IS_SENDER_VERIFIED = "is_sender_verified";
	public static final String COL_NAME_META_GO_TO_ACTION = "meta_go_to_action";
	/**
	 * Separator used both when building and when parsing the local-changes payload.
	 */
	public static final String PAYLOAD_DELIM_CHAR = ";";
	public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
	/**
	 * Index name placed on the mail_thread column.
	 */
	public static final String MAIL_THREAD_INDEX = "mail_thread_representation_thread_index";
}
