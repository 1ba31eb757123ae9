package util

/** Limits on the length of the strings the statistics send. */
object LengthLimits {

    /** At most [length] characters; longer strings are cut. */
    fun maxLength(length: Int): Limit = Limit(length)

    class Limit(val maxLength: Int) {
        /** [value] cut to [maxLength] characters. */
        fun apply(value: String): String = if (value.length > maxLength) value.substring(0, maxLength) else value
    }
}
