package ru.pelraro.logic.repository;

import java.util.List;

import ru.pelraro.logic.content.MailItemListState;
import ru.pelraro.logic.content.MailListItem;

/**
 * Told the items a repository loaded, with the count the server reports for the list and the
 * state of the list after the load.
 */
public interface LoadEntitiesListener {

    void onEntitiesLoaded(long countOnServer, List<MailListItem<?>> items, MailItemListState listState);
}
