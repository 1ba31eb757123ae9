package ru.pelraro.data.cache;

/**
 * Holds back its change notifications while locked and sends them when the last lock is released.
 */
public interface NotificationLockable {

    void lock();

    void unlock();
}
