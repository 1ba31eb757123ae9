/*
 * Marks a message as replied: the shared local update sets is_replied on the message row and
 * is_reply on its thread's rows in that folder.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.AccountAndIDParams;

public class SetReplyFlag extends UpdateMailMessageLocal {

    public SetReplyFlag(Context context, AccountAndIDParams<String> msgParams) {
        super(context, msgParams);
    }

    @Override
    String getMessageFlagColumn() {
        return "is_replied";
    }

    @Override
    String getThreadFlagColumn() {
        return "is_reply";
    }
}
