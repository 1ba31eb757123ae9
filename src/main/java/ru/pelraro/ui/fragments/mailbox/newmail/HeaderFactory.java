/*
 * Picks, for each kind of composed message, the header text and the attachment summary to prefill.
 * DEFAULT gives an empty header and empty attach info. FORWARD hands the context and
 * HeaderFormatter to MessageHeaderCreator for a forwarded header and summarises link and cloud
 * attachments. REPLY asks MessageHeaderCreator for a reply header and gives no attachment summary.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessageContent;

public enum HeaderFactory {

    DEFAULT {
        @Override
        public String createHeader(@NonNull Context context, @NonNull HeaderFormatter formatter, @NonNull MessageContentEntity messageContent) {
            return "";
        }

        @Override
        @NonNull
        public FullAttachInfo createAttachInfo(@NonNull Context context, @NonNull MailMessageContent messageContent) {
            return FullAttachInfo.createEmpty(context);
        }
    },

    FORWARD {
        @Override
        public String createHeader(@NonNull Context context, @NonNull HeaderFormatter formatter, @NonNull MessageContentEntity messageContent) {
            return new MessageHeaderCreator(context, formatter).formatForwardedHeader(messageContent);
        }

        @Override
        @NonNull
        public FullAttachInfo createAttachInfo(@NonNull Context context, @NonNull MailMessageContent messageContent) {
            return getFullAttachInfo(messageContent, context);
        }

        // Sets "<br>" as the delimiter before the sections are built so that it is used inside
        // them. Links are appended before cloud, and since the constructor joins them in that
        // order, links come first in the text.
        @NonNull
        public FullAttachInfo getFullAttachInfo(@NonNull MailMessageContent messageContent, Context context) {
            return FullAttachInfo.builder(context, messageContent)
                    .setDelimiter("<br>")
                    .appendLinksSection()
                    .appendCloudSection()
                    .build();
        }
    },

    REPLY {
        @Override
        public String createHeader(@NonNull Context context, @NonNull HeaderFormatter formatter, @NonNull MessageContentEntity messageContent) {
            return new MessageHeaderCreator(context, formatter).formatReplyHeader(messageContent);
        }

        @Override
        @NonNull
        public FullAttachInfo createAttachInfo(@NonNull Context context, @NonNull MailMessageContent messageContent) {
            // A reply carries no attachment summary, the same as DEFAULT.
            return FullAttachInfo.createEmpty(context);
        }
    };

    public abstract String createHeader(@NonNull Context context, @NonNull HeaderFormatter formatter, @NonNull MessageContentEntity messageContent);

    /**
     * Every constant returns a non-null FullAttachInfo. When nothing applies, it is the empty one,
     * whose text is "".
     */
    @NonNull
    public abstract FullAttachInfo createAttachInfo(@NonNull Context context, @NonNull MailMessageContent messageContent);
}
