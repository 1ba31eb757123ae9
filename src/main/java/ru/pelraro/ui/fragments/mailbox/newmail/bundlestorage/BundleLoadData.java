package ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Screen state too large for the saved-state bundle, with the step it is at.
 */
public class BundleLoadData {

    private final LoadState state;
    @Nullable
    private final Object data;

    public BundleLoadData(@NonNull LoadState state, @Nullable Object data) {
        this.state = state;
        this.data = data;
    }

    @NonNull
    public LoadState getState() {
        return state;
    }

    @Nullable
    public Object getData() {
        return data;
    }
}
