/*
 * Builds requests for the superApp.get, superApp.getAnimations, superApp.getBirthday and
 * superApp.markBadgeAsClicked API methods as ApiMethodCall objects. Each default interface method
 * creates an InternalApiMethodCall from a method name and a parser reference, adds the caller's
 * parameters, and returns the call without running it. The top-level factory returns an object
 * that keeps all these defaults. Each private parser reads a RootResponseDto wrapper around its
 * DTO with the shared GsonHolder.gson and returns only the inner response. The constants in
 * SuperAppGetRestrictions repeat the length bounds passed to addParam.
 */
package com.vk.superapp.api.generated.superApp

import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.superApp.dto.SuperAppActiveFeature
import com.vk.api.generated.superApp.dto.SuperAppGetAnimationsResponse
import com.vk.api.generated.superApp.dto.SuperAppGetBirthdayResponse
import com.vk.api.generated.superApp.dto.SuperAppGetPermissions
import com.vk.api.generated.superApp.dto.SuperAppGetResponse
import com.vk.api.generated.superApp.dto.SuperAppMarkBadgeAsClickedResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto

interface SuperAppService {
    /**
     * Every parameter defaults to null, and a null argument is skipped rather than sent. For
     * example, superAppGet(latitude = 55.7f) adds only the latitude parameter.
     */
    fun superAppGet(
        filter: List<String>? = null,
        activeFeatures: List<SuperAppActiveFeature>? = null,
        latitude: Float? = null,
        longitude: Float? = null,
        localTime: String? = null,
        headsetOn: Boolean? = null,
        permissions: List<SuperAppGetPermissions>? = null,
        renewQueue: Boolean? = null,
        locationOn: Boolean? = null,
        locationProvider: String? = null,
        locationTrackingAllowed: Boolean? = null,
        isVpn: Boolean? = null,
    ): ApiMethodCall<SuperAppGetResponse> = InternalApiMethodCall("superApp.get", ::parseSuperAppGetResponse).apply {
        if(filter != null) addParam("filter", filter)
        // Maps each SuperAppActiveFeature to its value field, so the request carries those values
        // in the list's order.
        if(activeFeatures != null) addParam("active_features", activeFeatures.map { it.value })
        if(latitude != null) addParam("latitude", latitude)
        if(longitude != null) addParam("longitude", longitude)
        // The bounds 10 and 35 are the same as LOCAL_TIME_MIN_LENGTH and LOCAL_TIME_MAX_LENGTH
        // below. If either side changes, the other must be updated by hand.
        if(localTime != null) addParam("local_time", localTime, 10, 35)
        if(headsetOn != null) addParam("headset_on", headsetOn)
        // Permissions are sent the same way as activeFeatures, as the value field of each element.
        if(permissions != null) addParam("permissions", permissions.map { it.value })
        if(renewQueue != null) addParam("renew_queue", renewQueue)
        if(locationOn != null) addParam("location_on", locationOn)
        // Only an upper bound is given, by name; it equals LOCATION_PROVIDER_MAX_LENGTH.
        if(locationProvider != null) addParam("location_provider", locationProvider, maxLength = 35)
        if(locationTrackingAllowed != null) addParam("location_tracking_allowed", locationTrackingAllowed)
        if(isVpn != null) addParam("is_vpn", isVpn)
    }

    /**
     * Adds no parameters, so the request carries only the method name; superAppGetBirthday below
     * works the same way.
     */
    fun superAppGetAnimations(): ApiMethodCall<SuperAppGetAnimationsResponse> =
        InternalApiMethodCall("superApp.getAnimations", ::parseSuperAppGetAnimationsResponse)

    fun superAppGetBirthday(): ApiMethodCall<SuperAppGetBirthdayResponse> =
        InternalApiMethodCall("superApp.getBirthday", ::parseSuperAppGetBirthdayResponse)

    /**
     * Unlike superAppGet's optional arguments, uid is non-null and is always added.
     */
    fun superAppMarkBadgeAsClicked(uid: String): ApiMethodCall<SuperAppMarkBadgeAsClickedResponse> =
        InternalApiMethodCall("superApp.markBadgeAsClicked", ::parseSuperAppMarkBadgeAsClickedResponse).apply {
            addParam("uid", uid)
        }

    /**
     * Ограничения для метода VKApiMethod#superApp.get
     */
    object SuperAppGetRestrictions {
        /**
         * Минимальная длина значения параметра local_time
         */
        const val LOCAL_TIME_MIN_LENGTH: Int = 10

        /**
         * Максимальная длина значения параметра local_time
         */
        const val LOCAL_TIME_MAX_LENGTH: Int = 35

        /**
         * Максимальная длина значения параметра location_provider
         */
        const val LOCATION_PROVIDER_MAX_LENGTH: Int = 35
    }
}

/**
 * Создаёт реализацию сервиса, использующую методы интерфейса по умолчанию
 */
fun SuperAppService(): SuperAppService = object : SuperAppService {}

private fun parseSuperAppGetResponse(reader: JsonReader): SuperAppGetResponse {
    // getParameterized keeps SuperAppGetResponse as the type argument of the generic
    // RootResponseDto. With a plain class token, erasure would hide the inner type, and Gson could
    // not build the DTO.
    val type = TypeToken.getParameterized(RootResponseDto::class.java, SuperAppGetResponse::class.java).type
    // The wrapper object is dropped and only its response field is returned to the call.
    return GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetResponse>>(reader, type).response
}

private fun parseSuperAppGetAnimationsResponse(reader: JsonReader): SuperAppGetAnimationsResponse {
    val type =
        TypeToken.getParameterized(RootResponseDto::class.java, SuperAppGetAnimationsResponse::class.java).type
    return GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetAnimationsResponse>>(reader, type).response
}

private fun parseSuperAppGetBirthdayResponse(reader: JsonReader): SuperAppGetBirthdayResponse {
    val type =
        TypeToken.getParameterized(RootResponseDto::class.java, SuperAppGetBirthdayResponse::class.java).type
    return GsonHolder.gson.fromJson<RootResponseDto<SuperAppGetBirthdayResponse>>(reader, type).response
}

private fun parseSuperAppMarkBadgeAsClickedResponse(reader: JsonReader): SuperAppMarkBadgeAsClickedResponse {
    val type =
        TypeToken.getParameterized(RootResponseDto::class.java, SuperAppMarkBadgeAsClickedResponse::class.java).type
    return GsonHolder.gson.fromJson<RootResponseDto<SuperAppMarkBadgeAsClickedResponse>>(reader, type).response
}
