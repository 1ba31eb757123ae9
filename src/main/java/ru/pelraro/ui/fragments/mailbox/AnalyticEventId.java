package ru.pelraro.ui.fragments.mailbox;

/**
 * The mail view events that are sent once per mail (see AnalyticsEventListener).
 */
public enum AnalyticEventId {
    MESSAGE_VIEW_SCROLL,
    MESSAGE_VIEW_SMART_REPLY_SHOWN,
    MESSAGE_VIEW_REMINDER_SHOWN
}
