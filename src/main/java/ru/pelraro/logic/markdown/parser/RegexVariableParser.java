/*
 * Turns a path into a variable by matching it against one compiled pattern. On a match, it hands
 * the matcher to the subclass's createVariable, so capture groups are available there.
 */
package ru.pelraro.logic.markdown.parser;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.markdown.variable.Variable;

public abstract class RegexVariableParser implements VariableParser {

    private final Pattern pattern;

    public RegexVariableParser(String regexPattern) {
        this.pattern = Pattern.compile(regexPattern);
    }

    @Nullable
    protected abstract Variable createVariable(Matcher matcher);

    @Nullable
    @Override
    public Variable parse(String path) {
        Matcher matcher = pattern.matcher(path);
        // matches() requires the whole path to fit, so "/profile/type/x" does not match
        // "/profile/type". A non-match gives null.
        return matcher.matches() ? createVariable(matcher) : null;
    }
}
