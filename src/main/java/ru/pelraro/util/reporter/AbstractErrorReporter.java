package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.utils.Locator;

/**
 * Reporter of errors to the user; the application registers its one instance in the Locator.
 */
public abstract class AbstractErrorReporter extends BaseAppReporter<AbstractErrorReporter.Builder>
        implements ErrorReporter {

    public AbstractErrorReporter(@NonNull Context context) {
        super(context);
    }

    public static AbstractErrorReporter from(Context context) {
        return Locator.from(context).locate(AbstractErrorReporter.class);
    }

    public interface Builder extends ErrorBuilder<Builder> {
        Builder disableSound();
    }
}
