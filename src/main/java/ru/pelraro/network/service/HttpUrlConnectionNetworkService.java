/*
 * Runs one HTTP exchange over a single HttpURLConnection held in a field. Every method except
 * disconnect uses that field, so openConnection must come first. The method and headers must be
 * set before writeBody or getResponseCode, because either of those sends the request. An instance
 * serves one request, which is why the factory creates a new one each time.
 */
package ru.pelraro.network.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The NetworkService on java.net.HttpURLConnection. Redirects are not followed, so commands see
 * them.
 */
public class HttpUrlConnectionNetworkService implements NetworkService {

    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private HttpURLConnection connection;

    public HttpUrlConnectionNetworkService(int connectTimeoutMillis, int readTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    @Override
    public void openConnection(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        connection.setInstanceFollowRedirects(false);
        // Turns off the HTTP response cache, so every call reaches the server.
        connection.setUseCaches(false);
    }

    @Override
    public void setMethod(String method) throws IOException {
        connection.setRequestMethod(method);
    }

    @Override
    public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }

    @Override
    public void writeBody(byte[] body, String contentType) throws IOException {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // With a fixed length the Content-Length header is set from the body size, and the body is
        // streamed without being buffered again.
        connection.setFixedLengthStreamingMode(body.length);
        // Try-with-resources closes the output stream even when write throws.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public String getHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // For statuses of 400 and up, HttpURLConnection.getInputStream throws, so those statuses
        // read the error stream.
        if (connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
            return connection.getInputStream();
        }
        InputStream error = connection.getErrorStream();
        // getErrorStream can be null when there is no error body; callers get an empty stream
        // instead of null.
        return error != null ? error : new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public void disconnect() {
        // Does nothing when openConnection was never called.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
