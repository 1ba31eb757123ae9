package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

/**
 * Implementations are the payload classes of the classifieds stat events, each serialized with
 * Gson by its snake_case field names.
 */
interface MobileOfficialAppsClassifiedsStat {
    /**
     * Отображение коллекции объявлений
     * @param sourceScreen Экран, открывший коллекцию
     */
    data class TypeClassifiedsViewCollectionItem(
        @SerializedName("source_screen") val sourceScreen: SchemeStat.EventScreen? = null,
    ) : SchemeStat.TypeClassifiedsView.Payload
}
