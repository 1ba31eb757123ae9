package ru.pelraro.serverapi;

/**
 * The analytics of the server API's auth handling, one instance for Hilt and Locator users
 * (located as a service).
 */
public interface Analytics {
}
