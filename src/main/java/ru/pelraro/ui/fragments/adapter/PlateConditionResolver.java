/*
 * Evaluates one plate condition against a variable: the expected value is kept as text together
 * with a comparison clause, and each visit method parses that text into the variable's type and
 * compares. Unsupported clauses and unparseable values throw VariableFormatException rather than
 * giving false.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

public class PlateConditionResolver implements Variable.VariableVisitor<Boolean> {

    private final Condition.Clause clause;
    private final String value;

    public PlateConditionResolver(String value, Condition.Clause clause) {
        this.value = value;
        this.clause = clause;
    }

    @Override
    public Boolean visitBoolean(boolean value) throws VariableFormatException {
        // Boolean.valueOf is true only for "true" in any case; any other text, null included,
        // parses as false, so this step never throws.
        boolean parsedValue = Boolean.valueOf(this.value);
        switch (clause) {
            case EQUAL:
                return parsedValue == value;
            case NOT_EQUAL:
                return parsedValue != value;
        }
        // Reached for any clause other than EQUAL and NOT_EQUAL.
        throw new VariableFormatException("Unsupported clause " + clause);
    }

    @Override
    public Boolean visitInteger(int number) throws VariableFormatException {
        int parsed;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // A non-numeric expected value, such as "5a", is reported as an error, not as a false
            // result.
            throw new VariableFormatException("Value '" + value + "' is not a number");
        }
        // The variable is on the left: with LESS, variable 3 and value "5", the result is 3 < 5,
        // which is true.
        switch (clause) {
            case LESS:
                return number < parsed;
            case LESS_OR_EQUAL:
                return number <= parsed;
            case GREATER:
                return number > parsed;
            case GREATER_OR_EQUAL:
                return number >= parsed;
            case EQUAL:
                return number == parsed;
            case NOT_EQUAL:
                return number != parsed;
        }
        throw new VariableFormatException("Unsupported clause " + clause);
    }

    @Override
    public Boolean visitString(String string) throws VariableFormatException {
        // A variable holding the text "undefined" fails every clause, NOT_EQUAL included.
        if (TextUtils.equals(string, "undefined")) {
            return Boolean.FALSE;
        }
        switch (clause) {
            case EQUAL:
                return TextUtils.equals(string, value);
            case NOT_EQUAL:
                return !TextUtils.equals(string, value);
            case MATCH:
                try {
                    // The pattern is compiled on each call and must match the whole string: value
                    // "ab" matches "ab" but not "abc".
                    final Pattern pattern = Pattern.compile(this.value);
                    return pattern.matcher(string).matches();
                } catch (PatternSyntaxException e) {
                    throw new VariableFormatException("Pattern syntax error: " + e.getMessage());
                }
        }
        throw new VariableFormatException("Unsupported clause " + clause);
    }
}
