/*
 * A Resources subclass that forwards lookups to another Resources instance, so subclasses can
 * override only the calls they need to change. The superclass is built from the wrapped instance's
 * assets, display metrics and configuration, and each overridden getter then delegates to wrapped.
 * updateConfiguration is the one override that updates both this object and the wrapped one,
 * keeping the two in step when the configuration changes.
 */
package ru.pelraro.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class BaseResourcesWrapper extends Resources {

    /**
     * Assigned only after the super constructor returns, so it is still null during any callback
     * made from that constructor.
     */
    protected final Resources wrapped;

    /**
     * Methods not overridden here use the superclass state built from these three values rather
     * than the wrapped instance.
     */
    public BaseResourcesWrapper(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        this.wrapped = resources;
    }

    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return wrapped.getAnimation(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return wrapped.getBoolean(id);
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        // The older single-argument form is forwarded unchanged; the theme-aware overload below
        // passes the theme through as well.
        return wrapped.getColor(id);
    }

    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        return wrapped.getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return wrapped.getColorStateList(id);
    }

    @Override
    @Nullable
    public ColorStateList getColorStateList(int id, @Nullable Theme theme) throws NotFoundException {
        return wrapped.getColorStateList(id, theme);
    }

    @Override
    public Configuration getConfiguration() {
        // Returns the wrapped configuration rather than this object's copy, so callers see
        // whatever the wrapped instance holds.
        return wrapped.getConfiguration();
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return wrapped.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return wrapped.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return wrapped.getDimensionPixelSize(id);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        // Also read from the wrapped instance, matching getConfiguration.
        return wrapped.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        // Forwarded without a theme; use the overload below to resolve theme attributes.
        return wrapped.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        return wrapped.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        return wrapped.getDrawableForDensity(id, density);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return wrapped.getDrawableForDensity(id, density, theme);
    }

    /**
     * Callable only on API 26 and later, where Resources.getFont exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @NonNull
    @Override
    public Typeface getFont(int id) throws NotFoundException {
        return wrapped.getFont(id);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        return wrapped.getFraction(id, base, pbase);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // Returns 0 when no resource with that name exists, as the platform method does.
        return wrapped.getIdentifier(name, defType, defPackage);
    }

    @NonNull
    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        return wrapped.getIntArray(id);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return wrapped.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        return wrapped.getLayout(id);
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        return wrapped.getMovie(id);
    }

    @NonNull
    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        // The plural form is picked by the wrapped instance's configuration, e.g. quantity 1
        // versus 5 under its locale.
        return wrapped.getQuantityString(id, quantity);
    }

    @NonNull
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        return wrapped.getQuantityString(id, quantity, formatArgs);
    }

    @NonNull
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return wrapped.getQuantityText(id, quantity);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        return wrapped.getResourceEntryName(resid);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        return wrapped.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return wrapped.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        return wrapped.getResourceTypeName(resid);
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        return wrapped.getString(id);
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return wrapped.getString(id, formatArgs);
    }

    @NonNull
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return wrapped.getStringArray(id);
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return wrapped.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return wrapped.getText(id, def);
    }

    @NonNull
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return wrapped.getTextArray(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        // Fills the caller's TypedValue rather than returning a new one.
        wrapped.getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        wrapped.getValue(name, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        wrapped.getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return wrapped.getXml(id);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        // The caller must recycle the returned TypedArray.
        return wrapped.obtainAttributes(set, attrs);
    }

    @Override
    @NonNull
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        // As with obtainAttributes, the caller recycles the result.
        return wrapped.obtainTypedArray(id);
    }

    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        // The caller owns and must close the returned stream.
        return wrapped.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        return wrapped.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        // The caller owns and must close the returned descriptor.
        return wrapped.openRawResourceFd(id);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) throws XmlPullParserException {
        wrapped.parseBundleExtra(tagName, attrs, outBundle);
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) throws XmlPullParserException, IOException {
        wrapped.parseBundleExtras(parser, outBundle);
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // Updates the superclass state first, which the methods not overridden here still read.
        super.updateConfiguration(config, metrics);
        // the super constructor may call this before the wrapped resources are assigned
        if (wrapped != null) {
            wrapped.updateConfiguration(config, metrics);
        }
    }
}
