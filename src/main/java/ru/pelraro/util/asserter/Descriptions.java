/*
 * Static factories for the description types passed to Asserter.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public class Descriptions {
    @NonNull
    public static Asserter.Description composite(
            @NonNull Asserter.Description... descriptions) {
        return new CompositeDescription(descriptions);
    }

    @NonNull
    public static Asserter.Description constant(@NonNull Object value) {
        return new ConstantDescription(value);
    }

    @NonNull
    public static Asserter.Description log(@NonNull Context context) {
        return new LogDescription(context);
    }

    @NonNull
    public static Asserter.Description properties(@NonNull Map<String, String> properties) {
        return new PropertyDescription(properties);
    }
}
