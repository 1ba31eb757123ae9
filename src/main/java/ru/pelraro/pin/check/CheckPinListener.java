/*
 * Callback that receives the result of a PIN check, CORRECT or WRONG.
 */
package ru.pelraro.pin.check;

public interface CheckPinListener {
    void onPinChecked(CheckPinStatus pinStatus);
}
