/*
 * Wraps a ListAdapter and passes every call through, except that one row is marked as promoted: it
 * gets a colored background and a shield-with-star icon added next to its title. A highlighted
 * position of -1 means no row is marked. Because row views are recycled, getView also hides the
 * shield and clears the background on every row that is not marked.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

public class HighlightAdapterWrapper implements ListAdapter {

    private final ListAdapter adapter;
    private final Drawable highlightBackground;
    /**
     * -1 means no row is highlighted.
     */
    private int highlightedPosition = -1;

    HighlightAdapterWrapper(@NonNull Context context, @NonNull ListAdapter adapter) {
        this.adapter = adapter;
        highlightBackground = new ColorDrawable(ContextCompat.getColor(context, R.color.bg_promo));
    }

    private Drawable createPromoShield(Context context) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.promo_settings_star_padding);
        Drawable shield = ContextCompat.getDrawable(context, R.drawable.promo_shield);
        Drawable star = context.getDrawable(R.drawable.ic_star_promo_small);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {shield, star});
        // Layer 1 is the star, inset by the same padding on every side so it sits inside the
        // shield.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        return layerDrawable;
    }

    /**
     * The tag lets a recycled row find the icon it already has, so the icon is inflated at most
     * once per row view. The row must contain android.R.id.title, whose parent receives the
     * inflated layout.
     */
    private View getPromoShieldView(View itemView) {
        View promoShieldView = itemView.findViewWithTag("promo_shield");
        if (promoShieldView == null) {
            final View child = LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.promo_shield, (ViewGroup)itemView.findViewById(android.R.id.title).getParent());
            // inflate with a root attaches to that root and returns it, so the icon is looked up
            // inside the returned view.
            promoShieldView = child.findViewById(R.id.promo_shield);
            promoShieldView.setTag("promo_shield");
            ((ImageView)promoShieldView).setImageDrawable(createPromoShield(itemView.getContext()));
        }
        return promoShieldView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    public void setHighlightedPosition(int highlightedPosition) {
        // Values below -1 are clamped, e.g. -5 becomes -1.
        this.highlightedPosition = Math.max(highlightedPosition, -1);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = adapter.getView(position, convertView, parent);
        if (view != null) {
            if (position == highlightedPosition) {
                getPromoShieldView(view).setVisibility(View.VISIBLE);
                view.setBackground(highlightBackground);
            } else {
                // Rows that are not highlighted may be recycled views that were highlighted
                // before, so the icon is hidden and the background cleared.
                View shieldView = view.findViewWithTag("promo_shield");
                if (shieldView != null) {
                    shieldView.setVisibility(View.GONE);
                }
                view.setBackground(null);
            }
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    /**
     * Forwards only when the wrapped adapter is a BaseAdapter; otherwise nothing happens.
     */
    public void notifyDataSetChanged() {
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter, so its change notifications reach the
        // list directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
