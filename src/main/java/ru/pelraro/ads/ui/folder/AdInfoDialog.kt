/*
 * Shows the full content of a folder banner in a dialog and wires its three controls when the view
 * is created. The content can arrive through setup before or after the view exists, because setup
 * and onViewCreated both call bind, and bind does nothing until a model is set. The listener
 * objects receive the dialog itself. The companion handlers take the dialog as a parameter and
 * read its current view, so they work on whatever view the dialog has when a click or scroll
 * happens.
 */
package ru.pelraro.ads.ui.folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import ru.pelraro.ads.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader

/**
 * The whole of a folder banner ("show more"): image, title, description, the legal information
 * behind its link, and the call to action, whose click goes to the listener and closes the dialog.
 */
class AdInfoDialog : DialogFragment() {

    fun interface OnActionListener {
        fun onAction()
    }

    /**
     * Null until setup runs, and bind returns early while it is null, so the view stays as
     * inflated until both the model and the view exist.
     */
    private var model: BannersAdapter.FolderBannerModel? = null
    private var imageLoader: ImageLoader? = null
    private var actionListener: OnActionListener? = null

    /**
     * May come before or after the view exists; the content is bound as soon as both are there.
     */
    fun setup(model: BannersAdapter.FolderBannerModel, imageLoader: ImageLoader, listener: OnActionListener) {
        this.model = model
        this.imageLoader = imageLoader
        this.actionListener = listener
        view?.let { bind(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ad_info_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each control's listener gets this dialog rather than a view, so the handling reads the
        // dialog's state at click or scroll time.
        view.findViewById<View>(R.id.ad_info_scroll).setOnScrollChangeListener(AdInfoScrollChangeListener(this))
        view.findViewById<View>(R.id.ad_cta).setOnClickListener(AdInfoButtonClickListener(this))
        view.findViewById<View>(R.id.ad_law_info_label).setOnClickListener(AdInfoLinkClickListener(this))
        bind(view)
    }

    private fun bind(view: View) {
        // If onViewCreated runs before setup, nothing is bound here, and the later setup call
        // binds instead through view?.let.
        val model = model ?: return
        view.findViewById<TextView>(R.id.ad_title).text = model.title
        view.findViewById<TextView>(R.id.ad_description).text = model.description
        view.findViewById<TextView>(R.id.ad_cta).text = NewBannerStylist.formatCallToAction(model.callToAction)
        val lawInfo = model.lawInfo
        view.findViewById<TextView>(R.id.ad_law_info).text = lawInfo
        // The label that toggles the legal block is removed when the text is null or empty, so the
        // link can never open an empty block.
        view.findViewById<View>(R.id.ad_law_info_label).visibility = if (lawInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
        val image = view.findViewById<ImageView>(R.id.ad_image)
        val loader = imageLoader
        // With no URL or no loader, the image takes no space at all; otherwise it is made visible
        // before loading, so the placeholder shows at once.
        if (model.imageUrl.isNullOrEmpty() || loader == null) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            val callback = BaseBitmapDownloadedCallback(image)
            callback.setPlaceholder(R.drawable.ad_image_placeholder)
            // The view's current height is passed as the target size, and it may still be 0 if the
            // image has not been laid out yet.
            loader.loadImage(view.context, callback, model.imageUrl, image.height, DirectUrlImageDownloader(), null)
        }
    }

    companion object {

        @JvmStatic
        fun handleButtonClick(dialog: AdInfoDialog, view: View) {
            // The listener runs before dismiss, so it still sees the dialog attached; with no
            // listener set, the click only closes the dialog.
            dialog.actionListener?.onAction()
            dialog.dismiss()
        }

        /**
         * The link shows or hides the legal information.
         */
        @JvmStatic
        fun handleLinkClick(dialog: AdInfoDialog, view: View) {
            // No view (before creation or after it is destroyed) means there is nothing to toggle.
            // Each click flips the visibility, e.g. GONE → VISIBLE → GONE.
            val lawInfo = dialog.view?.findViewById<View>(R.id.ad_law_info) ?: return
            lawInfo.visibility = if (lawInfo.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        /**
         * The shadow under the top edge shows while the content is scrolled down.
         */
        @JvmStatic
        fun handleScrollChange(dialog: AdInfoDialog, view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            // Any offset from the top shows the shadow, and scrollY 0 hides it. INVISIBLE keeps
            // the shadow's space, so the layout does not shift.
            dialog.view?.findViewById<View>(R.id.ad_info_shadow)?.visibility = if (scrollY > 0) View.VISIBLE else View.INVISIBLE
        }
    }
}
