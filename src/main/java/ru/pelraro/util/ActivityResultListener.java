package ru.pelraro.util;

import android.content.Intent;

import androidx.annotation.Nullable;

import ru.pelraro.ui.RequestCode;

/**
 * Takes the result of an activity or dialog that a screen started for a result.
 */
public interface ActivityResultListener {

    void onActivityResult(RequestCode requestCode, int resultCode, @Nullable Intent data);
}
