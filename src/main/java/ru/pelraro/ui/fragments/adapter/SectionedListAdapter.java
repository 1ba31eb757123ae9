/*
 * Concatenates several child adapters (Sections) into one flat list. Each non-empty section can be
 * preceded by a header row, drawn by the subclass's getSectionView. Every position lookup walks
 * the sections in order. Empty sections are skipped, and each section's row count (its items, plus
 * one if it has a header) is subtracted from the position. Headers use view type headerViewType,
 * which nothing here assigns, so it stays 0. Child view types are shifted past it, and past
 * earlier sections' type ranges unless itemViewTypesSame is set. The observer registered on this
 * adapter is also registered on every section adapter, so a change in any child refreshes the
 * combined list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class SectionedListAdapter extends BaseAdapter {

    /**
     * Kept in display order; subclasses reach sections by index.
     */
    protected List<Section> sections = new ArrayList<>();
    /**
     * Only the last registered observer is kept. addSection and removeSections use it to hook and
     * unhook section adapters that change later.
     */
    private DataSetObserver observer;
    private Context context;
    private static int headerViewType;
    /**
     * When true, every section is assumed to use the first section's view types, so type indices
     * are not offset per section.
     */
    private boolean itemViewTypesSame;


    public static class Section {

        protected final Adapter adapter;

        private final String caption;
        private final boolean needHeader;

        public Section(String caption, Adapter adapter, boolean needHeader) {
            this.caption = caption;
            this.adapter = adapter;
            this.needHeader = needHeader;
        }

        public Section(String caption, Adapter adapter) {
            this(caption, adapter, true);
        }

        public Section(Adapter adapter) {
            this("", adapter, false);
        }

        public Section(Adapter adapter, boolean header) {
            this("", adapter, header);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Section section = (Section) o;
            return Objects.equals(adapter, section.adapter);
        }

        @Override
        public int hashCode() {
            return Objects.hash(adapter);
        }
    }

    public SectionedListAdapter(Context context) {
        this(context, false);
    }

    public SectionedListAdapter(Context context, boolean itemViewTypesSame) {
        this.context = context;
        this.itemViewTypesSame = itemViewTypesSame;
    }

    public void addSection(Section section) {
        sections.add(section);
        if (null != observer) {
            section.adapter.registerDataSetObserver(observer);
        }
    }

    public void removeSections(@NonNull List<Section> sectionsToDelete) {
        // Any section equal to an entry in the argument is removed and loses the observer. Entries
        // that match nothing are ignored.
        Set<Section> sectionsSet = new HashSet<>(sectionsToDelete);
        for (Iterator<Section> iterator = sections.listIterator(); iterator.hasNext(); ) {
            Section section = iterator.next();
            if (sectionsSet.contains(section)) {
                iterator.remove();
                if (null != observer) {
                    section.adapter.unregisterDataSetObserver(observer);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    protected abstract View getSectionView(String caption, int sectionIndex, View convertView, ViewGroup parent);

    public Adapter getSectionAdapter(int sectionIndex) {
        return sections.get(sectionIndex).adapter;
    }

    @Override
    public int getCount() {
        int res = 0;
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();
            // Empty sections get no header row. Example: sections of 3 items with a header, 0
            // items with a header, and 2 items without one give 4 + 0 + 2 = 6 rows.
            if (sectionCount != 0 && section.needHeader) sectionCount++;
            res += sectionCount;
        }
        return res;
    }

    @Override
    public Object getItem(int position) {
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();
            if (sectionCount == 0) continue;
            // Row 0 of a section with a header returns the Section itself as the item.
            if (position == 0 && section.needHeader) {
                return section;
            }
            if (section.needHeader) sectionCount++;
            // Example with the sections above: position 5 leaves 1 after the first section (5 -
            // 4), skips the empty one, and returns item 1 of the third adapter. A position past
            // the end returns null.
            if (position < sectionCount) {
                if (section.needHeader) {
                    sectionCount--;
                    position--;
                }
                return section.adapter.getItem(position);
            }
            position -= sectionCount;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so ids move when sections change size.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Child types start at headerViewType + 1. Example: with section A having 2 types and
        // section B 1 type, A's items get types 1 and 2 and B's item gets 3.
        int prevViewTypesCount = headerViewType + 1;
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();
            if (sectionCount != 0) {
                if (position == 0 && section.needHeader) {
                    return headerViewType;
                }
                if (section.needHeader) {
                    sectionCount++;
                }
                if (position < sectionCount) {
                    if (section.needHeader) position--;
                    return prevViewTypesCount + section.adapter.getItemViewType(position);
                }
                position -= sectionCount;
            }
            // Empty sections still advance the offset, so numbering matches getViewTypeCount,
            // which sums over all sections.
            if(!itemViewTypesSame) {
                prevViewTypesCount +=  section.adapter.getViewTypeCount();
            }
        }
        // -1 is returned only for a position past the end.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Counts empty sections too, so the index passed to getSectionView is the position in
        // sections, not among visible ones.
        int currentSection = 0;
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();

            if (sectionCount == 0) {
                currentSection++;
                continue;
            }

            if (position == 0 && section.needHeader) {
                return getSectionView(section.caption, currentSection, convertView, parent);
            }
            if (section.needHeader) sectionCount++;
            if (position < sectionCount) {
                if (section.needHeader)
                    return section.adapter.getView(position - 1, convertView, parent);
                else
                    return section.adapter.getView(position, convertView, parent);
            }
            position -= sectionCount;
            currentSection++;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        int res;
        // Only the first section's type count is used, plus 1 for headers; with no sections the
        // result is 1.
        if(itemViewTypesSame) {
            res = 1;
            if(sections.size() > 0) {
                res += sections.get(0).adapter.getViewTypeCount();
            }
        } else {
            res = 1;
            for (Section section : sections) {
                res += section.adapter.getViewTypeCount();
            }
        }
        return res;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not clickable. Positions past the end get -1, so they count as enabled.
        return getItemViewType(position) != headerViewType;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        this.observer = observer;
        for (Section section : sections) {
            // Child adapters get the same observer, so their own notifyDataSetChanged reaches the
            // list view directly.
            section.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The stored observer is cleared whichever observer is passed.
        this.observer = null;
        for (Section section : sections) {
            section.adapter.unregisterDataSetObserver(observer);
        }
    }
}
