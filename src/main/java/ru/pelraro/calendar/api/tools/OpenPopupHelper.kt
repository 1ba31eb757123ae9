/*
 * Declares an interface with no members, implemented by OpenPopupHelperImpl.
 */
package ru.pelraro.calendar.api.tools

interface OpenPopupHelper
