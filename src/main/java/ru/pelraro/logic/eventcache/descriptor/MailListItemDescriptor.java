/*
 * Describes mail list items of any type through visitors. copy delegates to a copy visitor.
 * Equality and hashing add the reminder flag returned by a reminder visitor to the item's own
 * equals and hashCode, so a change in that flag alone counts as a change.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

import ru.pelraro.logic.content.HasReminderVisitor;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemCopyVisitor;

public class MailListItemDescriptor extends BaseFieldDescriptor<MailListItem<?>> {

    private final MailListItemCopyVisitor copyVisitor = new MailListItemCopyVisitor();
    private final HasReminderVisitor hasReminderVisitor = new HasReminderVisitor();

    @Override
    public MailListItem<?> copy(MailListItem<?> original) {
        return original.acceptVisitor(copyVisitor);
    }

    @Override
    public boolean equals(MailListItem<?> value1, MailListItem<?> value2) {
        return super.equals(value1, value2)
                && value1.acceptVisitor(hasReminderVisitor) == value2.acceptVisitor(hasReminderVisitor);
    }

    @Override
    public int hashCode(MailListItem<?> value) {
        return Objects.hash(super.hashCode(value), value.acceptVisitor(hasReminderVisitor));
    }

    @Override
    public String toString(MailListItem<?> value) {
        // The item's text is only its id, not its contents.
        return value.getId().toString();
    }

}
