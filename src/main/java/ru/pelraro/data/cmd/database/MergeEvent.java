package ru.pelraro.data.cmd.database;

/**
 * One change a merge made to the stored items, recorded to be replayed to a visitor later.
 */
public interface MergeEvent<T> {

    void dispatch(Visitor<T> visitor);

    /**
     * Told each kind of change.
     */
    interface Visitor<T> {
        void onItemInserted(T item, InsertPosition where);

        void onItemChanged(T itemBeforeAction, T itemAfterAction);

        void onItemDeleted(T beforeDeletion);
    }
}
