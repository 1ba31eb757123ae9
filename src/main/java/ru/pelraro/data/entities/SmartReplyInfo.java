package ru.pelraro.data.entities;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * The replies suggested for a mail, in the order they are offered, and whether they were loaded (a
 * failed load gives no replies and false).
 */
public class SmartReplyInfo {

    private final List<SmartReply> replies;
    private final boolean loaded;

    public SmartReplyInfo(@NonNull List<SmartReply> replies, boolean loaded) {
        this.replies = Collections.unmodifiableList(replies);
        this.loaded = loaded;
    }

    @NonNull
    public List<SmartReply> getReplies() {
        return replies;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
