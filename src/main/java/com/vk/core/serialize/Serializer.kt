package com.vk.core.serialize

import android.os.Parcel
import android.os.Parcelable

/**
 * Writes and reads the fields of a [StreamParcelable] in order, over an Android [Parcel].
 * An object is read back with the calls that wrote it, in the same order.
 */
class Serializer private constructor(private val parcel: Parcel) {

    fun writeInt(value: Int) = parcel.writeInt(value)

    fun readInt(): Int = parcel.readInt()

    fun writeString(value: String?) = parcel.writeString(value)

    fun readString(): String? = parcel.readString()

    fun <T : Parcelable> writeParcelableList(list: List<T>?) {
        if (list == null) {
            parcel.writeInt(-1)
            return
        }
        parcel.writeInt(list.size)
        list.forEach { parcel.writeParcelable(it, 0) }
    }

    fun <T : Parcelable> readParcelableList(classLoader: ClassLoader?): List<T> {
        val size = parcel.readInt()
        if (size < 0) return emptyList()
        val list = ArrayList<T>(size)
        repeat(size) {
            @Suppress("UNCHECKED_CAST")
            parcel.readParcelable<T>(classLoader)?.let { list.add(it) }
        }
        return list
    }

    /** An object that writes itself field by field to a [Serializer]. */
    interface StreamParcelable : Parcelable {
        fun serializeTo(s: Serializer)
    }

    /** Makes a [StreamParcelable] a [Parcelable] by serializing it into the parcel. */
    abstract class StreamParcelableAdapter : StreamParcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            serializeTo(Serializer(dest))
        }
    }

    /** Rebuilds a [StreamParcelable] from a parcel written by [StreamParcelableAdapter]. */
    interface Creator<T> : Parcelable.Creator<T> {
        fun createFromSerializer(s: Serializer): T?

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): T = createFromSerializer(Serializer(source)) as T
    }
}
