/*
 * Turns HTML or spanned text into clickable links in one attached TextView and reports each click
 * by its URL. setText replaces every URLSpan with a LinkSpannable over the same range, so a click
 * calls urlClickListener with the span's url instead of opening it. The links are drawn with the
 * configured underline and color. onAttachView must come before setText, which does nothing while
 * no view is attached. onDetachView, like each new setText, strips this controller's spans from
 * the view's current text and drops their listeners.
 */
package com.vk.auth.terms

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.core.extensions.viewExtClickLock

class TermsTextController(
    private val underlineLinks: Boolean = true,
    @ColorInt private val linksColor: Int = 0,
    private val urlClickListener: (url: String) -> Unit
) {

    private var textView: TextView? = null

    /**
     * Only a Spannable can have spans removed, so other text is left alone. Nulling each listener
     * means a removed span can no longer call urlClickListener.
     */
    private fun clearLinkSpans(text: CharSequence?) {
        if (text !is Spannable) {
            return
        }
        val linkSpans = text.getSpans(0, text.length, LinkSpannable::class.java)
        linkSpans.forEach {
            it.clearListener()
            text.removeSpan(it)
        }
    }

    fun onAttachView(termsTextView: TextView) {
        // LinkMovementMethod dispatches touches to ClickableSpan.onClick; without it the links are
        // drawn but never fire.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
        termsTextView.linksClickable = true
        textView = termsTextView
    }

    fun onDetachView() {
        clearLinkSpans(textView?.text)
        textView = null
    }

    fun setText(textWithUrlSpans: Spannable) {
        textView?.let {
            clearLinkSpans(it.text)
            val urlSpans = textWithUrlSpans.getSpans(0, textWithUrlSpans.length, URLSpan::class.java)
            for (span in urlSpans) {
                val start = textWithUrlSpans.getSpanStart(span)
                val end = textWithUrlSpans.getSpanEnd(span)
                // The caller's Spannable is changed in place. A URLSpan with a null url becomes a
                // link whose click does nothing.
                textWithUrlSpans.removeSpan(span)
                textWithUrlSpans.setSpan(
                    LinkSpannable(underlineLinks, linksColor) { span.url?.let { urlClickListener(it) } },
                    start,
                    end,
                    0
                )
            }
            it.text = textWithUrlSpans
        }
    }

    fun setText(textWithUrlTags: String) {
        setText(SpannableString(Html.fromHtml(textWithUrlTags)))
    }

    private class LinkSpannable(
        private val underlineText: Boolean,
        @ColorInt private val linksColor: Int,
        private var clickListener: (() -> Unit)?
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // A true result from checkAndMaybeLock drops this click before the listener runs.
            if (viewExtClickLock.checkAndMaybeLock()) {
                return
            }
            clickListener?.invoke()
        }

        fun clearListener() {
            clickListener = null
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underlineText
            // Zero means no color was given, so the paint keeps the color it already has.
            if (linksColor != 0) {
                ds.color = linksColor
            }
        }
    }

}
