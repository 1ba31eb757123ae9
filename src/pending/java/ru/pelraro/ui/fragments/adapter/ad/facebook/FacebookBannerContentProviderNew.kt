/*
 * Fills a FacebookBannerHolderNew from a FacebookAdDelegate. It copies the title, body and
 * formatted call to action into the text views, adds a tinted ad-options view to the ad-choices
 * container, and registers the row for interaction. The icon and all text views count as
 * clickable. The ad-choices container is aligned last.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.view.View
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist

/**
 * Провайдер для класса {@link FacebookBannerHolderNew} с новой версией дизайна баннеров.
 */
internal class FacebookBannerContentProviderNew private constructor(
    private val adDelegate: FacebookAdDelegate
) : BannerContentProvider<FacebookBannerHolderNew> {

    companion object {
        /**
         * @return назависимый объект создателя контента нативного баннера
         */
        fun create(adDelegate: FacebookAdDelegate): FacebookBannerContentProviderNew {
            // The constructor is private, so create is the only way to get a provider.
            return FacebookBannerContentProviderNew(adDelegate)
        }
    }

    override fun bind(holder: FacebookBannerHolderNew) {

        val subject = adDelegate.getTitle()
        val install = adDelegate.getCallToAction()

        holder.subjectView.text = subject
        holder.snippetView.text = adDelegate.getBody()
        holder.installView.text = NewBannerStylist.formatCallToAction(install)

        holder.facebookAdChoicesContainer.visibility = View.VISIBLE
        // The layout holder is built from the row's base item view and is passed on to the
        // delegate when the options view is created.
        val layoutHolder = adDelegate.getViewFactory().createLayoutHolder(holder.itemViewBase)
        adDelegate.createAdOptionsView(holder.facebookAdChoicesContainer.context, layoutHolder).apply {
            setIconColor(ContextCompat.getColor(context, R.color.icon_secondary))
            holder.facebookAdChoicesContainer.addView(view)
        }
        adDelegate.registerViewForInteraction(
            holder.baseView,
            holder.checkbox,
            clickableViews = ArrayList<View>().apply {
                add(holder.baseView)
                add(holder.installView)
                add(holder.snippetView)
                add(holder.subjectView)
                add(holder.checkbox)
            }
        )

        // This runs last because it measures the ad-choices container, which has a size only once
        // the options view has been added.
        holder.alignAdChoices()
    }
}
