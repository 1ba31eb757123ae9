/*
 * Interface for asking about and changing selection in a mail list. It offers lookups by item, by
 * id string and by key string, plus a setter that takes a reason for the change.
 */
package ru.pelraro.ui.fragments.adapter.mailholders;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;

public interface MailListStateProvider {

    boolean isInSelectionMode();

    void setItemSelected(MailListItem<?> item, boolean selected, boolean moveCursor, OnMailItemSelectedListener.SelectionChangedReason reason);

    boolean isSelectedId(String id);

    boolean isMultiSelect();

    int getSelectedCount();

    boolean isSelected(MailListItem<?> i);

    boolean isKeySelected(String key);

    boolean hasSelection();
}
