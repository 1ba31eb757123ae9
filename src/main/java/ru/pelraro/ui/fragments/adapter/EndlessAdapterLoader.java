package ru.pelraro.ui.fragments.adapter;

/**
 * Asks for the next page of a list when the user comes near its end.
 */
public interface EndlessAdapterLoader {

    /**
     * Called with the last position the user sees; near the end this may ask for more.
     */
    void checkLoadMore(int lastVisiblePosition);

    /**
     * The one who loads the pages.
     */
    interface AdapterListener {

        /**
         * The list has no items at all.
         */
        void onAdapterEmpty();

        void onLoadMore();
    }
}
