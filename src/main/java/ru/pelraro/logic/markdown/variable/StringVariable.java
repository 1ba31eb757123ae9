/*
 * Wraps a string and hands it to a visitor's string case when accept is called.
 */
package ru.pelraro.logic.markdown.variable;

public class StringVariable extends Variable {
    private final String value;

    public StringVariable(String value) {
        this.value = value;
    }

    @Override
    public <T> T accept(VariableVisitor<T> visitor) throws VariableFormatException {
        return visitor.visitString(value);
    }
}
