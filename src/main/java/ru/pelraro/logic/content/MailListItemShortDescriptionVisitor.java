/*
 * Builds short one-line debug strings for list items, naming the item type and its identifying
 * fields, and joins them for a whole list.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

public class MailListItemShortDescriptionVisitor implements MailListItemVisitor<String> {
    /**
     * Each item's description is followed by a newline, including the last one, and an empty list
     * gives an empty string. For a message followed by a MetaThread in folder 7, the result is the
     * message line, a newline, "MetaThread(7)" and a final newline.
     */
    public static <V extends MailListItem<?>> String describeItems(List<V> items) {
        MailListItemShortDescriptionVisitor visitor = new MailListItemShortDescriptionVisitor();
        StringBuilder sb = new StringBuilder();
        for (V item : items) {
            sb.append(item.acceptVisitor(visitor));
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public String visitMailMessage(MailMessage item) {
        return "MailMessage(id=" + item.getMailMessageId() + ", folderId=" + item.getFolderId() + ")";
    }

    @Override
    public String visitMetaThread(MetaThread item) {
        return "MetaThread(" + item.getFolderId() + ")";
    }

    @Override
    public String visitThreadRepresentation(MailThreadRepresentation item) {
        return "MailThreadRepresentation(lastMessageId=" + item.getLastMessageId() + ", threadId=" + item.getMailThreadId() + ", folderId=" + item.getFolderId() + ")";
    }

    @Override
    public String visitMailThread(MailThread item) {
        return "MailThread(id=" + item.getId() + ")";
    }
}
