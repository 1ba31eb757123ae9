/*
 * Keeps the properties map handed to visitProperties so AppCenterAsserter can pass it to Crashes.
 * Every other visit keeps IterableVisitor's behaviour.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class AppCenterVisitor extends IterableVisitor {
    /**
     * Stays null unless a property description is visited directly. Properties nested in a
     * composite are visited by a separate IterableVisitor and never reach here.
     */
    private Map<String, String> properties = null;

    @Override
    public void visitProperties(@NonNull Map<String, String> properties) {
        this.properties = properties;
    }

    @Nullable
    public Map<String, String> getProperties() {
        return properties;
    }
}
