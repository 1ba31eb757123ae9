package ru.pelraro.util.span;

import kotlin.jvm.functions.Function1;

/**
 * Helpers of the clickable spans of the mail text.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * Hands the URL a span was clicked on to the Kotlin function that listens for it
     * (UrlSelectionListenerAdapter).
     */
    @SuppressWarnings("unchecked")
    public static void notifyUrlSelected(Function1 function, String url) {
        function.invoke(url);
    }
}
