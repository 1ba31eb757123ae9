package ru.pelraro.portal

/**
 * Ids of the portal's apps as the portal registers them. The default app is the one the portal
 * opens with: the mail (the same id as the string mail_app_adapter_id). The cloud app registers
 * as "cloud", the cloud's application type (PusherApplicationType.CLOUD).
 */
class PortalAppIdProviderImpl {

    companion object {
        private const val DEFAULT_APP_ID = "mail"
        private const val CLOUD_APP_ID = "cloud"

        fun getDefaultAppId(): String = DEFAULT_APP_ID

        fun getCloudAppId(): String = CLOUD_APP_ID
    }
}
