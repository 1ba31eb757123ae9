package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.pelraro.config.Configuration;

/**
 * Shows the status of the order a mail tells about (its status, then its extended status) in the
 * row's order container, and marks such rows highlighted; both only while the configuration has
 * order statuses on.
 */
public class OrderBinder {

    private final Context context;
    private final boolean enabled;

    public OrderBinder(Context context, Configuration configuration) {
        this.context = context;
        this.enabled = configuration.isOrderStatusEnabled();
    }

    public boolean shouldHighlight(OrderStatus item) {
        return enabled && !TextUtils.isEmpty(item.getOrderStatus());
    }

    /**
     * A row without an order (or with order statuses off) leaves the container empty and gone.
     */
    public void bind(@Nullable ViewGroup orderContainer, OrderStatus item) {
        if (orderContainer == null) {
            return;
        }
        orderContainer.removeAllViews();
        if (!shouldHighlight(item)) {
            orderContainer.setVisibility(View.GONE);
            return;
        }
        TextView status = new TextView(context);
        String extendStatus = item.getOrderExtendStatus();
        status.setText(TextUtils.isEmpty(extendStatus) ? item.getOrderStatus() : item.getOrderStatus() + ", " + extendStatus);
        orderContainer.addView(status);
        orderContainer.setVisibility(View.VISIBLE);
    }
}
