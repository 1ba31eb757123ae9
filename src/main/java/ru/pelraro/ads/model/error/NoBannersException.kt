/*
 * Signals the no-banners case as an IllegalStateException with no message.
 */
package ru.pelraro.ads.model.error

class NoBannersException : IllegalStateException()
