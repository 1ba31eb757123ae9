// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): the content of a loaded native promo banner (none is served here).
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public abstract class NativePromoBanner extends NativeBanner {
    public abstract ImageData getImage();
}
