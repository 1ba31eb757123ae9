package com.vk.api.generated.widgetsKit.dto

import android.os.Parcelable

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * Describes action object and action arguments.
 */
@Parcelize
sealed class WidgetsKitAction : Parcelable {
    /**
     * @param type - Type of action
     * @param url
     * @param itemId
     */
    @Parcelize
    data class WidgetsKitActionOpenUrl(
        @SerializedName("type")
        val type: Type,
        @SerializedName("url")
        val url: String,
        @SerializedName("item_id")
        val itemId: Int? = null
    ) : WidgetsKitAction() {

        /**
         * Parcelable so the enum can travel inside the parcelized action that holds it.
         */
        @Parcelize
        enum class Type(val value: String): Parcelable {
            /**
             * Gson matches enum constants by this annotation, not by the Kotlin constant name.
             * Keep it equal to value and to the matching branch string in Deserializer.
             */
            @SerializedName("open_url")
            OPEN_URL("open_url"),
        }
    }

    /**
     * @param type - Type of action. `share_me` - allows the user to share a widget in chat.
     */
    @Parcelize
    data class WidgetsKitActionShareMe(
        @SerializedName("type")
        val type: Type
    ) : WidgetsKitAction() {

        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("share_me")
            SHARE_ME("share_me"),
        }
    }

    /**
     * @param type - Type of action
     * @param peerId
     * @param message
     */
    @Parcelize
    data class WidgetsKitActionSendMessage(
        @SerializedName("type")
        val type: Type,
        @SerializedName("peer_id")
        val peerId: Int,
        @SerializedName("message")
        val message: WidgetsKitActionSendMessageMessage
    ) : WidgetsKitAction() {

        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("send_message")
            SEND_MESSAGE("send_message"),
        }
    }

    /**
     * Opens VK internal dialogues.
     * @param type - Type of action
     * @param fallbackAction - Action object used when the internal action can't be performed
     * @param payload
     */
    @Parcelize
    data class WidgetsKitActionVkInternal(
        @SerializedName("type")
        val type: Type,
        @SerializedName("fallback_action")
        val fallbackAction: WidgetsKitAction? = null,
        @SerializedName("payload")
        val payload: WidgetsKitInternalAction? = null
    ) : WidgetsKitAction() {

        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("vk_internal")
            VK_INTERNAL("vk_internal"),
        }
    }

    /**
     * Calls back the widget with a payload
     * @param type - Type of action
     * @param payload - Arguments object passed back to the widget
     */
    @Parcelize
    @TypeParceler<JsonObject, JsonObjectParceler>()
    data class WidgetsKitActionCallback(
        @SerializedName("type")
        val type: Type,
        @SerializedName("payload")
        val payload: JsonObject
    ) : WidgetsKitAction() {

        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("callback")
            CALLBACK("callback"),
        }
    }

    /**
     * Makes a call.
     * @param type - Type of action
     * @param peerId - Peer id of the caller
     */
    @Parcelize
    data class WidgetsKitActionCall(
        @SerializedName("type")
        val type: Type,
        @SerializedName("peer_id")
        val peerId: Int
    ) : WidgetsKitAction() {

        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("call")
            CALL("call"),
        }
    }

    /**
     * Calls the dialog to acquire new permissions from the user.
     * @param type - Type of action
     * @param neededPermissions - Array of permissions to be acquired
     */
    @Parcelize
    data class WidgetsKitActionGrantAccess(
        @SerializedName("type")
        val type: Type,
        @SerializedName("needed_permissions")
        val neededPermissions: List<WidgetsKitPermissions>
    ) : WidgetsKitAction() {

        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("grant_access")
            GRANT_ACCESS("grant_access"),
        }
    }

    /**
     * Opens a VK mini app or game
     * @param type - Type of action
     * @param appLaunchParams - Parameters to pass into the app
     * @param url - Link to a game
     * @param itemId
     */
    @Parcelize
    data class WidgetsKitActionOpenApp(
        @SerializedName("type")
        val type: Type,
        @SerializedName("app_launch_params")
        val appLaunchParams: WidgetsKitActionOpenAppAppLaunchParams,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("item_id")
        val itemId: Int? = null
    ) : WidgetsKitAction() {

        /**
         * One class serves two wire values. Gson picks the constant by its SerializedName text, so
         * each must equal the string the Deserializer routes to this class.
         */
        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("open_mini_app")
            OPEN_MINI_APP("open_mini_app"),
            @SerializedName("open_game")
            OPEN_GAME("open_game"),
        }
    }

    /**
     * Opens mobile apps by deeplink
     * @param type - Type of action
     * @param packageName
     * @param deepLink
     * @param fallbackAction
     */
    @Parcelize
    data class WidgetsKitActionOpenNativeApp(
        @SerializedName("type")
        val type: Type,
        @SerializedName("package_name")
        val packageName: String,
        @SerializedName("deep_link")
        val deepLink: String,
        @SerializedName("fallback_action")
        val fallbackAction: WidgetsKitAction
    ) : WidgetsKitAction() {

        /**
         * Unlike WidgetsKitActionVkInternal, fallbackAction here is non-null. JSON without
         * "fallback_action" still leaves null in it at runtime, because Gson sets fields
         * reflectively and skips Kotlin's null checks.
         */
        @Parcelize
        enum class Type(val value: String): Parcelable {
            @SerializedName("open_native_app")
            OPEN_NATIVE_APP("open_native_app"),
        }
    }

    /**
     * Picks the concrete subclass from the "type" field, so a variant's own fields are read only
     * once its kind is known. A new subclass needs its own branch below, or its JSON ends in the
     * exception there.
     */
    class Deserializer : JsonDeserializer<WidgetsKitAction> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: java.lang.reflect.Type?,
            context: JsonDeserializationContext
        ): WidgetsKitAction {
            // The element must be a JSON object with a "type" member. A non-object makes
            // getAsJsonObject throw IllegalStateException, and a missing "type" makes get return
            // null, so asString throws NullPointerException.
            val discriminator = json.getAsJsonObject().get("type").asString
            // Both "open_mini_app" and "open_game" map to WidgetsKitActionOpenApp, whose Type enum
            // keeps the two apart after parsing. Any other string, including one in different
            // letter case, throws rather than yielding null.
            when (discriminator) {
                "open_url" -> return context.deserialize(json, WidgetsKitActionOpenUrl::class.java)
                "share_me" -> return context.deserialize(json, WidgetsKitActionShareMe::class.java)
                "send_message" -> return context.deserialize(json, WidgetsKitActionSendMessage::class.java)
                "vk_internal" -> return context.deserialize(json, WidgetsKitActionVkInternal::class.java)
                "callback" -> return context.deserialize(json, WidgetsKitActionCallback::class.java)
                "call" -> return context.deserialize(json, WidgetsKitActionCall::class.java)
                "grant_access" -> return context.deserialize(json, WidgetsKitActionGrantAccess::class.java)
                "open_mini_app" -> return context.deserialize(json, WidgetsKitActionOpenApp::class.java)
                "open_native_app" -> return context.deserialize(json, WidgetsKitActionOpenNativeApp::class.java)
                "open_game" -> return context.deserialize(json, WidgetsKitActionOpenApp::class.java)
                else -> throw IllegalStateException("no mapping for the type:$discriminator")
            }
        }
    }
}
