/*
 * Renders appwall banner sections in the folder list style, through the header, banner and section
 * hooks of AbstractMyTargetSectionsAdapter. A section header shows the title, a "new" label when a
 * banner is highlighted, and the ad label. Banner rows and the per-section "more" row share one
 * layout and holder type, and headers use another. Layout and icon ids come from overridable
 * methods, and every banner row that is bound sends an analytics view event.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativeAppwallBanner;
import com.vk.qr.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;

public class MyTargetSectionsAdapter extends AbstractMyTargetSectionsAdapter {


    private final LayoutInflater inflater;

    public MyTargetSectionsAdapter(Context context) {
        // Starts with an empty, mutable section list.
        this(context, new ArrayList<MyTargetSection>());
    }

    public MyTargetSectionsAdapter(Context context, List<MyTargetSection> items) {
        super(items, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View getSectionView(int groupPosition, MyTargetSection item, View convertView, ViewGroup parent) {
        // The "more" row reuses the banner layout, so every banner-specific part is set here;
        // otherwise a recycled banner row would keep its description and icons.
        if (convertView == null) {
            convertView = inflater.inflate(getBannerLayoutResId(), null);
        }
        BannerViewHolder holder = getBannerViewHolder(convertView);
        holder.label.setText(getContext().getString(com.my.mail.R.string.more));
        holder.leftIcon.setImageResource(getMoreIconResId());

        holder.description.setVisibility(View.GONE);
        holder.highlightedIcon.setVisibility(View.INVISIBLE);
        holder.crossPromoIcon.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    protected View getBannerView(int childPosition, NativeAppwallBanner item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getBannerLayoutResId(), null);
        }
        BannerViewHolder holder = getBannerViewHolder(convertView);
        holder.label.setText(item.getTitle());
        // A null or empty description hides the text view, but the text is still assigned.
        holder.description.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        holder.description.setText(item.getDescription());
        loadIcon(holder.leftIcon, item.getIcon());
        // The highlight marker shows only for a highlighted banner with no cross-promotion icon;
        // when that icon exists, the cross-promotion icon shows instead.
        holder.highlightedIcon.setVisibility(item.isItemHighlight() && item.getCrossNotifIcon() == null ? View.VISIBLE : View.INVISIBLE);
        holder.crossPromoIcon.setVisibility(item.getCrossNotifIcon() == null ? View.INVISIBLE : View.VISIBLE);
        loadIcon(holder.crossPromoIcon, item.getCrossNotifIcon());
        // Fires on every bind, including rebinding while scrolling, with the child position as the
        // value.
        MailAppDependencies.analytics(getContext()).folderListActionAppView(childPosition);
        return convertView;
    }

    @Override
    protected View getHeaderView(int groupPosition, MyTargetSection item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getSectionLayoutResId(), parent, false);
            // An empty click listener makes the header take taps without any action, so a tap does
            // not fall through to the list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        SectionHeaderViewHolder holder = getSectionHeaderViewHolder(convertView);
        holder.title.setText(item.getTitle());
        holder.rightLabel.setVisibility(item.hasHighlightedBanner() ? View.VISIBLE : View.GONE);
        String newLabel = getContext().getResources().getText(com.my.mail.R.string.adman_new).toString();
        // Upper-cases only the first character of the resource text, which must be non-empty for
        // substring(0, 1).
        newLabel = newLabel.substring(0, 1).toUpperCase() + newLabel.substring(1);
        holder.rightLabel.setText(newLabel);
        holder.adLabel.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Falls back to the placeholder drawable when there is no image data or no loaded bitmap;
     * nothing is fetched here.
     */
    private void loadIcon(ImageView iconView, ImageData item) {
        if (item == null || item.getBitmap() == null) {
            iconView.setImageResource(com.my.mail.R.drawable.ic_adman_folders_placeholder);
        } else {
            iconView.setImageBitmap(item.getBitmap());
        }
    }

    /**
     * When the view has no tag, the holder is built by looking up the layout's ids; otherwise the
     * tag is cast, so any tag set on these views must be a BannerViewHolder.
     */
    private BannerViewHolder getBannerViewHolder(View convertView) {
        Object holderObject = convertView.getTag();
        BannerViewHolder holder;
        if (holderObject == null) {
            holder = new BannerViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.leftIcon = (ImageView) convertView.findViewById(com.my.mail.R.id.left_icon);
            holder.crossPromoIcon = (ImageView) convertView.findViewById(com.my.mail.R.id.icon_crosspromo);
            holder.highlightedIcon = convertView.findViewById(com.my.mail.R.id.icon_highlighted);
            holder.description = (TextView) convertView.findViewById(com.my.mail.R.id.description);
        } else {
            holder = (BannerViewHolder) holderObject;
        }
        return holder;
    }

    private SectionHeaderViewHolder getSectionHeaderViewHolder(View convertView) {
        // Works like getBannerViewHolder, but for header views; a non-null tag must be a
        // SectionHeaderViewHolder.
        Object holderObject = convertView.getTag();
        SectionHeaderViewHolder holder;
        if (holderObject == null) {
            holder = new SectionHeaderViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.text);
            holder.rightLabel = (TextView) convertView.findViewById(com.my.mail.R.id.section_right_label);
            holder.adLabel = convertView.findViewById(com.my.mail.R.id.section_ad_label);
        } else {
            holder = (SectionHeaderViewHolder) holderObject;
        }
        return holder;
    }


    private static class BannerViewHolder {
        TextView label;
        ImageView leftIcon;
        ImageView crossPromoIcon;
        TextView description;
        View highlightedIcon;
    }

    private static class SectionHeaderViewHolder {
        TextView title;
        TextView rightLabel;
        View adLabel;
    }

    @DrawableRes
    protected int getMoreIconResId(){
        return com.my.mail.R.drawable.ic_all_apps;
    }

    @LayoutRes
    protected int getBannerLayoutResId(){
        return com.my.mail.R.layout.folder_list_banner_item;
    }

    @LayoutRes
    protected int getSectionLayoutResId(){
        return com.my.mail.R.layout.folder_list_section_item;
    }
}
