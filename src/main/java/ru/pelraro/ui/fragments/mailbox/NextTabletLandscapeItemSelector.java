/*
 * Finds the mail that follows a given header in the controller's mail list. A binary search
 * locates the header, and the controller turns the neighbour it finds into a HeaderInfo.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.header.HeaderInfo;

class NextTabletLandscapeItemSelector {

    private BaseMessagesController<?> controller;

    NextTabletLandscapeItemSelector(BaseMessagesController<?> controller) {
        this.controller = controller;
    }

    private HeaderInfo resolveHeader(BaseMessagesController<?> controller, MailItem<?> item) {
        return controller.createHeaderInfo(item);
    }

    HeaderInfo findNextHeader(HeaderInfo header, EditorFactory editorFactory) {
        List<MailItem> mails = controller.getDataSource().getItemsOfType(MailItem.class);
        HeaderInfo next = null;
        // The comparison is reversed, so the list must be sorted by descending id for the search
        // to be valid.
        int currentIndex = Collections.binarySearch(mails, header, new Comparator<MailMessageId>() {
            @Override
            public int compare(MailMessageId lhs, MailMessageId rhs) {
                return rhs.getMailMessageId().compareTo(lhs.getMailMessageId());
            }
        });
        // When the header is not found, ~currentIndex is the first item with a lower id, and it is
        // used without the edited check. For ids [9, 7, 4], header 8 gives -2, so index 1 and mail
        // 7; header 2 gives 3, which is past the end, so null.
        if (currentIndex < 0) {
            currentIndex = ~currentIndex;
            boolean needNext = currentIndex <= mails.size() - 1;
            if (needNext) {
                next = resolveHeader(controller, mails.get(currentIndex));
            }
        } else {
            // When the header is found, later items reported as edited are skipped; the result is
            // null if none remain.
            boolean atEnd = currentIndex >= mails.size() - 1;
            if (!atEnd) {
                for (int i = currentIndex + 1; i < mails.size(); ++i) {
                    HeaderInfo info = resolveHeader(controller, mails.get(i));
                    if (!editorFactory.isHeaderEdited(info)) {
                        next = info;
                        break;
                    }
                }
            }
        }
        return next;
    }
}
