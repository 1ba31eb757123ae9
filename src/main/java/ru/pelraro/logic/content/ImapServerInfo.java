/*
 * Describes one mail server endpoint as an immutable value: protocol, host, port, SSL, STARTTLS
 * and auth mechanism. Callers chain the Builder setters in any order and then call build, which
 * copies the builder's current fields into a new instance. Changing or reusing the builder
 * afterwards does not touch objects already built. Equality and hash cover all six fields.
 */
package ru.pelraro.logic.content;

public class ImapServerInfo {
    private final String protocol;
    private final boolean usingSsl;
    private final boolean usingStarttls;
    private final String authMechanism;
    private final String host;
    private final int port;

    /**
     * The constructor is protected, so instances come from Builder.build or from subclasses that
     * pass their own builder.
     */
    protected ImapServerInfo(Builder builder) {
        protocol = builder.protocol;
        host = builder.host;
        port = builder.port;
        usingSsl = builder.usingSsl;
        usingStarttls = builder.usingStarttls;
        authMechanism = builder.authMechanism;
    }

    public String getAuthMechanism() {
        return authMechanism;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public boolean isUsingSsl() {
        return usingSsl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImapServerInfo that = (ImapServerInfo) o;

        if (port != that.port) return false;
        if (usingSsl != that.usingSsl) return false;
        if (usingStarttls != that.usingStarttls) return false;
        if (protocol != null ? !protocol.equals(that.protocol) : that.protocol != null) return false;
        if (host != null ? !host.equals(that.host) : that.host != null) return false;

        return authMechanism != null ? authMechanism.equals(that.authMechanism) : that.authMechanism == null;
    }

    public boolean isUsingStarttls() {
        return usingStarttls;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual multiply-by-31 chain, counting booleans as 1 or 0 and
        // nulls as 0.
        int result = protocol != null ? protocol.hashCode() : 0;
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + port;
        result = 31 * result + (usingSsl ? 1 : 0);
        result = 31 * result + (usingStarttls ? 1 : 0);
        result = 31 * result + (authMechanism != null ? authMechanism.hashCode() : 0);
        return result;
    }

    /**
     * Any setter that is not called leaves its default: null strings, port 0 and both TLS flags
     * false.
     */
    public static class Builder {
        private boolean usingSsl;
        private boolean usingStarttls;
        private String authMechanism;
        private String protocol;
        private String host;
        private int port;

        public ImapServerInfo build() {
            return new ImapServerInfo(this);
        }

        public Builder setAuthMechanism(String authMechanism) {
            this.authMechanism = authMechanism;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setUsingSsl(boolean usingSsl) {
            this.usingSsl = usingSsl;
            return this;
        }

        public Builder setUsingStarttls(boolean usingStarttls) {
            this.usingStarttls = usingStarttls;
            return this;
        }
    }

}
