package ru.pelraro.logic.markdown.variable;

/**
 * A typed value read from the app's state for markdown and plate conditions; visitors turn it
 * into what they need.
 */
public abstract class Variable {

    public abstract <T> T accept(VariableVisitor<T> visitor) throws VariableFormatException;

    public interface VariableVisitor<T> {

        T visitBoolean(boolean value) throws VariableFormatException;

        T visitInteger(int value) throws VariableFormatException;

        T visitString(String value) throws VariableFormatException;
    }
}
