package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;

/**
 * Params of a request that names its account by the "email" parameter.
 */
public class ServerCommandEmailParams extends ServerCommandBaseParams {

    public ServerCommandEmailParams(AccountInfo accountInfo, @Nullable FolderState folderState) {
        super(accountInfo, folderState);
    }

    @Override
    protected boolean needAppendEmail() {
        return true;
    }
}
