/*
 * Narrows the AttachMoney selection to rows whose message_content column equals the Integer passed
 * as params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

/**
 * Select all attach money for message content id.
 */
public class SelectAttachMoneyByMessageContent extends SelectAttachMoney<Integer> {
    public SelectAttachMoneyByMessageContent(Context context, Integer params) {
        super(context, params);
    }

    @Override
    protected void configureWhere(Where<AttachMoney, ?> where) throws SQLException {
        where.eq("message_content", getParams());
    }
}
