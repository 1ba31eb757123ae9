/*
 * Measures the data partition with a new StatFs on each parse, so the answer reflects the moment
 * of the call.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/device/storage_free_space" to the space left on the app's data storage in megabytes.
 */
public class StorageFreeSpaceParser extends RegexParserWithContext {

    public StorageFreeSpaceParser(Context context) {
        super("/device/storage_free_space", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // getAvailableBytes counts only space that apps can use, and the integer division rounds
        // down: 1,572,864 bytes gives 1 MB.
        return new IntegerVariable((int) (stat.getAvailableBytes() / StorageTotalSpaceParser.BYTES_IN_MB));
    }
}
