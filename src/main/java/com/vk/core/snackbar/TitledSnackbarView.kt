/*
 * Builds a snackbar body that shows a title, an optional description and an optional tinted icon,
 * inflated from a layout into this ConstraintLayout. Callers fill the parts after construction,
 * and a null description or icon hides its view.
 */
package com.vk.core.snackbar

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.setVisibleOrGone

/**
 * Built only in code with a Context, so the XML-inflation constructors are not provided.
 */
@SuppressLint("ViewConstructor")
internal class TitledSnackbarView(context: Context) : ConstraintLayout(context) {
    private val titleView: TextView
    private val descriptionView: TextView
    private val iconView: ImageView

    init {
        // Attaching the layout to this view makes the findViewById lookups below resolve inside
        // it.
        inflate(context, R.layout.vk_titled_snackbar, this)
        titleView = findViewById(R.id.tv_title)
        descriptionView = findViewById(R.id.tv_description)
        iconView = findViewById(R.id.iv_icon)
    }

    fun setDescription(sequence: CharSequence?) {
        descriptionView.setVisibleOrGone(sequence != null)
        // When null, the view is hidden and its old text is left untouched.
        sequence ?: return
        descriptionView.text = sequence
    }

    fun setIcon(@DrawableRes iconId: Int?, @ColorInt iconTint: Int?) {
        iconView.setVisibleOrGone(iconId != null)
        iconId ?: return
        // A null tint leaves any earlier color filter on the icon in place.
        iconTint?.let { iconView.setColorFilter(it) }
        iconView.setImageDrawable(context.getDrawableCompat(iconId))
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }
}
