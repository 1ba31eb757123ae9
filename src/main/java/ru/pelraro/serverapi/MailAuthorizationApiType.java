package ru.pelraro.serverapi;

import ru.pelraro.network.service.NetworkService;

/**
 * How a request to the mail service carries the account's session.
 */
public enum MailAuthorizationApiType {
    /**
     * As the Mpop cookie.
     */
    TORNADO_MPOP {
        @Override
        public void addSession(NetworkService service, String session) {
            service.addHeader("Cookie", "Mpop=" + session);
        }
    };

    public abstract void addSession(NetworkService service, String session);
}
