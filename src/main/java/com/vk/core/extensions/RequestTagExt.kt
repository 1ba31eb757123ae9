/*
 * Reads and writes RequestTag values on OkHttp requests, storing each under its subclass's class
 * key so several tags can sit on one request. Request.Builder extensions attach tags. Request
 * extensions look them up and yield null or false when the tag was never set.
 */
package com.vk.core.extensions

import okhttp3.Request

fun Request.apiRequest(): RequestTag.ApiRequest? =
    tag(RequestTag.ApiRequest::class.java)

val Request.requestStatId: Long?
    get() = tag(RequestTag.Stat::class.java)?.id

val Request.isApiRequest: Boolean
    get() = tag(RequestTag.ApiRequest::class.java) != null

val Request.isIgnoreExperiments: Boolean
    get() = tag(RequestTag.IgnoreExperiments::class.java) != null

val Request.isLongPoll: Boolean
    get() = tag(RequestTag.LongPoll::class.java) != null

val Request.isProfileCacheETag: Boolean
    get() = tag(RequestTag.ProfileCacheTag::class.java) != null

val Request.isMusicRequest: Boolean
    get() = tag(RequestTag.MusicRequest::class.java) != null

fun Request.longPollTimeOutSec(): Int? =
    tag(RequestTag.LongPoll::class.java)?.timeoutSec

/**
 * Calling a setter again for the same tag class replaces the earlier value, since OkHttp keeps one
 * tag per class key.
 */
fun Request.Builder.setApiRequestInfo(retryCount: Int, method: String) =
    tag(RequestTag.ApiRequest::class.java, RequestTag.ApiRequest(retryCount, method))

fun Request.Builder.setLongPollTag(timeoutSec: Int) =
    tag(RequestTag.LongPoll::class.java, RequestTag.LongPoll(timeoutSec))

fun Request.Builder.setStatTagId(id: Long) =
    tag(RequestTag.Stat::class.java, RequestTag.Stat(id))

/**
 * The shared singleton is stored, so the flag carries no per-request data.
 */
fun Request.Builder.setMusicRequest() =
    tag(RequestTag.MusicRequest::class.java, RequestTag.MusicRequest)

fun Request.Builder.setIgnoreExperiments() =
    this.tag(RequestTag.IgnoreExperiments::class.java, RequestTag.IgnoreExperiments)
