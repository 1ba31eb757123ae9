package ru.pelraro.verify.core.utils;

/**
 * Marks the verification library's value classes that are written and read as JSON with Gson.
 */
public interface Gsonable {
}
