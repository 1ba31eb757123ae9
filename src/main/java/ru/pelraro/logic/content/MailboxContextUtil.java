/*
 * Static helpers that read the profile out of a MailboxContext and wrap the context as an
 * AccountInfo or a FolderState. Every login lookup goes through getProfile and then the profile's
 * login, so a null context, or a context without a profile, gives null (or "" in getLoginOrEmpty).
 * The FolderState adapter keeps no folder id of its own: reads and writes go straight to the
 * wrapped context, so all adapters over one context see the same id. The FolderState getters from
 * getFolderState down to getAccountType all call toFolderState, and each call builds a new
 * adapter.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.serverapi.FolderState;

public class MailboxContextUtil {

    @NonNull
    public static AccountInfo createAccountInfo(@NonNull MailboxContext mailboxContext) {
        // getLogin gives null when the context holds no profile, and that null is passed to
        // AccountInfo unchanged.
        String login = getLogin(mailboxContext);
        return new AccountInfo(login);
    }

    @NonNull
    public static AccountInfo createAccountInfoForManager(@NonNull MailboxContext mailboxContext, @NonNull ActiveProfileManager manager) {
        String login = getLogin(mailboxContext);
        return new AccountInfo(login, manager);
    }

    @Nullable
    public static FolderState toFolderState(MailboxContext context) {
        // Each call builds a fresh adapter, but two adapters over the same context compare equal
        // and hash alike, so they can stand in for each other in sets and maps.
        return context == null ? null : new FolderStateFromMailboxContext(context);
    }

    /**
     * The folder state that authorized commands of the context are run with; callers name it
     * getFolderState, getFolderId, getAuthorizationParams, getAuthParams, getProviderInfo,
     * getDataManager and getAccountType, all this same state.
     */
    @Nullable
    public static FolderState getFolderState(MailboxContext context) {
        return toFolderState(context);
    }

    @Nullable
    public static FolderState getFolderId(MailboxContext context) {
        return toFolderState(context);
    }

    @Nullable
    public static FolderState getAuthorizationParams(MailboxContext context) {
        return toFolderState(context);
    }

    @Nullable
    public static FolderState getAuthParams(MailboxContext context) {
        return toFolderState(context);
    }

    @Nullable
    public static FolderState getProviderInfo(MailboxContext context) {
        return toFolderState(context);
    }

    @Nullable
    public static FolderState getDataManager(MailboxContext context) {
        return toFolderState(context);
    }

    @Nullable
    public static FolderState getAccountType(MailboxContext context) {
        return toFolderState(context);
    }

    /**
     * The login, as getLogin gives it.
     */
    @Nullable
    public static String getAccount(MailboxContext context) {
        return getLogin(context);
    }

    /**
     * The account info for the manager, as createAccountInfoForManager gives it (getAccountInfo too).
     */
    @NonNull
    public static AccountInfo resolveLogin(@NonNull MailboxContext mailboxContext, @NonNull ActiveProfileManager manager) {
        return createAccountInfoForManager(mailboxContext, manager);
    }

    @NonNull
    public static AccountInfo getAccountInfo(@NonNull MailboxContext mailboxContext, @NonNull ActiveProfileManager manager) {
        return createAccountInfoForManager(mailboxContext, manager);
    }

    @Nullable
    public static String getLogin(MailboxContext context) {
        MailboxProfile profile = getProfile(context);
        return profile == null ? null : profile.getLogin();
    }

    public static String getLoginOrEmpty(MailboxContext context) {
        MailboxProfile profile = getProfile(context);
        // The empty string replaces only a missing profile or context; when a profile exists, its
        // own login is returned as it is.
        return profile == null ? "" : profile.getLogin();
    }

    @Nullable
    public static MailboxProfile getProfile(MailboxContext context) {
        // This null check is what makes getLogin, getLoginOrEmpty and getAccount accept a null
        // context.
        return context == null ? null : context.getProfile();
    }

    /**
     * Adapter that forwards both folder-id calls to the wrapped context, so a change made through
     * it is visible to anyone else holding that context.
     */
    private static class FolderStateFromMailboxContext implements FolderState {
        private final MailboxContext mailboxContext;

        private FolderStateFromMailboxContext(MailboxContext mailboxContext) {
            this.mailboxContext = mailboxContext;
        }

        @Override
        public void setFolderId(long folderId) {
            mailboxContext.setFolderId(folderId);
        }

        @Override
        public long getFolderId() {
            return mailboxContext.getFolderId();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FolderStateFromMailboxContext)) return false;
            FolderStateFromMailboxContext that = (FolderStateFromMailboxContext) o;
            // Equality and the hash both rest only on the wrapped context, which keeps equals and
            // hashCode consistent.
            return Objects.equals(mailboxContext, that.mailboxContext);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mailboxContext);
        }
    }
}
