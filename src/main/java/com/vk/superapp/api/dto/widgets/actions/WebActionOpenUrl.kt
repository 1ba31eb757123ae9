/*
 * Describes an action that opens a url in one of the Target modes, with an optional fallback. It
 * is parsed from JSON or moved through a Parcel as url, target name, fallback, and because the
 * class is open it defines equals and hashCode by hand over those three fields.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

open class WebActionOpenUrl(
    val url: String,
    val target: Target = Target.default_,
    override val fallbackAction: WebAction?
) : WebAction() {
    enum class Target {
        external,
        internal,
        internal_hidden,
        authorize,
        default_
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Target.valueOf(parcel.readString()!!),
        parcel.readParcelable(WebAction::class.java.classLoader)
    )

    /**
     * The is check accepts subclasses, so a subclass instance with equal fields counts as equal to
     * a base instance.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is WebActionOpenUrl) return false
        if (url != other.url) return false
        if (target != other.target) return false
        if (fallbackAction != other.fallbackAction) return false
        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode() * 31 + target.hashCode()
        // With no fallback the hash is just the url hash times 31 plus the target hash.
        if (fallbackAction != null) {
            result = result * 31 + (fallbackAction?.hashCode() ?: 0)
        }
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(target.name)
        parcel.writeParcelable(fallbackAction, flags)
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenUrl> {
        override fun createFromParcel(parcel: Parcel): WebActionOpenUrl {
            return WebActionOpenUrl(parcel)
        }

        override fun newArray(size: Int): Array<WebActionOpenUrl?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): WebActionOpenUrl? {
            val target = json.optString("target")
            return WebActionOpenUrl(
                url = json.optString("url").ifEmpty { return null },
                target = Target.values().find { target == it.name } ?: Target.default_,
                fallbackAction = parseFallbackAction(json)
            )
        }
    }
}
