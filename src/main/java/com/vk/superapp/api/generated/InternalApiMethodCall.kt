/*
 * Holds one call's method name, its parameters and a parser for its answer. Callers fill it
 * through the addParam overloads and pass it to whatever reads params and calls parseResponse with
 * the answer's reader.
 */
package com.vk.superapp.api.generated

import com.google.gson.stream.JsonReader
import com.vk.common.api.generated.ApiMethodCall
import com.vk.dto.common.id.UserId

/**
 * The generated services build their calls with this class: each addParam checks the bounds the
 * API scheme gives and stores the value in the form the API reads (lists comma separated,
 * booleans as 0/1).
 */
open class InternalApiMethodCall<T>(
    override val method: String,
    private val parser: (JsonReader) -> T
) : ApiMethodCall<T> {

    /**
     * The insertion order is kept. Adding a name again replaces its value but keeps its first
     * position.
     */
    private val paramsMap = LinkedHashMap<String, String>()

    override val params: Map<String, String>
        get() = paramsMap

    override fun parseResponse(reader: JsonReader): T = parser(reader)

    fun addParam(name: String, value: String?, minLength: Int = 0, maxLength: Int = Int.MAX_VALUE) {
        if (value == null) return
        // A null value is skipped before this check. An out-of-range length throws
        // IllegalArgumentException; for example, an empty string with minLength 1.
        require(value.length in minLength..maxLength) {
            "Param $name length must be in $minLength..$maxLength, was ${value.length}"
        }
        paramsMap[name] = value
    }

    fun addParam(name: String, value: Int, minValue: Long = Long.MIN_VALUE, maxValue: Long = Long.MAX_VALUE) {
        // The Int is widened so it goes through the same bounds check; for example, 5 with
        // maxValue 3 throws.
        addParam(name, value.toLong(), minValue, maxValue)
    }

    fun addParam(name: String, value: Long, minValue: Long = Long.MIN_VALUE, maxValue: Long = Long.MAX_VALUE) {
        require(value in minValue..maxValue) { "Param $name must be in $minValue..$maxValue, was $value" }
        paramsMap[name] = value.toString()
    }

    fun addParam(name: String, value: Float) {
        // Floats get no bounds check; 1.5 is stored as "1.5".
        paramsMap[name] = value.toString()
    }

    fun addParam(name: String, value: UserId?, minValue: Long = Long.MIN_VALUE, maxValue: Long = Long.MAX_VALUE) {
        // A null id adds nothing. Otherwise its numeric value is checked like any Long.
        if (value == null) return
        addParam(name, value.value, minValue, maxValue)
    }

    fun addParam(name: String, value: Boolean) {
        paramsMap[name] = if (value) "1" else "0"
    }

    fun addParam(name: String, value: List<*>) {
        // Each element's toString is joined with commas. An empty list still adds the name, with
        // an empty value.
        paramsMap[name] = value.joinToString(",")
    }
}
