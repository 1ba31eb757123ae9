package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * The statuses of the mail service's commands.
 */
public class MailCommandStatus {

    /**
     * The folder does not exist; carries its id.
     */
    public static class ERROR_FOLDER_NOT_EXIST extends CommandStatus.ERROR<Long> {
        public ERROR_FOLDER_NOT_EXIST(Long folderId) {
            super(folderId);
        }
    }

    /**
     * The message is gone; carries what named it.
     */
    public static class NO_MSG<T> extends CommandStatus.ERROR<T> {
        public NO_MSG(T data) {
            super(data);
        }
    }

    public static class NO_BODY<T> extends CommandStatus.ERROR<T> {
        public NO_BODY(T data) {
            super(data);
        }
    }

    public static class NO_HEADER<T> extends CommandStatus.ERROR<T> {
        public NO_HEADER(T data) {
            super(data);
        }
    }

    /**
     * The request was answered with nothing to use.
     */
    public static class EMPTY_RESULT_ERROR<T> extends CommandStatus.ERROR<T> {
        public EMPTY_RESULT_ERROR() {
        }
    }

    /**
     * The account must be used over IMAP; carries the provider's settings as JSON, if given.
     */
    public static class SWITCH_TO_IMAP extends CommandStatus.ERROR<String> {
        public SWITCH_TO_IMAP(String providerJson) {
            super(providerJson);
        }
    }

    /**
     * A simple error with a message to show and the id of the error.
     */
    public static class EXPANDED_SIMPLE_ERROR extends CommandStatus.SIMPLE_ERROR<String> {
        private final String errorId;

        public EXPANDED_SIMPLE_ERROR(String message, String errorId) {
            super(message);
            this.errorId = errorId;
        }

        public String getErrorId() {
            return errorId;
        }
    }

    /**
     * The advertising response could not be read; carries the cause.
     */
    public static class ADS_POST_EXECUTE_ERROR<T> extends CommandStatus.ERROR<T> {
        public ADS_POST_EXECUTE_ERROR(T cause) {
            super(cause);
        }
    }

    /**
     * The advertising answer holds no banners; carries what was read.
     */
    public static class BANNERS_NOT_FOUND<T> extends CommandStatus.ERROR<T> {
        public BANNERS_NOT_FOUND(T data) {
            super(data);
        }
    }

    public static class ERROR_ATTACH_NOT_FOUND<T> extends CommandStatus.ERROR<T> {
        public ERROR_ATTACH_NOT_FOUND() {
        }
    }

    public static class ERROR_CLOUD_IS_FULL<T> extends CommandStatus.ERROR<T> {
        public ERROR_CLOUD_IS_FULL() {
        }
    }

    public static class ATTEMPTS_EXCEEDED<T> extends CommandStatus.ERROR<T> {
        public ATTEMPTS_EXCEEDED() {
        }
    }

    /**
     * The kinds of simple error that are kept with a message by id, so the app can react to one.
     */
    public enum SimpleErrorStatusFactory {
        INVALID_SEND_DATE;

        /**
         * The kind with this id, or null for an id of no known kind.
         */
        public static SimpleErrorStatusFactory get(String id) {
            for (SimpleErrorStatusFactory factory : values()) {
                if (factory.name().equals(id)) {
                    return factory;
                }
            }
            return null;
        }
    }
}
