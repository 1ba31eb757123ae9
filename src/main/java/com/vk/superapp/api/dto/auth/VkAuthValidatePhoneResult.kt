package com.vk.superapp.api.dto.auth

/**
 * What the VK ID server answered a phone validation: the session id ([sid]) the code is checked
 * with, whether libverify delivers the code ([libverifySupport], with its [externalId]), how the
 * code comes now ([validationType]) and how it comes when it is asked again
 * ([validationResendType]) after [delay] ms, the code's length ([codeLength], 0 when not told) and,
 * for a code in the calling number, the mask of that number ([callerPhoneMask]).
 */
data class VkAuthValidatePhoneResult(
    val sid: String,
    val libverifySupport: Boolean,
    val validationType: ValidationType,
    val validationResendType: ValidationType,
    val delay: Long,
    val externalId: String?,
    val codeLength: Int,
    val callerPhoneMask: String?
) {

    /** How the confirmation code is delivered. */
    enum class ValidationType {
        VALIDATION_TYPE_SMS
    }
}
