/*
 * Combines several section adapters into one RecyclerView adapter, in the order they were added. A
 * ListPositionsConverter turns each absolute position into a section index and a position within
 * that section, and every per-item call is forwarded to that section with the relative position.
 * View types and item ids are made distinct across sections by adding a per-section offset, and
 * view-holder creation removes the type offset again. Data observers are registered with the
 * converter rather than the base adapter, so change notifications reach the RecyclerView through
 * it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AbstractCompositeAdapter")
public abstract class AbstractCompositeAdapter<S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Log log = Log.getLog(AbstractCompositeAdapter.class);
    /**
     * Each section's view types are shifted by its index times this value, so sections may use
     * types up to 9999 without clashing.
     */
    private static final int ADAPTER_ITEM_OFFSET = 10000;
    private static final long ADAPTER_ID_OFFSET_DISTANCE = 0x100000000L;
    /**
     * List order defines the section index used in the type and id offsets, so sections must not
     * be reordered while the list is shown.
     */
    private final List<RecyclerView.Adapter<? extends RelativePositionViewHolder>> sections = new ArrayList<RecyclerView.Adapter<? extends RelativePositionViewHolder>>();
    @Nullable
    private final S adapterEventsService;
    @NotNull
    private final ListPositionsConverter positionsConverter;

    protected AbstractCompositeAdapter(
            @NotNull ListPositionsConverter positionsConverter,
            @Nullable S adapterSpecialEventService,
            RecyclerView.Adapter<? extends RelativePositionViewHolder>... sections) {
        super();
        this.positionsConverter = positionsConverter;
        this.adapterEventsService = adapterSpecialEventService;
        addSections(sections);
    }

    @SafeVarargs
    public AbstractCompositeAdapter(
            ListPositionsConverter positionsConverter,
            RecyclerView.Adapter<? extends RelativePositionViewHolder>... sections) {
        this(positionsConverter, null, sections);
    }

    /**
     * Picks the first index i with viewType - i*10000 below 10000, which is viewType/10000 for
     * non-negative types: 20003 gives 2. Falls back to section 0 when no section qualifies.
     */
    private int findSectionIndex(int viewType) {
        for (int i = 0; i < getSections().size(); i++) {
            if (viewType - i * ADAPTER_ITEM_OFFSET < ADAPTER_ITEM_OFFSET) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps only the low 31 bits of a composite id, dropping the section offset: 0x200000005 from
     * section 2 gives 5. Local ids outside 0..0x7fffffff do not survive this round trip.
     */
    public static long getLocalItemId(long compositeId) {
        return compositeId & 0x7fffffffL;
    }

    // The section index is kept in the upper 32 bits of an item id
    private long getSectionIdOffset(int sectionIndex) {
        return ADAPTER_ID_OFFSET_DISTANCE * sectionIndex;
    }

    /**
     * Appends, so new sections take the next indices after the existing ones.
     */
    public final void addSections(RecyclerView.Adapter<? extends RelativePositionViewHolder> ... adapter) {
        sections.addAll(Arrays.asList(adapter));
    }

    /**
     * The relative position is stored on the holder before delegating, and the holder must be a
     * RelativePositionViewHolder or the cast fails.
     */
    protected void bindSectionViewHolder(RecyclerView.Adapter<?> sectionAdapter, RecyclerView.ViewHolder viewHolder, int relativePosition) {
        ((RelativePositionViewHolder) viewHolder).setRelativePosition(relativePosition);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) sectionAdapter).onBindViewHolder(viewHolder, relativePosition);
    }

    @Nullable
    public S getAdapterEventsService() {
        return adapterEventsService;
    }

    /**
     * Returns null here, so the out-of-bounds reports below are made only by subclasses that
     * override it.
     */
    @Nullable
    protected Context getContext() {
        return null;
    }

    protected ListPositionsConverter getPositionsConverter() {
        return positionsConverter;
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        for (RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter : getSections()) {
            itemCount += adapter.getItemCount();
        }
        return itemCount;
    }

    @Override
    public long getItemId(final int itemPosition) {
        // Item id 5 in section 2 comes out as 5 + 2*0x100000000 = 0x200000005.
        AdapterConvertPositionInfo positionInfo = getPositionsConverter().getPositionInfo(itemPosition);
        int sectionIndex = positionInfo.getAdapterIndex();
        int relativePosition = positionInfo.getRelativePosition();
        long itemId;
        long sectionIdOffset;
        try {
            itemId = getSections().get(sectionIndex).getItemId(relativePosition);
            sectionIdOffset = getSectionIdOffset(sectionIndex);
        } catch (IndexOutOfBoundsException e) {
            Context context = getContext();
            if (context != null) {
                Assertions.createAsserterIfEnabled(context.getApplicationContext(), "CompositeAdapterIndexOutOfBounds")
                        .report("IndexOutOfBoundsException while getting item id", Descriptions.composite(
                                Descriptions.constant("Absolute position: " + itemPosition),
                                Descriptions.constant("Relative position: " + relativePosition),
                                Descriptions.constant("Item count: " + getSections().get(sectionIndex).getItemCount()),
                                Descriptions.constant("Position converter state: " + getPositionsConverter()),
                                Descriptions.log(context)
                        ));
            }
            // After reporting, the first item id of the first section is returned without an
            // offset, so the list keeps working.
            return getSections().get(0).getItemId(0);
        }
        return itemId + sectionIdOffset;
    }

    @Override
    public int getItemViewType(final int position) {
        AdapterConvertPositionInfo positionInfo = getPositionsConverter().getPositionInfo(position);
        RecyclerView.Adapter<? extends RelativePositionViewHolder> sectionAdapter = getSections().get(positionInfo.getAdapterIndex());
        // Computed before the try, so the fallback type below carries the same section offset.
        int typeOffset = positionInfo.getAdapterIndex() * ADAPTER_ITEM_OFFSET;
        int relativePosition = positionInfo.getRelativePosition();
        int itemViewType;
        try {
            itemViewType = sectionAdapter.getItemViewType(relativePosition);
        } catch (IndexOutOfBoundsException e) {
            Context context = getContext();
            if (context != null) {
                Assertions.createAsserterIfEnabled(context.getApplicationContext(), "CompositeAdapterIndexOutOfBounds")
                        .report("IndexOutOfBoundsException while getting item view type", Descriptions.composite(
                                Descriptions.constant("Absolute position: " + position),
                                Descriptions.constant("Relative position: " + relativePosition),
                                Descriptions.constant("Item count: " + sectionAdapter.getItemCount()),
                                Descriptions.constant("Position converter state: " + getPositionsConverter()),
                                Descriptions.log(context)
                        ));
            }
            // Falls back to the section's first view type.
            itemViewType = sectionAdapter.getItemViewType(0);
        }
        return itemViewType + typeOffset;
    }

    protected List<RecyclerView.Adapter<? extends RelativePositionViewHolder>> getSections() {
        return sections;
    }

    public void resetPositions() {
        getPositionsConverter().reset();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (RecyclerView.Adapter<? extends RelativePositionViewHolder> section : sections) {
            section.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        AdapterConvertPositionInfo positionInfo = getPositionsConverter().getPositionInfo(itemPosition);
        int sectionTypeIndex = positionInfo.getAdapterIndex();
        int relativePosition = positionInfo.getRelativePosition();
        bindSectionViewHolder(getSections().get(sectionTypeIndex), viewHolder, relativePosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int sectionIndex = findSectionIndex(viewType);
        int typeOffset = sectionIndex * ADAPTER_ITEM_OFFSET;
        RecyclerView.Adapter<? extends RelativePositionViewHolder> sectionAdapter = getSections().get(sectionIndex);
        // The section receives the type with its offset and one more removed: 20003 arrives at
        // section 2 as 2.
        RecyclerView.ViewHolder holder = sectionAdapter.onCreateViewHolder(viewGroup, viewType - typeOffset - 1);
        ((RelativePositionViewHolder) holder).setViewTypeOffset(typeOffset);
        return holder;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (RecyclerView.Adapter<? extends RelativePositionViewHolder> section : sections) {
            section.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        getPositionsConverter().subscribe(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        getPositionsConverter().unsubscribe(observer);
    }
}
