package ru.pelraro.ui.addressbook.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * The last-seen line of an address book row: the contact it belongs to (id), whether it is shown,
 * its text and the client the contact was last seen in (null: no icon).
 */
public class LastSeenViewState {

    private final String id;
    private final boolean visible;
    private final String statusText;
    @Nullable
    private final LastSeenClient client;

    public LastSeenViewState(String id, boolean visible, String statusText, @Nullable LastSeenClient client) {
        this.id = id;
        this.visible = visible;
        this.statusText = statusText;
        this.client = client;
    }

    /**
     * Nothing known of the contact: the line is not shown.
     */
    public static LastSeenViewState hidden(String id) {
        return new LastSeenViewState(id, false, "", null);
    }

    public String getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getStatusText() {
        return statusText;
    }

    @Nullable
    public LastSeenClient getClient() {
        return client;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LastSeenViewState)) return false;
        LastSeenViewState that = (LastSeenViewState) o;
        return visible == that.visible && client == that.client
                && TextUtils.equals(id, that.id) && TextUtils.equals(statusText, that.statusText);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (statusText != null ? statusText.hashCode() : 0);
        result = 31 * result + (client != null ? client.hashCode() : 0);
        return result;
    }
}
