package ru.pelraro.config;

/**
 * Settings of the script that darkens mail bodies for the dark theme: whether it recolours the
 * page asynchronously, and whether it works "sneakily" (without a visible repaint).
 */
public class DarkoshaConfig {

    /**
     * The script's {@code async} option: on, off, or left to the script to decide by page size.
     */
    public enum AsyncMode {
        ENABLED("true"),
        DISABLED("false"),
        AUTO("'auto'");

        private final String jsRepresentation;

        AsyncMode(String jsRepresentation) {
            this.jsRepresentation = jsRepresentation;
        }

        /**
         * The option's value as it is written into the script.
         */
        public String getJsRepresentation() {
            return jsRepresentation;
        }
    }

    private final AsyncMode asyncMode;
    private final boolean sneaky;

    public DarkoshaConfig(AsyncMode asyncMode, boolean sneaky) {
        this.asyncMode = asyncMode;
        this.sneaky = sneaky;
    }

    public AsyncMode getAsyncMode() {
        return asyncMode;
    }

    public boolean isSneaky() {
        return sneaky;
    }
}
