/*
 * Turns the OAuth services response into a map from the keys ok_ru, dev_ok_ru and mail_ru to
 * flags, treating any missing flag as false.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.settings.dto.SettingsOAuthServicesResponse

public class SettingsMapper {
    public fun map(generated: SettingsOAuthServicesResponse): Map<String, Boolean> = mapOf(
        "ok_ru" to (generated.okRu ?: false),
        "dev_ok_ru" to (generated.devOkRu ?: false),
        "mail_ru" to (generated.mailRu ?: false)
    )
}
