/*
 * Fans out scroll events from a mail message container to at most one listener per Position. Each
 * listener returns a ListenerState, which decides whether it stays registered. COMPLETED removes
 * the entry during the same traversal. invalidate replays a zero-distance scroll so listeners can
 * re-check their state without movement.
 */
package com.bridelio.android.view.web;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScrollRegistry implements MailMessageContainer.OnScrollListener {

    public enum Position {
        TOOLBAR, TOP_AD_BLOCK, BOTTOM_AD_BLOCK, ITALIA_AD, MESSAGE_SHOWED
    }

    /**
     * Each constant applies its verdict to the entry that the iterator has just returned.
     */
    public enum ListenerState {
        LISTENING {
            @Override
            void update(Iterator<Map.Entry<Position, OnScrollListener>> iterator) { }
        },
        COMPLETED {
            @Override
            void update(Iterator<Map.Entry<Position, OnScrollListener>> iterator) {
                // Removing through the iterator is what allows an entry to be dropped mid-loop
                // without a ConcurrentModificationException.
                iterator.remove();
            }
        };

        abstract void update(Iterator<Map.Entry<Position, OnScrollListener>> iterator);
    }

    /**
     * HashMap gives no fixed notification order, and registering a Position that is already
     * present replaces its listener.
     */
    private Map<Position, OnScrollListener> mListeners = new HashMap<>();

    @Override
    public void onScrolled(MailMessageContainer container, int dx, int dy) {
        Iterator<Map.Entry<Position, OnScrollListener>> iterator = mListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            ListenerState state = iterator.next().getValue().onScrolled(container, dx, dy);
            state.update(iterator);
        }
    }

    public void invalidate(MailMessageContainer container) {
        // Deltas of zero let every listener re-evaluate at the current position, and those that
        // return COMPLETED are removed as usual.
        onScrolled(container, 0, 0);
    }

    public void register(Position position, OnScrollListener listener) {
        mListeners.put(position, listener);
    }

    public void unregister(Position position) {
        mListeners.remove(position);
    }

    public interface OnScrollListener {

        ListenerState onScrolled(MailMessageContainer container, int dx, int dy);

    }

}
