/*
 * Wraps an int and hands it to a visitor's integer case when accept is called.
 */
package ru.pelraro.logic.markdown.variable;

public class IntegerVariable extends Variable {
    private final int value;

    public IntegerVariable(int value) {
        this.value = value;
    }

    @Override
    public <T> T accept(VariableVisitor<T> visitor) throws VariableFormatException {
        return visitor.visitInteger(value);
    }
}
