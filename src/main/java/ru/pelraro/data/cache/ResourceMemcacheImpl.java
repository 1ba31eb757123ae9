/*
 * Caches string values and drawable URLs in memory, several variants per prefixed resource key,
 * and picks the variant that fits an Android Configuration. putString and putDrawable store each
 * variant in an EntryWrapper under a UniqueCombo built from its fields. They also record that
 * combo's hash code together with the entry's weight. getString and getDrawableUrl first run
 * matchFlags to learn whether any variant matches the device language, language plus country, or
 * all three with orientation. They then walk the recorded hashes and probe the map with a query
 * combo that reuses each stored hash, so the probe lands in that variant's bucket and
 * UniqueCombo.equals, through a strategy, decides the match; the first hit is returned.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.data.cache.ResEntry;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.datastructures.SortedList;

@LogConfig(logTag = "ResourceMemcacheImpl", logLevel = Level.D)
public class ResourceMemcacheImpl implements ResourceMemcache {

    private final static Log LOG = Log.getLog(ResourceMemcacheImpl.class);

    private static final String stringResPrefix = String.format("%s:string/", "com.my.mail");
    private static final String drawableResPrefix = String.format("%s:drawable/", "com.my.mail");

    /**
     * Keys here are the prefixed ids built by stringKey and drawableKey; each EntryWrapper holds
     * every variant put under one key.
     */
    private final Map<String, EntryWrapper> stringEntries = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Locale, ConcurrentHashMap<String, String>> localeCache = new ConcurrentHashMap<>();
    private final Map<String, EntryWrapper> drawableEntries = new ConcurrentHashMap<>();

    /**
     * getDrawableUrl looks its argument up as given, so callers must pass a key built here, the
     * drawable prefix followed by the raw id.
     */
    public static String drawableKey(String rawResId) {
        return drawableResPrefix + rawResId;
    }

    /**
     * getString does no prefixing of its own, so its argument must come from this method, just as
     * putString builds its key here.
     */
    public static String stringKey(String rawResId) {
        return stringResPrefix + rawResId;
    }

    /**
     * Yields a name that Orientation.create accepts back, or null for any orientation other than
     * portrait or landscape, such as undefined; a null device orientation makes
     * NativeRes.orientationMatches accept any stored orientation.
     */
    @Nullable
    private static String getOrientationName(Configuration configuration) {
        if (configuration.orientation == Orientation.PORT.mOrientationInt) {
            return Orientation.PORT.mOrientation;
        } else if (configuration.orientation == Orientation.LAND.mOrientationInt) {
            return Orientation.LAND.mOrientation;
        }
        return null;
    }

    /**
     * Sets each flag when at least one stored variant matches the device on that field and on
     * every earlier one. NativeRes later uses these flags to decide whether an empty field on a
     * variant still acts as a wildcard.
     */
    private PrimitiveEqualsOperationsResult matchFlags(final List<Hash> hashList, Map<UniqueCombo, String> combos, Configuration configuration) {
        boolean hasLang = false;
        boolean hasOrient = false;
        boolean hasCountry = false;
        // The device values are the same for every probe below; only the hash changes from variant
        // to variant.
        Locale locale = getLocale(configuration);
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String orientation = getOrientationName(configuration);
        for (Hash hash : hashList) {
            // Each probe reuses a stored variant's hash so the map compares against that variant.
            // equals then runs the Lang, Country or Orient strategy with the stored combo as from,
            // and each strategy needs both sides non-empty.
            boolean langFound = combos.containsKey(new UniqueCombo(hash.hashCode, UniqueCombo.ComparableStrategyType.LOCALE_EQUALS, lang, country, orientation, null, null, null, null));
            boolean countryFound = combos.containsKey(new UniqueCombo(hash.hashCode, UniqueCombo.ComparableStrategyType.COUNTRY_EQUALS, lang, country, orientation, null, null, null, null));
            boolean orientFound = combos.containsKey(new UniqueCombo(hash.hashCode, UniqueCombo.ComparableStrategyType.ORIENT_EQUALS, lang, country, orientation, null, null, null, null));
            hasLang |= langFound;
            // Example: variants en-US and en-portrait on an en_US portrait device give hasLang and
            // hasCountry true but hasOrient false, because the portrait variant has no country and
            // so never satisfies the chained condition.
            hasCountry |= langFound && countryFound;
            hasOrient |= langFound && countryFound && orientFound;
        }
        //emit PrimitiveEqualsOperationsResult
        return new PrimitiveEqualsOperationsResult(hasLang, hasCountry, hasOrient,
                null,
                null);
    }

    /**
     * Masking keeps only the size bits of screenLayout; a size other than the four known ones,
     * such as undefined, gives null.
     */
    public static String getScreenSizeName(Configuration configuration) {
        return ScreenSizeType.getNameForScreenSizeType((Configuration.SCREENLAYOUT_SIZE_MASK & configuration.screenLayout));
    }

    /**
     * The query carries only the device screen size, so Default.matches accepts a stored variant
     * only if its screen size equals that name and all its other fields are empty. A variant with
     * no screen size matches only when the device size name is null.
     */
    @Nullable
    private String findDefaultValue(final int hashCode, Map<UniqueCombo, String> combos, Configuration configuration, PrimitiveEqualsOperationsResult primitiveEqualsOperationsResult) {
        String screenSize = getScreenSizeName(configuration);
        return combos.get(new UniqueCombo(hashCode, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, null, null, null, null, null, screenSize, primitiveEqualsOperationsResult));
    }

    /**
     * From API 24 the first entry of the locale list is the primary locale; older releases expose
     * only the single locale field.
     */
    private Locale getLocale(Configuration configuration) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale;
    }

    /**
     * A NATIVE query compared with a stored DEFAULT_EQUALS key makes UniqueCombo.equals run
     * NativeRes, with the stored combo as from, the device values as to, and the flags from
     * matchFlags as holder.
     */
    @Nullable
    private String findNativeValue(final int hashCode, Map<UniqueCombo, String> combos, Configuration configuration, PrimitiveEqualsOperationsResult primitiveEqualsOperationsResult) {

        Locale locale = getLocale(configuration);
        final String lang = locale.getLanguage();
        final String country = locale.getCountry();
        String orient = getOrientationName(configuration);

        return combos.get(new UniqueCombo(hashCode, UniqueCombo.ComparableStrategyType.NATIVE, lang, country, orient, null, null, null, primitiveEqualsOperationsResult));
    }

    /**
     * String variants are cleared here together with drawables.
     */
    @Override
    public void clear() {
        // The maps are cleared one after another, not atomically, so a concurrent reader may
        // briefly see one map emptied while the other is still filled.
        stringEntries.clear();
        drawableEntries.clear();
        localeCache.clear();
    }

    @Override
    @Nullable
    public String getDrawableUrl(@DrawableRes String resId, Configuration configuration) {
        // Returns null for an unknown key; the key must already carry the drawable prefix.
        EntryWrapper wrapper = drawableEntries.get(resId);
        if (wrapper == null) {
            return null;
        }
        final List<Hash> list = Collections.unmodifiableList(wrapper.hashes);

        String res = null;
        // Drawable variants store no language, so Lang never matches here and all three flags come
        // back false.
        PrimitiveEqualsOperationsResult primitiveEqualsOperationsResult = matchFlags(list, wrapper.values, configuration);
        // Hashes are tried in list order and the first matching variant wins; Hash.compareTo ranks
        // heavier weights ahead of lighter ones. The result stays null when no variant fits the
        // device screen size.
        for (int i = 0; i < list.size(); i++) {
            Hash hash = list.get(i);
            res = findDefaultValue(hash.hashCode, wrapper.values, configuration, primitiveEqualsOperationsResult);
            if (res != null) {
                break;
            }
        }
        return res;
    }

    /**
     * Only the screen size identifies a drawable variant. A second put with the same screen size
     * for the same key replaces the URL and returns the previous one; otherwise the result is
     * null.
     */
    @Override
    public String putDrawable(final DrawableResEntry entry) {

        final String k = entry.getKey();
        final String v = entry.getDrawableUrl();
        String screenSizeType = entry.getScreenSizeType();

        String key = drawableKey(k);

        EntryWrapper entryWrapper = drawableEntries.get(key);
        // The wrapper is created on the first put for a key; later puts add variants to it.
        if (entryWrapper == null) {
            entryWrapper = new EntryWrapper();
            drawableEntries.put(key, entryWrapper);
        }
        // Hash -1 makes hashCode derive from the fields, here only screenSizeType. addHash records
        // that value, and later lookup queries reuse it to reach this variant.
        final UniqueCombo combo = new UniqueCombo(-1, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, null, null, null, null, null, screenSizeType, null);
        String ret = entryWrapper.putValue(combo, v);
        entryWrapper.addHash(entry, combo.hashCode());

        return ret;
    }

    /**
     * Variants differ by language, country and orientation. Default.matches treats null and empty
     * text alike, so storing the same triple again replaces the value and returns the old one.
     */
    @Override
    public String putString(final StringResEntry entry) {

        final String k = entry.getKey();
        final String v = entry.getValue();
        final String lang = entry.getLang();
        final String country = entry.getCountry();
        final String orientation = entry.getOrientation();

        String key = stringKey(k);

        EntryWrapper entryWrapper = stringEntries.get(key);
        if (entryWrapper == null) {
            entryWrapper = new EntryWrapper();
            stringEntries.put(key, entryWrapper);
        }

        // With hash -1 the hash comes from the fields. For lang "en" and nothing else it is
        // "en".hashCode() times 31 to the fifth power with int wraparound, because the five later
        // fields each add zero.
        UniqueCombo combo = new UniqueCombo(-1, UniqueCombo.ComparableStrategyType.DEFAULT_EQUALS, lang, country, orientation, null, null, null, null);
        String ret = entryWrapper.putValue(combo, v);
        // The hash is recorded on every put with this entry's weight, even when putValue replaced
        // an existing variant.
        entryWrapper.addHash(entry, combo.hashCode());

        return ret;
    }

    @Override
    @Nullable
    public String getString(String resId, Configuration configuration) {
        // The key must already carry the string prefix; an unknown key gives null.
        EntryWrapper wrappers = stringEntries.get(resId);
        if(wrappers == null){
            return null;
        }
        final List<Hash> list = Collections.unmodifiableList(wrappers.hashes);

        String res = null;
        // Example: stored variants with no language ("A") and with lang "ru" ("B") on a ru_RU
        // portrait device. matchFlags sets only hasLang, so NativeRes rejects "A" because a
        // language variant exists. It accepts "B", whose empty country and orientation count as
        // unspecified, so the result is "B" in either order.
        PrimitiveEqualsOperationsResult primitiveEqualsOperationsResult = matchFlags(list, wrappers.values, configuration);
        for (int i = 0; i < list.size(); i++) {
            Hash hash = list.get(i);
            res = findNativeValue(hash.hashCode, wrappers.values, configuration, primitiveEqualsOperationsResult);
            if (res != null) {
                break;
            }
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResourceMemcacheImpl that = (ResourceMemcacheImpl) o;
        // The comparison goes down to EntryWrapper, which does not override equals, so two
        // instances are equal only when they hold the same wrapper objects or are both empty.
        return stringEntries.equals(that.stringEntries) &&
                drawableEntries.equals(that.drawableEntries) &&
                localeCache.equals(that.localeCache);
    }

    @Override
    public int hashCode() {
        return Objects.hash(stringEntries, drawableEntries, localeCache);
    }

    /**
     * Maps the four Configuration screen-layout size constants to the names that are compared
     * against a stored variant's screen size.
     */
    enum ScreenSizeType {
        SMALL(Configuration.SCREENLAYOUT_SIZE_SMALL, "small"),
        NORMAL(Configuration.SCREENLAYOUT_SIZE_NORMAL, "normal"),
        LARGE(Configuration.SCREENLAYOUT_SIZE_LARGE, "large"),
        XLARGE(Configuration.SCREENLAYOUT_SIZE_XLARGE, "xlarge");

        final int mScreenSizeInt;
        final String mName;

        ScreenSizeType(int screenSizeInt, String name) {
            mScreenSizeInt = screenSizeInt;
            mName = name;
        }

        /**
         * Returns null for any other value, including SCREENLAYOUT_SIZE_UNDEFINED.
         */
        public static String getNameForScreenSizeType(int st) {
            if (st == SMALL.mScreenSizeInt) {
                return SMALL.getName();
            } else if (st == NORMAL.mScreenSizeInt) {
                return NORMAL.getName();
            } else if (st == LARGE.mScreenSizeInt) {
                return LARGE.getName();
            } else if (st == XLARGE.mScreenSizeInt) {
                return XLARGE.getName();
            }
            return null;
        }

        public String getName() {
            return mName;
        }
    }

    enum Orientation {
        LAND(Configuration.ORIENTATION_LANDSCAPE, "landscape"), PORT(Configuration.ORIENTATION_PORTRAIT, "portrait");

        final int mOrientationInt;
        final String mOrientation;

        Orientation(int orientationInt, String orientation) {
            mOrientationInt = orientationInt;
            mOrientation = orientation;
        }

        /**
         * Matching ignores case. Any other text, null included, throws IllegalArgumentException,
         * which NativeRes.orientationMatches lets propagate.
         */
        public static Orientation create(String value) {
            for (Orientation o : Orientation.values()) {
                if (o.mOrientation.equalsIgnoreCase(value)) {
                    return o;
                }
            }
            throw new IllegalArgumentException("value : " + value + " doesn't define");
        }
    }

    /**
     * Decides whether combo from fits combo to; UniqueCombo.equals picks the implementation from
     * the strategy type.
     */
    private interface ComparableStrategy {
        boolean matches(UniqueCombo from, UniqueCombo to);

        /**
         * Requires an exact match on all six fields, with null and empty text treated as the same,
         * so a field empty on one side must be empty on the other.
         */
        class Default implements ComparableStrategy {

            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.lang)) {
                    if (!from.lang.equals(to.lang)) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(to.lang)) {
                    return false;
                }

                if (!TextUtils.isEmpty(from.orientation)) {
                    if (!from.orientation.equals(to.orientation)) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(to.orientation)) {
                    return false;
                }

                if (!TextUtils.isEmpty(from.country)) {
                    if (!from.country.equals(to.country)) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(to.country)) {
                    return false;
                }

                if (!TextUtils.isEmpty(from.width)) {
                    if (!from.width.equals(to.width)) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(to.width)) {
                    return false;
                }


                if (!TextUtils.isEmpty(from.height)) {
                    if (!from.height.equals(to.height)) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(to.height)) {
                    return false;
                }

                if (!TextUtils.isEmpty(from.screenSizeType)) {
                    if (!from.screenSizeType.equals(to.screenSizeType)) {
                        return false;
                    }
                } else if (!TextUtils.isEmpty(to.screenSizeType)) {
                    return false;
                }

                return true;
            }
        }

        /**
         * Unlike Default, an empty language on either side is a mismatch, so a variant without a
         * language never sets hasLang in matchFlags.
         */
        class Lang implements ComparableStrategy {
            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.lang) && !TextUtils.isEmpty(to.lang)) {
                    return from.lang.equals(to.lang);
                }

                return false;
            }
        }

        /**
         * Same both-non-empty rule as Lang, applied to country.
         */
        class Country implements ComparableStrategy {
            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.country) && !TextUtils.isEmpty(to.country)) {
                    return from.country.equals(to.country);
                }

                return false;
            }
        }

        /**
         * Compares the text exactly, case included, whereas NativeRes compares orientations
         * through Orientation.create.
         */
        class Orient implements ComparableStrategy {
            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.orientation) && !TextUtils.isEmpty(to.orientation)) {
                    return from.orientation.equals(to.orientation);
                }

                return false;
            }
        }

        /**
         * Same both-non-empty rule as Lang, applied to height, as are Width and ScreenSize to
         * their fields.
         */
        class Height implements ComparableStrategy {
            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.height) && !TextUtils.isEmpty(to.height)) {
                    return from.height.equals(to.height);
                }

                return false;
            }
        }

        class Width implements ComparableStrategy {
            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.width) && !TextUtils.isEmpty(to.width)) {
                    return from.width.equals(to.width);
                }

                return false;
            }
        }

        class ScreenSize implements ComparableStrategy {
            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {
                if (!TextUtils.isEmpty(from.screenSizeType) && !TextUtils.isEmpty(to.screenSizeType)) {
                    return from.screenSizeType.equals(to.screenSizeType);
                }
                return false;
            }
        }

        /**
         * Tests a stored variant (from) against the device values (to) using the flags from
         * matchFlags. A field left empty on the variant is a wildcard only when no variant matched
         * that field, so a more specific matching variant shadows a generic one.
         */
        class NativeRes implements ComparableStrategy {
            private PrimitiveEqualsOperationsResult holder;

            public NativeRes(PrimitiveEqualsOperationsResult holder) {
                this.holder = holder;
            }

            /**
             * An empty language alone is not enough: once some variant matched the device
             * language, a variant without a language is no longer generic.
             */
            private boolean isLangUnspecified(UniqueCombo from) {
                return TextUtils.isEmpty(from.lang) && !holder.hasLang;
            }

            private boolean isCountryUnspecified(UniqueCombo from) {
                return TextUtils.isEmpty(from.country) && !holder.hasCountry;
            }

            private boolean isOrientationUnspecified(UniqueCombo from) {
                return TextUtils.isEmpty(from.orientation) && !holder.hasOrient;
            }

            private boolean langEquals(UniqueCombo from, UniqueCombo to) {
                return !TextUtils.isEmpty(from.lang) && from.lang.equals(to.lang);
            }

            /**
             * Called only after the language matched; an empty country on from does not match.
             */
            private boolean countryEquals(UniqueCombo from, UniqueCombo to) {
                return !TextUtils.isEmpty(from.country) && from.country.equals(to.country);
            }

            /**
             * An empty device orientation accepts any stored one and an empty stored orientation
             * does not match; otherwise both sides go through Orientation.create, which throws on
             * unknown text.
             */
            private boolean orientationMatches(UniqueCombo from, UniqueCombo to) {
                return TextUtils.isEmpty(to.orientation) || (!TextUtils.isEmpty(from.orientation) && Orientation.create(to.orientation).mOrientationInt == Orientation.create(from.orientation).mOrientationInt);
            }

            @Override
            public boolean matches(UniqueCombo from, UniqueCombo to) {

                // A variant with no language, when none matches the device language, is accepted
                // without checking country or orientation.
                if (isLangUnspecified(from)) {
                    return true;
                }

                if (!langEquals(from, to)) {
                    LOG.d("non equals params");
                    return false;
                }
                LOG.d("lang is valid");


                // With hasCountry true, an empty country on the variant is no longer a wildcard
                // and countryEquals rejects it. Example: for variants en-US and en-portrait on an
                // en_US portrait device only en-US passes, and its empty orientation is then a
                // wildcard because hasOrient is false.
                if (!isCountryUnspecified(from)) {
                    if (!countryEquals(from, to)) {
                        LOG.d("non equals params");
                        return false;
                    }
                }
                LOG.d("country is valid");

                // With hasOrient true, a variant with no orientation is rejected unless the device
                // orientation is null.
                if (!isOrientationUnspecified(from) && !orientationMatches(from, to)) {
                    LOG.d("non equals params");
                    return false;
                }
                LOG.d("orient is valid");
                return true;
            }
        }
    }

    /**
     * Pairs a stored combo's hash code with its entry weight; equals and hashCode use the code
     * alone, while ordering uses only the weight.
     */
    private static class Hash implements Comparable<Hash> {
        private final int hashCode;
        private final int weight;

        private Hash(int hashCode, int weight) {
            this.hashCode = hashCode;
            this.weight = weight;
        }

        /**
         * Returns -1 when this weight is larger, so natural order puts heavier entries first.
         * Equal weights give 0 whatever the codes, while equals looks only at the code.
         */
        @Override
        public int compareTo(Hash that) {
            return that.weight < weight ? -1 :
                    that.weight == weight ? 0 : 1;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Hash)) return false;
            Hash hash = (Hash) o;
            return hashCode == hash.hashCode;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            return "Hash{" +
                    "mHashCode=" + hashCode +
                    ", mWeight=" + weight +
                    '}';
        }
    }

    /**
     * Only matchFlags builds this, always with null width and height; NativeRes reads the three
     * flags.
     */
    private static class PrimitiveEqualsOperationsResult {
        final boolean hasLang;
        final boolean hasCountry;
        final boolean hasOrient;
        final Integer approximatedWidth;
        final Integer approximatedHeight;

        public PrimitiveEqualsOperationsResult(boolean hasLang, boolean hasCountry, boolean hasOrient, Integer approximaedWidth, Integer approximedHeight) {
            this.hasLang = hasLang;
            this.hasCountry = hasCountry;
            this.hasOrient = hasOrient;
            this.approximatedWidth = approximaedWidth;
            this.approximatedHeight = approximedHeight;
        }

        @Override
        public String toString() {
            return "PrimitiveEqualsOperationsResult{" +
                    "hasLang=" + hasLang +
                    ", hasCountry=" + hasCountry +
                    ", hasOrient=" + hasOrient +
                    ", approximaedWidth=" + approximatedWidth +
                    ", approximedHeight=" + approximatedHeight +
                    '}';
        }
    }

    /**
     * Holds all variants of one resource key. values maps each variant combo to its text or URL,
     * and hashes records each variant's combo hash and weight so lookups can probe values variant
     * by variant.
     */
    private static class EntryWrapper {
        @NotNull
        private final Map<UniqueCombo, String> values = new ConcurrentHashMap<>();

        @NotNull
        private final List<Hash> hashes = new SortedList<>();

        /**
         * Returns the value previously stored under an equal combo, or null if there was none.
         */
        public String putValue(UniqueCombo entry, String value) {
            return values.put(entry, value);
        }

        public boolean addHash(ResEntry entry, int hashCode) {
            int weight = entry.getWeight();
            LOG.d("weight = " + weight + " entry : " + entry);
            Hash hash = new Hash(hashCode, weight);
            return hashes.add(hash);
        }
    }

    /**
     * Serves both as a stored map key and as a lookup query. strategyType decides which fields
     * count, and the hash can be set to a stored variant's hash so the query reaches that
     * variant's bucket.
     */
    private static class UniqueCombo {
        private final ComparableStrategyType strategyType;
        private final String lang;
        private final String orientation;
        private final String country;
        private final String width;
        private final String height;
        private final int wrappedHashCode;

        @Nullable
        private final PrimitiveEqualsOperationsResult holder;
        private final String screenSizeType;

        public UniqueCombo(int hash, ComparableStrategyType comparableStrategyType, String lang, String country, String orientation, String width, String height, String screenSizeType, @Nullable PrimitiveEqualsOperationsResult holder) {
            this.wrappedHashCode = hash;
            this.strategyType = comparableStrategyType;
            this.lang = lang;
            this.country = country;
            this.orientation = orientation;
            this.width = width;
            this.height = height;
            this.holder = holder;
            this.screenSizeType = screenSizeType;
        }

        /**
         * When one side is NATIVE and the other DEFAULT_EQUALS, NativeRes runs with the native
         * side's holder and the default side as from. In every other case this side's strategy
         * runs with the other combo as from, so the result can depend on which side equals is
         * called on.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UniqueCombo)) return false;
            UniqueCombo that = (UniqueCombo) o;

            if (strategyType == ComparableStrategyType.NATIVE && that.strategyType == ComparableStrategyType.DEFAULT_EQUALS) {
                return ComparableStrategyType.NATIVE.createStrategy(holder).matches(that, this);
            } else if (strategyType == ComparableStrategyType.DEFAULT_EQUALS && that.strategyType == ComparableStrategyType.NATIVE) {
                return ComparableStrategyType.NATIVE.createStrategy(that.holder).matches(this, that);
            }

            return strategyType.createStrategy(holder).matches(that, this);
        }

        /**
         * strategyType and holder are left out, so combos that differ only in these hash alike.
         */
        @Override
        public int hashCode() {
            if (wrappedHashCode != -1) {
                return wrappedHashCode;
            }

            int result = lang != null ? lang.hashCode() : 0;
            result = 31 * result + (orientation != null ? orientation.hashCode() : 0);
            result = 31 * result + (country != null ? country.hashCode() : 0);
            result = 31 * result + (width != null ? width.hashCode() : 0);
            result = 31 * result + (height != null ? height.hashCode() : 0);
            result = 31 * result + (screenSizeType != null ? screenSizeType.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "UniqueCombo{" +
                    "mComparableStrategyType=" + strategyType +
                    ", mLang='" + lang + '\'' +
                    ", mOrientation='" + orientation + '\'' +
                    ", mCountry='" + country + '\'' +
                    ", mWidth='" + width + '\'' +
                    ", mHeight='" + height + '\'' +
                    ", mScreenSizeType='" + screenSizeType + '\'' +
                    '}';
        }

        /**
         * Each constant builds a new strategy for every comparison; only NATIVE passes the holder
         * on.
         */
        private enum ComparableStrategyType {
            NATIVE {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.NativeRes(holder);
                }
            },
            DEFAULT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.Default();
                }
            },
            LOCALE_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.Lang();
                }
            },
            COUNTRY_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.Country();
                }
            },
            ORIENT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.Orient();
                }
            },
            HEIGHT_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.Height();
                }
            },
            WIDTH_EQUALS {
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.Width();
                }
            },
            SCREEN_SIZE_EQUALS{
                @Override
                ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder) {
                    return new ComparableStrategy.ScreenSize();
                }
            };

            abstract ComparableStrategy createStrategy(PrimitiveEqualsOperationsResult holder);
        }
    }
}
