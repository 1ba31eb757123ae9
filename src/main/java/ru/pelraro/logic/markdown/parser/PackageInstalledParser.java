/*
 * Answers yes or no for the package named in the path by asking the PackageManager for that
 * package's info.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/device/package_installed/<package>" to whether that package is installed.
 */
public class PackageInstalledParser extends RegexParserWithContext {

    public PackageInstalledParser(Context context) {
        // Group 1 takes letters, digits, underscores and dots, e.g. "com.example.app", and
        // createVariable passes it to the PackageManager.
        super("/device/package_installed/([\\w.]+)", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            getContext().getPackageManager().getPackageInfo(matcher.group(1), 0);
            return new BooleanVariable(true);
        } catch (PackageManager.NameNotFoundException e) {
            return new BooleanVariable(false);
        }
    }
}
