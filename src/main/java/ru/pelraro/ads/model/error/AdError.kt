/*
 * Lists ad loading failures as a closed set of Reportable kinds, with provider-level failures
 * grouped under ProviderParseError.
 */
package ru.pelraro.ads.model.error

sealed interface AdError : Reportable {

    object EmptyJson : AdError

    class InvalidJson : AdError

    class WrongFormat : AdError

    class NoBanners : AdError

    sealed class ProviderParseError: AdError

    class EmptyProvider : ProviderParseError()

    class CarouselUnsupported : ProviderParseError()
}
