/*
 * Builds position info for the outbox list. When a position belongs to the adapter with id 0 and
 * holds a MailMessage, the info carries that message's scheduled send date; every other position
 * goes to the base factory.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailListItem;

public class OutboxPositionInfoFactory extends PositionInfoFactory {

    @Override
    public AdapterConvertPositionInfo<?> createPositionInfo(StrategyPositionConverter.AdapterCustomIdDecorator adapter, int position, int adapterId, Comparable lastId) {
        if (adapterId == 0) {
            // The adapter registered under id 0 must wrap a BaseMailMessagesAdapter, or this cast
            // throws.
            MailListItem mailListItem = ((BaseMailMessagesAdapter) adapter.getAdapter()).getItemAtPosition(position);
            if (mailListItem instanceof MailMessage) {
                long sendDate = ((MailMessage) mailListItem).getSendDate();
                return new AdapterConvertPositionScheduleInfo<>(position, adapterId, lastId, sendDate);
            }
        }
        return super.createPositionInfo(adapter, position, adapterId, lastId);
    }
}
