package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * A screen that shows the access failures its interactors report.
 */
public interface AccessView {

    void renderAccessState(@NonNull AccessViewState state);
}
