package ru.pelraro.ui.fragments.mailbox.translate;

import androidx.annotation.NonNull;

/**
 * Shows what the translate section decided: the translated body, the original body again, or a
 * message why the translation failed.
 */
public interface OnTranslateListener {

    void showTranslation(@NonNull String translatedText);

    void showOriginal();

    void showTranslationError(@NonNull String message);
}
