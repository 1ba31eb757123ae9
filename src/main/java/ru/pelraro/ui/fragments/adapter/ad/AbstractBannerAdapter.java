/*
 * Base RecyclerView adapter that keeps its own list of items and sends clicks on item views to one
 * listener. onBindViewHolder installs a shared click handler on the row, then bindItem stores the
 * item at that position as the view's tag. When the row is clicked, the handler reads the tag back
 * and passes it to the registered listener. setItems swaps the whole list and refreshes every row.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AbstractBannerAdapter")
public abstract class AbstractBannerAdapter<VH extends RecyclerView.ViewHolder, V> extends RecyclerView.Adapter<VH> {
    private static final Log log = Log.getLog(AbstractBannerAdapter.class);

    private final List<V> items = new ArrayList<>();

    @Nullable
    private OnItemClickListener<V> clickListener;

    /**
     * One handler instance is shared by all rows. It works only because bindItem put the row's
     * item into the view tag beforehand.
     */
    private final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A row whose tag was never set (for example, a subclass skipped super.bindItem) is
            // logged as an error and the click is dropped.
            if (tag == null) {
                log.e("Clicked value is null");
            } else {
                if (clickListener != null) {
                    // Unchecked cast: the tag is assumed to be the V stored by bindItem.
                    clickListener.onItemClick((V) tag, v);
                }
            }
        }
    };

    /**
     * Overrides must call super, or the tag stays unset and clicks on that row are ignored.
     */
    @CallSuper
    protected void bindItem(VH holder, int position) {
        holder.itemView.setTag(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener<V> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * have no effect.
     */
    public void setItems(List<V> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected V getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(viewClickListener);
        bindItem(holder, position);
    }
}
