/*
 * A description carrying key-value properties. AppCenterAsserter passes these on as error
 * properties; other visitors list the entries.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

import java.util.Map;

public class PropertyDescription implements Asserter.Description {
    private final Map<String, String> properties;

    public PropertyDescription(@NonNull Map<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public void accept(@NonNull Visitor visitor) {
        // The map is passed on as it is held, without copying it here.
        visitor.visitProperties(properties);
    }
}
