/*
 * Reads the size of the data partition through StatFs at each parse and reports it in whole
 * megabytes.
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
 * Resolves "/device/storage_total_space" to the size of the app's data storage in megabytes.
 */
public class StorageTotalSpaceParser extends RegexParserWithContext {

    public StorageTotalSpaceParser(Context context) {
        super("/device/storage_total_space", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The division rounds down: 64,000,000,000 bytes / 1,048,576 gives 61035 MB.
        return new IntegerVariable((int) (stat.getTotalBytes() / BYTES_IN_MB));
    }

    /**
     * Package-private so StorageFreeSpaceParser divides by the same unit.
     */
    static final long BYTES_IN_MB = 1024L * 1024L;
}
