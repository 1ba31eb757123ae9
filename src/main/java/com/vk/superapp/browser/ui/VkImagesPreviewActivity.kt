/*
 * A full-screen pager that previews a list of WebImage items. createIntent puts the list and a
 * start index into the intent extras. onCreate reads them back under the same keys, builds an
 * ImageAdapter and jumps to the start page. The adapter creates one image controller per page and
 * loads the largest size of each image. The close button goes back like the system back action.
 */
package com.vk.superapp.browser.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.browser.R
import kotlin.math.max

class VkImagesPreviewActivity : AppCompatActivity() {

    /**
     * All pages share these parameters, so each image is scaled to fit inside its page.
     */
    val imageParams = VKImageController.ImageParams(
        scaleType = VKImageController.ScaleType.CENTER_INSIDE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView, so the inflated layout
        // uses it.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vk_images_preview_activity)
        // Missing extras give a null list and a start index of 0.
        val images = intent.extras?.getParcelableArrayList<WebImage>(IMAGES)
        val startIndex = intent.extras?.getInt(START_INDEX) ?: 0

        // If there is no image list the adapter stays null and the pager shows no pages.
        val imageAdapter = images?.let { ImageAdapter(it) }

        findViewById<ViewPager2>(R.id.viewpager).also { viewPager ->
            viewPager.adapter = imageAdapter
            // With smoothScroll set to false the pager jumps straight to the start page, without
            // animating through the earlier ones.
            viewPager.setCurrentItem(startIndex, false)
        }
        findViewById<ImageButton>(R.id.cancel_action).setOnClickListener(::onCancelClicked)
    }

    private fun onCancelClicked(view: View) = onBackPressed()

    private class ImageViewHolder(imageController: VKImageController<out View>) : RecyclerView.ViewHolder(imageController.view) {
        // The cast lets load be called on a controller whose view type is only known as a View
        // subtype.
        val controller: VKImageController<View> = imageController as VKImageController<View>
    }

    private inner class ImageAdapter(
        private val items: List<WebImage>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = ImageViewHolder(
            superappImage.factory.create(parent.context).apply {
                // The page view fills its parent because ViewPager2 requires every page to match
                // the pager's size.
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        )

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ImageViewHolder).controller.load(
                (items[position].images.maxByOrNull {
                    max(
                        it.height,
                        it.width
                    )
                })?.url,
                imageParams
            )
        }
    }

    companion object {
        private const val IMAGES = "images"
        private const val START_INDEX = "startIndex"

        /**
         * The list is copied into an ArrayList because the parcelable-list extra needs one.
         * startIndex defaults to the first image.
         */
        fun createIntent(context: Context, images: List<WebImage>, startIndex: Int = 0) =
            Intent(context, VkImagesPreviewActivity::class.java)
                .putParcelableArrayListExtra(IMAGES, ArrayList(images))
                .putExtra(START_INDEX, startIndex)
    }
}
