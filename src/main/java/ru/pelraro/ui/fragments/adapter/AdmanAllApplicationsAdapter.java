/*
 * Shows app-wall banners in a list view, inflating one row layout per new row and keeping its
 * child views in a ViewHolder stored as the row's tag. Each getView call fills the row from the
 * banner at that position: the icon, the title, an optional description and an optional
 * cross-promo icon. The first time a banner id appears, it reports that banner as shown to the ads
 * manager singleton for this adapter's slot. The record of reported ids lives only as long as this
 * adapter instance, so a new adapter reports the same banners again.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;

public class AdmanAllApplicationsAdapter extends BaseAdapter {

    private List<NativeAppwallBanner> banners;
    private LayoutInflater inflater;
    private Context context;
    private int slot;
    /**
     * Ids of banners already reported as shown; it is a list, so each contains check scans every
     * id recorded so far.
     */
    private List<String> shownIds;

    public AdmanAllApplicationsAdapter(Context context, List<NativeAppwallBanner> banners, int slot) {
        this.context = context;
        this.banners = banners;
        this.slot = slot;
        inflater = LayoutInflater.from(context);
        shownIds = new ArrayList<>();
    }

    private static class ViewHolder {
        ImageView leftIcon;
        ImageView crossPromoIcon;
        TextView title;
        TextView description;
    }

    /**
     * A null ImageData or a missing bitmap falls back to the placeholder drawable, so a recycled
     * row never keeps the previous banner's image.
     */
    private void setIconImage(ImageView imageView, ImageData icon) {
        if (icon != null && icon.getBitmap() != null) {
            imageView.setImageBitmap(icon.getBitmap());
        } else {
            imageView.setImageResource(R.drawable.ic_adman_all_apps_placeholder);
        }
    }

    @Override
    public NativeAppwallBanner getItem(int position) {
        return banners.get(position);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than banner identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a ViewHolder; a reused convertView must already carry the
        // tag set below, because the cast after this block relies on it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adman_all_apps_list_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
            viewHolder.title = (TextView) convertView.findViewById(com.vk.qr.R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
            viewHolder.crossPromoIcon = (ImageView) convertView.findViewById(R.id.icon_crosspromo);
            convertView.setTag(viewHolder);
        }
        NativeAppwallBanner banner = getItem(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        setIconImage(viewHolder.leftIcon, banner.getIcon());
        viewHolder.title.setText(banner.getTitle());
        // An empty or null description is GONE and takes no space, so the title row closes up.
        viewHolder.description.setVisibility(TextUtils.isEmpty(banner.getDescription()) ? View.GONE : View.VISIBLE);
        viewHolder.description.setText(banner.getDescription());
        // INVISIBLE, not GONE, keeps the icon's space; the placeholder is still set on the hidden
        // view by the next call.
        viewHolder.crossPromoIcon.setVisibility(null == banner.getCrossNotifIcon() ? View.INVISIBLE : View.VISIBLE);
        setIconImage(viewHolder.crossPromoIcon, banner.getCrossNotifIcon());
        // each banner is reported only the first time it is shown
        if (!shownIds.contains(banner.getId())) {
            shownIds.add(banner.getId());
            MyTargetAdsManagerImpl.getInstance(context).onBannerShown(slot, banner);
        }
        return convertView;
    }
}
