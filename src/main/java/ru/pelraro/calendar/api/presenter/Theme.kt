/*
 * Lists the theme modes, each carrying the lowercase string sent as a query parameter.
 */
package ru.pelraro.calendar.api.presenter

enum class Theme(val theme: String) {
    DARK("dark"), LIGHT("light"), AUTO("auto")
}
