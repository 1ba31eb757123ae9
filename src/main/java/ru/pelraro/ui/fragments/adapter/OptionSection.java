/*
 * Base list adapter for one section of an options list. It holds the items, an inflater and
 * display flags, and subclasses read these when they build rows in getView. The placeholder and
 * top-shadow accessors are protected so subclasses can derive them from their own state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class OptionSection<T> extends BaseAdapter {

    private final Context context;
    private List<T> items;
    private final LayoutInflater inflater;
    /**
     * Holds a View visibility constant, GONE by default; the setter stores any int as given.
     */
    private int topPlaceholderVisibility = View.GONE;
    private boolean topShadowVisibilityEnabled;

    protected boolean visible = true;
    protected boolean animated = false;

    public OptionSection(final Context context, final List<T> items) {
        this(context, items, false);
    }

    public OptionSection(final Context context, final List<T> items, final boolean topShadowVisibilityEnabled) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.topShadowVisibilityEnabled = topShadowVisibilityEnabled;
    }

    /**
     * Always GONE in this class; subclasses override it to show a bottom placeholder.
     */
    protected int getBottomPlaceholderVisibility() {
        return View.GONE;
    }

    public Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    protected int getTopPlaceholderVisibility() {
        return topPlaceholderVisibility;
    }

    protected boolean isTopShadowVisibilityEnabled() {
        return topShadowVisibilityEnabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setItems(final List<T> newItems) {
        // Only replaces the list reference, with no observer notification, so notifyDataSetChanged
        // is needed for the list to redraw.
        this.items = newItems;
    }

    public void setTopPlaceholderVisibility(final int topPlaceholderVisibility) {
        this.topPlaceholderVisibility = topPlaceholderVisibility;
    }

    public void setTopShadowVisibilityEnabled(final boolean topShadowVisibilityEnabled) {
        this.topShadowVisibilityEnabled = topShadowVisibilityEnabled;
    }

    public void setVisible(final boolean visibility) {
        this.visible = visibility;
    }

    public void setAnimated(final boolean animate) {
        this.animated = animate;
    }
}
