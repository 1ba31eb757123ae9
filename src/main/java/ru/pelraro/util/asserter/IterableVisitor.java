/*
 * Turns a description into a string sequence. Each visit replaces the single stored iterable, so
 * only the last description visited is kept.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class IterableVisitor implements Asserter.Description.Visitor {
    /**
     * Null until a description has been visited.
     */
    private Iterable<String> iterable = null;

    @Override
    public void visitComposite(@NonNull Asserter.Description... descriptions) {
        // The joint falls between consecutive strings of the chained stream, not between
        // descriptions: a constant "x" and properties {a=1, b=2} yield "x", "\n", "a=1", "\n",
        // "b=2".
        iterable = new JoinIterable(new DescriptionComposition(descriptions), "\n");
    }

    @Override
    public void visitProperties(@NonNull Map<String, String> properties) {
        iterable = new PropertiesIterable(properties);
    }

    @Override
    public void visitConstant(@NonNull Object value) {
        iterable = new ConstantIterable(value);
    }

    @Override
    public void visitLog(@NonNull Context context) {
        // The header ends in its own newline, and the log lines after it are separated by "\n".
        iterable = new IterableComposition(
                new ConstantIterable("Application logs:\n"),
                new JoinIterable(new LogsIterable(context), "\n")
        );
    }

    @Nullable
    public Iterable<String> getIterable() {
        return iterable;
    }
}
