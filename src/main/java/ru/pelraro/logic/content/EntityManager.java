package ru.pelraro.logic.content;

/**
 * Manages the mail list items of one kind (T, known by ID): its loaders are action builders that
 * load them, refresh them or read more of them.
 */
public interface EntityManager<T extends MailListItem<?>, ID> {

    /**
     * A loader producing R, built up like any action builder.
     */
    interface BaseEntityLoader<R, T extends BaseEntityLoader<R, ?>> extends ActionBuilder<T> {
    }

    /**
     * A loader of the entities themselves (refresh of a list).
     */
    interface EntityLoader<R, T extends EntityLoader<R, ?>> extends BaseEntityLoader<R, T> {
    }
}
