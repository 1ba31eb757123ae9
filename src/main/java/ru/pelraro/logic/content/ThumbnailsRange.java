/*
 * A mutable selection of a span within a list of thumbnail view models. It is built fluently: of
 * wraps the list, then withStart, withStop or selectSingle set the bounds on the same instance and
 * return it. Equality and hashing use the list and both bounds.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;

public class ThumbnailsRange {
    /**
     * Both bounds stay 0 until they are set.
     */
    private int stop;
    private int start;
    private List<ThumbnailViewModel> thumbnails;

    private ThumbnailsRange(@NonNull List<ThumbnailViewModel> thumbnails) {
        this.thumbnails = thumbnails;
    }

    public static ThumbnailsRange of(List<ThumbnailViewModel> thumbnails) {
        return new ThumbnailsRange(thumbnails);
    }

    public ThumbnailsRange withStart(int start) {
        this.start = start;
        return this;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public List<ThumbnailViewModel> getThumbnails() {
        return thumbnails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailsRange range = (ThumbnailsRange) o;

        if (start != range.start) return false;
        if (stop != range.stop) return false;
        return thumbnails != null ? thumbnails.equals(range.thumbnails) : range.thumbnails == null;
    }

    /**
     * Sets a one-item span with stop one past start; for example, selectSingle(3) gives start 3
     * and stop 4.
     */
    public ThumbnailsRange selectSingle(int id) {
        this.start = id;
        this.stop = id + 1;
        return this;
    }

    public ThumbnailsRange withStop(int stop) {
        this.stop = stop;
        return this;
    }

    /**
     * Depends on the mutable bounds, so changing them after the range is placed in a hash-based
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        int result = thumbnails != null ? thumbnails.hashCode() : 0;
        result = 31 * result + start;
        result = 31 * result + stop;
        return result;
    }
}
