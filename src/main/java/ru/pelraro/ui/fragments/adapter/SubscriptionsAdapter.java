/*
 * Shows subscription offers in a list, with a title and a price-per-period line on each row.
 * setViewModels only swaps the list reference and does not call notifyDataSetChanged. getView uses
 * the holder pattern, so the child views are looked up once per inflated row.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.settings.SubscriptionListPresenter;

public class SubscriptionsAdapter extends BaseAdapter {

    private List<SubscriptionListPresenter.ViewModel> viewModels = new ArrayList<>();

    @Override
    public SubscriptionListPresenter.ViewModel getItem(int position) {
        return viewModels.get(position);
    }

    public void setViewModels(List<SubscriptionListPresenter.ViewModel> viewModels) {
        this.viewModels = viewModels;
    }

    @Override
    public int getCount() {
        return viewModels.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its holder is kept in the view tag; a recycled row takes its
        // holder back from the tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, null);
            holder = new Holder();
            itemView.setTag(holder);
            holder.title = (TextView) itemView.findViewById(com.vk.qr.R.id.title);
            holder.price = (TextView) itemView.findViewById(R.id.price);
        } else {
            holder = (Holder) itemView.getTag();
        }

        SubscriptionListPresenter.ViewModel viewModel = getItem(position);
        holder.title.setText(viewModel.getTitle());
        // The period's string resource is resolved through the parent's context each time a row is
        // bound.
        String periodName = parent.getContext().getString(viewModel.getPeriod().getResId());
        // A price of "99" and a period name of "month" give "99/month".
        holder.price.setText(String.format("%s/%s", viewModel.getPrice(), periodName));

        return itemView;
    }

    private static class Holder {
        private TextView title;
        private TextView price;
    }
}
