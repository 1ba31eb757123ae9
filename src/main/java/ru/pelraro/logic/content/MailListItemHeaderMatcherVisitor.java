/*
 * Tests whether a list item corresponds to the message or thread described by a header. Messages
 * match on equal message id, thread representations match on thread id, and meta threads and
 * threads never match.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.header.HeaderInfo;

public class MailListItemHeaderMatcherVisitor implements MailListItemVisitor<Boolean> {
    @NonNull
    private final HeaderInfo headerInfo;

    public MailListItemHeaderMatcherVisitor(@NonNull HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public Boolean visitMailMessage(MailMessage item) {
        return headerInfo.getMailMessageId().equals(item.getMailMessageId());
    }

    @Override
    public Boolean visitMetaThread(MetaThread item) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitThreadRepresentation(MailThreadRepresentation item) {
        // An empty or null header thread id never matches. So a header without a thread id cannot
        // select a representation, even when the item's thread id is also empty.
        return !TextUtils.isEmpty(headerInfo.getThreadId()) && headerInfo.getThreadId().equals(item.getMailThreadId());
    }

    @Override
    public Boolean visitMailThread(MailThread item) {
        return Boolean.FALSE;
    }
}
