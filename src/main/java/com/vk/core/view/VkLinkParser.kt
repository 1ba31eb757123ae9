package com.vk.core.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vk.core.extensions.resolveColor
import com.vk.core.ui.R

/**
 * Turns the wiki links of a text, written "[target|words]", into tappable words. A target without a
 * scheme is a page of VK (e.g. "id1", "club1"), addressed on the first of [hosts].
 */
class VkLinkParser(private val hosts: List<String>) {

    /**
     * [text] with each wiki link replaced by its words, in the theme's accent color of [context], which
     * report the link's target to [onLinkClickListener].
     */
    fun parseWiki(
        context: Context,
        text: CharSequence,
        onLinkClickListener: VkClickableLinkSpan.OnLinkClickListener?
    ): CharSequence {
        val linkColor = context.resolveColor(R.attr.vk_accent).takeIf { it != 0 }
        val result = SpannableStringBuilder()
        var last = 0
        for (match in WIKI_LINK.findAll(text)) {
            result.append(text, last, match.range.first)
            val (target, words) = match.destructured
            val start = result.length
            result.append(words)
            result.setSpan(
                VkClickableLinkSpan(toUrl(target.trim()), onLinkClickListener, linkColor),
                start,
                result.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            last = match.range.last + 1
        }
        result.append(text, last, text.length)
        return result
    }

    private fun toUrl(target: String): String = when {
        target.contains("://") -> target
        hosts.isEmpty() -> target
        else -> "https://${hosts.first()}/${target.removePrefix("/")}"
    }

    private companion object {
        val WIKI_LINK = Regex("""\[([^|\[\]]+)\|([^\[\]]+)]""")
    }
}
