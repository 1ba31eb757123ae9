/*
 * Shows a bottom-anchored dialog listing the given strings as rows in a vertical RecyclerView.
 * show wraps the list from createRecyclerView in an AlertDialog, and AdChoicesAdapter reads items
 * from the owning dialog. Each row's click listener is attached once, when its holder is created.
 * A click closes the dialog if autoClose is set, then passes the row's position to listener.
 */
package ru.pelraro.ads.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.R

internal class AdChoicesDialog(
    private val context: Context,
    private val items: List<String>,
    private val autoClose: Boolean,
    private val listener: ItemClickListener
) {

    fun interface ItemClickListener {
        fun onItemClick(itemPosition: Int)
    }

    class MenuItemHolder(private val textView: TextView) :
        RecyclerView.ViewHolder(textView) {

        fun bind(item: String) {
            textView.text = item
        }
    }

    class AdChoicesAdapter(private val adChoicesDialog: AdChoicesDialog) : RecyclerView.Adapter<MenuItemHolder>() {

        override fun getItemCount() = adChoicesDialog.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view =
                layoutInflater.inflate(R.layout.b, parent, false) as TextView
            // The listener is attached once per created holder, not on each bind, so the position
            // must be read from the holder at click time rather than captured here.
            return MenuItemHolder(view)
                .also { holder ->
                    view.setOnClickListener(AdChoicesMenuItemClickListener(adChoicesDialog, holder))
                }
        }

        override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
            holder.bind(adChoicesDialog.items[position])
        }

        companion object {
            /**
             * A click on an item row, as AdChoicesMenuItemClickListener reports it.
             */
            @JvmStatic
            fun handleItemClick(adChoicesDialog: AdChoicesDialog, holder: MenuItemHolder, view: View) {
                // Dismissal happens before the listener runs, so a dialog that the listener opens,
                // including one from a fresh show call, is not closed by this step.
                if (adChoicesDialog.autoClose) {
                    adChoicesDialog.dismiss()
                }

                adChoicesDialog.listener.onItemClick(holder.absoluteAdapterPosition)
            }
        }
    }

    private var dialog: Dialog? = null

    /**
     * Each call builds a new dialog and replaces the reference, so dismiss only reaches the most
     * recent one; applyDialogStyle shows the dialog as it styles it.
     */
    fun show() {
        dialog = AlertDialog.Builder(context, R.style.b)
            .setView(createRecyclerView())
            .create()
            .also { dialog -> dialog.applyDialogStyle(context) }

        // Window settings are applied once the dialog exists; if it has no window, it keeps the
        // default placement.
        dialog?.window?.let { window -> applyWindowStyle(window) }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun applyWindowStyle(window: Window) {
        // The current attributes are edited and then assigned back, because changes to the
        // returned object only take effect when it is set on the window again.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.dimAmount = 0.2f
        layoutParams.windowAnimations = R.style.a

        window.attributes = layoutParams
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    private fun createRecyclerView(): RecyclerView {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AdChoicesAdapter(this@AdChoicesDialog)
        }
    }

    companion object
}
