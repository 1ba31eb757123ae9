package com.vk.superapp.browser.internal.bridges

/**
 * The methods a mini app calls on the bridge. [fullName] is the name the page sends and gets back
 * in its result or error events.
 */
enum class JsApiMethodType(val fullName: String) {
    ACCELEROMETER_START("VKWebAppAccelerometerStart"),
    ACCELEROMETER_STOP("VKWebAppAccelerometerStop"),
    ALLOW_NOTIFICATIONS("VKWebAppAllowNotifications"),
    AUTH_BY_EXCHANGE_TOKEN("VKWebAppAuthByExchangeToken"),
    DEVICE_MOTION_START("VKWebAppDeviceMotionStart"),
    DEVICE_MOTION_STOP("VKWebAppDeviceMotionStop"),
    DOWNLOAD_FILE("VKWebAppDownloadFile"),
    GYROSCOPE_START("VKWebAppGyroscopeStart"),
    GYROSCOPE_STOP("VKWebAppGyroscopeStop"),
    RECOMMEND_APP("VKWebAppRecommendApp"),
    SHARE("VKWebAppShare"),
    SHOW_ACTION_MENU("VKWebAppShowActionMenu"),
    SHOW_IMAGES("VKWebAppShowImages"),
    SHOW_ORDER_BOX("VKWebAppShowOrderBox"),
    SHOW_QR("VKWebAppShowQr"),
    SHOW_REQUEST_BOX("VKWebAppShowRequestBox"),
    SHOW_SUBSCRIPTION_BOX("VKWebAppShowSubscriptionBox"),
    USERS_SEARCH("VKWebAppUsersSearch");
}
