/*
 * Adds banner lookups and a prefetch target to the strategy position converter for the mail list.
 * Positions whose info has adapter index 1 are treated as banners, and their relative position is
 * the banner's index within that adapter. Each lookup walks positions through getPositionInfo, so
 * its cost grows with size().
 */
package ru.pelraro.ui.fragments.adapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailsListPositionsConverter")
public class MailsListPositionsConverter extends StrategyPositionConverter {

    private static final Log LOG = Log.getLog(MailsListPositionsConverter.class);
    private int prefetchDistance;

    public MailsListPositionsConverter(AdapterCustomIdDecorator<? extends RelativePositionViewHolder, String> adapter,
                                       PositionInfoFactory positionInfoFactory) {
        super(adapter, positionInfoFactory);
    }

    /**
     * Scans every position and keeps overwriting the result, so it returns the last absolute
     * position whose banner index matches, or -1 when none matches.
     */
    private int findAbsoluteBannerPosition(int bannerPosition) {
        int absolutePosition = -1;
        for (int position = 0; position < size(); position++) {
            AdapterConvertPositionInfo info = getPositionInfo(position);
            if (info.getAdapterIndex() == 1) {
                if (info.getRelativePosition() == bannerPosition) {
                    absolutePosition = position;
                }
            }
        }
        return absolutePosition;
    }

    public int getAbsoluteBannerPosition(int bannerPosition) {
        return findAbsoluteBannerPosition(bannerPosition);
    }

    /**
     * Walks the inclusive range and skips -1 and any index at or past size(). For example, first
     * -1 and last -1 give an empty list.
     */
    public List<Integer> getRelativeBannerPositions(int firstVisibleItem, int lastVisibleItem) {
        List<Integer> banners = new ArrayList<>();
        while (firstVisibleItem <= lastVisibleItem) {
            if (firstVisibleItem != -1 && (firstVisibleItem < size()) && (getPositionInfo(firstVisibleItem).getAdapterIndex()) == 1) {
                banners.add(getPositionInfo(firstVisibleItem).getRelativePosition());
            }
            ++firstVisibleItem;
        }
        return banners;
    }

    /**
     * Returns position plus prefetchDistance, clamped to the last position, or 0 when no distance
     * is set or the list is empty. Example: size 10, distance 3 and position 8 give 11, which is
     * clamped to 9.
     */
    public int getPrefetchPosition(int position) {
        if (prefetchDistance == 0 || size() == 0) {
            return 0;
        }
        int prefetchPosition = position + prefetchDistance;
        if (prefetchDistance == 0 || prefetchPosition >= size()) {
            prefetchPosition = size() - 1;
        }
        return prefetchPosition;
    }

    public void setPrefetchDistance(int prefetchDistance) {
        this.prefetchDistance = prefetchDistance;
    }


    private static abstract class AdapterIntValue {
    }

    public static class Position extends AdapterIntValue {

    }

    public static class ViewType extends AdapterIntValue {

    }
}
