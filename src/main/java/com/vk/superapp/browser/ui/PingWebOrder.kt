package com.vk.superapp.browser.ui

import com.vk.superapp.api.dto.app.WebOrderInfo

/**
 * One answer of the order box's request (creating the order for an item): the order the API
 * created, or null when the answer carried none.
 */
internal class PingWebOrder(val webOrderInfo: WebOrderInfo?)
