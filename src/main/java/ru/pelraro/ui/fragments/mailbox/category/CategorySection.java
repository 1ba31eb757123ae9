/*
 * Supplies the rows of a category option section: each row is inflated from a layout once, its
 * child views cached in a holder stored as the row's tag, and then rebound with the item's icon,
 * tint, name and highlight state. Highlighted items are drawn highlighted and reported as
 * disabled, so they cannot be picked.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.OptionSection;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.uikit.view.HightLightedLayout;

public class CategorySection extends OptionSection<SelectCategoryPresenter.View.ViewModel> {

    CategorySection(Context context, List<SelectCategoryPresenter.View.ViewModel> items) {
        super(context, items);
    }

    /**
     * The drawable is mutated before tinting so the colour change stays on this row instead of
     * altering state shared by other drawables loaded from the same resource.
     */
    private void bindViewHolder(int position, ViewHolder viewHolder) {
        SelectCategoryPresenter.View.ViewModel item = getItem(position);
        viewHolder.layoutView.setHighlighted(item.isHighlighted());
        Drawable icon = VectorDrawableCompat.create(viewHolder.iconView.getResources(),
                item.getIcon(), null).mutate();
        Colorizer.colorize(icon, item.getIconTintColor());
        viewHolder.iconView.setImageDrawable(icon);
        viewHolder.nameView.setText(item.getName());
        viewHolder.nameView.setHighlighted(item.isHighlighted());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and given a holder; a recycled row reuses the holder in its
        // tag, so convertView must come from this section.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_category_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(position, holder);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isHighlighted();
    }

    /**
     * Caches the three child lookups so binding avoids findViewById on every row.
     */
    private static class ViewHolder {
        HighlightedTextView nameView;
        ImageView iconView;
        HightLightedLayout layoutView;

        public ViewHolder(View view) {
            nameView = (HighlightedTextView) view.findViewById(R.id.category_name);
            iconView = (ImageView) view.findViewById(R.id.category_icon);
            layoutView = (HightLightedLayout) view.findViewById(R.id.category_layout);
        }
    }
}
