/*
 * Flattens a list of banner sections into one ListView adapter. Each non-empty section contributes
 * a header row, one row per visible banner, and a footer row when it has notification banners, and
 * every position lookup rescans the sections from the top to find the owning section. Rows are
 * drawn by three abstract view builders chosen by view type, and each banner's first display is
 * reported to MyTargetAdsManagerImpl once per banner id.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AbstractAdmanSectionsAdapter")
public abstract class AbstractMyTargetSectionsAdapter extends BaseAdapter {

    private static final Log log = Log.getLog(AbstractMyTargetSectionsAdapter.class);
    private final Context context;
    private List<MyTargetSection> sections;

    /**
     * Ids of banners already reported as shown; kept across setSections, so a banner that returns
     * in new data is not reported again.
     */
    private List<String> shownBannerIds = new ArrayList<String>();

    public AbstractMyTargetSectionsAdapter(List<MyTargetSection> sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    /**
     * Position counts only visible banners: with banners A (hidden), B and C, position 1 returns
     * C. Out-of-range positions throw IllegalArgumentException.
     */
    private AppWallBanner getBanner(MyTargetSection section, int position) {
        int currentPosition = 0;
        for (int i = 0; i < section.getBanners().size(); i++) {
            if (isBannerVisible(section.getBanners().get(i))) {
                if (currentPosition == position) {
                    return new AppWallBanner(section.getBanners().get(i), section.getSlotId());
                } else {
                    currentPosition++;
                }
            }
        }
        throw new IllegalArgumentException("index = " + position + ", section = " + section);
    }

    /**
     * Visible banners, plus a footer when notification banners exist, plus a header when anything
     * was counted: 3 banners and a footer give 5 rows, no banners with a footer give 2, and
     * nothing at all gives 0, so the section is skipped.
     */
    private int getSectionItemCount(MyTargetSection section) {
        int count = 0;
        for (NativeAppwallBanner banner : section.getBanners()) {
            if (isBannerVisible(banner)) {
                count++;
            }
        }
        if (section.hasNotificationBanners() && hasExtraBanners(section)) {
            count++;
        }

        if (count > 0) {
           count ++; // for header
        }
        return count;
    }

    /**
     * The footer is the last row of its section, and exists only when the footer condition counted
     * in getSectionItemCount holds.
     */
    private boolean isFooterPosition(MyTargetSection section, int sectionPosition) {
        return sectionPosition == getSectionItemCount(section) - 1 &&
                hasExtraBanners(section) &&
                section.hasNotificationBanners();
    }

    protected abstract View getSectionView(int position, MyTargetSection showCaseSection, View convertView, ViewGroup parent);

    protected abstract View getBannerView(int position, NativeAppwallBanner banner, View convertView, ViewGroup parent);

    protected Context getContext() {
        return context;
    }

    protected abstract View getHeaderView(int position, MyTargetSection showCaseSection, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (MyTargetSection section : sections) {
            count += getSectionItemCount(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions are walked section by section: in the 5-row example, index 0 is the section as
        // header, 4 is the section as footer, and 1 to 3 are banners 0 to 2 after subtracting one
        // for the header.
        int sectionStartPosition = 0;
        for (MyTargetSection section : sections) {
            int indexInSection = position - sectionStartPosition;
            if (indexInSection < getSectionItemCount(section)) {
                if (indexInSection == 0) {
                    return section;
                }

                if (isFooterPosition(section, indexInSection)) {
                    return section;
                }
                return getBanner(section, indexInSection - 1);
            } else {
                sectionStartPosition += getSectionItemCount(section);
            }
        }
        // Null when the position lies past the last section.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionStartPosition = 0;
        for (MyTargetSection section : sections) {
            int indexInSection = position - sectionStartPosition;
            if (indexInSection < getSectionItemCount(section)) {
                if (indexInSection == 0) {
                    // Types: 0 header, 1 banner, 2 footer; these must stay below getViewTypeCount.
                    return 0;
                }
                if (isFooterPosition(section, indexInSection)) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                sectionStartPosition += getSectionItemCount(section);
            }
        }
        // Reached only past the end.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                MyTargetSection headerSection = (MyTargetSection) getItem(position);
                return getHeaderView(position, headerSection, convertView, parent);
            case 1:
                AppWallBanner appWallBannerWrapper = (AppWallBanner) getItem(position);
                NativeAppwallBanner banner = appWallBannerWrapper.banner;

                // Reports only the first time a banner id is drawn, even though getView runs again
                // whenever the row is redrawn.
                if (!shownBannerIds.contains(banner.getId())) {
                    shownBannerIds.add(banner.getId());
                    trackBannerShown(appWallBannerWrapper);
                }

                return getBannerView(position, banner, convertView, parent);
            case 2:
                return getSectionView(position, (MyTargetSection) getItem(position), convertView, parent);
            default:
                return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    protected boolean hasExtraBanners(MyTargetSection section) {
        return !section.getNotificationBanners().isEmpty();
    }

    /**
     * Hook for subclasses; both counting and banner lookup consult it, so they stay consistent.
     */
    protected boolean isBannerVisible(NativeAppwallBanner banner) {
        return true;
    }

    protected void trackBannerShown(AppWallBanner banner) {
        MyTargetAdsManagerImpl.getInstance(getContext()).onBannerShown(banner.getSlot(), banner.getBanner());
    }

    public void setSections(List<MyTargetSection> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }
}
