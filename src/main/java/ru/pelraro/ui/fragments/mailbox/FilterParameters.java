/*
 * Holds a filter's settings: a list of senders, a move folder id, a mark-as-read flag and a list
 * of folder ids to apply to. The constructor is private, so instances come only from Builder.
 * equals and hashCode cover all four values.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterParameters implements Serializable {

    private static final long serialVersionUID = -841374685028865602L;
    private final List<String> froms;
    private final long moveFolderId;
    private final boolean markAsRead;
    private final List<Long> applytToFolders;

    private FilterParameters(FilterParameters.Builder builder) {
        // Lists are taken by reference. The froms list is the caller's own object, as setFroms
        // stores it unchanged, so later changes to it show through here.
        froms = builder.froms;
        moveFolderId = builder.moveFolderId;
        markAsRead = builder.markAsRead;
        applytToFolders = builder.applytToFolders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterParameters that = (FilterParameters) o;

        // List fields compare by List.equals, so null matches only null and element order matters.
        return markAsRead == that.markAsRead && moveFolderId == that.moveFolderId && (applytToFolders != null ? applytToFolders.equals(that.applytToFolders) : that.applytToFolders == null) && (froms != null ? froms.equals(that.froms) : that.froms == null);

    }

    public List<Long> getApplyToFolders() {
        return applytToFolders;
    }

    public List<String> getFroms() {
        return froms;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    @Override
    public int hashCode() {
        int result = froms != null ? froms.hashCode() : 0;
        // Folds the 64-bit id into an int by xoring its two halves, the same result as
        // Long.hashCode; an id of 5 contributes 5.
        result = 31 * result + (int) (moveFolderId ^ (moveFolderId >>> 32));
        result = 31 * result + (markAsRead ? 1 : 0);
        result = 31 * result + (applytToFolders != null ? applytToFolders.hashCode() : 0);
        return result;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }

    public static class Builder {
        private List<String> froms;
        private long moveFolderId;
        private boolean markAsRead;
        /**
         * Defaults when unset: froms null, moveFolderId 0, markAsRead false, and an empty apply-to
         * list.
         */
        private List<Long> applytToFolders = new ArrayList<Long>();

        public FilterParameters build() {
            return new FilterParameters(this);
        }

        public FilterParameters.Builder setApplyToFolders(Long... applyToFolders) {
            // Copies the arguments into a fresh list, replacing values from any earlier call;
            // calling it with no ids leaves an empty list.
            this.applytToFolders = new ArrayList<Long>();
            this.applytToFolders.addAll(Arrays.asList(applyToFolders));
            return this;
        }

        public FilterParameters.Builder setFroms(List<String> froms) {
            this.froms = froms;
            return this;
        }

        public FilterParameters.Builder setMarkAsRead(boolean markAsRead) {
            this.markAsRead = markAsRead;
            return this;
        }

        public FilterParameters.Builder setMoveFolderId(long moveFolderId) {
            this.moveFolderId = moveFolderId;
            return this;
        }


    }
}
