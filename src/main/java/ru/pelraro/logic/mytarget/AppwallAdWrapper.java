/*
 * Pairs an appwall ad with its configured section and supplies the section's display title. Two
 * wrappers are equal exactly when their section ids match, so sets and maps keep one wrapper per
 * section.
 */
package ru.pelraro.logic.mytarget;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;
import com.my.target.nativeads.NativeAppwallAd;

import ru.pelraro.config.Configuration;

public class AppwallAdWrapper {
    private final Configuration.AppWallSection section;
    private final NativeAppwallAd ad;

    public AppwallAdWrapper(Configuration.AppWallSection section, NativeAppwallAd ad) {
        this.section = section;
        this.ad = ad;
    }

    public NativeAppwallAd getAd() {
        return ad;
    }

    /**
     * Prefers the configured title text, then a string resource looked up by the configured name.
     * An unknown name gives id 0, and getString then throws, so control reaches the generic
     * section string.
     */
    public String getTitle(Context context) {
        if (!TextUtils.isEmpty(section.getTitle())) {
            return section.getTitle();
        }
        try {
            int resId = context.getResources().getIdentifier(section.getTitleResName(), "string", "com.my.mail");
            return context.getString(resId);
        } catch (Exception e) {
            return context.getString(R.string.adman_wall_section);
        }
    }

    public int getSectionId() {
        return section.getId();
    }

    /**
     * Only the section id counts and the wrapped ad is ignored, which matches hashCode returning
     * that same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppwallAdWrapper that = (AppwallAdWrapper) o;

        return section.getId() == that.getSectionId();
    }

    @Override
    public int hashCode() {
        return section.getId();
    }
}
