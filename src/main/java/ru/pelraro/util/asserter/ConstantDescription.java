/*
 * A description holding a single value, which visitors render through its toString.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

public class ConstantDescription implements Asserter.Description {
    private final Object value;

    public ConstantDescription(@NonNull Object value) {
        this.value = value;
    }

    @Override
    public void accept(@NonNull Visitor visitor) {
        visitor.visitConstant(value);
    }
}
