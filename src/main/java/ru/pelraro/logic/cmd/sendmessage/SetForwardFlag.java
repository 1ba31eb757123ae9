/*
 * Marks a message as forwarded: the shared local update sets is_forwarded on the message row and
 * is_forward on the rows of its thread in the same folder.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import ru.pelraro.network.AccountAndIDParams;

public class SetForwardFlag extends UpdateMailMessageLocal {

    public SetForwardFlag(Context context, AccountAndIDParams<String> msgParams) {
        super(context, msgParams);
    }

    @Override
    String getMessageFlagColumn() {
        return "is_forwarded";
    }

    @Override
    String getThreadFlagColumn() {
        return "is_forward";
    }
}
