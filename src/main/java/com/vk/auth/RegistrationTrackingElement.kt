/*
 * Pairs a registration tracking element with a string value. It is written through the Serializer
 * stream as the enum ordinal followed by the string, and CREATOR reads the two fields back in that
 * order.
 */
package com.vk.auth

import com.vk.core.serialize.Serializer
import com.vk.registration.funnels.TrackingElement
import kotlin.jvm.JvmField

/**
 * @private
 */
data class RegistrationTrackingElement(
    val name: TrackingElement.Registration,
    val value: String
) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        // Stored by ordinal: reordering the enum constants changes what older data decodes to, and
        // an out-of-range ordinal throws on read.
        s.writeInt(name.ordinal)
        s.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<RegistrationTrackingElement> {
            override fun createFromSerializer(s: Serializer): RegistrationTrackingElement? {
                return RegistrationTrackingElement(
                    name = TrackingElement.Registration.values()[s.readInt()],
                    value = s.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RegistrationTrackingElement?> {
                return arrayOfNulls(size)
            }

        }
    }
}
