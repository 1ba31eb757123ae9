package ru.pelraro.ui.presentation

/**
 * How many mails a bulk operation touches and from how many senders.
 */
class MessageCountInfo(val messagesCount: Int, val sendersCount: Int)
