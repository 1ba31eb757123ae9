package ru.pelraro.logic.content;

import ru.pelraro.data.entities.Identifier;

/**
 * An entry of a mail list (message, thread, thread representation or meta thread). ID is the
 * item's own key; the generated id is its database row id.
 */
public interface MailListItem<ID extends Comparable<ID>> extends Identifier<ID>, GeneratedIdHolder<Integer> {

    @Override
    ID getId();

    @Override
    void setId(ID id);

    <T> T acceptVisitor(MailListItemVisitor<T> visitor);
}
