/*
 * Carries either the code and state from a successful redirect, or an error message.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

sealed class EsiaAuthResult{

    class Success(val code: String,
                  val state: String): EsiaAuthResult()

    class Fail(val error: String): EsiaAuthResult()

}
