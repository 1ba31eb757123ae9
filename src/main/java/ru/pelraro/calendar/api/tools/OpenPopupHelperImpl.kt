/*
 * Implements OpenPopupHelper without adding members of its own.
 */
package ru.pelraro.calendar.api.tools

class OpenPopupHelperImpl : OpenPopupHelper
