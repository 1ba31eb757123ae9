// Stand-in for org.jsoup.helper.StringUtil of jsoup 1.11 (the jsoup in the build, 1.17, moved it to
// org.jsoup.internal.StringUtil): the member used, handed on to the moved class.
package org.jsoup.helper;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean inSorted(String needle, String[] haystack) {
        return org.jsoup.internal.StringUtil.inSorted(needle, haystack);
    }
}
