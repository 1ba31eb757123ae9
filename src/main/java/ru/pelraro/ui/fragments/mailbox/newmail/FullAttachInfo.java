/*
 * Builds a text block that lists a message's link attachments and cloud attachments, returned by
 * toString(). Callers take a Builder for a context and MailMessageContent, may set the delimiter,
 * call appendLinksSection and/or appendCloudSection, then build(). Each append call reads the
 * message content and stores a finished section string in the builder, and the constructor joins
 * the two sections. The delimiter is read while each section is built, so setDelimiter must come
 * before the append calls to take effect inside them.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;

public class FullAttachInfo {
    private String text;

    /**
     * The sections are separated by two delimiters only when both are non-empty. With delimiter
     * "<br>", links "L" and cloud "C" give "L<br><br>C", while cloud "C" alone gives just "C".
     */
    private FullAttachInfo(Builder builder) {
        StringBuilder sb = new StringBuilder();
        sb.append(builder.linksSection);
        if (!TextUtils.isEmpty(builder.linksSection) && !TextUtils.isEmpty(builder.cloudSection)) {
            sb.append(builder.delimiter);
            sb.append(builder.delimiter);
        }
        sb.append(builder.cloudSection);
        text = sb.toString();
    }

    @NonNull
    public static FullAttachInfo createEmpty(@NonNull Context context) {
        // No append method is called, so both sections stay "" and the text is empty. The fresh
        // MailMessageContent is never read.
        return builder(context, new MailMessageContent()).build();
    }

    public static Builder builder(Context context, MailMessageContent messageContent) {
        return new Builder(context, messageContent);
    }

    @Override
    public String toString() {
        return text;
    }

    static class Builder {

        private Context context;
        /**
         * Line separator for plain text; HeaderFactory.FORWARD replaces it with "<br>".
         */
        private String delimiter = "\n";
        /**
         * Both sections start empty, so build() works even if no append method ran.
         */
        private String linksSection = "";
        private String cloudSection = "";
        private MailMessageContent messageContent;

        public Builder(Context context, MailMessageContent messageContent) {
            this.context = context;
            this.messageContent = messageContent;
        }

        @NonNull
        private String buildFilesUri(@NonNull String filesId) {
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme(context.getString(R.string.files_default_scheme));
            uriBuilder.authority(context.getString(R.string.files_default_host));
            uriBuilder.appendPath(filesId);
            return uriBuilder.toString();
        }

        /**
         * Each entry starts with the delimiter, so it sits on its own line after the header. For
         * example, order 2 gives delimiter + "2. " + full name + "(" + formatted size + ")", with
         * no space before the parenthesis.
         */
        private void appendAttachment(StringBuilder stringBuilder, int order, AttachInformation attachInformation) {
            stringBuilder.append(delimiter).append(order).append(". ")
                    .append(attachInformation.getFullName()).append("(")
                    .append(Attach.getFormattedSize(attachInformation.getFileSizeInBytes(), context.getApplicationContext()))
                    .append(")");
        }

        @NonNull
        private String buildGroupUrl() {
            Collection<AttachLink> links = messageContent.getAttachLinksList();
            String groupId = messageContent.getAttachLinkGroupId();
            if (links != null && groupId != null) {
                return buildFilesUri(groupId);
            }
            return "";
        }

        public FullAttachInfo build() {
            return new FullAttachInfo(this);
        }

        public Builder setDelimiter(String delimiter) {
            this.delimiter = delimiter;
            return this;
        }

        public Builder appendLinksSection() {
            Collection<AttachLink> links = messageContent.getAttachLinksList();
            // An empty link list writes nothing, and linksSection keeps its previous value.
            if (!links.isEmpty()) {
                StringBuilder linksSectionStringBuilder = new StringBuilder();
                linksSectionStringBuilder.append("--").append(delimiter)
                        .append(context.getString(R.string.files_mail_ru_header));
                // Numbering starts at 1 and follows the collection's iteration order.
                int counter = 1;
                for (AttachInformation attach : links) {
                    appendAttachment(linksSectionStringBuilder, counter, attach);
                    counter++;
                }
                linksSectionStringBuilder.append(delimiter)
                        .append(context.getString(R.string.files_mail_ru_download_link))
                        .append(' ')
                        .append(buildGroupUrl());

                String dueDate = messageContent.getAttachLinkDueDate();
                // Keeps only the text before the first comma of the due date; a value with no
                // comma is used whole.
                String formattedDueDate = dueDate.split(",")[0];
                linksSectionStringBuilder.append(delimiter)
                        .append(context.getString(R.string.files_mail_ru_expires))
                        .append(" ")
                        .append(formattedDueDate);

                this.linksSection = linksSectionStringBuilder.toString();
            }
            return this;
        }

        public Builder appendCloudSection() {
            Collection<AttachCloud> cloudAttaches = messageContent.getAttachmentsCloud();
            // Uses the same layout as the links section but with the cloud header. Each numbered
            // entry is followed on its own line by that attach's referer, in place of one shared
            // download link and expiry line.
            if (!cloudAttaches.isEmpty()) {
                StringBuilder cloudSectionStringBuilder = new StringBuilder();
                cloudSectionStringBuilder.append("--").append(delimiter)
                        .append(context.getString(R.string.files_cloud_header));
                int counter = 1;
                for (AttachCloud attach : cloudAttaches) {
                    appendAttachment(cloudSectionStringBuilder, counter, attach);
                    counter++;
                    cloudSectionStringBuilder.append(delimiter).append(attach.getReferer(context));
                }
                cloudSection = cloudSectionStringBuilder.toString();
            }
            return this;
        }
    }
}
