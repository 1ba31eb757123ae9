/*
 * Wraps the app's Resources. Once enabled, strings come from an in-memory store keyed by resource
 * name and current configuration, and the bundled resources are used when an entry is missing.
 * Remote drawables work by observer: callers register an observer per resource key, the image URL
 * comes from the store, and the bitmap is loaded only once connection quality is good. The loaded
 * bitmap is then cached and pushed to every observer of that key on the main thread. loadDrawables
 * stores new drawable entries and starts loads for keys that already have observers waiting. Until
 * enable() is called, every override defers to the base resources.
 */
package ru.pelraro.data.cache;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.BaseResourcesWrapper;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.signal_indicator.SignalActionController;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "MailResources")
    public class MailResources extends BaseResourcesWrapper {

    private final static Log log = Log.getLog(MailResources.class);
    private final ResourceMemcache memcache;
    private final Context context;
    /**
     * False by default, so every lookup goes to the base resources until enable() is called.
     */
    private boolean enabled;
    /**
     * A concurrent map of copy-on-write lists, so observers can be added or removed while onDone
     * iterates over them.
     */
    private final Map<ResourceKey, List<DrawableLoadingObserver>> observers;
    /**
     * Loaded bitmaps keyed by resource name and screen size. It is written from onDone, which is
     * observed on the main thread.
     */
    private final Map<ResourceKey, BitmapDrawable> drawableCache;

    public MailResources(Context context, Resources base) {
        super(base);
        this.context = context;
        memcache = new ResourceMemcacheImpl();
        observers = new ConcurrentHashMap<>();
        drawableCache = new HashMap<>();
    }

    /**
     * Receives a finished image load. A null drawable is ignored, so observers keep waiting for a
     * later load. Observers stay registered after they have been notified.
     */
    private class OnImageLoadedObserver extends SuccessObserver<LoadImageCommand.Result> {
        private final String url;
        private final ResourceKey resKey;

        public OnImageLoadedObserver(ResourceKey resKey, String url) {
            this.resKey = resKey;
            this.url = url;
        }

        @Override
        public void onDone(LoadImageCommand.Result result) {
            BitmapDrawable drawable = result.getDrawable();
            if (drawable != null) {
                drawableCache.put(resKey, drawable);
                if (observers.containsKey(resKey)) {
                    for (final DrawableLoadingObserver observer : observers.get(resKey)) {
                        observer.onDrawableLoaded(drawable);
                    }
                }
            }
        }
    }

    /**
     * Wraps the load in an action that SignalActionController runs once connection quality is
     * good, and the result is observed on the main thread. maxSize bounds both width and height.
     */
    private void loadImage(final Context context, final String url,
                              final ResourceKey key, final int maxSize) {
        Callable<Void> action = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                LoadImageCommand.Params params = new LoadImageCommand.Params.Builder(url)
                        .setMaxSize(maxSize, maxSize)
                        .build(context);
                new LoadImageCommand(context, params)
                        .execute(Locator.locate(context, RequestArbiter.class))
                        .observe(Schedulers.mainThread(), new OnImageLoadedObserver(key, url));
                return null;
            }
        };
        // the image is loaded only once the connection quality is good
        new SignalActionController.Builder<Void>(context)
                .setAction(ConnectionQuality.GOOD, action)
                .build()
                .execute();
    }

    private String getCachedUrl(int res) {
        // The URL lookup uses the resource name and the full current configuration.
        return memcache.getDrawableUrl(getResourceName(res), getConfiguration());
    }

    /**
     * The key uses only the resource name and the screen size name from the current configuration,
     * so a configuration change such as a new locale yields the same key.
     */
    private ResourceKey toResourceKey(int res) {
        String screenSizeType = ResourceMemcacheImpl.getScreenSizeName(getConfiguration());
        ResourceKey.ResourceConfiguration configuration = new ResourceKey.ResourceConfiguration(screenSizeType);
        return new ResourceKey(getResourceName(res), configuration);
    }

    /**
     * Returns the larger screen side, for example 1920 for a 1080 by 1920 display, so a bitmap
     * bounded by it fits in either orientation.
     */
    private int getScreenMaxSize() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return Math.max(size.x, size.y);
    }

    /**
     * Logs locales for diagnostics. On Android N and later it logs every locale in the list plus
     * the app label; earlier versions have only the single configuration locale.
     */
    public static void logLocales(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = configuration.getLocales();
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < localeList.size(); index++) {
                sb.append(" locale{");
                sb.append(index);
                sb.append("} = ");
                sb.append(localeList.get(index));
            }
            log.d("Android version >= N, currentLocale = " + localeList.get(0)
                    + ", appLabel = " + resources.getString(com.my.mail.R.string.app_label_mail)
                    + ", localesList =" + sb.toString());
        } else {
            log.d("Android version < N, " +
                    "currentLocale = " + configuration.locale +
                    ", appLabel = " + resources.getString(com.my.mail.R.string.app_label_mail));
        }
    }

    /**
     * Fallback lookup. When even the base resources lack the id, it reports a failure through the
     * asserter if one is enabled and returns an empty string instead of throwing.
     */
    @NonNull
    private String getBaseString(final int resId) {
        try {
            return super.getString(resId);
        } catch (Resources.NotFoundException notFoundException) {
            Assertions.createAsserterIfEnabled(context, "GetStringFromSuperResources").fail("Unable to find resource ID in Base Resources",
                    Descriptions.composite(
                            Descriptions.constant("Resource ID : " + resId),
                            Descriptions.log(context)));
        }
        return "";
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    @NonNull
    @Override
    public String getString(final int id) throws Resources.NotFoundException {
        // When enabled, the memcache is tried by resource name. A null entry means no override and
        // falls back silently. A NotFoundException, for example for an id with no name, also falls
        // back but reports an assertion that includes the base value.
        if (enabled) {
            try {
                final String resourceName = getResourceName(id);
                final String result = memcache.getString(resourceName, getConfiguration());
                if (result == null) {
                    return getBaseString(id);
                }
                return result;
            } catch (final Resources.NotFoundException exception) {
                final String baseStringResult = getBaseString(id);
                Assertions.createAsserterIfEnabled(context, "GetStringMailResources").fail("Unable to find resource ID in Resource memcache",
                        Descriptions.composite(
                                Descriptions.constant("Resource ID : " + id),
                                Descriptions.constant("String value from Base Resources : " + baseStringResult),
                                Descriptions.log(context)));
                return baseStringResult;
            }
        }
        return super.getString(id);
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws Resources.NotFoundException {
        if (enabled) {
            String string = getString(id);
            // Formats with the configuration's primary locale, so digits and separators follow the
            // app's language rather than the default locale.
            return String.format(getConfiguration().locale, string, formatArgs);
        } else {
            return super.getString(id, formatArgs);
        }
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws Resources.NotFoundException {
        if (enabled) {
            // Returns a plain String while enabled, so any styling spans from base resources are
            // not kept.
            return getString(id);
        } else {
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        if (enabled) {
            try {
                // Called only so that an unknown id throws, which is then turned into the default
                // value.
                getResourceName(id);
                return getText(id);
            } catch (Resources.NotFoundException exception) {
                return def;
            }
        } else {
            return super.getText(id, def);
        }
    }

    @Nullable
    public String getStringByName(String name) throws Resources.NotFoundException {
        // Looks up by the store's string key form of the name rather than by id, and returns null
        // when there is no entry.
        return memcache.getString(ResourceMemcacheImpl.stringKey(name), getConfiguration());
    }

    public void clearMemcache() {
        memcache.clear();
    }


    public BitmapDrawable getLoadedDrawable(int drawableId) {
        return drawableCache.get(toResourceKey(drawableId));
    }

    String cacheDrawableEntry(DrawableResEntry entry) {
        return memcache.putDrawable(entry);
    }

    public void loadDrawables(Collection<DrawableResEntry> drawables) {
        // The screen size is computed once for the whole batch. Each entry is stored first so its
        // URL is available, and a load starts only if observers are already waiting for that key.
        // The key is built from the entry's own screen size type, and it matches observers only if
        // it equals the key toResourceKey builds.
        int maxSize = getScreenMaxSize();
        for (DrawableResEntry entry : drawables) {
            cacheDrawableEntry(entry);
            ResourceKey.ResourceConfiguration resourceConfiguration = new ResourceKey.ResourceConfiguration(entry.getScreenSizeType());
            String name = ResourceMemcacheImpl.drawableKey(entry.getKey());
            ResourceKey resKey = new ResourceKey(name, resourceConfiguration);
            if (observers.containsKey(resKey) && !observers.get(resKey).isEmpty()) {
                loadImage(context, entry.getDrawableUrl(), resKey, maxSize);
            }
        }
    }

    public String cacheString(StringResEntry stringResEntry) {
        return memcache.putString(stringResEntry);
    }

    public void loadDrawable(int drawableId, final DrawableLoadingObserver callback) {

        loadDrawableWithSize(drawableId, callback, getScreenMaxSize());
    }

    public void loadDrawableWithSize(int drawableId, final DrawableLoadingObserver callback, int size) {
        // The callback is registered before any lookup, so it stays registered even when no URL
        // exists yet, and a later loadDrawables can notify it. With a URL, a cached bitmap is
        // delivered synchronously; otherwise a load is started. Repeated calls before a load
        // finishes each start their own load.
        ResourceKey resKey = toResourceKey(drawableId);

        if (observers.containsKey(resKey)) {
            List<DrawableLoadingObserver> observerList = observers.get(resKey);
            observerList.add(callback);
        } else {
            List<DrawableLoadingObserver> observerList = new CopyOnWriteArrayList<>();
            observerList.add(callback);
            observers.put(resKey, observerList);
        }

        String url = getCachedUrl(drawableId);
        if (url == null) {
            log.w("No url for resource: " + getResourceName(drawableId));
        } else {
            BitmapDrawable drawableRes = getLoadedDrawable(drawableId);
            if (drawableRes == null) {
                loadImage(context, url, resKey, size);
            } else {
                callback.onDrawableLoaded(drawableRes);
            }
        }
    }

    public void removeObserver(int drawableId, DrawableLoadingObserver callback) {
        // The same id and screen size are needed to build the same key; if the key differs, the
        // callback stays registered.
        ResourceKey resKey = toResourceKey(drawableId);
        if (observers.containsKey(resKey)) {
            observers.get(resKey).remove(callback);
        }
    }

    /**
     * Pair supplies equals and hashCode over the name and the configuration, which is why
     * ResourceConfiguration defines its own.
     */
    public static class ResourceKey extends Pair<String, ResourceKey.ResourceConfiguration> {


        public ResourceKey(String first, ResourceConfiguration second) {
            super(first, second);
        }

        /**
         * Its identity is the screen size name alone.
         */
        public static class ResourceConfiguration {
            private final String screenSizeType;

            public ResourceConfiguration(String currentScreenSizeType) {
                this.screenSizeType = currentScreenSizeType;
            }

            @Override
            public boolean equals(Object o) {
                if (!(o instanceof ResourceConfiguration)) {
                    return false;
                }

                ResourceConfiguration other = (ResourceConfiguration) o;
                return TextUtils.equals(screenSizeType, other.screenSizeType);
            }

            @Override
            public int hashCode() {
                return screenSizeType.hashCode();
            }
        }
    }

    /**
     * Called on the main thread after a load, or directly on the caller's thread when the bitmap
     * was already cached.
     */
    public interface DrawableLoadingObserver {
        void onDrawableLoaded(BitmapDrawable drawableRes);
    }
}
