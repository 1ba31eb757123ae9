/*
 * Contract for a native ad shown in a folder banner: on top of the banner fields it inherits, it
 * takes request parameters, loads for an adapter position, and attaches to or detaches from its
 * views.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.BannersAdapter

interface InteractedMyTargetAd : BannersAdapter.FolderBannerModel {

    val isLoading: Boolean

    fun setParameter(paramName: String, value: String?)

    fun getAdId(): String

    fun loadAd(
        placementId: Int,
        listener: AdLoadingListener,
        context: Context,
        provider: AdProviderEntity,
        adChoicesPlacement: Int,
        adapterPosition: Int
    )

    fun registerView(root: View)

    fun registerView(root: View, interactionViews: List<View>)

    fun unregisterView()
}
