/*
 * Assembles a titled message snackbar from optional title, message, icon, tint, action text,
 * listener and duration. Builder setters only store values and return the builder for chaining.
 * create passes each set value to a TitledMessageSnackbarView and wraps that view in a VkSnackbar
 * with the chosen show duration. The action listener is attached last, because it needs the
 * finished snackbar to hide it.
 */
package com.vk.core.snackbar

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The private constructor means the class is never instantiated; only its Builder is used.
 */
class VkTitledMessageSnackbar private constructor() {
    class Builder(val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var actionText: CharSequence? = null

        @DrawableRes
        private var iconId: Int? = null

        @ColorInt
        private var iconTint: Int? = null
        private var onActionListener: (() -> Unit)? = null
        /**
         * Used when setDuration is not called, and passed unchanged to setShowDuration.
         */
        private var duration: Long = 4000L

        fun create(): VkSnackbar {
            val contentView = TitledMessageSnackbarView(context)
            // Only values that were set are forwarded, so unset parts keep whatever the content
            // view starts with.
            title?.let { contentView.setTitle(it) }
            message?.let { contentView.setDescription(it) }
            iconId?.let { contentView.setIcon(it) }
            iconTint?.let { contentView.setIconTint(it) }
            actionText?.let { contentView.setAction(it) }
            val snackbar = VkSnackbar.Builder(context)
                .setContentView(contentView)
                .setShowDuration(duration)
                .create()
            // Wiring happens after the snackbar exists because the wrapper hides it. Each tap runs
            // the caller's block first, then hide.
            onActionListener?.let { listener ->
                contentView.setOnActionListener {
                    listener.invoke()
                    snackbar.hide()
                }
            }
            return snackbar
        }

        fun setAction(text: CharSequence): Builder {
            this.actionText = text
            return this
        }

        fun setDuration(showDuration: Long): Builder {
            this.duration = showDuration
            return this
        }

        fun setIcon(@DrawableRes iconId: Int): Builder {
            this.iconId = iconId
            return this
        }

        fun setIconTint(@ColorInt tint: Int): Builder {
            this.iconTint = tint
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            this.message = message
            return this
        }

        fun setOnActionListener(block: () -> Unit): Builder {
            onActionListener = block
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        /**
         * Each call builds a fresh snackbar, so calling show twice yields two separate instances.
         */
        fun show(): VkSnackbar {
            return create().show()
        }
    }
}
