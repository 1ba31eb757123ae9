package ru.pelraro.util.asserter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Iterator;

import ru.pelraro.util.LogCollector;
import ru.pelraro.utils.Locator;

/**
 * The lines of the application log, as the registered LogCollector has them when iterated.
 */
class LogsIterable implements Iterable<String> {
    private final Context context;

    LogsIterable(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Iterator<String> iterator() {
        return Locator.from(context).locate(LogCollector.class).getLogs().iterator();
    }
}
