package ru.pelraro.util.push.ack;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Acknowledges the push that opened a screen: given the intent the screen was started (or
 * brought back) with.
 */
public interface AckPushHandler {

    void handleAckPushIntent(@Nullable Intent intent);
}
