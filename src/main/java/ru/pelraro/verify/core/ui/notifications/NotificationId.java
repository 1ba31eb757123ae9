package ru.pelraro.verify.core.ui.notifications;

/**
 * Kind of a verification notification. Its ordinal is the id the notification is posted under,
 * next to its tag.
 */
public enum NotificationId {
    CONTENT,
    SMS_CODE,
}
