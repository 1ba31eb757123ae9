/*
 * Builds WebImage values either from a user's fixed photo fields or from a list of base images.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.base.dto.BaseImage
import com.vk.api.generated.users.dto.UsersUserFull
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize

public class ImageMapper {
    /**
     * Always produces four square sizes from 50 to 400 pixels and uses an empty URL for any
     * missing photo, so a user with no photos still gets four entries.
     */
    public fun map(generated: UsersUserFull): WebImage = WebImage(
        arrayOf(
            WebImageSize(generated.photo50.orEmpty(), 50, 50),
            WebImageSize(generated.photo100.orEmpty(), 100, 100),
            WebImageSize(generated.photo200.orEmpty(), 200, 200),
            WebImageSize(generated.photo400.orEmpty(), 400, 400)
        ).asList()
    )

    /**
     * Keeps the list order and each image's own url, width and height; an empty list gives a
     * WebImage with no sizes.
     */
    public fun map(generated: List<BaseImage>): WebImage {
        return WebImage(generated.map {
            WebImageSize(
                url = it.url,
                width = it.width,
                height = it.height
            )
        })
    }
}
