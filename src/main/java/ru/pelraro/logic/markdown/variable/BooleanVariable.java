/*
 * Wraps a boolean and hands it to a visitor's boolean case when accept is called.
 */
package ru.pelraro.logic.markdown.variable;

public class BooleanVariable extends Variable {
    private final boolean value;

    public BooleanVariable(boolean value) {
        this.value = value;
    }

    @Override
    public <T> T accept(VariableVisitor<T> visitor) throws VariableFormatException {
        return visitor.visitBoolean(value);
    }
}
