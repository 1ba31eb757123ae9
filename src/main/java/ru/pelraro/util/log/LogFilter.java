package ru.pelraro.util.log;

/**
 * Masks the values of the given parameters in text before it is logged.
 */
public class LogFilter {

    private final Formats.ParamFormat[] formats;

    public LogFilter(Formats.ParamFormat... formats) {
        this.formats = formats;
    }

    public String filter(String text) {
        if (text == null) {
            return null;
        }
        for (Formats.ParamFormat format : formats) {
            text = Constraints.maskValues(text, format);
        }
        return text;
    }
}
