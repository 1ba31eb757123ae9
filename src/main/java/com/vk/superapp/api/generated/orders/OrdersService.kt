/*
 * Builds request descriptions for the orders API methods, one method per remote call. Each method
 * creates an InternalApiMethodCall under the remote method name and gives it a parser. The parser
 * reads the JSON into a RootResponseDto of that method's result type and returns only its response
 * field. The method then adds its arguments as named parameters and hands back the call without
 * sending it. Optional arguments left null are not added. The nested Restrictions objects hold
 * lower bounds equal to the 0 passed with each integer id.
 */
package com.vk.superapp.api.generated.orders

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.base.dto.BaseOkResponse
import com.vk.api.generated.orders.dto.OrdersAppOrderItem
import com.vk.api.generated.orders.dto.OrdersAppSubscriptionItem
import com.vk.api.generated.orders.dto.OrdersBuyItemResponse
import com.vk.api.generated.orders.dto.OrdersConfirmOrderAutoBuyChecked
import com.vk.api.generated.orders.dto.OrdersSubscription
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

/**
 * Every method here has a default body, so an implementation needs no overrides at all.
 */
interface OrdersService {
  /**
   * Buys an item. Only appId and type are required, and the three optional arguments are added
   * only when they are given.
   */
  fun ordersBuyItem(
    appId: Int,
    type: String,
    votes: Int? = null,
    item: String? = null,
    orderId: Int? = null,
  ): ApiMethodCall<OrdersBuyItemResponse> {
    // The lambda is the parser, and `it` is the raw response it receives.
    val call =
        InternalApiMethodCall("orders.buyItem") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<OrdersBuyItemResponse>>(
                  it,
                  TypeToken.getParameterized(
                      RootResponseDto::class.java,
                      OrdersBuyItemResponse::class.java,
                  ).type,
              )
          // The envelope is dropped and only its payload becomes the call's result.
          root.response
        }
    // The 0 equals OrdersBuyItemRestrictions.APP_ID_MIN.
    call.addParam("app_id", appId, 0)
    call.addParam("type", type)
    // A null argument is skipped entirely rather than sent as an empty value. For example,
    // ordersBuyItem(7, "x") adds only app_id and type.
    votes?.let { call.addParam("votes", it, 0) }
    item?.let { call.addParam("item", it) }
    orderId?.let { call.addParam("order_id", it, 0) }
    return call
  }

  /**
   * Unlike the confirm methods, this result is a BaseBoolInt rather than a BaseOkResponse.
   */
  fun ordersCancelUserSubscription(appId: Int, subscriptionId: Int):
      ApiMethodCall<BaseBoolInt> {
    val call =
        InternalApiMethodCall("orders.cancelUserSubscription") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(
                  it,
                  TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolInt::class.java).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("subscription_id", subscriptionId, 0)
    return call
  }

  /**
   * All three of appId, orderId and confirmHash are required, and two more flags are added only
   * when given.
   */
  fun ordersConfirmOrder(
    appId: Int,
    orderId: Int,
    confirmHash: String,
    autoBuyChecked: OrdersConfirmOrderAutoBuyChecked? = null,
    noInapp: Boolean? = null,
  ): ApiMethodCall<BaseOkResponse> {
    val call =
        InternalApiMethodCall("orders.confirmOrder") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(
                  it,
                  TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("order_id", orderId, 0)
    call.addParam("confirm_hash", confirmHash)
    // The enum is sent through its value field.
    autoBuyChecked?.let { call.addParam("auto_buy_checked", it.value) }
    // This uses the Boolean overload of addParam, not the integer one with a lower bound.
    noInapp?.let { call.addParam("no_inapp", it) }
    return call
  }

  /**
   * This takes the same three arguments as ordersConfirmOrder but has no optional flags.
   */
  fun ordersConfirmSubscription(
    appId: Int,
    orderId: Int,
    confirmHash: String,
  ): ApiMethodCall<BaseOkResponse> {
    val call =
        InternalApiMethodCall("orders.confirmSubscription") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<BaseOkResponse>>(
                  it,
                  TypeToken.getParameterized(RootResponseDto::class.java, BaseOkResponse::class.java).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("order_id", orderId, 0)
    call.addParam("confirm_hash", confirmHash)
    return call
  }

  /**
   * The item is identified by a String, while orderId is optional.
   */
  fun ordersCreateOrder(
    appId: Int,
    itemId: String,
    orderId: Int? = null,
  ): ApiMethodCall<OrdersAppOrderItem> {
    val call =
        InternalApiMethodCall("orders.createOrder") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<OrdersAppOrderItem>>(
                  it,
                  TypeToken.getParameterized(RootResponseDto::class.java, OrdersAppOrderItem::class.java).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("item_id", itemId)
    orderId?.let { call.addParam("order_id", it, 0) }
    return call
  }

  /**
   * This mirrors ordersCreateOrder but calls a different remote method and parses an
   * OrdersAppSubscriptionItem.
   */
  fun ordersCreateSubscription(
    appId: Int,
    itemId: String,
    orderId: Int? = null,
  ): ApiMethodCall<OrdersAppSubscriptionItem> {
    val call =
        InternalApiMethodCall("orders.createSubscription") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<OrdersAppSubscriptionItem>>(
                  it,
                  TypeToken.getParameterized(
                      RootResponseDto::class.java,
                      OrdersAppSubscriptionItem::class.java,
                  ).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("item_id", itemId)
    orderId?.let { call.addParam("order_id", it, 0) }
    return call
  }

  fun ordersGetUserSubscription(appId: Int, subscriptionId: Int):
      ApiMethodCall<OrdersSubscription> {
    val call =
        InternalApiMethodCall("orders.getUserSubscription") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<OrdersSubscription>>(
                  it,
                  TypeToken.getParameterized(RootResponseDto::class.java, OrdersSubscription::class.java).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("subscription_id", subscriptionId, 0)
    return call
  }

  /**
   * This returns the same item type as ordersCreateSubscription and adds order_id only when it is
   * non-null.
   */
  fun ordersResumeSubscription(
    appId: Int,
    subscriptionId: Int,
    orderId: Int? = null,
  ): ApiMethodCall<OrdersAppSubscriptionItem> {
    val call =
        InternalApiMethodCall("orders.resumeSubscription") {
          val root =
              GsonHolder.gson.fromJson<RootResponseDto<OrdersAppSubscriptionItem>>(
                  it,
                  TypeToken.getParameterized(
                      RootResponseDto::class.java,
                      OrdersAppSubscriptionItem::class.java,
                  ).type,
              )
          root.response
        }
    call.addParam("app_id", appId, 0)
    call.addParam("subscription_id", subscriptionId, 0)
    orderId?.let { call.addParam("order_id", it, 0) }
    return call
  }

  /**
   * These are lower bounds for ordersBuyItem's integer arguments. They are stored as Long although
   * the arguments are Int.
   */
  object OrdersBuyItemRestrictions {
    const val APP_ID_MIN: Long = 0

    const val VOTES_MIN: Long = 0

    const val ORDER_ID_MIN: Long = 0
  }

  /**
   * These are the bounds for both ids taken by ordersCancelUserSubscription.
   */
  object OrdersCancelUserSubscriptionRestrictions {
    const val APP_ID_MIN: Long = 0

    const val SUBSCRIPTION_ID_MIN: Long = 0
  }

  /**
   * These are the bounds for the two ids of ordersConfirmOrder, while confirm_hash has none.
   */
  object OrdersConfirmOrderRestrictions {
    const val APP_ID_MIN: Long = 0

    const val ORDER_ID_MIN: Long = 0
  }

  object OrdersConfirmSubscriptionRestrictions {
    const val APP_ID_MIN: Long = 0

    const val ORDER_ID_MIN: Long = 0
  }

  /**
   * ORDER_ID_MIN applies here only when the optional orderId is given.
   */
  object OrdersCreateOrderRestrictions {
    const val APP_ID_MIN: Long = 0

    const val ORDER_ID_MIN: Long = 0
  }

  object OrdersCreateSubscriptionRestrictions {
    const val APP_ID_MIN: Long = 0

    const val ORDER_ID_MIN: Long = 0
  }

  object OrdersGetUserSubscriptionRestrictions {
    const val APP_ID_MIN: Long = 0

    const val SUBSCRIPTION_ID_MIN: Long = 0
  }

  /**
   * This object holds the most bounds of any here, one for each of ordersResumeSubscription's
   * three integer arguments.
   */
  object OrdersResumeSubscriptionRestrictions {
    const val APP_ID_MIN: Long = 0

    const val SUBSCRIPTION_ID_MIN: Long = 0

    const val ORDER_ID_MIN: Long = 0
  }
}
