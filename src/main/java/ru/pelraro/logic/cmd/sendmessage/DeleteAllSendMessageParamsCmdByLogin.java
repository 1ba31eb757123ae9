/*
 * Deletes every stored send-message parameter row whose account column equals the given login,
 * along with its dependent rows.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

public class DeleteAllSendMessageParamsCmdByLogin extends BaseDeleteAllSendMessageParamsCmd<String>{

    public DeleteAllSendMessageParamsCmdByLogin(Context context, String login) {
        super(context, login);
    }

    @Override
    protected String filterColumn() {
        return "account";
    }
}
