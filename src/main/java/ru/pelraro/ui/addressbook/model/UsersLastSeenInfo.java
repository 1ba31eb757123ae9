package ru.pelraro.ui.addressbook.model;

import java.util.Collections;
import java.util.Map;

/**
 * When and where each of the asked-for users was last seen, by email.
 */
public class UsersLastSeenInfo {

    private final Map<String, UserLastSeen> lastSeenByEmail;

    public UsersLastSeenInfo(Map<String, UserLastSeen> lastSeenByEmail) {
        this.lastSeenByEmail = Collections.unmodifiableMap(lastSeenByEmail);
    }

    /**
     * @return null when the server said nothing of this user
     */
    public UserLastSeen get(String email) {
        return lastSeenByEmail.get(email);
    }

    public Map<String, UserLastSeen> getAll() {
        return lastSeenByEmail;
    }

    public static class UserLastSeen {
        private final long timeMillis;
        private final LastSeenClient client;

        public UserLastSeen(long timeMillis, LastSeenClient client) {
            this.timeMillis = timeMillis;
            this.client = client;
        }

        public long getTimeMillis() {
            return timeMillis;
        }

        public LastSeenClient getClient() {
            return client;
        }
    }
}
