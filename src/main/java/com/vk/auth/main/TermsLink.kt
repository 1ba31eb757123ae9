package com.vk.auth.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A legal document of a service the user is asked to accept: [title] names it where it is listed,
 * [linkText] is the text of its link in the legal notes, [url] opens it.
 */
@Parcelize
data class TermsLink(
    val title: String,
    val linkText: String,
    val url: String
) : Parcelable
