package com.vk.superapp.browser.internal.bridges

/** Events the app sends to a VK mini app's page through the bridge. */
enum class JsApiEvent {
    ACCELEROMETER_CHANGED,
    CHANGE_FRAGMENT,
    CLIP_BOX_LOAD_PROCESSING,
    CLIP_BOX_UPLOAD_FINISH,
    DEVICE_MOTION_CHANGED,
    GYROSCOPE_CHANGED,
    UPDATE_INFO,
    VIEW_HIDE,
    VIEW_RESTORE
}
