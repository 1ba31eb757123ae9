package ru.pelraro.util.push;

/**
 * The push services a transport delivers through: Firebase, Huawei, and VK's own push service,
 * which runs beside one of the others.
 */
public enum PushType {
    FCM,
    HMS,
    VKPNS
}
