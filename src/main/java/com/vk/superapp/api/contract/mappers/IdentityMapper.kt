/*
 * Converts identity API responses into the web identity models: a list of labels, the full
 * identity card, and a single phone. The private label conversion is shared by the label list and
 * by every phone, email and address on the card. The single-phone mapping takes its label from the
 * caller instead.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.identity.dto.IdentityGetCardResponse
import com.vk.api.generated.identity.dto.IdentityLabel
import com.vk.api.generated.identity.dto.IdentityPhoneResponse
import com.vk.superapp.api.dto.identity.WebCity
import com.vk.superapp.api.dto.identity.WebCountry
import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityLimit
import com.vk.superapp.api.dto.identity.WebIdentityPhone

public class IdentityMapper {
    /**
     * A missing label id becomes 0, and the name is passed through unchanged.
     */
    private fun IdentityLabel.toWebIdentityLabel() = WebIdentityLabel(id ?: 0, name)

    public fun mapToWebIdentityLabels(response: List<IdentityLabel>): List<WebIdentityLabel> =
        response.map {
            it.toWebIdentityLabel()
        }

    public fun mapToWebIdentityCardData(response: IdentityGetCardResponse): WebIdentityCardData {
        // Each null section of the response becomes an empty list, so the card always holds all
        // six lists.
        return WebIdentityCardData(
            phones = response.phones.orEmpty().map {
                // Phones, emails and addresses take their verificationState from the entry's id.
                // requireNotNull throws IllegalArgumentException on the first entry whose id is
                // null, and that failure stops the whole card mapping.
                WebIdentityPhone(
                    label = it.label.toWebIdentityLabel(),
                    phone = it.number,
                    verificationState = requireNotNull(it.id)
                )
            },
            emails = response.emails.orEmpty().map {
                WebIdentityEmail(
                    label = it.label.toWebIdentityLabel(),
                    email = it.email,
                    verificationState = requireNotNull(it.id)
                )
            },
            addresses = response.addresses.orEmpty().map {
                // Addresses keep cityId and countryId exactly as given, next to the countries and
                // cities lists from the same response.
                WebIdentityAddress(
                    label = it.label.toWebIdentityLabel(),
                    fullAddress = it.fullAddress,
                    postalCode =  it.postalCode,
                    specifiedAddress = it.specifiedAddress,
                    verificationState = requireNotNull(it.id),
                    cityId = it.cityId,
                    countryId = it.countryId
                )
            },
            countries = response.countries.orEmpty().map {
                WebCountry().apply {
                    id = it.id
                    name = it.title
                }
            },
            cities = response.cities.orEmpty().map {
                // Only id and title come from the response, so area and region are set to empty
                // strings and important to false.
                WebCity().apply {
                    id = it.id
                    title = it.title
                    area = ""
                    region = ""
                    important = false
                }
            },
            limits = response.limits.orEmpty().map {
                // Each limit's type becomes its name.
                WebIdentityLimit(
                    name = it.type,
                    maxCount = it.maxCount
                )
            }
        )
    }

    /**
     * Unlike the card mapping, this passes the id through without a null check and uses the label
     * given by the caller.
     */
    public fun mapToWebIdentityPhone(response: IdentityPhoneResponse, label: WebIdentityLabel): WebIdentityPhone {
        return WebIdentityPhone(
            label = label,
            phone = response.phone,
            verificationState = response.id
        )
    }
}
