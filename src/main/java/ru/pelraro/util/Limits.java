/*
 * Holds two integer limits, for snippets and for the mail-contents cache, set once by the
 * constructor and read through atomics. from returns the shared instance registered with the
 * Locator.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.utils.Locator;

public class Limits {
    /**
     * The zero start value is overwritten by the constructor before any getter can run.
     */
    private final AtomicInteger snippetLimit = new AtomicInteger(0);
    private final AtomicInteger mailContentsCacheLimit = new AtomicInteger(0);

    public Limits(int snippetLimit, int mailContentsCacheLimit) {
        this.snippetLimit.set(snippetLimit);
        this.mailContentsCacheLimit.set(mailContentsCacheLimit);
    }

    public static Limits from(Context context) {
        return Locator.from(context).locate(Limits.class);
    }

    public int getMailContentsCacheLimit() {
        return mailContentsCacheLimit.get();
    }

    public int getSnippetLimit() {
        return snippetLimit.get();
    }
}
