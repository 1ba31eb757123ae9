// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): one app of an app wall (none is served here).
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public abstract class NativeAppwallBanner {
    public abstract String getId();
    public abstract String getTitle();
    public abstract String getDescription();
    public abstract ImageData getIcon();
    public abstract ImageData getCrossNotifIcon();
    public abstract boolean isItemHighlight();
    public abstract boolean isRequireCategoryHighlight();
    public abstract boolean isSubItem();
}
