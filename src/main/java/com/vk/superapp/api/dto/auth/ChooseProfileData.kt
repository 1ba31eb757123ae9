/*
 * Carries a list of UserItem profiles through the Serializer stream: serializeTo writes the list,
 * and CREATOR rebuilds the object by reading the list back in the same form.
 */
package com.vk.superapp.api.dto.auth

import com.vk.core.serialize.Serializer

class ChooseProfileData(val profiles: List<UserItem>) :
    Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(profiles)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<ChooseProfileData> =
            object : Serializer.Creator<ChooseProfileData> {
                override fun createFromSerializer(s: Serializer): ChooseProfileData? {
                    return ChooseProfileData(
                        s.readParcelableList(UserItem::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<ChooseProfileData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
