package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import androidx.annotation.Nullable;

/**
 * A mail list item that may carry the status of an order it tells about, and its extended status.
 */
public interface OrderStatus {

    @Nullable
    String getOrderStatus();

    @Nullable
    String getOrderExtendStatus();
}
