/*
 * Works out free space on the data partition as a share of its size, both read from one StatFs
 * taken at parse time.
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
 * Resolves "/device/storage_percent_free_space" to the share of the app's data storage still free,
 * in whole percent.
 */
public class StoragePercentFreeSpaceParser extends RegexParserWithContext {

    public StoragePercentFreeSpaceParser(Context context) {
        super("/device/storage_percent_free_space", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        // The multiplication by 100 comes before the division to keep precision: 3 GB free of 32
        // GB gives 9 (9.375 rounded down). A zero total reports 0 instead of dividing by zero.
        return new IntegerVariable(total > 0 ? (int) (stat.getAvailableBytes() * 100 / total) : 0);
    }
}
