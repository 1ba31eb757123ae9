/*
 * Copies and compares each mail list item with MailListItemDescriptor, but its text is only the
 * list size, not every element.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.List;

import ru.pelraro.logic.content.MailListItem;

public class MailItemsListDescriptor extends ListFieldDescriptor<MailListItem<?>> {

    public MailItemsListDescriptor() {
        super(new MailListItemDescriptor());
    }

    @Override
    public String toString(List<MailListItem<?>> mailItems) {
        return "mailItemsSize = " + mailItems.size();
    }
}
