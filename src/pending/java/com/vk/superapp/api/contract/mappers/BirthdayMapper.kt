/*
 * Turns the generated birthday response into SuperAppBirthdayResponse. Images are delegated to
 * ImageMapper and the mini app to CommonMapper, both supplied through the constructor. Each
 * optional part stays null when it is absent in the source.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.superApp.dto.SuperAppGetBirthdayResponse
import com.vk.superapp.api.dto.birthday.SuperAppBirthdayButton
import com.vk.superapp.api.dto.birthday.SuperAppBirthdayItem
import com.vk.superapp.api.dto.birthday.SuperAppBirthdayResponse
import com.vk.superapp.api.dto.widgets.actions.WebActionVkInternal

class BirthdayMapper(
    private val commonMapper: CommonMapper,
    private val imageMapper: ImageMapper
) {

    fun map(
        generated: SuperAppGetBirthdayResponse
    ): SuperAppBirthdayResponse {
        return SuperAppBirthdayResponse(
            title = generated.title,
            image = generated.image?.let { imageMapper.map(it) },
            subtitle = generated.subtitle,
            backgroungLottieUrl = generated.backgroungLottieUrl,
            application = generated.miniapp?.let { commonMapper.mapToWebApiApplication(it) },
            button = generated.button?.let {
                // Only the button's title text is taken from the server. The action is always an
                // internal ShareMe action with a fixed payload and a null second argument.
                SuperAppBirthdayButton(
                    title = it.title?.value,
                    action = WebActionVkInternal(
                        payload = WebActionVkInternal.Payload.ShareMe(""),
                        null
                    ),
                )
            },
            coupons = generated.coupons?.let { items ->
                items.map {
                    // Coupons keep their source order. The app id is widened to Long, the title
                    // and preview text come from the source's text and subtitle, and the last
                    // field is always null.
                    SuperAppBirthdayItem(
                        id = it.id,
                        title = it.text,
                        previewText = it.subtitle,
                        appId = it.appId?.toLong(),
                        image = it.image?.let { response -> imageMapper.map(response) },
                        null
                    )
                }
            }
        )
    }
}
