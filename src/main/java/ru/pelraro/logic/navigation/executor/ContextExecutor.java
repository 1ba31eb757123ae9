package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Carries out navigation results on a context it holds weakly; extras put here go along with
 * the pending actions built through it.
 */
public abstract class ContextExecutor<T extends Context> {

    @NonNull
    private final WeakReference<T> contextRef;

    @NonNull
    private final Bundle extras = new Bundle();

    public ContextExecutor(@NonNull T context) {
        contextRef = new WeakReference<>(context);
    }

    @Nullable
    public T getContext() {
        return contextRef.get();
    }

    @NonNull
    public Bundle getExtras() {
        return extras;
    }

    public void openActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    public abstract void openUrl(@NonNull String url);

    public abstract void showError(String message);

    protected abstract void startActivity(@NonNull Intent action);
}
