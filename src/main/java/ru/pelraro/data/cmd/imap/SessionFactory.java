/*
 * Builds JavaMail sessions for the incoming (IMAP) or outgoing (SMTP) server named in a set of
 * credentials. Each constant picks its endpoint and the protocol name that prefixes every property
 * key. create passes that endpoint to the shared property builder and hands the properties to
 * Session.getInstance. SMTP adds host, auth and quitwait settings on top of the common ones.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import java.util.Properties;

import javax.mail.Session;

enum SessionFactory {
    IMAP {
        @Override
        public String getTransportName(ImapCredentials credentials) {
            // Only SSL uses "imaps"; NONE and TLS (STARTTLS) use plain "imap".
            return credentials.getImapEndpoint().getAuth() == Endpoint.Auth.SSL ? "imaps" : "imap";
        }

        @Override
        protected Endpoint getEndpoint(ImapCredentials credentials) {
            return credentials.getImapEndpoint();
        }
    }, SMTP {
        @Override
        public String getTransportName(ImapCredentials credentials) {
            return "smtp";
        }

        @Override
        @NonNull
        protected Properties createProperties(ImapCredentials credentials, Endpoint endpoint) {
            Properties properties = super.createProperties(credentials, endpoint);
            String name = getTransportName(credentials);
            // The host is set only in the SMTP properties; the IMAP properties built here carry no
            // host.
            properties.setProperty("mail." + name + ".host", getEndpoint(credentials).getHost());
            properties.setProperty("mail." + name + ".auth", "true");
            // With quitwait off, the SMTP transport does not wait for the server's reply to QUIT
            // when closing.
            properties.setProperty("mail." + name + ".quitwait", "false");
            return properties;
        }

        @Override
        protected Endpoint getEndpoint(ImapCredentials credentials) {
            return credentials.getSmtpEndpoint();
        }
    };

    public Session create(ImapCredentials credentials) {
        // Session.getInstance returns a new session on each call rather than the shared default
        // session.
        return Session.getInstance(createProperties(credentials, getEndpoint(credentials)));
    }

    @NonNull
    protected Properties createProperties(ImapCredentials credentials, Endpoint endpoint) {
        Properties properties = new Properties();
        String name = getTransportName(credentials);
        // For an SSL IMAP endpoint the name is "imaps", so this key is mail.imaps.port and the
        // next step sets mail.imaps.ssl.enable=true. For TLS the key prefix is mail.imap., and
        // starttls.enable is set instead.
        properties.setProperty("mail." + name + ".port", String.valueOf(getEndpoint(credentials).getPort()));
        switch (endpoint.getAuth()) {
            case SSL:
                properties.put("mail." + name + ".ssl.enable", "true");
                break;
            case TLS:
                properties.put("mail." + name + ".starttls.enable", "true");
                break;
            case NONE:
                // NONE turns SSL off explicitly and sets no STARTTLS key.
                properties.put("mail." + name + ".ssl.enable", "false");
                break;
        }

        properties.put("mail." + name + ".appendbuffersize", "4096");
        // With peek on, IMAP fetches of message content do not set the \Seen flag.
        properties.put("mail." + name + ".peek", "true");
        // The enum constant's name is passed straight through, so constant names must be spelled
        // as mechanism names the mail library accepts.
        properties.put("mail." + name + ".auth.mechanisms", endpoint.getAuthMechanism().name());
        return properties;
    }

    protected abstract Endpoint getEndpoint(ImapCredentials credentials);

    public abstract String getTransportName(ImapCredentials credentials);

    static {
        // Runs once, when the enum class loads, and sets a JVM-wide property that makes MIME
        // parsing decode encoded attachment file names.
        System.setProperty("mail.mime.decodefilename", "true");
    }
}
