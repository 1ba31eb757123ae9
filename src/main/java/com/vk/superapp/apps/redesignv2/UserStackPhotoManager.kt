/*
 * Only one load runs at a time. loadFriendsPhotos disposes the one held in loading, sets the text
 * at once, then fetches up to three photos in their original order. On the main thread it draws
 * the photos that arrived into one bitmap through drawStack.
 */
package com.vk.superapp.apps.redesignv2

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.catalog.UserStack
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.max

/**
 * Shows a stack of users: their photos as overlapping circles, each ringed in white, in one image, and
 * the line that describes them beside it. A new load replaces the one still running.
 */
internal class UserStackPhotoManager {

    /**
     * Disposing this when a new load starts keeps a late result from overwriting the newer stack.
     */
    private var loading: Disposable? = null

    fun loadFriendsPhotos(userStack: UserStack, stackPhotoView: ImageView, stackTextView: TextView) {
        loading?.dispose()
        stackTextView.text = userStack.description
        // The old stack is cleared, so it isn't shown while the new photos load, or when no URL is
        // usable.
        stackPhotoView.setImageDrawable(null)

        // The view's height in pixels is used when it is positive. wrap_content, match_parent and
        // 0 fall back to 24 dp.
        val size = stackPhotoView.layoutParams?.height?.takeIf { it > 0 } ?: Screen.dp(DEFAULT_PHOTO_SIZE_DP)
        val urls = userStack.items
            .take(MAX_PHOTOS)
            .mapNotNull { it.image.getImageByWidth(size)?.url?.takeIf(String::isNotBlank) }
        if (urls.isEmpty()) return

        // Photos that fail to load are left out of the stack.
        loading = Observable.fromIterable(urls)
            .concatMapEager { url ->
                superappImage.loader.loadBitmap(url)
                    .take(1)
                    .onErrorResumeNext { error: Throwable ->
                        WebLogger.e(error)
                        // A failed photo becomes an empty stream, so toList still emits the photos
                        // that did load.
                        Observable.empty()
                    }
            }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmaps ->
                if (bitmaps.isNotEmpty()) stackPhotoView.setImageBitmap(drawStack(bitmaps, size))
            }, WebLogger::e)
    }

    /** The photos side by side, each overlapping the one before it by a third of its size. */
    private fun drawStack(photos: List<Bitmap>, size: Int): Bitmap {
        // The step between centres is two thirds of the size. For size 72 the step is 48, and
        // three photos give a width of 72 + 48 × 2 = 168.
        val step = size - size / OVERLAP_DIVIDER
        val width = size + step * (photos.size - 1)
        // max(…, 1) keeps both dimensions at least 1, since a bitmap of zero width or height can't
        // be created.
        val result = Bitmap.createBitmap(max(width, 1), max(size, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        val radius = size / 2f
        val ringWidth = Screen.dpFloat(RING_WIDTH_DP)
        photos.forEachIndexed { index, photo ->
            val cx = radius + index * step
            // A full-size white disc is drawn first. The photo on top is smaller by ringWidth,
            // which leaves a white ring, and each later circle covers part of the one before.
            canvas.drawCircle(cx, radius, radius, ring)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                    // The scale makes the photo's shorter side fill size, and coerceAtLeast keeps
                    // the divisor from being 0. A 200×100 photo at size 72 gets scale 0.72 and
                    // becomes 144×72, cut off at the right by the circle.
                    val scale = size.toFloat() / minOf(photo.width, photo.height).coerceAtLeast(1)
                    setLocalMatrix(Matrix().apply {
                        setScale(scale, scale)
                        // The shader is moved to this circle's left edge, so each photo starts at
                        // its own circle.
                        postTranslate(cx - radius, 0f)
                    })
                }
            }
            canvas.drawCircle(cx, radius, radius - ringWidth, paint)
        }
        return result
    }

    private companion object {
        const val MAX_PHOTOS = 3
        const val DEFAULT_PHOTO_SIZE_DP = 24
        const val OVERLAP_DIVIDER = 3
        const val RING_WIDTH_DP = 1f
    }
}
