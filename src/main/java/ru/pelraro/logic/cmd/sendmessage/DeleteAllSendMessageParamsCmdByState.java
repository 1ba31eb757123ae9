/*
 * Deletes every stored send-message parameter row whose state column equals the given state, along
 * with its dependent rows.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

public class DeleteAllSendMessageParamsCmdByState extends BaseDeleteAllSendMessageParamsCmd<SendMessageState> {

    public DeleteAllSendMessageParamsCmdByState(Context context, SendMessageState state) {
        super(context, state);
    }

    @Override
    protected String filterColumn() {
        return "state";
    }
}
