package com.vk.auth.ui.consent

import android.os.Parcelable
import com.vk.auth.main.TermsLink
import com.vk.superapp.api.dto.auth.VkAuthAppScope
import kotlinx.parcelize.Parcelize

/**
 * What the consent screen shows of a service that asks for access: its app ([clientId]), name and
 * icon, the data it asks for ([scopeList], null when unknown) and its legal documents.
 */
@Parcelize
data class ConsentScreenInfo(
    val clientId: Long?,
    val serviceName: String,
    val scopeList: List<VkAuthAppScope>?,
    val iconUrl: String,
    val termsLinks: List<TermsLink>
) : Parcelable
