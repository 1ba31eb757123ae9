package com.vk.api.generated.account.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parsed by Gson from the API answer; no caller reads its fields yet, so none are declared.
 */
@Parcelize
class AccountInfoExpDecayUpdateSettings : Parcelable
