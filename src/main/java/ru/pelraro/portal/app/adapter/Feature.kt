package ru.pelraro.portal.app.adapter

/**
 * A part of the portal that the host app can open (calendar and the like).
 */
interface Feature
