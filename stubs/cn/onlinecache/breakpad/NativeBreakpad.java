// Stand-in for the Breakpad native crash handler (not served by any registry). No native library is
// loaded: it keeps the minidump directory it is given, and its crash test throws on the calling thread.
package cn.onlinecache.breakpad;

import java.io.File;

public final class NativeBreakpad {
    private static File minidumpDir;
    private static boolean initFailed;

    private NativeBreakpad() {
    }

    /** Sets up crash capture, writing minidumps into the given directory. */
    public static synchronized void a(String minidumpPath) {
        File dir = new File(minidumpPath);
        initFailed = !(dir.isDirectory() || dir.mkdirs());
        minidumpDir = initFailed ? null : dir;
    }

    /** True when the last set-up failed. */
    public static synchronized boolean b() {
        return initFailed;
    }

    /** Crash test. */
    public static void c() {
        throw new IllegalStateException("NativeBreakpad crash test, minidumps in " + minidumpDir);
    }

    public static synchronized File getMinidumpDir() {
        return minidumpDir;
    }
}
