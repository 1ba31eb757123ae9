/*
 * Implements CallerIdentificationSdk around an Android Context held in a private property.
 */
package ru.pelraro.calleridentification.sdk

import android.content.Context
import ru.pelraro.calleridentification.CallerIdentificationSdk

class CallerIdentificationSdkImpl(
    private val context: Context
) : CallerIdentificationSdk
