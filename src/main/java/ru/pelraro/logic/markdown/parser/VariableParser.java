package ru.pelraro.logic.markdown.parser;

import androidx.annotation.Nullable;

import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Reads the variable a path such as "/profile/type" names, or null when it names none.
 */
public interface VariableParser {

    @Nullable
    Variable parse(String path);
}
