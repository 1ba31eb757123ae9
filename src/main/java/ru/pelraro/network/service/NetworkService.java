package ru.pelraro.network.service;

import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP exchange: open a URL, set the method and headers, send a body, then read the status,
 * headers and body of the response.
 */
public interface NetworkService {

    void openConnection(String url) throws IOException;

    void setMethod(String method) throws IOException;

    void addHeader(String name, String value);

    /**
     * Sends the body; the request is then made.
     */
    void writeBody(byte[] body, String contentType) throws IOException;

    int getResponseCode() throws IOException;

    String getHeaderField(String name);

    /**
     * The response body; for an error status the error body (an empty stream when there is none).
     */
    InputStream getInputStream() throws IOException;

    void disconnect();
}
