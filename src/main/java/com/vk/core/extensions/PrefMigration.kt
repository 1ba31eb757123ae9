/*
 * Holds a description of a migration: optional old and new file names plus an ordered list of
 * per-key rules. The outer Builder collects the file names and rules. Each rule comes from
 * ValueMigration.Builder, whose build() validates it before it is appended. Nothing here reads or
 * writes stored values; the code only records the description.
 */
package com.vk.core.extensions

internal class PrefMigration private constructor(
    val oldFileName: String?,
    val newFileName: String?,
    val values: List<ValueMigration>
) {

    /**
     * Pairs an old key with a new key. valueOld2new maps the old value and defaults to identity;
     * newValue optionally supplies a fresh value. build() forbids setting both.
     */
    internal class ValueMigration private constructor(
        val oldKey: String,
        val newKey: String,
        val valueOld2new: (Any?) -> Any?,
        val newValue: (() -> Any?)?
    ) {

        class Builder {
            private lateinit var oldKey: String
            private lateinit var newKey: String
            private var newValue: (() -> Any?)? = null
            /**
             * Defaults to IDENTITY so build() can tell, by reference comparison, whether a custom
             * mapping was supplied.
             */
            private var valueOld2new: (Any?) -> Any? = IDENTITY

            /**
             * oldKey and newKey must be set first, because reading an unset lateinit property
             * throws. Example: valueOld2new { it } together with newValue { 1 } throws
             * IllegalStateException, while either one alone passes.
             */
            fun build(): ValueMigration {
                // Can't change value and set new value at the same time
                if (valueOld2new == IDENTITY || newValue == null)
                    return ValueMigration(oldKey, newKey, valueOld2new, newValue)
                else
                    throw IllegalStateException()
            }

            /**
             * Uses the same key as both old and new, so only the value handling can differ.
             */
            fun key(key: () -> String): Builder {
                newKey = key()
                oldKey = key()
                return this
            }

            fun keyOld2new(key: () -> Pair<String, String>): Builder {
                oldKey = key().first
                newKey = key().second
                return this
            }

            /*
             * Использовать только в одном из двух методов:
             *  newValue(() -> Any) - если нужно установить новое значение в преференсах
             *  valueOld2new( (Any) -> Any) - если нужно поменять значение, но не менять ключ
             */
            fun newValue(value: () -> Any?): Builder {
                newValue = value
                return this
            }

            fun valueOld2new(map: (Any?) -> Any?): Builder {
                valueOld2new = map
                return this
            }
        }

    }

    class Builder {
        private var oldFileName: String? = null
        private var newFileName: String? = null
        private var values = arrayListOf<ValueMigration>()

        fun build(): PrefMigration {
            return PrefMigration(oldFileName, newFileName, values)
        }

        fun newFileName(name: () -> String): Builder {
            newFileName = name()
            return this
        }

        fun oldFileName(name: () -> String): Builder {
            oldFileName = name()
            return this
        }

        /**
         * The lambda receives a fresh ValueMigration.Builder, and whatever builder it returns is
         * built and appended, so rules keep the order in which they were added.
         */
        fun value(buildSteps: ValueMigration.Builder.() -> ValueMigration.Builder): Builder {
            values.add(buildSteps(ValueMigration.Builder()).build())
            return this
        }

        fun valueKey(key: () -> String): Builder {
            values.add(ValueMigration.Builder().key(key).build())
            return this
        }

        /**
         * Each map entry becomes a rule from its key to its value.
         */
        fun valueKeys(keys: () -> Map<String, String>): Builder {
            values.addAll(
                keys().map { k ->
                    ValueMigration.Builder().keyOld2new { k.key to k.value }.build()
                }
            )
            return this
        }

        fun valueKeysList(keys: () -> List<String>): Builder {
            values.addAll(
                keys().map { k ->
                    ValueMigration.Builder().key { k }.build()
                }
            )
            return this
        }

        fun valueOld2newKey(keys: () -> Pair<String, String>): Builder {
            values.add(ValueMigration.Builder().keyOld2new(keys).build())
            return this
        }

        fun valueOld2newKeys(keys: () -> List<Pair<String, String>>): Builder {
            values.addAll(
                keys().map { k ->
                    ValueMigration.Builder().keyOld2new { k.first to k.second }.build()
                }
            )
            return this
        }

        /**
         * Applies buildSteps to this same builder, ignoring the builder it returns, then builds.
         * Rules added before this call stay in the result.
         */
        fun withMigration(buildSteps: Builder.() -> Builder): PrefMigration {
            buildSteps(this)
            return build()
        }
    }

    private companion object {
        @Deprecated("")
        val IDENTITY = { it: Any? ->
            it
        }
    }
}
