/*
 * Checked exception that visitors may throw when a value cannot be formatted.
 */
package ru.pelraro.logic.markdown.variable;

public class VariableFormatException extends Exception {
    public VariableFormatException(String message) {
        super(message);
    }
}
