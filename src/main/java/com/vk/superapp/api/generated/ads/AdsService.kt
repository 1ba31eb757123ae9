/*
 * Defines Ads API calls as default interface methods, each building an InternalApiMethodCall for a
 * named method, attaching parameters and giving it a lambda that decodes the raw response. The
 * lambda parses the text with the shared GsonHolder instance into a RootResponseDto parameterized
 * by the result type and returns its response field. Parameters are added in apply after the call
 * object is built. Nullable arguments are added only when non-null, so omitted ones never reach
 * the parameter list.
 */
package com.vk.superapp.api.generated.ads

import com.google.gson.reflect.TypeToken
import com.vk.api.generated.ads.dto.AdsRetargetingHit
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

public interface AdsService {
    public fun adsConversionHit(
        pixelCode: String,
        conversionEvent: String,
        conversionValue: Float? = null,
        httpRef: String? = null,
        appId: Int? = null,
    ): ApiMethodCall<BaseBoolInt> = InternalApiMethodCall<BaseBoolInt>("ads.conversionHit") {
            // TypeToken.getParameterized builds the full generic type at runtime, since a plain
            // class literal would lose the BaseBoolInt argument to erasure and Gson could not type
            // the response field.
            GsonHolder.gson.fromJson<RootResponseDto<BaseBoolInt>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, BaseBoolInt::class.java).type).response
        }.apply {
                // Pixel code and conversion event are required and are always added.
                addParam("pixel_code", pixelCode)
                addParam("conversion_event", conversionEvent)
                if (conversionValue != null) {
                    addParam("conversion_value", conversionValue)
                }
                if (httpRef != null) {
                    addParam("http_ref", httpRef)
                }
                if (appId != null) {
                    addParam("app_id", appId)
                }
        }

    /**
     * Only pixelCode is required, and the other seven arguments default to null and are skipped
     * when unset.
     */
    public fun adsRetargetingHit(
        pixelCode: String,
        event: String? = null,
        targetGroupId: Int? = null,
        priceListId: Int? = null,
        productsEvent: String? = null,
        productsParams: String? = null,
        httpRef: String? = null,
        appId: Int? = null,
    ): ApiMethodCall<AdsRetargetingHit> = InternalApiMethodCall<AdsRetargetingHit>("ads.retargetingHit") {
            // Decodes into AdsRetargetingHit with the same RootResponseDto wrapping as
            // adsConversionHit.
            GsonHolder.gson.fromJson<RootResponseDto<AdsRetargetingHit>>(it,
            TypeToken.getParameterized(RootResponseDto::class.java, AdsRetargetingHit::class.java).type).response
        }.apply {
                addParam("pixel_code", pixelCode)
                if (event != null) {
                    addParam("event", event)
                }
                if (targetGroupId != null) {
                    addParam("target_group_id", targetGroupId)
                }
                if (priceListId != null) {
                    addParam("price_list_id", priceListId)
                }
                if (productsEvent != null) {
                    addParam("products_event", productsEvent)
                }
                if (productsParams != null) {
                    addParam("products_params", productsParams)
                }
                if (httpRef != null) {
                    addParam("http_ref", httpRef)
                }
                if (appId != null) {
                    addParam("app_id", appId)
                }
        }
}
