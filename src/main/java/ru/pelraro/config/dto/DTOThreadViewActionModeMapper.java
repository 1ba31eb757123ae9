/*
 * Maps a thread view action mode string to its enum. Only the exact, case-sensitive strings
 * "functions" and "all" match, and any other string gives NOTHING.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;

public class DTOThreadViewActionModeMapper implements DTOMapper<String, Configuration.ThreadViewActionMode> {
    @Override
    public Configuration.ThreadViewActionMode map(String value) {
        // A switch on a null String throws NullPointerException rather than reaching the default.
        switch (value) {
            case "functions":
                return Configuration.ThreadViewActionMode.FUNCTIONS;
            case "all":
                return Configuration.ThreadViewActionMode.ALL;
            default:
                return Configuration.ThreadViewActionMode.NOTHING;
        }
    }
}
