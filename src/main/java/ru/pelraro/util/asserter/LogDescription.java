/*
 * A description that stands for the application logs, which the visitor reads through the given
 * Context.
 */
package ru.pelraro.util.asserter;

import android.content.Context;

import androidx.annotation.NonNull;

public class LogDescription implements Asserter.Description {
    private final Context context;

    public LogDescription(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void accept(@NonNull Visitor visitor) {
        // Visitors get the Context rather than the log text.
        visitor.visitLog(context);
    }
}
