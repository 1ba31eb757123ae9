/*
 * Collects the integer request codes used for web actions such as sharing, picking groups or
 * friends, identity results, posting and vmoji capture. Each of the 22 values is distinct, and
 * together they cover 100 to 121 without gaps, so a returned code matches at most one constant.
 * The last three are the lowest and are listed out of numeric order.
 */
package com.vk.superapp.browser.ui

internal object WebRequestCode {
    const val WEB_OPEN_STORY_BOX = 103
    const val WEB_VK_PAY_REQUEST_CODE = 104
    const val WEB_SHARE_REQUEST_CODE = 105
    const val WEB_PICK_GROUP_REQUEST_CODE = 106
    const val WEB_VK_APP_OPEN_REQUEST_CODE = 107
    const val WEB_SELECT_FRIENDS_REQUEST_CODE = 108
    const val WEB_RESULT_IDENTITY_CONTEXT = 109
    const val WEB_RESULT_IDENTITY_CARD = 110
    const val WEB_RESULT_IDENTITY_EVENT = 111
    const val WEB_POST_PREVIEW_REQUEST_CODE = 112
    const val WEB_WIDGET_PREVIEW_REQUEST_CODE = 113
    const val WEB_POST_REQUEST_CODE = 114
    const val WEB_INVITE_FRIENDS_REQUEST_CODE = 115
    const val WEB_NEW_POST_REQUEST_CODE = 116
    const val WEB_RESTORE_USERS_SEARCH = 117
    const val WEB_OPEN_CLIP_BOX = 118
    const val WEB_OPEN_VMOJI_CAPTURE_CAMERA = 119
    const val WEB_OPEN_VMOJI_CAPTURE_GALLERY = 120
    const val WEB_OPEN_VMOJI_UPLOAD = 121
    const val WEB_AUTH_REQUEST_CODE = 100
    const val WEB_FILE_CHOOSE_CODE = 101
    const val WEB_SHARE_CODE = 102
}
