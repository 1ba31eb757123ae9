/*
 * Contract for handing request bodies with content types across threads by request id: bodies are
 * put asynchronously, then popped by a blocking await.
 */
package com.vk.superapp.bridges.js.proxy

internal interface JsProxyDataHolder {
    /**
     * Blocks the calling thread, may be interrupted, and can return null.
     */
    @Throws(InterruptedException::class)
    fun awaitPopBody(requestId: String): Pair<String /* body */, String /* content type */>?
    fun asyncPutBody(requestId: String, body: String, contentType: String)
    fun updateInfo(info: String)
    val deviceInfo: String
    fun registerAsyncRequest(requestId: String)
    fun unregisterAsyncRequest(requestId: String)

    companion object {
        const val AJAX_REQUEST_FLAG = "_VK_PROXY_REQUEST_"
    }
}
