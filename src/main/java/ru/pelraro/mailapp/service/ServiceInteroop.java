package ru.pelraro.mailapp.service;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.DataManagerAccessProcessor;

/**
 * The service as its access events see it: it runs them, drops them when done, hands them its
 * data manager and context, and handles their access failures.
 */
public interface ServiceInteroop extends AccessibilityErrorDelegate, DataManagerAccessProcessor.Host {

    Context getContext();

    void access(@NonNull AccessEvent<ServiceInteroop> accessEvent);

    void remove(@NonNull AccessEvent<ServiceInteroop> event);
}
