/*
 * A condition is evaluated in two steps. readVariable turns the name into a string, or into null
 * when the variable cannot be formatted, which makes the condition false. check then compares that
 * string with the expected value by clause: EQUAL, NOT_EQUAL and MATCH work on the strings, and
 * every other clause goes to compareNumbers.
 */
package ru.pelraro.logic.markdown;

import android.content.Context;

import java.util.Collection;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.logic.markdown.parser.CompositeVariableParser;
import ru.pelraro.logic.markdown.parser.VariableParser;
import ru.pelraro.logic.markdown.variable.StringVariableVisitor;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

/**
 * Checks conditions on the app's state: each condition's variable is read through the variable
 * parsers and compared with the condition's value. A variable no parser knows has the value
 * Condition.UNDEFINED. Order clauses compare numbers; a value that is not a number fails them.
 */
public class ConditionChecker {

    private final VariableParser parser;

    public ConditionChecker(Context context) {
        this.parser = new CompositeVariableParser(context);
    }

    /**
     * True when every condition holds; an empty collection holds.
     */
    public boolean check(Collection<Condition> conditions) {
        // Stops at the first condition that fails, so the later ones are not read.
        for (Condition condition : conditions) {
            if (!check(condition)) {
                return false;
            }
        }
        return true;
    }

    public boolean check(Condition condition) {
        String actual = readVariable(condition.getVariable());
        // A condition with no clause fails, whatever its variable holds.
        if (actual == null || condition.getClause() == null) {
            return false;
        }
        String expected = condition.getValue();
        switch (condition.getClause()) {
            case EQUAL:
                // Exact, case-sensitive comparison; a null expected value makes EQUAL false.
                return actual.equals(expected);
            case NOT_EQUAL:
                // With a null expected value NOT_EQUAL holds, because actual is never null here.
                return !actual.equals(expected);
            case MATCH:
                return matches(actual, expected);
            default:
                return compareNumbers(condition.getClause(), actual, expected);
        }
    }

    private String readVariable(String name) {
        Variable variable = parser.parse(name);
        if (variable == null) {
            return Condition.UNDEFINED;
        }
        try {
            return variable.accept(new StringVariableVisitor());
        } catch (VariableFormatException e) {
            return null;
        }
    }

    private static boolean matches(String actual, String pattern) {
        try {
            // The whole string must match: "abc" fails against "b" but passes against ".*b.*". A
            // null or invalid pattern gives false.
            return pattern != null && actual.matches(pattern);
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    private static boolean compareNumbers(Condition.Clause clause, String actual, String expected) {
        long left;
        long right;
        try {
            // Both sides are trimmed first: " 42 " GREATER "10" gives 42 > 10, which is true. A
            // value outside the long range, a non-number or a null expected value throws, and the
            // clause fails.
            left = Long.parseLong(actual.trim());
            right = Long.parseLong(expected.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
        switch (clause) {
            case GREATER:
                return left > right;
            case LESS:
                return left < right;
            case GREATER_OR_EQUAL:
                return left >= right;
            case LESS_OR_EQUAL:
                return left <= right;
            default:
                // Any clause that reaches here but is not one of the four order clauses fails.
                return false;
        }
    }
}
