/*
 * Describes device and network data for statistics events and how Gson turns it into JSON.
 * DeviceInfoItem copies its four transient text fields into FilteredString wrappers built with
 * LengthLimits.maxLength values, so reflective Gson writes those wrappers under the wire names and
 * leaves the raw fields out. Its PersistenceSerializer instead reads and writes the raw values
 * under the same keys, and deserialize goes back through the constructor so the wrappers are
 * rebuilt. NetworkInfo carries a network type enum mapped by SerializedName and an optional
 * effective type written through its own Serializer.
 */
package com.vk.stat.scheme

import util.LengthLimits

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.SerializedName

import java.lang.reflect.Type

interface MobileOfficialAppsCoreDeviceStat {
    /**
     * Системные данные устройства пользователя.
     * @param buildNumber версия сборки
     * @param deviceId идентификатор устройства
     * @param deviceBrand производитель устройства
     * @param deviceModel название модели устройства
     * @param os название операционной системы
     * @param osVersion версия операционной системы
     */
    data class DeviceInfoItem(
        @SerializedName("build_number")
        val buildNumber: Int,
        @SerializedName("device_id")
        val deviceId: String,
        @Transient
        val deviceBrand: String,
        @Transient
        val deviceModel: String,
        @Transient
        val os: String,
        @Transient
        val osVersion: String,
    ) {
        // Serialized forms of the transient fields, limited in length
        @SerializedName("device_brand")
        val filteredDeviceBrand: FilteredString = FilteredString(LengthLimits.maxLength(128))
        @SerializedName("device_model")
        val filteredDeviceModel: FilteredString = FilteredString(LengthLimits.maxLength(256))
        @SerializedName("os")
        val filteredOs: FilteredString = FilteredString(LengthLimits.maxLength(16))
        @SerializedName("os_version")
        val filteredOsVersion: FilteredString = FilteredString(LengthLimits.maxLength(128))

        /**
         * Kotlin runs property initializers and init blocks in declaration order, so this block
         * must stay below the four FilteredString fields; placed above them it would assign into
         * fields that are still null.
         */
        init {
            filteredDeviceBrand.value = deviceBrand
            filteredDeviceModel.value = deviceModel
            filteredOs.value = os
            filteredOsVersion.value = osVersion
        }

        /**
         * Handles the persisted form: it writes the raw, unfiltered strings, and reading goes
         * through the primary constructor, so init fills the filtered wrappers again from the
         * stored values.
         */
        class PersistenceSerializer :
            JsonSerializer<DeviceInfoItem>,
            JsonDeserializer<DeviceInfoItem> {
            /**
             * Because of the cast, a JSON array or primitive throws ClassCastException instead of
             * returning null.
             */
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): DeviceInfoItem? = with(json as JsonObject) {
                DeviceInfoItem(
                    buildNumber = getInt("build_number"),
                    deviceId = getString("device_id"),
                    deviceBrand = getString("device_brand"),
                    deviceModel = getString("device_model"),
                    os = getString("os"),
                    osVersion = getString("os_version")
                )
            }

            override fun serialize(
                src: DeviceInfoItem,
                typeOfSrc: Type?,
                context: JsonSerializationContext?
            ): JsonElement = JsonObject().also { json ->
                json.addProperty("build_number", src.buildNumber)
                json.addProperty("device_id", src.deviceId)
                // The raw deviceBrand is stored here, not filteredDeviceBrand, so the saved text
                // is exactly what was passed to the constructor.
                json.addProperty("device_brand", src.deviceBrand)
                json.addProperty("device_model", src.deviceModel)
                json.addProperty("os", src.os)
                json.addProperty("os_version", src.osVersion)
            }
        }
    }

    /**
     * Информация о сети клиента.
     * @param networkType тип сетевого подключения пользователя
     * @param networkEffectiveType реальный эффективный тип канала связи клиента
     */
    data class NetworkInfo(
        @SerializedName("network_type")
        val networkType: NetworkType,
        @SerializedName("network_effective_type")
        val networkEffectiveType: NetworkEffectiveType? = null,
    ) {
        /**
         * тип сетевого подключения пользователя
         */
        enum class NetworkType {
            @SerializedName("UNKNOWN")
            UNKNOWN,
            @SerializedName("OTHER")
            OTHER,
            @SerializedName("WIFI")
            WIFI,
            @SerializedName("EDGE")
            EDGE,
            @SerializedName("GPRS")
            GPRS,
            @SerializedName("LTE")
            LTE,
            @SerializedName("NR")
            NR,
            /**
             * The wire name keeps the mixed case eHRPD while the constant is upper case; the
             * CDMAEVDORev entries below do the same.
             */
            @SerializedName("eHRPD")
            EHRPD,
            @SerializedName("HSDPA")
            HSDPA,
            @SerializedName("HSUPA")
            HSUPA,
            @SerializedName("CDMA")
            CDMA,
            @SerializedName("CDMAEVDORev0")
            CDMAEVDOREV0,
            @SerializedName("CDMAEVDORevA")
            CDMAEVDOREVA,
            @SerializedName("CDMAEVDORevB")
            CDMAEVDOREVB,
            @SerializedName("WCDMA_UMTS")
            WCDMA_UMTS
        }

        /**
         * реальный эффективный тип канала связи клиента
         */
        enum class NetworkEffectiveType(private val `value`: String) {
            /**
             * Gson writes an enum that has no SerializedName by its constant name, such as TWO_G;
             * Serializer writes this value string instead.
             */
            SLOW_2G("slow-2g"),
            TWO_G("2g"),
            THREE_G("3g"),
            FOUR_G("4g"),
            FIVE_G("5g");

            class Serializer : JsonSerializer<NetworkEffectiveType?> {
                /**
                 * For example, FIVE_G becomes the JSON string "5g", and a null effective type,
                 * which is the NetworkInfo default, becomes JSON null.
                 */
                override fun serialize(
                    src: NetworkEffectiveType?,
                    typeOfSrc: Type?,
                    context: JsonSerializationContext?
                ): JsonElement = src?.let { JsonPrimitive(it.value) } ?: JsonNull.INSTANCE
            }
        }
    }
}
