/*
 * Immutable parameters for a server command that loads a page of mails from a container identified
 * by a value of type T. They combine base server params, built from the mailbox context and a data
 * manager, with offset, limit, a last-modified stamp and three flags. The shorter constructors all
 * end in the nine-argument one and fill in 1L for lastModified and false for any flag not passed.
 * The two copy constructors rebuild the base params from the source's mailbox context using a new
 * data manager.
 */
package ru.pelraro.logic.cmd;

import java.util.Objects;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class LoadMailsParams<T> extends ServerCommandBaseParams {

    private final T mContainerId;
    private final int mOffset;
    private final int mLimit;
    private final String mAccount;
    private final long mLastModified;
    private final boolean mForceRefreshMessages;
    private final boolean mUserKnown;
    private final boolean mResetNewEmailCounter;
    private final MailboxContext mMailboxContext;

    /**
     * Goes through the six-argument constructor, so the source's force-refresh, user-known and
     * reset-counter flags are not carried over and become false.
     */
    public LoadMailsParams(LoadMailsParams<T> params, DataManager dataManager) {
        this(params.getMailboxContext(), dataManager,
                params.getContainerId(),
                params.getOffset(),
                params.getLimit(),
                params.getLastModified());
    }

    /**
     * Keeps every field of the source, including all three flags, and replaces only offset and
     * limit. For example, copying params with offset 0 and limit 20 as (20, 20) keeps the
     * container and flags but points at the next 20 items.
     */
    public LoadMailsParams(LoadMailsParams<T> params, DataManager dataManager, int offset, int limit) {
        super(MailboxContextUtil.createAccountInfoForManager(params.getMailboxContext(), dataManager), MailboxContextUtil.toFolderState(params.getMailboxContext()));
        mContainerId = params.mContainerId;
        mOffset = offset;
        mLimit = limit;
        mAccount = params.mAccount;
        mLastModified = params.mLastModified;
        mForceRefreshMessages = params.mForceRefreshMessages;
        mUserKnown = params.mUserKnown;
        mResetNewEmailCounter = params.mResetNewEmailCounter;
        mMailboxContext = params.getMailboxContext();
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager,
                           T containerId, int offset, int limit) {
        this(mailboxContext, dataManager, containerId, offset, limit, 1L);
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager,
                           T containerId, int offset, int limit, long lastModified) {
        this(mailboxContext, dataManager, containerId, offset, limit, lastModified, false, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager,
                           T containerId, int offset, int limit, long lastModified,
                           boolean forceRefreshMessages, boolean userKnown, boolean resetNewEmailsCount) {
        super(MailboxContextUtil.createAccountInfoForManager(mailboxContext, dataManager), MailboxContextUtil.toFolderState(mailboxContext));
        mContainerId = containerId;
        mOffset = offset;
        mLimit = limit;
        // The account is read from the context's profile login, so the context and its profile
        // must not be null.
        mAccount = mailboxContext.getProfile().getLogin();
        mLastModified = lastModified;
        mForceRefreshMessages = forceRefreshMessages;
        mUserKnown = userKnown;
        mResetNewEmailCounter = resetNewEmailsCount;
        mMailboxContext = mailboxContext;
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit, boolean needForceServerRefresh) {
        // needForceServerRefresh becomes forceRefreshMessages, and the other two flags stay false.
        this(mailboxContext, dataManager, containerId, offset, limit, 1L, needForceServerRefresh, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, DataManager dataManager, T containerId, int offset, int limit, boolean userKnown, boolean resetNewEmailsCount) {
        // Only userKnown and the reset flag are set here; force refresh stays false.
        this(mailboxContext, dataManager, containerId, offset, limit, 1L, false, userKnown, resetNewEmailsCount);
    }

    public T getContainerId() {
        return mContainerId;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLimit() {
        return mLimit;
    }

    public String getAccount() {
        return mAccount;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public boolean isForceRefreshMessages() {
        return mForceRefreshMessages;
    }

    public boolean isUserKnown() {
        return mUserKnown;
    }

    public boolean shouldResetNewEmailsCounter() {
        return mResetNewEmailCounter;
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Base-class fields are compared first. mMailboxContext is left out of both equals and
        // hashCode, so params that differ only in context compare equal when their base parts
        // match.
        if (!super.equals(o)) {
            return false;
        }
        LoadMailsParams that = (LoadMailsParams) o;
        return mOffset == that.mOffset &&
                mLimit == that.mLimit &&
                mLastModified == that.mLastModified &&
                mForceRefreshMessages == that.mForceRefreshMessages &&
                mUserKnown == that.mUserKnown &&
                mResetNewEmailCounter == that.mResetNewEmailCounter &&
                Objects.equals(mContainerId, that.mContainerId) &&
                Objects.equals(mAccount, that.mAccount);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal params give equal hashes.
        return Objects.hash(super.hashCode(), mContainerId, mOffset, mLimit, mAccount,
                mLastModified, mForceRefreshMessages, mUserKnown, mResetNewEmailCounter);
    }

    @Override
    public String toString() {
        return "LoadMailsParams{" +
                "mContainerId=" + mContainerId +
                ", mOffset=" + mOffset +
                ", mLimit=" + mLimit +
                ", mAccount='" + mAccount + '\'' +
                ", mLastModified=" + mLastModified +
                ", mForceRefreshMessages=" + mForceRefreshMessages +
                ", mUserKnown=" + mUserKnown +
                ", mResetNewEmailCounter=" + mResetNewEmailCounter +
                '}';
    }
}
