package ru.pelraro.registration.validator;

import java.io.Serializable;

import ru.pelraro.utils.ContextResourceProvider;

/**
 * Checks a value the user entered and tells whether it is fine or which message to show.
 */
public abstract class UserDataValidator<T> implements Serializable {

    public abstract Result getValidationResult(T value);

    public interface Result {
        boolean isError();

        String getErrorMessage(ContextResourceProvider resourceProvider);
    }

    public static class OkResult implements Result {
        @Override
        public boolean isError() {
            return false;
        }

        @Override
        public String getErrorMessage(ContextResourceProvider resourceProvider) {
            return null;
        }
    }

    /** An error whose message is a string resource. */
    public static class ResStrResult implements Result {
        private final int messageResId;

        public ResStrResult(int messageResId) {
            this.messageResId = messageResId;
        }

        @Override
        public boolean isError() {
            return true;
        }

        @Override
        public String getErrorMessage(ContextResourceProvider resourceProvider) {
            return resourceProvider.getString(messageResId);
        }
    }
}
