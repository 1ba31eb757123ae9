package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;

/**
 * Params of a request to the mail service: the account it is made for and the folder state. The
 * fields of subclasses marked with {@link ru.pelraro.network.Param} are sent as request
 * parameters.
 */
public class ServerCommandBaseParams {

    @Nullable
    private final AccountInfo accountInfo;
    @Nullable
    private final FolderState folderState;

    public ServerCommandBaseParams() {
        this(null, null);
    }

    public ServerCommandBaseParams(@Nullable AccountInfo accountInfo, @Nullable FolderState folderState) {
        this.accountInfo = accountInfo;
        this.folderState = folderState;
    }

    @Nullable
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Nullable
    public String getLogin() {
        return accountInfo != null ? accountInfo.getLogin() : null;
    }

    @Nullable
    public FolderState getFolderState() {
        return folderState;
    }

    /**
     * Whether the request carries the account's email as the "email" parameter.
     */
    protected boolean needAppendEmail() {
        return false;
    }

    /**
     * Whether the request carries the "act_mode" parameter.
     */
    protected boolean needAppendActMode() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServerCommandBaseParams that = (ServerCommandBaseParams) o;
        return Objects.equals(accountInfo, that.accountInfo) && Objects.equals(folderState, that.folderState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountInfo, folderState);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{account=" + getLogin() + "}";
    }
}
