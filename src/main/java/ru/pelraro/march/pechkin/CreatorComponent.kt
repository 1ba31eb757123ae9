/*
 * A component with no providers, keeping every default no-op hook.
 */
package ru.pelraro.march.pechkin

class CreatorComponent : Component {

}
