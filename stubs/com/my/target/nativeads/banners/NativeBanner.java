// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): the content of a loaded native banner (none is served here).
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public abstract class NativeBanner {
    public abstract String getTitle();
    public abstract String getDescription();
    public abstract String getCtaText();
    public abstract String getDisclaimer();
    public abstract String getAgeRestrictions();
    public abstract String getDomain();
    public abstract String getNavigationType();
    public abstract float getRating();
    public abstract ImageData getIcon();
}
