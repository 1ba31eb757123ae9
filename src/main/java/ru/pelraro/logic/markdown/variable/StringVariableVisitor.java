/*
 * Turns any variable into text: booleans and integers through their standard toString, strings
 * returned unchanged, with no formatting error raised.
 */
package ru.pelraro.logic.markdown.variable;

public class StringVariableVisitor implements Variable.VariableVisitor<String> {
    @Override
    public String visitBoolean(boolean value) throws VariableFormatException {
        return Boolean.toString(value);
    }

    @Override
    public String visitInteger(int value) {
        return Integer.toString(value);
    }

    @Override
    public String visitString(String value) {
        return value;
    }
}
