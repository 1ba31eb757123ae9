package com.vk.api.generated.vkRun.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One day of steps, sent to and returned by vkRun.import; no caller reads its fields yet.
 */
@Parcelize
class VkRunStepsListItem : Parcelable
