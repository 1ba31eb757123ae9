/*
 * A description made of other descriptions. It hands the whole array to the visitor, which decides
 * how to combine the parts.
 */
package ru.pelraro.util.asserter;

import androidx.annotation.NonNull;

public class CompositeDescription implements Asserter.Description {
    private final Asserter.Description[] descriptions;

    public CompositeDescription(@NonNull Asserter.Description... descriptions) {
        this.descriptions = descriptions;
    }

    @Override
    public void accept(@NonNull Visitor visitor) {
        visitor.visitComposite(descriptions);
    }
}
