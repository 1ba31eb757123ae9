/*
 * Immutable value holding a login, a password and optional IMAP and SMTP endpoints, created only
 * through Builder. build requires the login and password and throws NullPointerException naming
 * whichever is missing. The endpoints may stay null. equals and hashCode use all four fields and
 * compare the endpoints null-safely, so two credential sets are equal only when every field
 * matches.
 */
package ru.pelraro.data.cmd.imap;

class ImapCredentials {

    private final String login;
    private final String password;
    private final Endpoint imapEndpoint;
    private final Endpoint smtpEndpoint;

    /**
     * The constructor is private, so instances come only from Builder.build, which guarantees a
     * non-null login and password.
     */
    private ImapCredentials(String login, String password, Endpoint imapEndpoint, Endpoint smtpEndpoint) {
        this.login = login;
        this.password = password;
        this.imapEndpoint = imapEndpoint;
        this.smtpEndpoint = smtpEndpoint;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Endpoint getImapEndpoint() {
        return imapEndpoint;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public Endpoint getSmtpEndpoint() {
        return smtpEndpoint;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImapCredentials that = (ImapCredentials) o;
        // Login and password are compared directly because build never lets them be null.
        if (!login.equals(that.login)) {
            return false;
        }
        if (!password.equals(that.password)) {
            return false;
        }
        if (smtpEndpoint != null ? !smtpEndpoint.equals(that.smtpEndpoint) : that.smtpEndpoint != null) {
            return false;
        }
        // Either endpoint may be null. Two nulls count as equal, while null against non-null does
        // not.
        return !(imapEndpoint != null ? !imapEndpoint.equals(that.imapEndpoint) : that.imapEndpoint != null);
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier fold over the same fields equals uses. A null endpoint
        // adds 0, which keeps equal objects at equal hashes.
        int result = login.hashCode();
        result = 31 * result + password.hashCode();
        result = 31 * result + (smtpEndpoint != null ? smtpEndpoint.hashCode() : 0);
        result = 31 * result + (imapEndpoint != null ? imapEndpoint.hashCode() : 0);
        return result;
    }

    /**
     * The setters store the value and return the builder, so they can be chained in any order. A
     * later call for the same field overwrites the earlier one.
     */
    public static class Builder {
        private Endpoint imapEndpoint;
        private String login;
        private String password;
        private Endpoint smtpEndpoint;

        private Builder() {
        }

        /**
         * The message is built from the field name, for example "Login should be set".
         */
        private void checkSet(String value, String name) {
            if (value == null) {
                throw new NullPointerException(name + " should be set");
            }
        }

        /**
         * Login is checked before password, so when both are missing the error names Login.
         */
        public ImapCredentials build() {
            checkSet(login, "Login");
            checkSet(password, "Password");
            return new ImapCredentials(login, password, imapEndpoint, smtpEndpoint);
        }

        public Builder imapEndpoint(Endpoint imapEndpoint) {
            this.imapEndpoint = imapEndpoint;
            return this;
        }

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder smtpEndpoint(Endpoint smtpEndpoint) {
            this.smtpEndpoint = smtpEndpoint;
            return this;
        }
    }
}
