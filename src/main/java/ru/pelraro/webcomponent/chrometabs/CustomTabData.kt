package ru.pelraro.webcomponent.chrometabs

/**
 * An action chosen in a Custom Tab's menu (copy, share or open the page), as the broadcast of the
 * tab names it.
 */
data class CustomTabData(val action: String)
