package ru.pelraro.portal

import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.portal.app.adapter.Feature

/**
 * What the portal's apps offer to the mail (e.g. the cloud's folder chooser), registered by the
 * app that provides it. A feature no installed app provides is null.
 */
class Features {

    companion object {

        private val features = ConcurrentHashMap<Class<out Feature>, Feature>()

        fun <T : Feature> register(featureClass: Class<T>, feature: T) {
            features[featureClass] = feature
        }

        fun <T : Feature> getFeature(featureClass: Class<T>): T? = features[featureClass]?.let(featureClass::cast)
    }
}
