package ru.pelraro.util.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Constraints {

    static final String MASK = "***";

    private Constraints() {
    }

    static String maskValues(String text, Formats.ParamFormat format) {
        Matcher matcher = format.getPattern().matcher(text);
        StringBuilder result = null;
        int last = 0;
        while (matcher.find()) {
            if (matcher.start(1) == matcher.end(1)) {
                continue;
            }
            if (result == null) {
                result = new StringBuilder(text.length());
            }
            result.append(text, last, matcher.start(1)).append(MASK);
            last = matcher.end(1);
        }
        return result == null ? text : result.append(text, last, text.length()).toString();
    }

    /**
     * Masks every value of the parameter in the given format.
     */
    public static FilteringStrategy.Constraint newParamNamedConstraint(final Formats.ParamFormat format) {
        return new FilteringStrategy.Constraint() {
            @Override
            public String apply(String text) {
                return maskValues(text, format);
            }
        };
    }

    /**
     * Masks the given secret value: where it stands as the parameter in the given format, and
     * anywhere else it shows up in the text.
     */
    public static FilteringStrategy.Constraint newFormatViolationConstraint(final String value, final Formats.ParamFormat format) {
        return new FilteringStrategy.Constraint() {
            @Override
            public String apply(String text) {
                String masked = maskValues(text, format);
                return value.isEmpty() ? masked : masked.replace(value, MASK);
            }
        };
    }
}
