/*
 * Reads and writes ExtrasDto as a JSON object with seventeen known keys, handing each value to a
 * Moshi adapter built once in the constructor. fromJson collects values into locals, skips unknown
 * keys, and rejects a missing or null bannerID or type. A bitmask records which of keys 4 to 13
 * were read. When all of them were read it calls the primary constructor; otherwise it calls,
 * through cached reflection, the constructor variant that fills in declared defaults for the
 * absent ones.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtrasDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ExtrasDto>() {
    /**
     * selectName returns the position of the matched name, so this order is tied to the when
     * branches in fromJson: inserting or reordering a name shifts every branch after it. JSON
     * names differ from property names in places, such as call-to-action and parallax_image.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bannerID", "type",
                                                                  "trackingLink", "call-to-action", "deepLink",
                                                                  "mediation", "title", "description",
                                                                  "disclaimer_description", "age_restrictions", "image",
                                                                  "icon", "rating", "externId", "parallax_image",
                                                                  "adChoices", "statistics")

    private val bannerIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java, emptySet(), "bannerId")

    private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * One nullable String adapter serves every optional string key from trackingLink through
     * adChoices, not only trackingLink.
     */
    private val trackingLinkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "trackingLink")

    private val callToActionAdapter: JsonAdapter<CallToActionDto?> = moshi.adapter(CallToActionDto::class.java, emptySet(),
                                                                      "callToAction")

    /**
     * The element type is given through newParameterizedType so Moshi resolves an adapter for
     * ParallaxImageDto elements rather than a raw list.
     */
    private val parallaxImageAdapter: JsonAdapter<List<ParallaxImageDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
                                                                                             ParallaxImageDto::class.java),
                                                                      emptySet(), "parallaxImage")

    private val statisticsAdapter: JsonAdapter<List<AdStatisticDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
                                                                                          AdStatisticDto::class.java), emptySet(),
                                                                   "statistics")

    @Volatile
    private var constructorRef: Constructor<ExtrasDto>? = null

    override fun fromJson(reader: JsonReader): ExtrasDto {
        reader.beginObject()
        var bannerId: Long? = null
        var type: String? = null
        var trackingLink: String? = null
        var callToAction: CallToActionDto? = null
        var deepLink: String? = null
        var mediation: String? = null
        var title: String? = null
        var description: String? = null
        var disclaimerDescription: String? = null
        var ageRestrictions: String? = null
        var image: String? = null
        var icon: String? = null
        var rating: String? = null
        var externId: String? = null
        var parallaxImage: List<ParallaxImageDto>? = null
        var adChoices: String? = null
        var statistics: List<AdStatisticDto>? = null
        // Starts with every bit set, and a set bit makes the defaults-filling constructor use that
        // parameter's default. Keys 4 to 13 each clear one bit, from 0x10 to 0x2000. A key that is
        // present with a JSON null still clears its bit, so null is passed instead of the default.
        var mask0 = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra fields do
            // not fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bannerId = bannerIdAdapter.fromJson(reader)
                    // An explicit null fails here at once with unexpectedNull, while an absent key
                    // is reported after the loop as missingProperty.
                    if (bannerId == null) {
                        throw Util.unexpectedNull("bannerId", "bannerID", reader)
                    }
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> trackingLink = trackingLinkAdapter.fromJson(reader)
                3 -> callToAction = callToActionAdapter.fromJson(reader)
                4 -> {
                    deepLink = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    mediation = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    title = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    description = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    disclaimerDescription = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    ageRestrictions = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    image = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    icon = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    rating = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    externId = trackingLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> parallaxImage = parallaxImageAdapter.fromJson(reader)
                15 -> adChoices = trackingLinkAdapter.fromJson(reader)
                16 -> statistics = statisticsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -16369 is -1 with bits 0x10 through 0x2000 cleared (their sum is 16368), so this matches
        // only when all ten of keys 4 to 13 were read. Bits for keys 2, 3 and 14 to 16 are never
        // cleared and do not affect the test. For example, if only title is absent, mask0 is
        // -16305 and the reflective path runs.
        if (mask0 == -16369) {
            if (bannerId == null) throw Util.missingProperty("bannerId", "bannerID", reader)
            if (type == null) throw Util.missingProperty("type", "type", reader)

            return ExtrasDto(bannerId, type, trackingLink, callToAction, deepLink, mediation, title, description,
                disclaimerDescription, ageRestrictions, image, icon, rating, externId, parallaxImage, adChoices, statistics)
        } else {
            val localConstructorRef = constructorRef
            // The parameter types mirror the constructor's parameters, followed by an int mask and
            // the marker type. If ExtrasDto's properties change, this list must match them or
            // getDeclaredConstructor throws NoSuchMethodException.
            val constructor = localConstructorRef ?: ExtrasDto::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, String::class.java,
                String::class.java, CallToActionDto::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                List::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            if (bannerId == null) throw Util.missingProperty("bannerId", "bannerID", reader)
            if (type == null) throw Util.missingProperty("type", "type", reader)

            // mask0 is passed as the bitmask and the trailing null fills the marker parameter;
            // bits left set make the matching parameters take their declared defaults.
            return constructor.newInstance(bannerId, type, trackingLink, callToAction, deepLink, mediation, title,
                description, disclaimerDescription, ageRestrictions, image, icon, rating, externId, parallaxImage,
                adChoices, statistics, mask0, null)
        }
    }

    /**
     * Capacity 31 is the exact length of GeneratedJsonAdapter(ExtrasDto).
     */
    override fun toString(): String {
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("ExtrasDto").append(')')
        return sb.toString()
    }

    /**
     * Writes all seventeen keys in options order under the names fromJson accepts. Whether
     * null-valued keys appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ExtrasDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerID")
        bannerIdAdapter.toJson(writer, value_.bannerId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("trackingLink")
        trackingLinkAdapter.toJson(writer, value_.trackingLink)
        writer.name("call-to-action")
        callToActionAdapter.toJson(writer, value_.callToAction)
        writer.name("deepLink")
        trackingLinkAdapter.toJson(writer, value_.deepLink)
        writer.name("mediation")
        trackingLinkAdapter.toJson(writer, value_.mediation)
        writer.name("title")
        trackingLinkAdapter.toJson(writer, value_.title)
        writer.name("description")
        trackingLinkAdapter.toJson(writer, value_.description)
        writer.name("disclaimer_description")
        trackingLinkAdapter.toJson(writer, value_.disclaimerDescription)
        writer.name("age_restrictions")
        trackingLinkAdapter.toJson(writer, value_.ageRestrictions)
        writer.name("image")
        trackingLinkAdapter.toJson(writer, value_.image)
        writer.name("icon")
        trackingLinkAdapter.toJson(writer, value_.icon)
        writer.name("rating")
        trackingLinkAdapter.toJson(writer, value_.rating)
        writer.name("externId")
        trackingLinkAdapter.toJson(writer, value_.externId)
        writer.name("parallax_image")
        parallaxImageAdapter.toJson(writer, value_.parallaxImage)
        writer.name("adChoices")
        trackingLinkAdapter.toJson(writer, value_.adChoices)
        writer.name("statistics")
        statisticsAdapter.toJson(writer, value_.statistics)
        writer.endObject()
    }
}
