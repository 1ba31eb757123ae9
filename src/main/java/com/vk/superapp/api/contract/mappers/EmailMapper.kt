/*
 * Copies status, reason and suggestions from the generated email-creation response into the app's
 * own EmailCreationResponse without changing any value.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.superapp.api.dto.email.EmailCreationResponse

class EmailMapper {

    fun map(generated: com.vk.api.generated.email.dto.EmailCreationResponse): EmailCreationResponse {
        return EmailCreationResponse(
            status = generated.status,
            reason = generated.reason,
            suggestions = generated.suggestions
        )
    }
}
