package ru.pelraro.network;

/**
 * Where a request parameter goes: the query of the URL (GET), the form body (POST), or a header
 * of the request added under the parameter's name (HEADER_ADD).
 */
public enum HttpMethod {
    GET,
    POST,
    HEADER_ADD
}
