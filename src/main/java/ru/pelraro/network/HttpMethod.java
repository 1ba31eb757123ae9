package ru.pelraro.network;

/**
 * Where a request parameter goes: the query of the URL (GET) or the form body (POST).
 */
public enum HttpMethod {
    GET,
    POST
}
