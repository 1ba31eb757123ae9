package com.vk.api.generated.groups.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @param status - Donation availability.
 * @param maxPrice - Max available amount.
 * @param priceForUser - Amount prepared by the user
 * @param nextPaymentDate - Date of subscription next payment.
 * @param minPrice - Min available amount.
 * @param currentPeriod - Current period number
 * @param isYearSubscriptionAvailable - Whether year subscription is available
 */
@Parcelize
data class GroupsGroupDonutPaymentInfo(
    @SerializedName("status")
    val status: Status,
    @SerializedName("max_price")
    val maxPrice: Int? = null,
    @SerializedName("price_for_user")
    val priceForUser: Int? = null,
    @SerializedName("next_payment_date")
    val nextPaymentDate: Int? = null,
    @SerializedName("min_price")
    val minPrice: Int? = null,
    @SerializedName("current_period")
    val currentPeriod: Int? = null,
    @SerializedName("is_year_subscription_available")
    val isYearSubscriptionAvailable: Boolean? = null
) : Parcelable {
    /**
     * Parcelable so the status can be written into a parcel with GroupsGroupDonutPaymentInfo;
     * value repeats the string Gson reads through each constant's SerializedName.
     */
    @Parcelize
    enum class Status(val value: String) : Parcelable {
        /**
         * Keep each SerializedName equal to its value string, because Gson matches the JSON by the
         * annotation while code reading value sees the other.
         */
        @SerializedName("can_subscribe")
        CAN_SUBSCRIBE("can_subscribe"),
        @SerializedName("can_resubscribe")
        CAN_RESUBSCRIBE("can_resubscribe"),
        @SerializedName("can_change_amount")
        CAN_CHANGE_AMOUNT("can_change_amount"),
        @SerializedName("forbidden")
        FORBIDDEN("forbidden");
    }
}
