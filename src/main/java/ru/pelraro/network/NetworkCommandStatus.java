package ru.pelraro.network;

import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * The statuses of commands that talk to a server.
 */
public class NetworkCommandStatus {

    /**
     * The account has no authorization; the info says how to sign it in.
     */
    public static class NO_AUTH<T> extends CommandStatus.ERROR<T> {
        private final NoAuthInfo noAuthInfo;

        public NO_AUTH(NoAuthInfo noAuthInfo) {
            this.noAuthInfo = noAuthInfo;
        }

        public NoAuthInfo getNoAuthInfo() {
            return noAuthInfo;
        }
    }

    /**
     * Several accounts have no authorization at once.
     */
    public static class NO_AUTH_MULTIPLE<T> extends CommandStatus.ERROR<T> {
        public NO_AUTH_MULTIPLE() {
        }
    }

    /**
     * The server refused the session; the info says how to sign in again.
     */
    public static class BAD_SESSION<T> extends CommandStatus.ERROR<T> {
        private final NoAuthInfo noAuthInfo;

        public BAD_SESSION(NoAuthInfo noAuthInfo) {
            this.noAuthInfo = noAuthInfo;
        }

        public NoAuthInfo getNoAuthInfo() {
            return noAuthInfo;
        }
    }

    /**
     * The request was rejected; carries the error data of the response.
     */
    public static class BAD_REQUEST<T> extends CommandStatus.ERROR<JSONObject> {
        public BAD_REQUEST(JSONObject errorData) {
            super(errorData);
        }
    }

    /**
     * The folder is closed to the account; carries the folder id.
     */
    public static class FOLDER_ACCESS_DENIED extends CommandStatus.ERROR<Long> {
        public FOLDER_ACCESS_DENIED(Long folderId) {
            super(folderId);
        }
    }

    /**
     * The server redirects; carries where to.
     */
    public static class REDIRECT<T> extends CommandStatus<T> {
        public REDIRECT(T location) {
            super(location);
        }
    }

    public static class ERROR_RETRY_LIMIT_EXCEEDED<T> extends CommandStatus.ERROR<T> {
        public ERROR_RETRY_LIMIT_EXCEEDED() {
        }
    }

    public static class ERROR_INVALID_LOGIN<T> extends CommandStatus.ERROR<T> {
        public ERROR_INVALID_LOGIN() {
        }
    }

    /**
     * The user cancelled the sign-in the command asked for.
     */
    public static class AUTH_CANCELLED<T> extends CommandStatus.ERROR<T> {
        public AUTH_CANCELLED() {
        }
    }
}
