/*
 * Groups the appwall banners of one ad slot under a section title, with ordinary banners and
 * notification banners in separate lists. Banners are appended in arrival order, and the getters
 * hand out the field lists themselves. equals and hashCode cover the title, the notification flag
 * and both lists but not slotId, so sections from different slots with the same content compare
 * equal.
 */
package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "Section", logLevel = Level.V)
public class MyTargetSection {
    private static final Log LOG = Log.getLog(MyTargetSection.class);

    private String title;
    private boolean hasNotification;
    private List<NativeAppwallBanner> banners = new ArrayList<NativeAppwallBanner>();
    private ArrayList<NativeAppwallBanner> notificationBanners = new ArrayList<>();
    private final int slotId;

    public MyTargetSection(final int slotId) {
        this.slotId = slotId;
    }

    public void addNotificationBanner(final NativeAppwallBanner banner) {
        notificationBanners.add(banner);
    }

    public void addBanner(final NativeAppwallBanner bunner) {
        banners.add(bunner);
    }

    public ArrayList<NativeAppwallBanner> getNotificationBanners() {
        return notificationBanners;
    }

    public List<NativeAppwallBanner> getBanners() {
        return banners;
    }

    public int getSlotId() {
        return slotId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MyTargetSection)) {
            return false;
        }
        MyTargetSection that = (MyTargetSection) o;
        if (hasNotification != that.hasNotification) {
            return false;
        }
        if (notificationBanners != null ? !notificationBanners.equals(that.notificationBanners) : that.notificationBanners != null) {
            return false;
        }
        if (banners != null ? !banners.equals(that.banners) : that.banners != null) {
            return false;
        }
        return !(title != null ? !title.equals(that.title) : that.title != null);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the same four fields that equals compares, so equal
        // sections get equal hashes.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (hasNotification ? 1 : 0);
        result = 31 * result + (banners != null ? banners.hashCode() : 0);
        result = 31 * result + (notificationBanners != null ? notificationBanners.hashCode() : 0);
        return result;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checks the notification banner list, not the flag set through setHasNotification.
     */
    public boolean hasNotificationBanners() {
        return !notificationBanners.isEmpty();
    }

    /**
     * True when any banner is highlighted and also requires its category to be highlighted; an
     * empty list gives false. The loop checks every banner even after a match.
     */
    public boolean hasHighlightedBanner() {
        boolean isHighlighted = false;
        for (NativeAppwallBanner banner : banners) {
            isHighlighted |= (banner.isItemHighlight() && banner.isRequireCategoryHighlight());
        }
        return isHighlighted;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
