package ru.pelraro.data.cache;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The order items of threads, by generated id.
 */
public class OrderItemImplCache extends PlainCache<OrderItemImpl, Integer> {

    public OrderItemImplCache(MailboxContext mailboxContext, ResourceObservable observable) {
        // Built like the other caches of the mailbox cache; nothing here is reported, so the
        // context and the observable go unused.
        super();
    }
}
