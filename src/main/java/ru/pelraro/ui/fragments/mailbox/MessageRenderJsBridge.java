/*
 * Builds the scripts and styles injected around a message in a WebView and receives that page's
 * callbacks. getAssetsNamesWithScripts names the bundled script assets, getPreparedScripts and
 * getPreparedStyles fill JavaScript and CSS templates from a MailPalette and a ScriptConfig, and
 * JS_ROLLBACK re-runs the dark-mode pass with a new flag once the page is up. Page scripts call
 * back through the object named JS_CLASS_NAME. Each callback is posted to the main looper before
 * it reaches the MessageRenderStatusListener, so listener calls arrive on the main thread in the
 * order the page made them.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.DarkoshaConfig;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MessageRenderJsBridge", logLevel = Level.V)
public class MessageRenderJsBridge {
    //JS
    public static final String JS_CLASS_NAME = "MessageRenderJsBridge";
    private static final String JS_PURIFY = "purify.min.js";
    private static final String JS_DARKOSHA = "darkosha.min.js";
    /**
     * Takes one %s, the new isDark value. applyDarkosha builds darkoshaInstance only on its first
     * call, so this reuses the instance from page load and just switches between transform and
     * rollback. It needs INIT_DARKOSHA to have run in the page first.
     */
    public static final String JS_ROLLBACK = "javascript:" +
            "window.isDark = %s; " +
            "window.applyDarkosha(); " +
            "console.log('darkosha toggled to isDark = ' + window.isDark); ";

    private static final String JS_RENDERER_FILE_NAME = "renderer_compressed.js";
    private static final String JS_SQUASH_QUOTES = "squash-quotes-button_compressed.js";
    // Сообщение отрисовано и загружено. Можно показывать.
    private static final String ON_LOADED_CALLBACK = "function contentLoaded() {" + JS_CLASS_NAME + ".messageLoaded(document.documentElement.offsetHeight*window.devicePixelRatio);}";
    /**
     * Has six %d slots, three for a and three for a:visited; %n becomes a line separator, which
     * CSS reads as whitespace.
     */
    private static final String CSS_LINK_COLOR = "a {color: rgb(%d, %d, %d); text-decoration: none} %n" +
            " a:hover {text-decoration: underline} %n" +
            " a:visited {color: rgb(%d, %d, %d);}";

    /**
     * Fills asyncAutoThreshold in the createDarkosha options; the next constant fills
     * asyncMaxFrameDuration.
     */
    private static final int DARK_MODE_ASYNC_THRESHOLD = 100;
    private static final int DARK_MODE_FRAME_BUDGET = 20;
    /**
     * Defines window.applyDarkosha without running it. The slots are filled in order: isDark, the
     * three background channels, async (pasted as raw JavaScript), the two limits, sneaky, and a
     * boolean that becomes the condition of a JavaScript ternary. When that boolean is true the
     * ternary picks the 'combined' transformers, otherwise 'color-contrast'. Later calls only
     * choose transform or rollback from window.isDark.
     */
    private static final String INIT_DARKOSHA =
            "window.isDark = %s; %n" +
                    "window.applyDarkosha = (function() {%n" +
                    " if (!window.darkoshaInstance) { %n" +
                    "  window.darkoshaInstance = window.darkosha.createDarkosha({%n" +
                    "       target: document.body," +
                    "       baseColor: {r: %d, g: %d, b: %d},%n" +
                    "       async: %s,%n" +
                    "       asyncAutoThreshold: %d,%n" +
                    "       asyncMaxFrameDuration: %d,%n" +
                    "       sneaky: %s,%n" +
                    "       transformers: %s%n" +
                    "       ?%n" +
                    "       { 'combined': [\"to_dark\", \"to_light\"] }%n" +
                    "       :%n" +
                    "       { 'color-contrast': [\"to_dark\", \"to_light\"] }%n" +
                    "   });%n" +
                    "  console.log('darkoshaInstance created');%n" +
                    " }%n" +
                    " console.log('darkoshaInstance start applying'); %n" +
                    " if (window.isDark) {%n" +
                    "    window.darkoshaInstance.transform(); %n" +
                    "    console.log('darkoshaInstance apply dark mode'); %n" +
                    " } else {%n" +
                    "    window.darkoshaInstance.rollback(); %n" +
                    "    console.log('darkoshaInstance apply light mode'); %n" +
                    " } %n" +
                    "});";

    private static final String ADD_DARKOSHA_LISTENER =
            "window.addEventListener('DOMContentLoaded', (function() { window.applyDarkosha(); })); ";

    private static final String ADD_SQUASH_QUOTES_LISTENER =
            "window.addEventListener('DOMContentLoaded', (function() { window.configureQuoteCollapsing(); })); ";

    /**
     * Sends offsetHeight times devicePixelRatio, the height in device pixels, to
     * messageHeightComputed; 400 CSS pixels at a ratio of 2.5 gives 1000.
     */
    private static final String ADD_LISTENERS_SCRIPT =
            "window.addEventListener('DOMContentLoaded', (function() { return " + JS_CLASS_NAME + ".messageHeightComputed(document.documentElement.offsetHeight* window.devicePixelRatio);})); ";

    private static final String CALL_DARKOSHA =
            "(function() { window.applyDarkosha(); })";

    private static final String CALL_SQUASH_QUOTES =
            "(function() { window.configureQuoteCollapsing(); })";

    private static final String ON_HEIGHT_COMPUTED_CALLBACK = "(function() { return " + JS_CLASS_NAME + ".messageHeightComputed(document.documentElement.offsetHeight* window.devicePixelRatio);})";


    private static final Log LOG = Log.getLog(MessageRenderJsBridge.class);

    private final MessageRenderStatusListener mRenderStatusListener;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());


    public MessageRenderJsBridge(MessageRenderStatusListener renderStatusListener) {
        mRenderStatusListener = renderStatusListener;
    }

    @NonNull
    public static List<String> getAssetsNamesWithScripts() {
        List<String> list = new ArrayList<>();
        list.add(JS_RENDERER_FILE_NAME);
        list.add(JS_SQUASH_QUOTES);
        list.add(JS_PURIFY);
        list.add(JS_DARKOSHA);
        return list;
    }

    @NonNull
    public static List<String> getPreparedScripts(MailPalette palette, ScriptConfig config) {
        List<String> list = new ArrayList<>();
        LOG.d("red = " + Color.red(palette.getColorBg()) + " green = " + Color.green(palette.getColorBg()) + " blue = " + Color.blue(palette.getColorBg()));
        // DOMContentLoaded listeners fire in the order they are added, so quote collapsing runs
        // first, then the height report, then dark mode. The reported height therefore reflects
        // collapsed quotes but is taken before darkosha runs. The darkosha listener comes after
        // INIT_DARKOSHA, so window.applyDarkosha exists by the time it is called. Color.red, green
        // and blue drop alpha: a background of 0xFF202124 becomes r 32, g 33, b 36.
        list.add(
                ADD_SQUASH_QUOTES_LISTENER +
                        ADD_LISTENERS_SCRIPT +
                        String.format(INIT_DARKOSHA,
                                palette.getDarkThemeEnabled(),
                                Color.red(palette.getColorBg()),
                                Color.green(palette.getColorBg()),
                                Color.blue(palette.getColorBg()),
                                config.getDarkoshaConfigJs(),
                                DARK_MODE_ASYNC_THRESHOLD,
                                DARK_MODE_FRAME_BUDGET,
                                config.isSneaky(),
                                config.isFeatureEnabled()
                        ) +
                        ADD_DARKOSHA_LISTENER +
                        ON_LOADED_CALLBACK
        );

        return list;
    }

    @NonNull
    public static List<String> getPreparedStyles(MailPalette palette) {
        List<String> list = new ArrayList<>();

        // Visited links get the same colour as normal links, and the palette colour's alpha is
        // dropped.
        list.add(
                String.format(CSS_LINK_COLOR,
                        Color.red(palette.getColorLink()),
                        Color.green(palette.getColorLink()),
                        Color.blue(palette.getColorLink()),
                        Color.red(palette.getColorLink()),
                        Color.green(palette.getColorLink()),
                        Color.blue(palette.getColorLink())
                )
        );

        return list;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void messageHeightComputed(final int height) {
        LOG.d("onMessageHeightComputed. height=" + height);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderStatusListener.onMessageHeightComputed(height);
            }
        });
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void messageLoaded(final int height) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderStatusListener.onMessageLoaded(height);
            }
        });
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void onDOMContentLoaded() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderStatusListener.onDOMContentLoaded();
            }
        });
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void onQuotesStateChanged(final boolean isExpanded) {
        LOG.d("is quote expanded: " + isExpanded);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                mRenderStatusListener.onQuotesStateChanged(isExpanded);
            }
        });
    }

    /**
     * Holds the options for INIT_DARKOSHA. featureEnabled is read once in the constructor, so a
     * later change needs a new ScriptConfig. The async mode and the sneaky flag are read from
     * DarkoshaConfig on each call.
     */
    public static class ScriptConfig {
        private final DarkoshaConfig darkoshaConfig;
        private final boolean featureEnabled;

        public ScriptConfig(DataManager dataManager, DarkoshaConfig darkoshaConfig) {
            this.darkoshaConfig = darkoshaConfig;
            this.featureEnabled = dataManager.isFeatureEnabled(MailFeature.hasWebViewFeature,
                    dataManager.getApplicationContext());
        }

        /**
         * The returned text is pasted into the script unquoted, so it must already be valid
         * JavaScript.
         */
        public String getDarkoshaConfigJs() {
            return darkoshaConfig.getAsyncMode().getJsRepresentation();
        }

        public boolean isFeatureEnabled() {
            return featureEnabled;
        }

        public boolean isSneaky(){
            return darkoshaConfig.isSneaky();
        }
    }
}
