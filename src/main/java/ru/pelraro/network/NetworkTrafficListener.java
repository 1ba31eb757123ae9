package ru.pelraro.network;

/**
 * Told how many bytes a request sent and received.
 */
public interface NetworkTrafficListener {

    void onBytesSent(long count);

    void onBytesReceived(long count);
}
