/*
 * ORMLite-mapped record of one outgoing message's send parameters: recipients, subject, plain and
 * HTML bodies, reply, forward and bundle ids, data copied from the linked original message, send
 * state and dates, and three eager child collections (attachment infos, removed-attachment indexes
 * and money attachments). New records come from createInstance, which assigns a random generated
 * id before any row exists, while ORMLite uses the no-argument constructor when loading rows. The
 * attachment editor round-trips through this object: createAttachmentsEditor splits mAttachInfos
 * by category into an AttachmentsEditor.State, and saveAttachmentsEditorState rebuilds all three
 * child collections from such a state, pointing each new child back at this instance. copy builds
 * a new instance whose children are copied one by one and re-parented to the copy.
 */
package ru.pelraro.data.entities;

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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageState;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttachEntryWrapper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.mailbox.newmail.AttachesCountLimiter;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.utils.RandomStringGenerator;

/**
 * One instance maps to one row of TABLE_NAME; the same object also serves as the SendMessageParams
 * view read by sending code and as an Identifier keyed by the generated row id.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements BaseColumns, Identifier<Long>, Serializable, Copyable<SendMessagePersistParamsImpl>, SendMessageParams {

    public static final String COL_NAME_SENDING_MODE_MESSAGE_ID = "sending_mode_message_id";
    public static final String COL_NAME_REPLY_MESSAGE_ID = "reply_message_id";
    public static final String COL_NAME_FORWARD_MESSAGE_ID = "forward_message_id";
    public static final String COL_NAME_MESSAGE_BODY_PLAIN = "message_body_plain";
    public static final String COL_NAME_MESSAGE_BODY_HTML = "message_body_html";
    public static final String COL_NAME_MESSAGE_SUBJECT = "subject";
    public static final String COL_NAME_CC = "cc";
    public static final String COL_NAME_BCC = "bcc";
    public static final String COL_NAME_TO = "to";
    public static final String COL_NAME_FROM = "from";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_SEND_MESSAGE_TYPE = "send_message_type";
    public static final String COL_NAME_SEND_MESSAGE_REASON = "send_message_reason";
    public static final String COL_NAME_SEND_DATE = "send_date";
    public static final String COL_NAME_CREATE_DATE = "create_date";
    public static final String COL_NAME_OUTGOING_MONEY = "money_attaches";
    public static final String COL_NAME_DRAFT_TYPE = "draft_type";
    public static final String COL_NAME_BUNDLE_MESSAGE_ID = "bundle_message_id";
    public static final String COL_NAME_ERROR_ID_STATUS = "_id_error_status";
    public static final String COL_NAME_STATE = "state";
    public static final String COL_NAME_LINKED_ATTACH_META = "linked_attach_meta";
    public static final String COL_NAME_LINKED_BCC = "linked_bcc";
    public static final String COL_NAME_LINKED_CC = "linked_cc";
    public static final String COL_NAME_LINKED_DATE = "linked_date";
    public static final String COL_NAME_LINKED_FROM_SHORT = "linked_from_short";
    public static final String COL_NAME_LINKED_FROM_FULL = "linked_from";
    public static final String COL_NAME_LINKED_HTML_BODY_PLAIN = "linked_html_body_plain";
    public static final String COL_NAME_LINKED_HTML_BODY = "linked_html_body";
    public static final String COL_NAME_HTML_BODY_FACTORY = "html_body_factory";
    public static final String COL_NAME_LINKED_TO = "linked_to";
    public static final String COL_NAME_LINKED_SUBJ = "linked_subj";
    public static final String COL_NAME_ATTACHMENTS = "attachments";
    public static final String COL_NAME_SENDING_ERROR_MESSAGE = "sending_error_message";
    public static final String COL_NAME_REMOVED_ATTACHES_INDEXES = "removed_attache_indexes";
    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_GENERATED_PARAM_ID = "generated_param_id";
    public static final String COL_NAME_HAS_INLINE_ATTACHES = "has_inline_attaches";

    public static final String TABLE_NAME = "send_message_persist_parameters";
    /**
     * Index name attached to the account column through mLogin's annotation, so lookups filtered
     * by account can use the index.
     */
    public static final String ACCOUNT_INDEX = "send_message_persist_account_index";

    /**
     * Row id assigned by ORMLite on insert because of generatedId; a record that has not been
     * inserted holds 0, and a copy carries the same id as its source.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long _id;
    /**
     * Random 8-character id set only by createInstance; an instance built with the no-argument
     * constructor keeps null here unless ORMLite loads a stored value into it.
     */
    @DatabaseField(columnName = COL_NAME_GENERATED_PARAM_ID)
    private String mGeneratedParamId;
    @DatabaseField(columnName = COL_NAME_BUNDLE_MESSAGE_ID)
    private String mBundleMessageId;
    @DatabaseField(columnName = COL_NAME_SENDING_MODE_MESSAGE_ID)
    private String mSendingModeMessageId;
    /**
     * ENUM_STRING stores the constant's name, so renaming a DraftType constant leaves older rows
     * holding a name that no longer matches any constant.
     */
    @DatabaseField(columnName = COL_NAME_DRAFT_TYPE, dataType = DataType.ENUM_STRING)
    private DraftType mDraftType;
    @DatabaseField(columnName = COL_NAME_REPLY_MESSAGE_ID)
    private String mReplyMessageId;
    @DatabaseField(columnName = COL_NAME_FORWARD_MESSAGE_ID)
    private String mForwardMessageId;
    @DatabaseField(columnName = COL_NAME_MESSAGE_BODY_PLAIN)
    private String mMessageBodyPlain;
    @DatabaseField(columnName = COL_NAME_MESSAGE_BODY_HTML)
    private String mMessageBodyHtml;
    @DatabaseField(columnName = COL_NAME_MESSAGE_SUBJECT)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_CC)
    private String mCc;
    @DatabaseField(columnName = COL_NAME_BCC)
    private String mBcc;
    @DatabaseField(columnName = COL_NAME_TO)
    private String mTo;
    @DatabaseField(columnName = COL_NAME_HAS_INLINE_ATTACHES)
    private boolean mHasInlineAttaches;
    @DatabaseField(columnName = COL_NAME_FROM)
    private String mFrom;
    @DatabaseField(columnName = COL_NAME_ERROR_ID_STATUS)
    private String mIdErrorStatus;
    @DatabaseField(columnName = COL_NAME_SEND_MESSAGE_TYPE, dataType = DataType.ENUM_STRING)
    private SendMessageType mSendMessageType;
    @DatabaseField(columnName = COL_NAME_SEND_MESSAGE_REASON, dataType = DataType.ENUM_STRING)
    private SendMessageReason mSendMessageReason;
    /**
     * Account login, indexed by ACCOUNT_INDEX; convertMoney also copies this value onto every
     * money attachment it keeps.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, indexName = ACCOUNT_INDEX)
    private String mLogin;
    /**
     * PENDING is only the column's schema default; on an instance built with new, the field itself
     * is null until setState is called.
     */
    @DatabaseField(columnName = COL_NAME_STATE, dataType = DataType.ENUM_STRING, defaultValue = "PENDING")
    private SendMessageState mState;
    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;
    @DatabaseField(columnName = COL_NAME_CREATE_DATE)
    private long mCreateDate;
    @DatabaseField(columnName = COL_NAME_LINKED_ATTACH_META)
    private String mLinkedAttachMetadata;
    @DatabaseField(columnName = COL_NAME_LINKED_BCC)
    private String mLinkedBcc;
    @DatabaseField(columnName = COL_NAME_LINKED_CC)
    private String mLinkedCC;
    @DatabaseField(columnName = COL_NAME_LINKED_DATE)
    private long mLinkedDate;
    @DatabaseField(columnName = COL_NAME_LINKED_FROM_SHORT)
    private String mLinkedFrom;
    @DatabaseField(columnName = COL_NAME_LINKED_FROM_FULL)
    private String mLinkedFromFull;
    @DatabaseField(columnName = COL_NAME_LINKED_HTML_BODY)
    private String mLinkedHtmlBody;
    @DatabaseField(columnName = COL_NAME_LINKED_HTML_BODY_PLAIN)
    private String mLinkedHtmlBodyPlain;
    @DatabaseField(columnName = COL_NAME_HTML_BODY_FACTORY)
    private String mHtmlBodyFactory;
    @DatabaseField(columnName = COL_NAME_LINKED_TO)
    private String mLinkedTo;
    @DatabaseField(columnName = COL_NAME_LINKED_SUBJ)
    private String mLinkedSubject;
    @DatabaseField(columnName = COL_NAME_SENDING_ERROR_MESSAGE)
    private String mSendingErrorMessage;

    /**
     * Eager foreign collection, so ORMLite loads the child rows together with this row. It starts
     * as an immutable empty list, so it must be replaced with a mutable list before anything is
     * added, as saveAttachmentsEditorState does.
     */
    @ForeignCollectionField(eager = true, columnName = COL_NAME_ATTACHMENTS)
    private Collection<AttachPersistInfo> mAttachInfos = Collections.emptyList();

    /**
     * Indexes of removed attached files, stored as child rows so they survive a reload; they are
     * turned into plain integers for the editor and back again on save.
     */
    @ForeignCollectionField(eager = true, columnName = COL_NAME_REMOVED_ATTACHES_INDEXES)
    private Collection<RemovedAttachedFileIndex> mRemovedAttachedFileIndexes = Collections.emptyList();

    /**
     * Money attachments; convertMoney keeps at most one, so after saveAttachmentsEditorState this
     * holds zero or one entry.
     */
    @ForeignCollectionField(eager = true, columnName = COL_NAME_OUTGOING_MONEY)
    private Collection<AttachMoney> mAttachMoneys = Collections.emptyList();

    /**
     * Set in Java as well as by the column default, so an instance built with new holds
     * NO_CATEGORIES rather than null until a setter changes it.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING, defaultValue = "NO_CATEGORIES")
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

    /**
     * ORMLite builds loaded rows through this no-argument constructor; unlike createInstance, it
     * leaves the generated param id null.
     */
    public SendMessagePersistParamsImpl() {
    }

    /**
     * Copies the scalar fields listed below by reference, which shares nothing mutable because
     * they are strings, enums or primitives, then rebuilds the three child collections from
     * copies.
     */
    public SendMessagePersistParamsImpl(SendMessagePersistParamsImpl other) {
        this._id = other._id;
        mGeneratedParamId = other.mGeneratedParamId;
        mBundleMessageId = other.mBundleMessageId;
        mSendingModeMessageId = other.mSendingModeMessageId;
        mDraftType = other.mDraftType;
        mReplyMessageId = other.mReplyMessageId;
        mForwardMessageId = other.mForwardMessageId;
        mMessageBodyPlain = other.mMessageBodyPlain;
        mMessageBodyHtml = other.mMessageBodyHtml;
        mSubject = other.mSubject;
        mCc = other.mCc;
        mBcc = other.mBcc;
        mTo = other.mTo;
        mHasInlineAttaches = other.mHasInlineAttaches;
        mFrom = other.mFrom;
        mIdErrorStatus = other.mIdErrorStatus;
        mSendMessageType = other.mSendMessageType;
        mSendMessageReason = other.mSendMessageReason;
        mLogin = other.mLogin;
        mState = other.mState;
        mSendDate = other.mSendDate;
        mCreateDate = other.mCreateDate;
        mLinkedAttachMetadata = other.mLinkedAttachMetadata;
        mLinkedBcc = other.mLinkedBcc;
        mLinkedCC = other.mLinkedCC;
        mLinkedDate = other.mLinkedDate;
        mLinkedFrom = other.mLinkedFrom;
        mLinkedFromFull = other.mLinkedFromFull;
        mLinkedHtmlBody = other.mLinkedHtmlBody;
        mLinkedHtmlBodyPlain = other.mLinkedHtmlBodyPlain;
        mHtmlBodyFactory = other.mHtmlBodyFactory;
        mLinkedTo = other.mLinkedTo;
        mLinkedSubject = other.mLinkedSubject;
        mTransactionCategory = other.mTransactionCategory;
        // Each copied child is re-pointed at this instance, so the copy's children refer to the
        // copy as their parent rather than to the source object.
        mAttachInfos = copyCollection(other.mAttachInfos);
        // copyCollection returns null for a null source, hence the null guard before each loop.
        if (mAttachInfos != null) {
            for (AttachPersistInfo persistInfo : mAttachInfos) {
                persistInfo.setSendMessagePersistParams(this);
            }
        }
        mRemovedAttachedFileIndexes = copyCollection(other.mRemovedAttachedFileIndexes);
        if (mRemovedAttachedFileIndexes != null) {
            for (RemovedAttachedFileIndex index : mRemovedAttachedFileIndexes) {
                index.setSendMessagePersistParams(this);
            }
        }
        mAttachMoneys = copyCollection(other.mAttachMoneys);
        if (mAttachMoneys != null) {
            for (AttachMoney money : mAttachMoneys) {
                money.setPersistParams(this);
            }
        }
    }

    /**
     * Copies element by element via Copyable.copy into a new ArrayList sized to the source; a null
     * source gives null, and an empty source gives an empty mutable list.
     */
    @Nullable
    private static <T extends Copyable<T>> Collection<T> copyCollection(@Nullable Collection<T> other) {
        Collection<T> result = null;
        if (other != null) {
            result = new ArrayList<>(other.size());
            for (T instance : other) {
                result.add(instance.copy());
            }
        }
        return result;
    }

    /**
     * Factory for new records: the 8-character random id exists before the row is inserted, unlike
     * _id, which stays 0 until then.
     */
    public static SendMessagePersistParamsImpl createInstance() {
        SendMessagePersistParamsImpl instance = new SendMessagePersistParamsImpl();
        instance.mGeneratedParamId = RandomStringGenerator.generate(8);
        return instance;
    }

    @Override
    public String getCc() {
        return mCc;
    }

    @Override
    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setCc(String cc) {
        mCc = cc;
    }

    @Override
    public String getBcc() {
        return mBcc;
    }

    public void setBcc(String bcc) {
        mBcc = bcc;
    }

    @Override
    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getErrorStatusId() {
        return mIdErrorStatus;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    public void setSendMessageType(SendMessageType sendMessageType) {
        mSendMessageType = sendMessageType;
    }

    @Override
    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public void setSendMessageReason(SendMessageReason sendMessageReason) {
        mSendMessageReason = sendMessageReason;
    }

    @Override
    public String getMessageBodyPlain() {
        return mMessageBodyPlain;
    }

    public void setMessageBodyPlain(String messageBodyPlain) {
        mMessageBodyPlain = messageBodyPlain;
    }

    @Override
    public String getMessageBodyHtml() {
        return mMessageBodyHtml;
    }

    public void setMessageBodyHtml(String messageBodyHtml) {
        mMessageBodyHtml = messageBodyHtml;
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String account) {
        mLogin = account;
    }

    @Override
    public String getReplyMessageId() {
        return mReplyMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        mReplyMessageId = replyMessageId;
    }

    @Override
    public String getForwardMessageId() {
        return mForwardMessageId;
    }

    public void setForwardMessageId(String forwardMessageId) {
        mForwardMessageId = forwardMessageId;
    }

    @Override
    public DraftType getDraftType() {
        return mDraftType;
    }

    public void setDraftType(DraftType draftType) {
        mDraftType = draftType;
    }

    @Override
    public String getSendingModeMessageId() {
        return mSendingModeMessageId;
    }

    public void setSendingModeMessageId(String sendingModeMessageId) {
        mSendingModeMessageId = sendingModeMessageId;
    }

    public String getBundleMessageId() {
        return mBundleMessageId;
    }

    public void setBundleMessageId(String bundleMessageId) {
        mBundleMessageId = bundleMessageId;
    }

    public String getGeneratedParamId() {
        return mGeneratedParamId;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a log dump through LogBuilder; enum and collection fields are concatenated with
        // an empty string, so a null value prints as the text null instead of being passed as a
        // null argument.
        return new LogBuilder()
                .addObject("SendMessagePersistParamsImpl")
                .addLong("id", _id)
                .addString("generatedParamId", mGeneratedParamId)
                .addString("bundleMessageId", mBundleMessageId)
                .addString("sendingModeMessageId", mSendingModeMessageId)
                .addString("draftType", "" + mDraftType)
                .addString("replyMessageId", mReplyMessageId)
                .addString("forwardMessageId", mForwardMessageId)
                .addString("messageBodyPlain", "__BODY_PLACEHOLDER__")
                .addString("messageBodyHtml", "__HTML_BODY_PLACEHOLDER__")
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("cc", mCc)
                .addString("bcc", mBcc)
                .addString(COL_NAME_TO, mTo)
                .addBool("hasInlineAttaches", mHasInlineAttaches)
                .addString("from", mFrom)
                .addString("sendMessageType", "" + mSendMessageType)
                .addString("sendMessageReason", "" + mSendMessageReason)
                .addString("attachInfos", "" + mAttachInfos)
                .addString("removedAttachedFileIndexes", "" + mRemovedAttachedFileIndexes)
                .addString("state", "" + mState)
                .addString("idErrorStatus", mIdErrorStatus)
                .endObject()
                .build();
    }

    public SendMessageState getState() {
        return mState;
    }

    public void setState(SendMessageState state) {
        mState = state;
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    /**
     * Returns the live collection rather than a copy, so changes made through it alter this
     * record's children.
     */
    public Collection<AttachPersistInfo> getAttachInfos() {
        return mAttachInfos;
    }

    /**
     * Also the live collection; createAttachmentsEditor copies it into a new list before handing
     * it to the editor.
     */
    public Collection<AttachMoney> getMoneyAttaches() {
        return mAttachMoneys;
    }

    public Collection<RemovedAttachedFileIndex> getRemovedAttachedFileIndexes() {
        return mRemovedAttachedFileIndexes;
    }

    @Override
    @Nullable
    public String getLinkedAttachMetadata() {
        return mLinkedAttachMetadata;
    }

    public void setLinkedAttachMetadata(String linkedAttachMetadata) {
        mLinkedAttachMetadata = linkedAttachMetadata;
    }

    @Override
    @Nullable
    public String getLinkedBcc() {
        return mLinkedBcc;
    }

    public void setLinkedBcc(String linkedBcc) {
        mLinkedBcc = linkedBcc;
    }

    @Override
    @Nullable
    public String getLinkedCc() {
        return mLinkedCC;
    }

    public void setLinkedCc(String linkedCC) {
        mLinkedCC = linkedCC;
    }

    @Override
    public long getLinkedDate() {
        return mLinkedDate;
    }

    public void setLinkedDate(long linkedDate) {
        mLinkedDate = linkedDate;
    }

    @Override
    public String getLinkedFrom() {
        return mLinkedFrom;
    }

    public void setLinkedFrom(String linkedFrom) {
        mLinkedFrom = linkedFrom;
    }

    @Override
    @Nullable
    public String getLinkedFromFull() {
        return mLinkedFromFull;
    }

    public void setLinkedFromFull(String linkedFromFull) {
        mLinkedFromFull = linkedFromFull;
    }

    @Override
    @Nullable
    public String getLinkedHtmlBody() {
        return mLinkedHtmlBody;
    }

    public void setLinkedHtmlBody(String linkedHtmlBody) {
        mLinkedHtmlBody = linkedHtmlBody;
    }

    @Override
    public String getLinkedHtmlBodyPlain() {
        return mLinkedHtmlBodyPlain;
    }

    public void setLinkedHtmlBodyPlain(String linkedHtmlBodyPlain) {
        mLinkedHtmlBodyPlain = linkedHtmlBodyPlain;
    }

    @Override
    @Nullable
    public String getHtmlBodyFactory() {
        return mHtmlBodyFactory;
    }

    public void setHtmlBodyFactory(String htmlBodyFactory) {
        mHtmlBodyFactory = htmlBodyFactory;
    }

    @Override
    @Nullable
    public String getLinkedTo() {
        return mLinkedTo;
    }

    public void setLinkedTo(String linkedTo) {
        mLinkedTo = linkedTo;
    }

    @Override
    public String getLinkedSubject() {
        return mLinkedSubject;
    }

    public void setLinkedSubject(String subject) {
        this.mLinkedSubject = subject;
    }

    public String getSendingErrorMessage() {
        return mSendingErrorMessage;
    }

    public void setSendingErrorMessage(String sendingErrorMessage) {
        this.mSendingErrorMessage = sendingErrorMessage;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        mTransactionCategory = transactionCategory;
    }

    /**
     * Rebuilds editor state from the stored children. Each State slot is filled from one category
     * of mAttachInfos, except the added slot, which merges ADDED and UPLOAD_TO_CLOUD, and the
     * removed-index slot, which comes from mRemovedAttachedFileIndexes.
     */
    @Override
    public AttachmentsEditor createAttachmentsEditor() {
        // The argument order must match the AttachmentsEditor.State constructor: INITIAL entries,
        // removed indexes, added entries, REMOVED, EXISTING_ON_SERVER, INLINE, then money
        // attachments.
        AttachmentsEditor.State state = new AttachmentsEditor.State(
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.INITIAL)),
                convertIndexObjectsToIndexIntegers(mRemovedAttachedFileIndexes),
                convertAddedAttachInfosToAttachEntries(),
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.REMOVED)),
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.EXISTING_ON_SERVER)),
                convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.INLINE)),
                new ArrayList<>(getMoneyAttaches())
        );
        return new AttachmentsEditor(state);
    }

    /**
     * Replaces all three child collections from the editor state; the previous children are only
     * dropped from these fields. uploadToCloudMaxCount is reduced by the number of direct initial
     * attachments before it is applied to the newly added ones.
     */
    public void saveAttachmentsEditorState(AttachmentsEditor.State editorState, int uploadToCloudMaxCount) {
        // A fresh ArrayList is needed because the field may still hold the immutable empty list,
        // whose addAll throws UnsupportedOperationException for any non-empty input.
        mAttachInfos = new ArrayList<>();
        ArrayList<MailAttacheEntry> attaches = editorState.getInitialAttacheEntries();
        // Counted on the editor's initial entries before conversion; only entries with upload type
        // DEFAULT use up the budget, while initial cloud entries do not.
        int directAttachCount = getAttachesCountByUploadType(attaches, UploadType.DEFAULT);
        // The order of these addAll calls fixes the stored order: INITIAL, INLINE, ADDED,
        // UPLOAD_TO_CLOUD, EXISTING_ON_SERVER, REMOVED. getAttachesByCategory keeps that order
        // within each category when reading back.
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(attaches, AttachPersistInfo.Category.INITIAL));
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(editorState.getInlineAttachments(), AttachPersistInfo.Category.INLINE));
        mRemovedAttachedFileIndexes = convertIndexIntegersToIndexObjects(editorState.getRemovedAttachedFileIndexes());
        // Example: a limit of 10 with 3 DEFAULT initial attachments leaves 7 for the limiter; with
        // 12 DEFAULT initial attachments the value is -2, and it is passed on unchanged.
        int freeUploadToCloudCount = uploadToCloudMaxCount - directAttachCount;
        mAttachInfos.addAll(convertAddedAttachEntriesToAttachInfos(editorState, freeUploadToCloudCount));
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(editorState.getAttachmentDescriptionsExistingOnServer(), AttachPersistInfo.Category.EXISTING_ON_SERVER));
        mAttachInfos.addAll(convertAttachEntriesToAttachInfos(editorState.getRemovedAttachments(), AttachPersistInfo.Category.REMOVED));
        // Runs last. If convertMoney throws because more than one NEW or SENT transaction is
        // present, mAttachInfos and the removed indexes have already been replaced, while
        // mAttachMoneys keeps its previous value.
        mAttachMoneys = convertMoney(editorState.getAttachMoneys());
    }

    /**
     * Reverses the ADDED / UPLOAD_TO_CLOUD split done on save: the upload type is set from the
     * category, DEFAULT for ADDED and CLOUD for UPLOAD_TO_CLOUD. Regular entries come first and
     * cloud entries after them.
     */
    private ArrayList<MailAttacheEntry> convertAddedAttachInfosToAttachEntries() {
        List<MailAttacheEntry> mailAttacheEntryList = convertAttachInfosToAttachEntries(getAttachesByCategory(AttachPersistInfo.Category.ADDED));
        for (MailAttacheEntry entry : mailAttacheEntryList) {
            entry.setUploadType(UploadType.DEFAULT);
        }
        ArrayList<MailAttacheEntry> entries = new ArrayList<>(mailAttacheEntryList);

        List<MailAttacheEntry> mailAttacheUploadToCloudEntryList = convertAttachInfosToAttachEntries(
                getAttachesByCategory(AttachPersistInfo.Category.UPLOAD_TO_CLOUD));
        for (MailAttacheEntry entry : mailAttacheUploadToCloudEntryList) {
            entry.setUploadType(UploadType.CLOUD);
        }
        entries.addAll(mailAttacheUploadToCloudEntryList);

        return entries;
    }

    /**
     * The parameter receives the remaining budget computed in saveAttachmentsEditorState; a null
     * added list gives an empty result.
     */
    private ArrayList<AttachPersistInfo> convertAddedAttachEntriesToAttachInfos(AttachmentsEditor.State editorState, int uploadToCloudMaxCount) {
        ArrayList<AttachPersistInfo> infos = new ArrayList<>();
        if (editorState.getAddedAttachments() != null) {
            List<MailAttacheEntry> uploadToCloudEntries = new ArrayList<>();
            List<MailAttacheEntry> regularEntries = new ArrayList<>();
            // The limiter runs on the whole added list before the split, and each kept entry is
            // then sorted by upload type. An entry whose upload type is neither CLOUD nor DEFAULT,
            // including null, goes to neither list and is not persisted.
            for (MailAttacheEntry entry : AttachesCountLimiter.limitAttaches(editorState.getAddedAttachments(), uploadToCloudMaxCount)) {
                if (entry.getUploadType() == UploadType.CLOUD) {
                    uploadToCloudEntries.add(entry);
                } else if (entry.getUploadType() == UploadType.DEFAULT) {
                    regularEntries.add(entry);
                }
            }
            // Regular entries are stored before cloud ones, the same order
            // convertAddedAttachInfosToAttachEntries rebuilds when reading back.
            infos.addAll(convertAttachEntriesToAttachInfos(regularEntries, AttachPersistInfo.Category.ADDED));
            infos.addAll(convertAttachEntriesToAttachInfos(uploadToCloudEntries, AttachPersistInfo.Category.UPLOAD_TO_CLOUD));
        }
        return infos;
    }

    /**
     * Wraps each entry in a new AttachPersistInfo, links it to this record as parent and tags it
     * with the given category; a null list gives an empty list.
     */
    private ArrayList<AttachPersistInfo> convertAttachEntriesToAttachInfos(List<MailAttacheEntry> entries, AttachPersistInfo.Category category) {
        ArrayList<AttachPersistInfo> attachInfos = new ArrayList<>();
        if (entries != null) {
            for (MailAttacheEntry attach : entries) {
                AttachPersistInfo attachInfo = new AttachPersistInfo(attach);
                attachInfo.setSendMessagePersistParams(this);
                attachInfo.setCategory(category);
                attachInfos.add(attachInfo);
            }
        }
        return attachInfos;
    }

    /**
     * Tolerates null input. Each info becomes an entry through getEntry, which wraps it when scale
     * data is present.
     */
    private ArrayList<MailAttacheEntry> convertAttachInfosToAttachEntries(Collection<AttachPersistInfo> attaches) {
        ArrayList<MailAttacheEntry> mailAttacheEntries = new ArrayList<>();
        if (attaches != null) {
            for (AttachPersistInfo info : attaches) {
                mailAttacheEntries.add(getEntry(info));
            }
        }
        return mailAttacheEntries;
    }

    /**
     * Each integer becomes a child object pointing at this record; null input gives an empty list,
     * so the field is never set to null by this path.
     */
    @NonNull
    private List<RemovedAttachedFileIndex> convertIndexIntegersToIndexObjects(@Nullable List<Integer> indexIntegers) {
        List<RemovedAttachedFileIndex> removedAttachedFileIndices = new ArrayList<>();
        if (indexIntegers != null) {
            for (Integer indexInt : indexIntegers) {
                RemovedAttachedFileIndex indexObject = new RemovedAttachedFileIndex(indexInt);
                indexObject.setSendMessagePersistParams(this);
                removedAttachedFileIndices.add(indexObject);
            }
        }
        return removedAttachedFileIndices;
    }

    /**
     * Inverse of convertIndexIntegersToIndexObjects for the editor; null input gives an empty
     * list, and the order follows the collection's iteration order.
     */
    @NonNull
    private List<Integer> convertIndexObjectsToIndexIntegers(@Nullable Collection<RemovedAttachedFileIndex> indexObjects) {
        List<Integer> removedAttachedFileIndices = new ArrayList<>();
        if (indexObjects != null) {
            for (RemovedAttachedFileIndex indexObject: indexObjects) {
                removedAttachedFileIndices.add(indexObject.getIndex());
            }
        }
        return removedAttachedFileIndices;
    }

    /**
     * Linear filter over mAttachInfos that keeps the stored order and returns a new list on each
     * call, so callers may modify the result. mAttachInfos must not be null when this runs.
     */
    private Collection<AttachPersistInfo> getAttachesByCategory(AttachPersistInfo.Category category) {
        List<AttachPersistInfo> mailAttacheEntries = new ArrayList<>();
        for (AttachPersistInfo entry : mAttachInfos) {
            if (entry.getCategory() == category) {
                mailAttacheEntries.add(entry);
            }
        }
        return mailAttacheEntries;
    }

    /**
     * A null list counts as zero. Example: upload types DEFAULT, CLOUD, DEFAULT counted for
     * DEFAULT give 2.
     */
    private int getAttachesCountByUploadType(List<MailAttacheEntry> entries, UploadType uploadType) {
        int count = 0;
        if (entries != null) {
            for (MailAttacheEntry entry : entries) {
                if (entry.getUploadType() == uploadType) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Boxes the primitive row id, so the result is never null; a record that has not been inserted
     * reports 0.
     */
    @Override
    public Long getId() {
        return _id;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    @Override
    public void setId(Long id) {
        this._id = id;
    }

    /**
     * Compares by exact class, so an instance of a subclass is never equal. The linked-message
     * fields, html body factory, login, state, error status, error message and money attachments
     * are not compared; hashCode uses the same field set, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SendMessagePersistParamsImpl that = (SendMessagePersistParamsImpl) o;

        if (_id != that._id) {
            return false;
        }
        if (!Objects.equals(mGeneratedParamId, that.mGeneratedParamId)) {
            return false;
        }
        if (mHasInlineAttaches != that.mHasInlineAttaches) {
            return false;
        }
        if (!Objects.equals(mBundleMessageId, that.mBundleMessageId)) {
            return false;
        }
        if (!Objects.equals(mSendingModeMessageId, that.mSendingModeMessageId)) {
            return false;
        }
        if (!Objects.equals(mReplyMessageId, that.mReplyMessageId)) {
            return false;
        }
        if (!Objects.equals(mForwardMessageId, that.mForwardMessageId)) {
            return false;
        }
        if (!Objects.equals(mMessageBodyPlain, that.mMessageBodyPlain)) {
            return false;
        }
        if (!Objects.equals(mMessageBodyHtml, that.mMessageBodyHtml)) {
            return false;
        }
        if (!Objects.equals(mSubject, that.mSubject)) {
            return false;
        }
        if (!Objects.equals(mCc, that.mCc)) {
            return false;
        }
        if (!Objects.equals(mBcc, that.mBcc)) {
            return false;
        }
        if (!Objects.equals(mTo, that.mTo)) {
            return false;
        }
        if (!Objects.equals(mFrom, that.mFrom)) {
            return false;
        }
        if (mDraftType != that.mDraftType) {
            return false;
        }
        if (mSendMessageType != that.mSendMessageType) {
            return false;
        }
        if (mSendMessageReason != that.mSendMessageReason) {
            return false;
        }
        // Relies on the collections' own equals, so the result depends on their runtime types and
        // on how the children implement equals.
        if (!Objects.equals(mAttachInfos, that.mAttachInfos)) {
            return false;
        }
        if (mSendDate != that.mSendDate) {
            return false;
        }
        if (mCreateDate != that.mCreateDate) {
            return false;
        }
        if (mTransactionCategory != that.mTransactionCategory) {
            return false;
        }
        return Objects.equals(mRemovedAttachedFileIndexes, that.mRemovedAttachedFileIndexes);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash. Long fields are folded as (int)(v ^ (v >>> 32)), so an id
        // of 1 contributes 1, and an id of 2^32 also contributes 1.
        int result = (int) (_id ^ (_id >>> 32));
        result = 31 * result + (mGeneratedParamId != null ? mGeneratedParamId.hashCode() : 0);
        result = 31 * result + (mBundleMessageId != null ? mBundleMessageId.hashCode() : 0);
        result = 31 * result + (mSendingModeMessageId != null ? mSendingModeMessageId.hashCode() : 0);
        result = 31 * result + (mDraftType != null ? mDraftType.hashCode() : 0);
        result = 31 * result + (mReplyMessageId != null ? mReplyMessageId.hashCode() : 0);
        result = 31 * result + (mForwardMessageId != null ? mForwardMessageId.hashCode() : 0);
        result = 31 * result + (mMessageBodyPlain != null ? mMessageBodyPlain.hashCode() : 0);
        result = 31 * result + (mMessageBodyHtml != null ? mMessageBodyHtml.hashCode() : 0);
        result = 31 * result + (mSubject != null ? mSubject.hashCode() : 0);
        result = 31 * result + (mCc != null ? mCc.hashCode() : 0);
        result = 31 * result + (mBcc != null ? mBcc.hashCode() : 0);
        result = 31 * result + (mTo != null ? mTo.hashCode() : 0);
        // Booleans contribute 1 for true and 0 for false.
        result = 31 * result + (mHasInlineAttaches ? 1 : 0);
        result = 31 * result + (mFrom != null ? mFrom.hashCode() : 0);
        result = 31 * result + (mSendMessageType != null ? mSendMessageType.hashCode() : 0);
        result = 31 * result + (mSendMessageReason != null ? mSendMessageReason.hashCode() : 0);
        result = 31 * result + (mAttachInfos != null ? mAttachInfos.hashCode() : 0);
        result = 31 * result + (mRemovedAttachedFileIndexes != null ? mRemovedAttachedFileIndexes.hashCode() : 0);
        result = 31 * result + (mTransactionCategory != null ? mTransactionCategory.hashCode() : 0);
        result = 31 * result + (int) (mSendDate ^ (mSendDate >>> 32));
        result = 31 * result + (int) (mCreateDate ^ (mCreateDate >>> 32));
        return result;
    }

    /**
     * Delegates to the copy constructor, so child collections are copied and re-parented as well.
     */
    @Override
    public SendMessagePersistParamsImpl copy() {
        return new SendMessagePersistParamsImpl(this);
    }

    @Override
    public boolean isHasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public void setHasInlineAttaches(boolean hasInlineAttaches) {
        mHasInlineAttaches = hasInlineAttaches;
    }

    /**
     * Builds the entry through the info's source type, then wraps it only when both scale values
     * are usable. Example: scale factor 2 with scaled size 500 gives a MailAttachEntryWrapper
     * carrying 2 and 500, while a factor of 1 or a scaled size of 0 returns the plain entry.
     */
    private MailAttacheEntry getEntry(AttachPersistInfo attachPersistInfo) {
        MailAttacheEntry entry = attachPersistInfo.getSourceType().createEntry(attachPersistInfo);
        if (attachPersistInfo.getScaleFactor() > 1
                && attachPersistInfo.getScaledSize() > 0) {
            return new MailAttachEntryWrapper(
                    entry,
                    attachPersistInfo.getScaleFactor(),
                    attachPersistInfo.getScaledSize());
        } else {
            return entry;
        }
    }

    /**
     * Keeps only NEW or SENT money attachments, re-parents them to this record and stamps them
     * with the current login, so mLogin should be set before saveAttachmentsEditorState is called.
     * Attachments in any other state are dropped.
     */
    private Collection<AttachMoney> convertMoney(Collection<AttachMoney> money) {
        // Capacity 1 because at most one entry may pass the check below.
        ArrayList<AttachMoney> out = new ArrayList<AttachMoney>(1);
        for (AttachMoney current : money) {
            AttachMoney.State state = current.getState();
            if (state == AttachMoney.State.NEW || state == AttachMoney.State.SENT) {
                current.setPersistParams(this);
                current.setAccount(mLogin);
                out.add(current);
            }
        }
        // Checked after the loop: one NEW and one SENT entry make two and throw, but by then the
        // kept objects have already been changed by the setters above.
        if (out.size() > 1) {
            throw new IllegalStateException("only one transaction is allowed");
        }
        return out;
    }
}
