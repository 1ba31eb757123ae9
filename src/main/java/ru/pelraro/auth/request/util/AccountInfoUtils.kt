package ru.pelraro.auth.request.util

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * The account a request is made for; without a login, the profile active when the request runs.
 */
fun getAccountInfo(context: Context, login: String?): AccountInfo =
    AccountInfo(login, CommonDataManager.getInstance(context))
