/*
 * Builds request objects for the statEvents.* API methods. Each public default method wraps a
 * method name and a response parser in an InternalApiMethodCall, then attaches the event list as
 * one JSON string and, for the methods that accept it, an optional sig value. Nothing is sent
 * here: the returned ApiMethodCall holds the parser lambda, which is invoked later with a
 * JsonReader over the server reply. Every parser decodes the reply as a RootResponseDto envelope
 * with the shared GsonHolder.gson instance and returns its response field, so all ten methods
 * return the same StatEventsBaseResponse shape.
 */
package com.vk.superapp.api.generated.statEvents

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.vk.api.generated.statEvents.dto.StatEventsBaseResponse
import com.vk.common.api.generated.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.RootResponseDto
import java.lang.reflect.Type

/**
 * Implementers get every method body from here, so an empty object expression is enough to obtain
 * a working instance.
 */
public interface StatEventsService {
  /**
   * @param events
   * @param sig
   */
  public fun statEventsAdd(events: List<JsonObject>, sig: String? = null):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.add", { reader -> parseAddResponse(reader) }).apply {
    // The whole list is serialized into a single parameter value; for example, one JsonObject
    // {"a":1} becomes the text [{"a":1}], and an empty list becomes [].
    addParam("events", GsonHolder.gson.toJson(events))
    // When sig is null the parameter is left out entirely rather than sent as an empty or "null"
    // value.
    sig?.let {
      addParam("sig", it)
    }
  }

  /**
   * @param events
   */
  public fun statEventsAddAnonymously(events: List<JsonObject>):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addAnonymously", { reader -> parseAddAnonymouslyResponse(reader) }).apply {
    // Serialized the same way as in statEventsAdd, but this method has no sig parameter, so events
    // is the only value attached.
    addParam("events", GsonHolder.gson.toJson(events))
  }

  /**
   * @param events
   */
  public fun statEventsAddClipsApp(events: List<JsonObject>):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addClipsApp", { reader -> parseAddClipsAppResponse(reader) }).apply {
    // Events go out as one JSON array string under the events key.
    addParam("events", GsonHolder.gson.toJson(events))
  }

  /**
   * @param events
   */
  public fun statEventsAddClipsAppAnonymously(events: List<JsonObject>):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addClipsAppAnonymously", { reader -> parseAddClipsAppAnonymouslyResponse(reader) }).apply {
    // Only the events parameter is attached; this method name has no sig variant.
    addParam("events", GsonHolder.gson.toJson(events))
  }

  /**
   * @param events
   * @param sig
   */
  public fun statEventsAddSAKMobile(events: List<JsonObject>, sig: String? = null):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addSAKMobile", { reader -> parseAddSAKMobileResponse(reader) }).apply {
    // Serialized exactly like the other methods, so callers must pass already built JsonObject
    // events.
    addParam("events", GsonHolder.gson.toJson(events))
    // sig is optional and is appended after events only when the caller supplies it.
    sig?.let {
      addParam("sig", it)
    }
  }

  /**
   * @param events
   */
  public fun statEventsAddSAKMobileAnonymously(events: List<JsonObject>):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addSAKMobileAnonymously", { reader -> parseAddSAKMobileAnonymouslyResponse(reader) }).apply {
    // Single events parameter, with the same JSON array text as the signed variant.
    addParam("events", GsonHolder.gson.toJson(events))
  }

  /**
   * @param events
   * @param sig
   */
  public fun statEventsAddSAKWeb(events: List<JsonObject>, sig: String? = null):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addSAKWeb", { reader -> parseAddSAKWebResponse(reader) }).apply {
    addParam("events", GsonHolder.gson.toJson(events))
    // A null sig skips the addParam call, leaving only events on the request.
    sig?.let {
      addParam("sig", it)
    }
  }

  /**
   * @param events
   */
  public fun statEventsAddSAKWebAnonymously(events: List<JsonObject>):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addSAKWebAnonymously", { reader -> parseAddSAKWebAnonymouslyResponse(reader) }).apply {
    // Only events is attached for this method name.
    addParam("events", GsonHolder.gson.toJson(events))
  }

  /**
   * @param events
   * @param sig
   */
  public fun statEventsAddVKID(events: List<JsonObject>, sig: String? = null):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addVKID", { reader -> parseAddVKIDResponse(reader) }).apply {
    addParam("events", GsonHolder.gson.toJson(events))
    // Any non-null sig is passed to addParam unchanged.
    sig?.let {
      addParam("sig", it)
    }
  }

  /**
   * @param events
   */
  public fun statEventsAddVKIDAnonymously(events: List<JsonObject>):
      ApiMethodCall<StatEventsBaseResponse> = InternalApiMethodCall<StatEventsBaseResponse>(
      "statEvents.addVKIDAnonymously", { reader -> parseAddVKIDAnonymouslyResponse(reader) }).apply {
    // Last of the builders; like the other unsigned variants, it attaches events alone.
    addParam("events", GsonHolder.gson.toJson(events))
  }

  /**
   * Invoked through the lambda passed to InternalApiMethodCall, receiving the reader over the
   * reply.
   */
  private fun parseAddResponse(reader: JsonReader): StatEventsBaseResponse {
    // The generic type has to be built at runtime because RootResponseDto<StatEventsBaseResponse>
    // is erased; without it, Gson would not know to decode response as StatEventsBaseResponse.
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    // Gson reads the full envelope from the reader and throws if the JSON cannot be parsed into
    // that type.
    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    // Only the inner response is returned; the rest of the envelope is dropped here.
    return rawParsed.response
  }

  /**
   * Uses the same envelope decoding as parseAddResponse.
   */
  private fun parseAddAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  /**
   * Decodes the statEvents.addClipsApp reply through the same RootResponseDto envelope.
   */
  private fun parseAddClipsAppResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  /**
   * Same envelope unwrapping; the TypeToken is rebuilt on every call instead of being cached.
   */
  private fun parseAddClipsAppAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  private fun parseAddSAKMobileResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  private fun parseAddSAKMobileAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  /**
   * Parser for statEvents.addSAKWeb, following the same steps as the others.
   */
  private fun parseAddSAKWebResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  private fun parseAddSAKWebAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  /**
   * Parser bound to statEvents.addVKID by that builder's lambda.
   */
  private fun parseAddVKIDResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    return rawParsed.response
  }

  private fun parseAddVKIDAnonymouslyResponse(reader: JsonReader): StatEventsBaseResponse {
    @Suppress("UNCHECKED_CAST")
    val type: Type =
        TypeToken.getParameterized(RootResponseDto::class.java, StatEventsBaseResponse::class.java).type

    @Suppress("UNCHECKED_CAST")
    val rawParsed: RootResponseDto<StatEventsBaseResponse> = GsonHolder.gson.fromJson<RootResponseDto<StatEventsBaseResponse>>(reader,
        type)
    // Returns the envelope's response for statEvents.addVKIDAnonymously.
    return rawParsed.response
  }
}
