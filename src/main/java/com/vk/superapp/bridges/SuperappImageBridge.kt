package com.vk.superapp.bridges

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import com.vk.core.ui.image.VKImageController
import io.reactivex.rxjava3.core.Observable

/** The host app's image library, for the images of the VK screens. */
interface SuperappImageBridge {

    /** Makes the image views of the VK screens. */
    val factory: VKImageController.Factory<View>

    /** Loads images outside any view. */
    val loader: Loader

    /**
     * Shares the image at [imagePath] to Instagram from [activity]; [onResult] gets whether it was
     * shared.
     */
    fun shareImageViaInstagram(
        activity: Activity,
        imagePath: String,
        description: String,
        title: String,
        onResult: (Boolean) -> Unit
    )

    interface Loader {
        /** The image at [url] as a bitmap. */
        fun loadBitmap(url: String): Observable<Bitmap>
    }
}
