/*
 * Fills a snackbar's content layout: the constructor inflates it into this LinearLayout and looks
 * up four child views once, then each setter writes one of them. Setting the description, icon or
 * action also makes that view visible, while the title and tint setters only change content.
 */
package com.vk.core.snackbar

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.setVisibleOrGone

/**
 * The content of a titled snackbar: an icon, a title above a message, and an action button. The
 * icon, message and action are hidden until set.
 */
@SuppressLint("ViewConstructor")
internal class TitledMessageSnackbarView(context: Context) : LinearLayout(context) {
    private val iconView: ImageView
    private val titleView: TextView
    private val descriptionView: TextView
    private val actionView: TextView

    init {
        // Inflating into this view must come first, so the findViewById calls below can find the
        // layout's children.
        inflate(context, R.layout.vk_titled_message_snackbar, this)
        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)
        descriptionView = findViewById(R.id.tv_description)
        actionView = findViewById(R.id.btn_action)
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setDescription(description: CharSequence) {
        descriptionView.text = description
        descriptionView.setVisibleOrGone(true)
    }

    fun setIcon(@DrawableRes iconId: Int) {
        iconView.setImageDrawable(context.getDrawableCompat(iconId))
        iconView.setVisibleOrGone(true)
    }

    fun setIconTint(@ColorInt tint: Int) {
        // The ImageView keeps this filter for later drawables too, so the tint holds whether it is
        // set before or after setIcon.
        iconView.setColorFilter(tint)
    }

    fun setAction(text: CharSequence) {
        actionView.text = text
        actionView.setVisibleOrGone(true)
    }

    fun setOnActionListener(listener: () -> Unit) {
        // Each call replaces the previous listener.
        actionView.setOnClickListener { listener() }
    }
}
