/*
 * Describes a mail server endpoint: host, port and connection security, plus a changeable auth
 * mechanism that starts as PLAIN. Equality, hash code and toString use only host, port and
 * security, so two endpoints that differ only in mechanism are equal.
 */
package ru.pelraro.data.cmd.imap;

public class Endpoint {

    public enum Auth {
        NONE,
        SSL,
        TLS
    }

    public enum AuthMechanism {
        PLAIN, XOAUTH2, ATOKEN
    }

    private final Auth auth;
    private final String host;
    private final int port;
    private AuthMechanism authMechanism;

    /**
     * host and auth must be non-null, because equals and hashCode call methods on them.
     */
    public Endpoint(String host, int port, Auth auth) {
        this.port = port;
        this.host = host;
        this.auth = auth;
        authMechanism = AuthMechanism.PLAIN;
    }

    public Auth getAuth() {
        return auth;
    }

    public AuthMechanism getAuthMechanism() {
        return authMechanism;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * The mechanism is outside equality and hashing, so changing it does not affect set or map
     * lookups.
     */
    public void setAuthMechanism(AuthMechanism authMechanism) {
        this.authMechanism = authMechanism;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Endpoint endpoint = (Endpoint) o;

        if (port != endpoint.port) {
            return false;
        }
        if (!host.equals(endpoint.host)) {
            return false;
        }
        return auth == endpoint.auth;
    }

    @Override
    public int hashCode() {
        int result = port;
        result = 31 * result + host.hashCode();
        result = 31 * result + auth.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Example: host "h", port 993 and SSL give "Endpoint{h:993, SSL}".
        final StringBuilder sb = new StringBuilder();
        sb.append("Endpoint{");
        sb.append(host).append(":").append(port);
        sb.append(", ");
        sb.append(auth);
        sb.append('}');
        return sb.toString();
    }
}
