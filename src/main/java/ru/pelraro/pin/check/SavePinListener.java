/*
 * Callback with no arguments, told once an operation has completed.
 */
package ru.pelraro.pin.check;

public interface SavePinListener {
    void onCompleted();
}
