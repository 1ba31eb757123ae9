/*
 * Feeds a ListView of mail filters on the settings screen. setFilters sorts the supplied list and
 * refreshes the view. getView turns each filter into two lines: its first sender condition with a
 * count of the rest, and its move-to destination with an optional mark-as-read suffix. The edit,
 * delete and row click listeners are attached only when a row is first inflated, so they must be
 * set before the list is shown. Each row keeps the Filter in the tags of its info area and
 * buttons, so the shared listeners can tell which filter was tapped.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;

public class FiltersSettingsAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setFilters is called.
     */
    private List<Filter> filters = new ArrayList<Filter>();

    private final LayoutInflater inflater;

    private final Context context;

    private View.OnClickListener editClickListener;

    private View.OnClickListener deleteClickListener;

    private View.OnClickListener itemClickListener;

    /**
     * When false, a meta-folder destination is shown under the name of folder id 0 instead of its
     * own. It is read only in getView, so a change shows on the next redraw.
     */
    private boolean metaFolderEnabled;

    public FiltersSettingsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Uses the first condition the iterator yields and, when there are more, their count. With
     * three conditions whose first value is "A", the text is "A, +2 " followed by the
     * filters_mass_from string. With no conditions it is an empty string.
     */
    private String getFromText(int position) {
        Iterator<FilterCondition> iterator = filters.get(position).getFrom().iterator();
        if (iterator.hasNext()) {
            FilterCondition next = iterator.next();
            if (filters.get(position).getFrom().size() == 1) {
                return next.getValue();
            }
            return next.getValue() + ", +" + (filters.get(position).getFrom().size() - 1) + " " + context.getString(R.string.filters_mass_from);
        }
        return "";
    }

    private String getDestinationText(@NonNull Filter filter, @NonNull Context context) {
        if (ContextualMailBoxFolder.isMetaFolder(filter.getDestFolder()) && !metaFolderEnabled) {
            return MailBoxFolder.getName(context, 0L);
        } else {
            return filter.getDestFolderName(context);
        }
    }

    private static class ViewHolder {
        TextView filterView;
        TextView actionView;
        View editButton;
        View deleteButton;
    }

    /**
     * Binds the edit and delete listeners held at this moment, so a listener replaced later never
     * reaches rows that were already inflated.
     */
    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.filterView = (TextView) view.findViewById(R.id.filter);
        holder.actionView = (TextView) view.findViewById(R.id.action);
        holder.editButton = view.findViewById(R.id.edit);
        holder.editButton.setOnClickListener(editClickListener);
        holder.deleteButton = view.findViewById(R.id.delete);
        holder.deleteButton.setOnClickListener(deleteClickListener);
        return holder;
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setEditClickListener(View.OnClickListener listener) {
        this.editClickListener = listener;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes whenever setFilters reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filters_settings_list_item, null);
            convertView.setTag(createViewHolder(convertView));
            // The row click listener is also attached once per inflated view, not on each rebind.
            convertView.setOnClickListener(itemClickListener);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.filterView.setText(getFromText(position));
        // Builds text such as move_to, a space and the destination name, with ", " and
        // mark_as_read appended only when the filter also marks mail read.
        holder.actionView.setText(context.getString(R.string.move_to) + " " + getDestinationText(filters.get(position), parent.getContext()) + (filters.get(position).isRead() ? (", " + context.getString(R.string.mark_as_read)) : ""));

        Filter filter = filters.get(position);
        // The tags let the click listeners read the Filter from the view they receive. Rebinding a
        // recycled row overwrites the previous filter.
        convertView.findViewById(R.id.filter_info).setTag(filter);
        holder.editButton.setTag(filter);
        holder.deleteButton.setTag(filter);

        return convertView;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Sorts the passed list itself with Filter.UserComparator, so the caller's list is reordered
     * as well, and then asks the list to redraw.
     */
    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        Collections.sort(this.filters, new Filter.UserComparator());
        notifyDataSetChanged();
    }

    public void setMetaFolderEnabled(boolean metaFolderEnabled) {
        this.metaFolderEnabled = metaFolderEnabled;
    }
}
