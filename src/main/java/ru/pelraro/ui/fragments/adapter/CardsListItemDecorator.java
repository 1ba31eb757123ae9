/*
 * Tracks how long each item of a RecyclerView with a LinearLayoutManager stays visible, and
 * reports an item to the listener at most once after its accumulated visibility passes
 * BannersOnScreenPredicate. On every draw-over pass (skipped while the adapter structure is
 * changing) and on every onScrolled call, updateVisiblePositions reads the first and last visible
 * positions and builds a threshold template from the configuration. trackBannerOnScreen then walks
 * the positions between the edge bounds and updates the per-item info. The layoutManager field is
 * set only for the length of one pass and cleared in finally, so isItemVisibleEnough works only
 * inside that pass.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.CardOnScreenListener;
import ru.pelraro.ui.fragments.mailbox.BannerOnScreenInfo;
import ru.pelraro.ui.fragments.mailbox.BannerScreenInfoCreator;
import ru.pelraro.ui.fragments.mailbox.BannersOnScreenPredicate;

public class CardsListItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Positions from the layout manager on the latest pass; findFirstVisibleItemPosition and
     * findLastVisibleItemPosition return RecyclerView.NO_POSITION (-1) when nothing is laid out.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Highest last-visible position seen so far; it only grows.
     */
    private int maxLastVisiblePosition;
    @Nullable
    private CardOnScreenListener listener;
    @Nullable
    private LinearLayoutManager layoutManager;
    /**
     * Keyed by local item id; entries are never removed, so time already counted survives an item
     * scrolling off and coming back.
     */
    private final Map<Long, BannerOnScreenInfo> bannerInfos = new HashMap<>();
    /**
     * Ids already passed to onCardShown, so the same item is not reported again.
     */
    private final Set<Long> shownBannerIds = new HashSet<>();
    /**
     * Time is added only for items visible on both the previous and the current pass, so a period
     * spent off screen is never counted as visible.
     */
    private final Set<Long> visibleIdsOnLastPass = new HashSet<>();
    private final BannersOnScreenPredicate predicate = new BannersOnScreenPredicate();
    private final BannerScreenInfoCreator screenInfoCreator = new BannerScreenInfoCreator();

    /**
     * Integer midpoint, e.g. first 2 and last 7 give 4; that item's visible width serves as the
     * full item width.
     */
    private int getMiddlePosition() {
        return (firstVisiblePosition + lastVisiblePosition) / 2;
    }

    /**
     * Starts at the first visible item only if enough of it shows, otherwise at the next one; e.g.
     * with 50 required, 40 px shown against a 100 px middle item is 40%, so the range starts at
     * first + 1.
     */
    private int findLeftBoundPosition(int requiredPercents) {
        int middlePosition = getMiddlePosition();
        return isItemVisibleEnough(firstVisiblePosition, middlePosition, requiredPercents)
                ? firstVisiblePosition : firstVisiblePosition + 1;
    }

    private int findRightBoundPosition(int requiredPercents) {
        int middlePosition = getMiddlePosition();
        return isItemVisibleEnough(lastVisiblePosition, middlePosition, requiredPercents)
                ? lastVisiblePosition : lastVisiblePosition - 1;
    }

    /**
     * Throws ClassCastException for any other layout manager, and it propagates out of onDrawOver
     * and onScrolled.
     */
    @NotNull
    private LinearLayoutManager getLinearLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) layoutManager;
        } else {
            throw new ClassCastException("CardsListItemDecorator should be used for recyclerView with LinearLayoutManager only");
        }
    }

    /**
     * The passed info only carries the thresholds; each item gets its own info created from them.
     */
    private void trackBannerOnScreen(RecyclerView recyclerView, BannerOnScreenInfo bannerOnScreenInfo) {
        int requiredViewShownInPercents = bannerOnScreenInfo.getRequiredViewShownInPercent();
        int firstVisiblePosition = findLeftBoundPosition(requiredViewShownInPercents);
        int lastVisiblePosition = findRightBoundPosition(requiredViewShownInPercents);
        int requiredViewShownInMilliseconds = bannerOnScreenInfo.getRequiredViewShownMilliseconds();
        Set<Long> visibleIds = new HashSet<>();

        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Positions without an id are skipped; the others are mapped to local ids through
            // AbstractCompositeAdapter.getLocalItemId.
            if (recyclerView.getAdapter().getItemId(i) == RecyclerView.NO_ID) {
                continue;
            }
            long localItemId = AbstractCompositeAdapter.getLocalItemId(recyclerView.getAdapter().getItemId(i));
            visibleIds.add(localItemId);
            // The first sighting only stamps the start time: no time is added and nothing is
            // reported, so the earliest report comes on a later pass.
            if (!bannerInfos.keySet().contains(localItemId)) {
                // Each newly seen item gets its own info instance.
                BannerOnScreenInfo itemBannerInfo = screenInfoCreator.create(requiredViewShownInPercents, requiredViewShownInMilliseconds);
                itemBannerInfo.setLastVisibleTime(System.currentTimeMillis());
                bannerInfos.put(localItemId, itemBannerInfo);
            } else {
                BannerOnScreenInfo currentBannerInfo = bannerInfos.get(localItemId);
                long lastVisibleTime = currentBannerInfo.getLastVisibleTime();
                // Elapsed time since the last pass counts only if the item was in view on that
                // pass too; e.g. stamped at 1000 ms and seen again at 1300 ms adds 300 ms.
                if (visibleIdsOnLastPass.contains(localItemId)) {
                    currentBannerInfo.addTimeOnScreen(System.currentTimeMillis() - lastVisibleTime);
                }
                currentBannerInfo.setLastVisibleTime(System.currentTimeMillis());
                // An id is recorded as shown only when a listener is present, so with a null
                // listener the report can still happen on a later pass.
                if (listener != null && !shownBannerIds.contains(localItemId) && predicate.test(currentBannerInfo)) {
                    shownBannerIds.add(localItemId);
                    listener.onCardShown(localItemId);
                }
            }
        }
        // Replaces the last-pass set with this pass's ids, so items that left the range lose their
        // continuous-visibility status.
        visibleIdsOnLastPass.clear();
        visibleIdsOnLastPass.addAll(visibleIds);
    }

    private void updateVisiblePositions(RecyclerView recyclerView) {
        try {
            // Stored in the field for isItemVisibleEnough; finally clears it even when the cast or
            // configuration read throws.
            layoutManager = getLinearLayoutManager(recyclerView);
            this.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            if (lastVisiblePosition > maxLastVisiblePosition) {
                maxLastVisiblePosition = lastVisiblePosition;
            }
            // The thresholds are read from the configuration on every pass, so changes apply on
            // the next draw or scroll.
            Configuration configuration = ConfigurationRepository.getRepository(recyclerView.getContext()).getConfiguration();
            int requiredViewShownInPercents = configuration.getBannerOnScreenConfig().getRequiredViewShownInPercents();
            int requiredViewShownInMilliseconds = configuration.getBannerOnScreenConfig().getRequiredViewShownInMilliseconds();

            BannerOnScreenInfo bannerOnScreenInfo = screenInfoCreator.create(requiredViewShownInPercents, requiredViewShownInMilliseconds);

            trackBannerOnScreen(recyclerView, bannerOnScreenInfo);
        } finally {
            layoutManager = null;
        }
    }

    /**
     * Compares the checked view's visible width to the middle view's visible width, e.g. 30 px
     * against 120 px is 25%. It returns false when the position has no laid-out view.
     */
    private boolean isItemVisibleEnough(int positionToCheck, int middle, int requiredViewShown) {
        View view = layoutManager.findViewByPosition(positionToCheck);
        if (view == null) {
            return false;
        }

        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        Rect fullRect = new Rect();
        layoutManager.findViewByPosition(middle).getLocalVisibleRect(fullRect);

        double viewShownInPercents = ((double) visibleRect.width() * 1.0 / fullRect.width()) * 100.0;
        return viewShownInPercents >= requiredViewShown;
    }

    /**
     * Entry point for scroll callbacks; does the same pass as a draw.
     */
    public void onScrolled(RecyclerView recyclerView) {
        updateVisiblePositions(recyclerView);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // While the structure changed in this layout, positions may not match items yet, so the
        // pass is skipped.
        if (state.didStructureChange()) {
            return;
        }
        super.onDrawOver(c, parent, state);
        updateVisiblePositions(parent);
    }

}
