package com.vk.api.generated.shortVideo.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseImage
import kotlinx.parcelize.Parcelize

/**
 * Информация о подборке клипов
 * @param id Идентификатор подборки
 * @param name Название подборки
 * @param icon Ссылка на фото иконки подборки
 * @param videosCount Количество клипов
 * @param description Описание подборки
 * @param image Обложка подборки
 */
@Parcelize
public data class ShortVideoCompilationInfo(
    @SerializedName("id")
    public val id: Int? = null,
    @SerializedName("name")
    public val name: String? = null,
    @SerializedName("icon")
    public val icon: String? = null,
    @SerializedName("videos_count")
    public val videosCount: Int? = null,
    @SerializedName("description")
    public val description: String? = null,
    @SerializedName("image")
    public val image: List<BaseImage>? = null,
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor; every field is nullable with a null
     * default, so an absent JSON key yields null rather than failing.
     */
    override fun describeContents(): Int = 0
}
