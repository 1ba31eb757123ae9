// Stand-in for play-services-auth's Credential (not served by Maven Central): an id and its password.
package com.google.android.gms.auth.api.credentials;

/**
 * Keeps only an id and a password, while the library's Credential also holds a name and an account
 * type.
 */
public final class Credential {
    private final String id;
    private final String password;

    private Credential(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public static final class Builder {
        private final String id;
        private String password;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Credential build() {
            return new Credential(id, password);
        }
    }
}
