/*
 * List adapter that shows push filter items as a title and a checkbox, where tapping a row toggles
 * that filter through a push filter editor. Rows are recycled through a view holder that is
 * rebound to the current item on every getView call. Because of that, the single click listener
 * always acts on the filter now shown in that row. A shared enabled flag both sets each row's
 * enabled state and blocks toggling. Taps do nothing while no network is available.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.pushfilters.PushFilterItem;
import ru.pelraro.utils.NetworkUtils;

public class PushFilterSingleAdapter extends BaseAdapter {

    private static class PreferenceHolder {
        TextView titleView;
        CheckBox checkBox;
        PushFilter filter;
    }

    /**
     * Private copy of the caller's list; updateItems replaces its contents in place.
     */
    private final List<PushFilterItem> items;
    private final LayoutInflater inflater;
    private final View.OnClickListener itemClickListener;

    private PushFilterEditor filterEditor;

    public PushFilterSingleAdapter(Context context, @NotNull List<PushFilterItem> filters) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>(filters);
        itemClickListener = new ItemStateListener();

        // The editor is obtained once per adapter and receives every toggle made through this
        // adapter.
        filterEditor = CommonDataManager.getInstance(getInflater().getContext()).createPushFilterEditor();
    }
    private LayoutInflater getInflater() {
        return inflater;
    }

    private void applyEnabledState(View view) {
        view.setEnabled(enabled);
    }
    
    public final void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }
    private boolean enabled = true;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever updateItems changes the order or count of
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreferenceHolder holder;
        final PushFilter item = items.get(position);
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.push_filter_item, null);
            // The listener is attached only on first inflation. Recycled views keep it, and it
            // reads the filter from the holder set as the tag below.
            convertView.setOnClickListener(itemClickListener);
            holder = new PreferenceHolder();
            holder.titleView = (TextView) convertView.findViewById(com.vk.qr.R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(com.vk.qr.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (PreferenceHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getTitle());
        // Rebinding the filter on every call keeps a recycled row's click pointing at the item now
        // at this position.
        holder.filter = item;
        holder.checkBox.setChecked(item.getState());

        applyEnabledState(convertView);

        return convertView;
    }

    public void updateItems(List<PushFilterItem> filters) {
        items.clear();
        items.addAll(filters);
        notifyDataSetChanged();
    }

    private class ItemStateListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final Context context = getInflater().getContext();
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (!enabled) {
                    return;
                }
                final PreferenceHolder holder = (PreferenceHolder) v.getTag();
                final PushFilter filter = holder.filter;
                // Asks the editor to set the opposite of the filter's current state. The redraw
                // then reads getState again for the checkbox.
                filterEditor.mark(filter, !filter.getState());
                notifyDataSetChanged();
            }
        }
    }
}
